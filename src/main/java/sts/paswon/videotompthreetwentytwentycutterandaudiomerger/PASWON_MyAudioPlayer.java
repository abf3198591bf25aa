/*
 * Plays one file in a MediaPlayer that this screen creates in onCreate and releases in onDestroy.
 * The player is prepared asynchronously. When it is ready, the bar's range becomes the duration in
 * milliseconds and playback starts. From then on, seekrunnable advances the bar every 100 ms for
 * as long as the player is playing. The play button and the bar drive the same player, and the
 * Handler schedules each tick on the main thread. playWhenDone is the shared FFmpeg callback that
 * other screens use to open this player on their output.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * Plays the audio file at extra "path" as soon as it is prepared, with play/pause, a seek bar and
 * elapsed / total times.
 */
public class PASWON_MyAudioPlayer extends Activity {
    MediaPlayer mp;
    ImageView back, play;
    TextView name, prog, total;
    SeekBar sb;
    /**
     * The Handler is created with the activity on the main thread, so seekrunnable's view updates
     * run on that thread.
     */
    Handler mHandler = new Handler();
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paswon_activity_my_audio_player);
        // This screen reads "path", while the audio cutter reads "pathh"; callers must use this
        // key.
        path = getIntent().getStringExtra("path");

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        name = findViewById(R.id.name);
        name.setText(new File(path).getName());
        prog = findViewById(R.id.prog);
        total = findViewById(R.id.total);
        sb = findViewById(R.id.seekBar);
        play = findViewById(R.id.play);

        mp = new MediaPlayer();
        // Both listeners are attached before prepareAsync, so they are in place however soon
        // preparation or playback ends.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                // The range is the duration in milliseconds, so a progress value can be passed
                // straight to seekTo.
                sb.setMax(mp.getDuration());
                total.setText(PASWON_PlayVideo.formatTimeUnit(mp.getDuration()));
                mp.start();
                play.setBackgroundResource(R.drawable.pause_audio);
                mHandler.postDelayed(seekrunnable, 100);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                play.setBackgroundResource(R.drawable.play_audio);
                // Resetting the bar runs its listener with fromUser false. The label returns to
                // the start without a seek.
                sb.setProgress(0);
            }
        });
        // If setDataSource throws, the error is only printed. onPrepared then never fires, so the
        // range and total stay unset.
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp.isPlaying()) {
                    play.setBackgroundResource(R.drawable.play_audio);
                    mp.pause();
                    // Pausing cancels any pending tick. A tick that still ran would stop on its
                    // own anyway, because isPlaying is false.
                    mHandler.removeCallbacks(seekrunnable);
                } else {
                    play.setBackgroundResource(R.drawable.pause_audio);
                    mp.start();
                    // The pending tick is removed before posting, so only one 100 ms chain runs.
                    // Without this, repeated plays would stack chains that each update the bar.
                    mHandler.removeCallbacks(seekrunnable);
                    mHandler.postDelayed(seekrunnable, 100);
                }
            }
        });
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, since the max is the duration.
                if (fromUser) {
                    // Only moves by the user seek. The runnable's own setProgress comes in with
                    // fromUser false, so it never seeks the player back to where it already is.
                    mp.seekTo(progress);
                }
                prog.setText(PASWON_PlayVideo.formatTimeUnit(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Moves the seek bar along every 100 ms while playing; stops re-posting once paused or done.
     */
    Runnable seekrunnable = new Runnable() {
        @Override
        public void run() {
            if (mp.isPlaying()) {
                sb.setProgress(mp.getCurrentPosition());
                // The runnable re-posts itself only while playing, so a pause or the end of the
                // file ends the chain. The play button starts a new one.
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Back lands on the work list, as it does from the video player.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This screen closes first and the work list opens in its place.
        PASWON_PlayVideo.openMyWork(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A queued tick is cancelled before release, so it cannot call isPlaying on a released
        // player.
        mHandler.removeCallbacks(seekrunnable);
        mp.release();
    }

    /**
     * The FFmpeg handler of the screens whose output is audio: a failure is shown and the screen
     * stays open; on success the screen closes and this player opens on outputPath.
     */
    public static ExecuteBinaryResponseHandler playWhenDone(final Activity screen, final String outputPath) {
        return new ExecuteBinaryResponseHandler() {
            @Override
            public void onFailure(String s) {
                Log.e(" FFMPEG Failed :", s);
                Toast.makeText(screen, "Saving Failed..", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String s) {
                // The tool screen is finished before the player starts, so Back from the player
                // goes to the work list, not to the tool.
                screen.finish();
                Intent intent = new Intent(screen, PASWON_MyAudioPlayer.class);
                intent.putExtra("path", outputPath);
                screen.startActivity(intent);
            }
        };
    }
}
