package sts.paswon.videotompthreetwentytwentycutterandaudiomerger.utils;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Values handed from one screen to the next, the length of a media file and the header's back
 * button.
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

    // The header's back button: a square of 70/1080 of the screen width (70 px on a 1080-wide
    // screen), centred vertically 20 px from the left, that goes back from the screen.
    public static void setBackButton(final Activity screen, ImageView back) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screen.getResources().getDisplayMetrics().widthPixels * 70 / 1080, screen.getResources().getDisplayMetrics().widthPixels * 70 / 1080);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(20, 0, 0, 0);
        back.setLayoutParams(params);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screen.onBackPressed();
            }
        });
    }
}
