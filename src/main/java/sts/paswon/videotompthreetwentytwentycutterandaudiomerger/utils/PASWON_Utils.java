package sts.paswon.videotompthreetwentytwentycutterandaudiomerger.utils;

import com.vincent.filepicker.filter.entity.AudioFile;

import java.util.ArrayList;

/**
 * Values handed from one screen to the next.
 */
public class PASWON_Utils {

    // true when the video trimmer was opened from PASWON_VideoToAudioActivity's Cut.
    public static boolean from_cutter;

    // The audio files picked last, read by the audio merger.
    public static ArrayList<AudioFile> list;
}
