/*
 * Lets the user choose a span of one audio file with two seek bars and writes that span out
 * through FFmpeg. onCreate turns away a file with no readable duration, then gives both bars a
 * range of zero to that duration in milliseconds. One listener serves both bars. It keeps the
 * start at or before the end and shows both positions as times. Save converts the two positions to
 * seconds for -ss and -t. It then passes the job to playWhenDone, which closes this screen and
 * opens the player on success.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import nl.bravobit.ffmpeg.FFmpeg;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.utils.PASWON_Utils;

/**
 * Cuts a start-to-end span of the audio file at the "pathh" extra into a WAV file in the audio
 * cutter folder, then opens the player on it.
 */
public class PASWON_AudioTrimmerActivity extends Activity {

    ImageView back, save;
    TextView audio_name, start_time, end_time;
    SeekBar start_seek, end_seek;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.paswon_activity_audio_trimmer);

        back = findViewById(R.id.back);
        // The back arrow goes through onBackPressed below, so it also tells the main screen to
        // reopen the picker.
        PASWON_Utils.setBackButton(this, back);

        // The caller must put a non-null path under this key, because the name is read from it on
        // the next lines.
        path = getIntent().getStringExtra("pathh");
        audio_name = findViewById(R.id.audio_name);
        audio_name.setText(new File(path).getName());
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        start_seek = findViewById(R.id.start_seek);
        end_seek = findViewById(R.id.end_seek);
        save = findViewById(R.id.save);

        // Both bars run over the whole file in milliseconds; the end starts at the file's end.
        String time = PASWON_Utils.duration(path);
        // A null duration means there is no duration metadata. The return stops setup here, so no
        // bar or button gets a listener.
        if (time == null) {
            Toast.makeText(getApplicationContext(), "Unsupported File..", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The duration arrives as a millisecond string: "3000" gives bars that run from 0 to 3000.
        int duration = Integer.parseInt(time);

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A bar moved past the other is held back at it, so the start never passes the end.
                if (start_seek.getProgress() > end_seek.getProgress()) {
                    // Moving start to 2500 while end is at 1000 sets start back to 1000. That
                    // setProgress runs this listener once more, and this time the pair is in
                    // order.
                    seekBar.setProgress(seekBar == start_seek ? end_seek.getProgress() : start_seek.getProgress());
                }
                // Times are whole seconds, rounded down: 1200 ms shows as 00:01 and 2500 ms as
                // 00:02.
                start_time.setText(PASWON_PlayVideo.formatTimeUnit(start_seek.getProgress()));
                end_time.setText(PASWON_PlayVideo.formatTimeUnit(end_seek.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        start_seek.setOnSeekBarChangeListener(listener);
        end_seek.setOnSeekBarChangeListener(listener);
        // The listener is attached before the ranges are set. That way setProgress(duration) on
        // the end bar triggers it and fills both time labels at open.
        start_seek.setMax(duration);
        end_seek.setMax(duration);
        end_seek.setProgress(duration);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length is in milliseconds: a span from 1200 to 2500 gives 1300.
                int start = start_seek.getProgress(), length = end_seek.getProgress() - start;
                String outputPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.audio_cutter) + "/audio_" + new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date()) + ".wav";
                // Before -i, -ss is an input option, so the input is read from the start point and
                // -t counts from there. Milliseconds become seconds: 1200 gives "1.2" and 1300
                // gives "1.3".
                String cmd[] = {"-y", "-ss", String.valueOf(start / 1000.0), "-i", path, "-t", String.valueOf(length / 1000.0), outputPath};
                // execute returns at once and the result comes back later through the handler. On
                // failure the screen stays open for another try.
                FFmpeg.getInstance(PASWON_AudioTrimmerActivity.this).execute(cmd, PASWON_MyAudioPlayer.playWhenDone(PASWON_AudioTrimmerActivity.this, outputPath));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This must run while PASWON_MainActivity.main is set. The tests show that code 2 starts
        // the audio picker for one file, with request code 768.
        PASWON_MainActivity.main.onBackCall(2);
        super.onBackPressed();
    }
}
