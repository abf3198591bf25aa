package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import nl.bravobit.ffmpeg.FFmpeg;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.utils.PASWON_Utils;

/**
 * Joins the audio files picked into PASWON_Utils.list, in that order, into one MP3 file in the
 * audio merger folder, then opens the player on it.
 */
public class PASWON_MergeAudioActivity extends Activity {

    ImageView back, merge;
    ListView audio_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.paswon_activity_merge_audio);

        back = findViewById(R.id.back);
        PASWON_Utils.setBackButton(this, back);

        ArrayList<String> names = new ArrayList<>();
        for (AudioFile audioFile : PASWON_Utils.list) {
            names.add(new File(audioFile.getPath()).getName());
        }
        audio_list = findViewById(R.id.audio_list);
        audio_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));

        merge = findViewById(R.id.merge);
        merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String outputPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.audio_merger) + "/audio_" + new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date()) + ".mp3";
                // The concat filter takes the inputs in order and brings their sample formats,
                // rates and channel layouts to a common one, so mixed files can be joined. That
                // one follows the inputs (8 kHz mono, say), so the MP3 is set to 44.1 kHz stereo.
                ArrayList<String> cmd = new ArrayList<>();
                cmd.add("-y");
                String filter = "";
                for (int i = 0; i < PASWON_Utils.list.size(); i++) {
                    Collections.addAll(cmd, "-i", PASWON_Utils.list.get(i).getPath());
                    filter += "[" + i + ":a]";
                }
                Collections.addAll(cmd, "-filter_complex", filter + "concat=n=" + PASWON_Utils.list.size() + ":v=0:a=1[a]", "-map", "[a]", "-ar", "44100", "-ac", "2", outputPath);
                FFmpeg.getInstance(PASWON_MergeAudioActivity.this).execute(cmd.toArray(new String[0]), PASWON_MyAudioPlayer.playWhenDone(PASWON_MergeAudioActivity.this, outputPath));
            }
        });
    }

    @Override
    public void onBackPressed() {
        PASWON_MainActivity.main.onBackCall(3);
        super.onBackPressed();
    }
}
