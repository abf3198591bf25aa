package sts.paswon.videotompthreetwentytwentycutterandaudiomerger.utils;

import android.media.MediaMetadataRetriever;

import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Values handed from one screen to the next, and the length of a media file.
 */
public class PASWON_Utils {

    // true when the video trimmer was opened from PASWON_VideoToAudioActivity's Cut.
    public static boolean from_cutter;

    // The audio files picked last, read by the audio merger.
    public static ArrayList<AudioFile> list;

    // The file's length in milliseconds, as a string; null for a file without one.
    public static String duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Since API 29 release() declares IOException.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return time;
    }
}
