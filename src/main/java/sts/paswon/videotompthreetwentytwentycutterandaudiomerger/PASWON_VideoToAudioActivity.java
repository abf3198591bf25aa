/*
 * Preview screen for a chosen video before it is converted to audio. It plays the video and offers
 * an output name that defaults to a timestamp, format and bitrate spinners, and a tag dialog. It
 * can also send the video to VideoTrimmerActivity. The spinners and the title, artist, album and
 * genre strings are public static, so PASWON_VideoConverterActivity reads them directly while
 * converting, after this screen has finished. path is what gets converted and is swapped for the
 * trimmed temp file when the trimmer returns OK, while mypath keeps the original.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.text.SimpleDateFormat;
import java.util.Date;

import nl.bravobit.ffmpeg.FFmpeg;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.constant.PASWON_Consta;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.trim.VideoTrimmerActivity;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.utils.PASWON_Utils;

public class PASWON_VideoToAudioActivity extends Activity {

    ImageView convert, cut, edittag, back, play;
    Context context;
    /**
     * Static so the converter can read their selected positions; they refer to this screen's
     * views.
     */
    public static Spinner format, bitrate;
    FFmpeg ffmpeg;
    EditText video_name;
    String path, mypath = "";
    /**
     * Static tag values, empty until the dialog's OK button sets them, and kept for later
     * conversions in the same process; genre stays null until then.
     */
    public static String title = "", arstist = "", album = "";
    public static String genre;
    private VideoView videoView;
    RelativeLayout header;
    PASWON_MainActivity main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.paswon_activity_video_to_audio);
        main = new PASWON_MainActivity();

        header = findViewById(R.id.rll);

        back = findViewById(R.id.back);
        PASWON_Utils.setBackButton(this, back);


        path = getIntent().getStringExtra("path");
        mypath = getIntent().getStringExtra("path");

        context = this;
        ffmpeg = FFmpeg.getInstance(context);
        FFmpeg.getInstance(this).isSupported();
        // Default name is "audio_" followed by the current local time as year, month and day, a
        // literal T, then hours, minutes and seconds.
        String name = "audio_" + new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());
        video_name = findViewById(R.id.video_name);
        video_name.setText(name);
        convert = findViewById(R.id.convert);
        cut = findViewById(R.id.cut);
        edittag = findViewById(R.id.edittag);

        videoView = findViewById(R.id.videoView);
        play = findViewById(R.id.play);

        // A tap toggles playback and the play overlay; returning false leaves the touch event
        // unconsumed.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (videoView.isPlaying()) {
                    play.setVisibility(View.VISIBLE);
                    videoView.pause();
                } else {
                    play.setBackgroundResource(R.drawable.pause2);
                    play.setVisibility(View.GONE);

                    videoView.start();
                }
                return false;
            }
        });

        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        // Trimming always starts from mypath, the original video, even after an earlier trim.
        // Request code 123 is the one onActivityResult checks.
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared static flag, set before the trimmer starts.
                PASWON_Utils.from_cutter = true;
                Intent intent = new Intent(PASWON_VideoToAudioActivity.this, VideoTrimmerActivity.class);
                intent.putExtra("path", mypath);
                startActivityForResult(intent, 123);
            }
        });
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the path and the name travel in the intent; format, bitrate and tags reach
                // the converter through the static fields, which still hold their values after
                // finish below.
                Intent intent = new Intent(PASWON_VideoToAudioActivity.this, PASWON_VideoConverterActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("video_name", video_name.getText().toString());
                startActivity(intent);
                finish();
            }
        });
        edittag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditTagDialog();

            }
        });

        format = findViewById(R.id.format);
        bitrate = findViewById(R.id.bitrate);

        format.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                // Position 2 is the entry that gets the extra note in getFormatNames. Choosing it
                // disables the bitrate spinner, but the converter still reads the bitrate
                // selection.
                if (format.getSelectedItemPosition() == 2) {
                    bitrate.setEnabled(false);
                } else {
                    bitrate.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.paswon_simple_spinner_dropdown_item, R.id.text1, getFormatNames());
        format.setAdapter(adapter);
        // After setAdapter, which resets the selection to 0. The listener then runs on layout.
        format.setSelection(2, false);
        bitrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The bitrate spinner gets no explicit selection, so it starts at position 0.
        bitrate.setAdapter(new ArrayAdapter<>(this, R.layout.paswon_simple_spinner_dropdown_item, R.id.text1, PASWON_Consta.bitrateLabels));
    }

    private String[] getFormatNames() {
        // Copying into a new array keeps the shared PASWON_Consta.formatNames from gaining the
        // note every time the screen opens.
        String[] labels = new String[PASWON_Consta.formatNames.length];
        System.arraycopy(PASWON_Consta.formatNames, 0, labels, 0, labels.length);
        // Append the translatable note to the third format label
        labels[2] = labels[2] + "(" + getString(R.string.cw) + ")";
        return labels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Make sure the request was successful
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                // Switches the conversion source to myvideo.mp4 in the temp folder under the
                // app-name folder on external storage. Other request or result codes keep the
                // previous path, and the preview keeps playing the original.
                path = Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/" + context.getString(R.string.temp) + "/myvideo.mp4";
            }
        }
    }


    /**
     * Builds a dialog that fills the window, with an inner box of 700/1080 of the screen width and
     * 900/1920 of its height, so 700 by 900 pixels on a 1080 by 1920 screen. The fields are not
     * filled from the current tags. Only OK copies them into the static fields, and cancel leaves
     * the earlier values unchanged.
     */
    public void onEditTagDialog() {

        View layout = getLayoutInflater().inflate(R.layout.paswon_edit_tag_dialog, null);

        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(layout);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();

        LinearLayout main_lay = layout.findViewById(R.id.main_lay);
        main_lay.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 700 / 1080, getResources().getDisplayMetrics().heightPixels * 900 / 1920));
        ((LinearLayout.LayoutParams) main_lay.getLayoutParams()).gravity = Gravity.CENTER;
        final EditText edit_title = layout.findViewById(R.id.edit_title);

        final EditText edit_artist = layout.findViewById(R.id.edit_artist);

        final EditText edit_album = layout.findViewById(R.id.edit_album);

        final AppCompatSpinner spingenre = layout.findViewById(R.id.spingenre);
        spingenre.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, PASWON_Consta.genre));

        ImageView cancel = layout.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        ImageView ok = layout.findViewById(R.id.ok);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = edit_title.getText().toString();
                arstist = edit_artist.getText().toString();
                album = edit_album.getText().toString();
                // Indexes the same PASWON_Consta.genre array the spinner's adapter shows, so
                // position and value stay matched.
                genre = PASWON_Consta.genre[spingenre.getSelectedItemPosition()];
                mBottomSheetDialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        PASWON_MainActivity.main.onBackCall(0);
        super.onBackPressed();
    }
}
