/*
 * Converts a video file to an audio file with FFmpeg and shows the percentage done. onCreate reads
 * the input path and output name from the intent and turns the file's duration into whole seconds.
 * It then starts a SaveTask whose background step, make, builds the FFmpeg arguments from the
 * format and bitrate spinners and the tag strings held as static fields of
 * PASWON_VideoToAudioActivity. Each FFmpeg progress line is parsed for its time= stamp and divided
 * by the total seconds, and the last percentage is kept for lines that carry none. On success the
 * screen closes and opens PASWON_MyAudioPlayer on the output file; on failure it shows a toast and
 * closes.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.constant.PASWON_Consta;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.utils.PASWON_Utils;

public class PASWON_VideoConverterActivity extends Activity {

    String path, video_name, seconds;
    /**
     * timeRe matches an FFmpeg progress stamp such as time=00:01:30.50, meaning hours, minutes,
     * seconds and two more digits; the dot is unescaped, so any character matches there.
     */
    String outputPath, format, bitrate, timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    FFmpeg ffmpeg;
    Context context;
    SaveTask task;
    ImageView loading_gif;
    TextView text_percentage;
    /**
     * Last percentage computed, returned again for progress lines that have no time= field.
     */
    int last = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.paswon_activity_video_converter);
        context = this;
        ffmpeg = FFmpeg.getInstance(context);
        FFmpeg.getInstance(this).isSupported();
        path = getIntent().getStringExtra("path");
        video_name = getIntent().getStringExtra("video_name");
        text_percentage = findViewById(R.id.txt_pro);

        // The duration comes back as milliseconds in a string. A file without a duration gives
        // null, and the screen closes.
        String time = PASWON_Utils.duration(path);
        if (time == null) {
            Toast.makeText(getApplicationContext(), "Unsupported File..", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        long timeInmillisec = Long.parseLong(time);

        String duration = formatTimeUnit(timeInmillisec);
        // Whole seconds of the input, truncated, so 125900 ms gives "125". durationToprogtess
        // divides by it, so it must be set before the task starts.
        seconds = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(timeInmillisec));


        // AsyncTask.execute has to be called on the main thread; the conversion starts here,
        // before the loader image is set up.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task = new SaveTask();
                task.execute();
            }
        });
        loading_gif = findViewById(R.id.loading_gif);
        Glide.with(this)
                .load(R.raw.gif)
                .into(loading_gif);

        // Scales a 328 by 295 box laid out for a 1080 by 1920 screen; on a 720 by 1280 screen
        // integer division gives 218 by 196 pixels.
        RelativeLayout.LayoutParams rl_logo = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 328 / 1080, getResources().getDisplayMetrics().heightPixels * 295 / 1920);
        rl_logo.addRule(RelativeLayout.CENTER_IN_PARENT);
        loading_gif.setLayoutParams(rl_logo);


    }

    /**
     * Formats milliseconds as minutes plus remaining seconds: 125000 gives 2 minutes and 125 - 120
     * = 5 seconds, "02:05". Minutes do not wrap into hours, so 3725000 gives "62:05".
     */
    @SuppressLint("NewApi")
    public static String formatTimeUnit(long timeInmillisec) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInmillisec),
                TimeUnit.MILLISECONDS.toSeconds(timeInmillisec) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInmillisec)));
    }

    /**
     * Runs on the SaveTask background thread. One format position indexes both formatCodes and
     * extension, so those arrays must stay in step with the spinner's list. The bitrate spinner is
     * read even when PASWON_VideoToAudioActivity has disabled it.
     */
    void make() {
        format = PASWON_Consta.formatCodes[PASWON_VideoToAudioActivity.format.getSelectedItemPosition()];
        bitrate = PASWON_Consta.bitrates[PASWON_VideoToAudioActivity.bitrate.getSelectedItemPosition()];
        // Every "k" is removed from the chosen bitrate before it goes to -ab.
        String temp_bitrate = bitrate.replace("k", "");
        String extension = PASWON_Consta.extension[PASWON_VideoToAudioActivity.format.getSelectedItemPosition()];

        // Output goes under the app-name folder and then the video-to-audio folder on external
        // storage, named by the user-entered name plus the format's extension; -y below lets
        // FFmpeg overwrite a file of that name.
        outputPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.video_to_audio) + "/" + video_name + extension;
        // Drops the video stream (-vn), resamples to 44100 Hz in two channels, writes ID3v2.3 and
        // ID3v1 tags, and fills title, artist, album and genre from the static fields set by the
        // tag dialog.
        String cmd[] = (new String[]{"-y", "-i", path, "-vn", "-ar", "44100", "-id3v2_version", "3", "-write_id3v1", "1", "-metadata", "title=" + PASWON_VideoToAudioActivity.title,
                "-metadata", "artist=" + PASWON_VideoToAudioActivity.arstist, "-metadata", "album=" + PASWON_VideoToAudioActivity.album, "-metadata", "genre=" + PASWON_VideoToAudioActivity.genre,
                "-ac", "2", "-ab", temp_bitrate, "-f", format, outputPath});


        if (cmd.length != 0) {
            execFFmpegBinary(cmd);
        } else {
            Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only moves make off the main thread; progress and completion arrive through the FFmpeg
     * response handler, not through this task's callbacks.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {


        public SaveTask() {
        }


        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            make();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


        }

    }

    private void execFFmpegBinary(final String[] command) {
        ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
            @Override
            public void onFailure(String s) {
                Log.e(" FFMPEG Failed :", s);
                Toast.makeText(getApplicationContext(), "Conversion Failed..", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onSuccess(String s) {

                // The screen closes before the player opens, so going back from the player does
                // not return to the loader.
                finish();
                Intent intent = new Intent(PASWON_VideoConverterActivity.this, PASWON_MyAudioPlayer.class);
                intent.putExtra("path", outputPath);
                startActivity(intent);

            }

            @Override
            public void onProgress(String s) {
                Log.e(" FFMPEG onProgress :", s);
                int progress = durationToprogtess(s);
                text_percentage.setText(progress + "%");
            }

            @Override
            public void onStart() {
                Log.e(" FFMPEG onStart :", "data");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Registers a file with the media store. It asks for a scan by broadcast and inserts a row
     * with fixed display name, artist, album and title values, an mp3 MIME type, the music flag
     * and the file path. It then broadcasts again and runs reScan on the bare file name.
     */
    private void afterSavingRingtone(CharSequence title, String outPath, int duration) {

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outPath)));
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "display_name");
        values.put("artist", "artist");
        values.put("album", "album");
        values.put("title", "Title");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        values.put(MediaStore.MediaColumns.DATA, outPath);

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;


        context.getContentResolver().insert(uri, values);
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + outPath)));
        reScan(new File(outPath).getName());
    }

    public MediaScannerConnection mScanner = null;

    /**
     * mScanner is assigned before connect, so both callbacks can reach it; the connection is
     * closed only when the scanner reports a path equal to the name passed in.
     */
    public void reScan(final String name) {
        mScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                mScanner.scanFile(name, null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                if (path.equals(name)) {
                    mScanner.disconnect();
                }
            }
        });
        mScanner.connect();
    }

    /**
     * Example: "time=00:01:30.50" with seconds "180" gives 90.5 seconds, and 90.5 * 100 / 180 =
     * 50.27 is cast to 50.
     */
    private int durationToprogtess(String s) {
        Pattern duration = Pattern.compile(timeRe);
        Matcher m = duration.matcher(s);
        int progtess = 0;

        // Lines without time= keep the previous percentage. A line that contains time= but no
        // matching stamp yields 0, which is also stored in last.
        if (TextUtils.isEmpty(s) || !s.contains("time=")) {
            Log.e("time", "not contain time " + s);
            progtess = last;
        } else {
            // When one line holds several stamps, the last one decides the result.
            while (m.find()) {
                String timeStr = m.group();

                timeStr = timeStr.substring(timeStr.lastIndexOf('=') + 1);

                String[] h_m_s = timeStr.split(":");

                float sec = Float.valueOf(h_m_s[0]) * 60 * 60 + Float.valueOf(h_m_s[1]) * 60 + Float.valueOf(h_m_s[2]);

                Log.e("time", "totalSecond:" + sec);

                progtess = (int) (sec * 100 / Integer.parseInt(seconds));
            }
            last = progtess;
        }
        return progtess;

    }
}
