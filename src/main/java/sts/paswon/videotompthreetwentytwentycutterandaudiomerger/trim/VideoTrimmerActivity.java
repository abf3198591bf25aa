/*
 * Trims a video between two seek bars while it plays in a VideoView, then has FFmpeg re-encode
 * that span. onCreate starts the view, turns away a file with no duration, and gives both bars a
 * range of zero to the duration in milliseconds. Dragging either bar seeks the video to that bar's
 * time. Save picks the output path from PASWON_Utils.from_cutter, which must already be set. On
 * success it either returns RESULT_OK to the converter or opens PASWON_PlayVideo through a saved
 * preference. Either way the screen closes. A failure only shows a toast.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger.trim;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.PASWON_MainActivity;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.PASWON_PlayVideo;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.R;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.utils.PASWON_Utils;

/**
 * Cuts the span between the start and end bars out of the video at the "path" extra. From
 * PASWON_VideoToAudioActivity's Cut (PASWON_Utils.from_cutter) the cut goes to temp/myvideo.mp4
 * and RESULT_OK; from the main screen it goes to the video cutter folder and opens the player.
 */
public class VideoTrimmerActivity extends Activity {

    VideoView videoView;
    ImageView back, save;
    TextView txt_start, txt_end;
    SeekBar start, end;
    /**
     * outputPath is a field because onSuccess reads it after onClick returns. Each Save overwrites
     * it.
     */
    String path, outputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.paswon_activity_video_trimmer);
        path = getIntent().getStringExtra("path");

        back = findViewById(R.id.back);
        PASWON_Utils.setBackButton(this, back);

        videoView = findViewById(R.id.videoView);
        // The path is parsed as a URI. Playback starts only once the view reports that it is
        // prepared.
        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        // The duration check comes after the view has started loading. On null the screen finishes
        // before the bars get a range or listeners.
        String time = PASWON_Utils.duration(path);
        if (time == null) {
            Toast.makeText(getApplicationContext(), "Unsupported File..", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        int duration = Integer.parseInt(time);

        txt_start = findViewById(R.id.txt_start);
        txt_end = findViewById(R.id.txt_end);
        start = findViewById(R.id.start);
        end = findViewById(R.id.end);
        // Both bars count milliseconds of the video; the span starts as the whole video.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txt_start.setText(PASWON_PlayVideo.formatTimeUnit(start.getProgress()));
                txt_end.setText(PASWON_PlayVideo.formatTimeUnit(end.getProgress()));
                // Only user drags seek. The setProgress(duration) at setup changes the labels
                // without moving the video. Dragging the end bar to 4000 shows the frame at 4 s.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        start.setOnSeekBarChangeListener(listener);
        end.setOnSeekBarChangeListener(listener);
        start.setMax(duration);
        end.setMax(duration);
        // The listener is already attached, so this call fills both labels. The start shows zero
        // and the end shows the full length.
        end.setProgress(duration);

        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String folder = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/";
                if (PASWON_Utils.from_cutter) {
                    // The converter's cut always gets this one name, so each new cut replaces the
                    // last. The -y in the command lets FFmpeg overwrite the file.
                    outputPath = folder + getString(R.string.temp) + "/myvideo.mp4";
                } else {
                    // The name is stamped to the second, for example video_20240101T120000.mp4 in
                    // the video cutter folder.
                    outputPath = folder + getString(R.string.video_cutter) + "/video_" + new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date()) + ".mp4";
                }
                // -ss after -i decodes up to the start and re-encodes, so the cut is exact to the millisecond.
                String cmd[] = {"-y", "-i", path, "-ss", String.valueOf(start.getProgress() / 1000.0),
                        "-t", String.valueOf((end.getProgress() - start.getProgress()) / 1000.0), "-preset", "ultrafast", outputPath};
                // The job runs asynchronously. The callbacks decide what happens to the screen.
                FFmpeg.getInstance(VideoTrimmerActivity.this).execute(cmd, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String s) {
                        // A failure is shown; the screen stays open.
                        Log.e(" FFMPEG Failed :", s);
                        Toast.makeText(VideoTrimmerActivity.this, "Saving Failed..", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (PASWON_Utils.from_cutter) {
                            // The result is set before finish, so the calling screen gets
                            // RESULT_OK in onActivityResult.
                            setResult(RESULT_OK);
                        } else {
                            // PASWON_PlayVideo without "fromEdit" plays the path saved here.
                            SharedPreferences.Editor editor = getSharedPreferences("tlarsen", MODE_PRIVATE).edit();
                            // This is stored in the "tlarsen" preferences under "pathh", where
                            // PASWON_PlayVideo looks for it.
                            editor.putString("pathh", outputPath);
                            editor.apply();
                            startActivity(new Intent(VideoTrimmerActivity.this, PASWON_PlayVideo.class));
                        }
                        // Both success paths end here. In the from_cutter case, the converter then
                        // finds the cut at temp/myvideo.mp4.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // From the main screen Back reopens the video picker; for a result it just returns.
        if (!PASWON_Utils.from_cutter) {
            // Code 1 asks the main screen to reopen its video picker. This requires
            // PASWON_MainActivity.main to be set.
            PASWON_MainActivity.main.onBackCall(1);
        }
        super.onBackPressed();
    }
}
