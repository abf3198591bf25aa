/*
 * Plays one video file full screen and lets the user pause, seek, share or delete it, returning to
 * the work list on back or after a delete. The path comes either from saved preferences or from
 * the launching intent, and playback begins only once the VideoView reports it is prepared. A
 * repeating handler task, seekrunnable, copies the player position into the seek bar and both time
 * labels every 100 ms while the video plays. The play button, the touch handler and the seek bar
 * start or cancel that task together with the player. Deleting goes through a confirmation dialog,
 * removes the file and its media index row, then opens the work list.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PASWON_PlayVideo extends Activity{
    VideoView gd;

    TextView total, prog;
    public static int displayPosition;
    SeekBar sb;
    String path;
    RelativeLayout card_view, llvid;
    RelativeLayout header;
    Bitmap seek_point;
    ImageLoader imgLoader;
    ImageView back, btnDel, share, play, play_pause;
    ArrayList<String> arrFiles = new ArrayList<String>();
    private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            sb.setProgress(gd.getCurrentPosition());
            sb.setMax(gd.getDuration());
            mHandler.postDelayed(this, 100);
        }
    };
    boolean fromEdit = true;
    final String MY_PREFS_NAME = "tlarsen";
    int w;
    Handler mHandler;
    Typeface face;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paswon_activity_play_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        card_view = findViewById(R.id.card_view);
        play_pause = findViewById(R.id.play_pause);
        TextView txt = findViewById(R.id.textView1);

        initImageLoader();

        // The extra defaults to true, so a launch without it reads the path saved under "pathh",
        // which is an empty string if nothing was saved.
        fromEdit = getIntent().getBooleanExtra("fromEdit", true);
        if (fromEdit == true) {
            SharedPreferences pre = getSharedPreferences("tlarsen", MODE_PRIVATE);
            path = pre.getString("pathh", "");
        } else {
            path = getIntent().getStringExtra("path");
        }

        gd = findViewById(R.id.grid);

        btnDel = findViewById(R.id.delete);
        share = findViewById(R.id.share);
        back = findViewById(R.id.back);
        llvid = findViewById(R.id.vidbtm);
        total = findViewById(R.id.total);
        prog = findViewById(R.id.prog);
        sb = findViewById(R.id.seekBar);
        total.setTypeface(face);
        prog.setTypeface(face);

        // The thumb is scaled to 45/1080 of the screen width and kept square, e.g. 45 px on a 1080
        // px wide screen and 30 px on a 720 px one.
        seek_point = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        w = getResources().getDisplayMetrics().widthPixels * 45 / 1080;
        sb.setThumb(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(seek_point, w, w, false)));

        // A touch on the video flips between playing and paused. It keeps the play icon, the
        // centre overlay and the position updates in step with the player.
        gd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (gd.isPlaying()) {
                    play.setBackgroundResource(R.drawable.play_audio);
                    play_pause.setVisibility(View.VISIBLE);
                    gd.pause();
                    mHandler.removeCallbacks(seekrunnable);
                } else {
                    play.setBackgroundResource(R.drawable.pause_audio);
                    play_pause.setVisibility(View.GONE);
                    gd.start();
                    mHandler.postDelayed(seekrunnable, 100);
                }
                // Each touch posts its own hide after 2 s, so a timer left from an earlier touch
                // can hide the bar sooner than 2 s after a later one.
                llvid.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        llvid.setVisibility(View.GONE);
                    }
                }, 2000);

                return false;//returns false triggers other listeners
            }
        });

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Position updates stop while the user drags, so the thumb does not jump back to
                // the playing position.
                mHandler.removeCallbacks(seekrunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!gd.isPlaying()) {
                    play.setBackgroundResource(R.drawable.pause_audio);
                    play_pause.setVisibility(View.GONE);
                    gd.start();
                }
                // The pending tick is dropped before seeking, so it can't overwrite the dragged
                // progress with the old position. Progress is in milliseconds because the max is
                // set to the duration.
                mHandler.removeCallbacks(seekrunnable);
                gd.seekTo(sb.getProgress());
                mHandler.postDelayed(seekrunnable, 100);
            }
        });

        // These are assigned only here, after the listeners above that use them. Those listeners
        // run only on later events, by which time both are set.
        play = findViewById(R.id.play);
        mHandler = new Handler();

        // On completion the player is no longer playing, so seekrunnable stops rescheduling
        // itself. The labels and bar are reset here instead.
        gd.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play.setBackgroundResource(R.drawable.play_audio);
                prog.setText("00:00");
                sb.setProgress(0);
            }
        });

        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gd.isPlaying()) {
                    play.setBackgroundResource(R.drawable.play_audio);
                    play_pause.setVisibility(View.VISIBLE);
                    gd.pause();
                    mHandler.removeCallbacks(seekrunnable);
                } else {
                    play.setBackgroundResource(R.drawable.pause_audio);
                    play_pause.setVisibility(View.GONE);
                    gd.start();
                    mHandler.postDelayed(seekrunnable, 100);
                }


            }
        });
        // Hides the bottom bar 2 s after the screen opens. The touch handler shows it again.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                llvid.setVisibility(View.GONE);
            }
        }, 2000);

        gd.setVisibility(View.VISIBLE);
        gd.setVideoURI(Uri.parse(path));
        gd.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                gd.start();
                mHandler.postDelayed(seekrunnable, 100);
            }
        });
        // Before preparation isPlaying is false, so this tick does nothing and does not repost.
        // The loop really starts from onPrepared.
        mHandler.postDelayed(seekrunnable, 100);

        share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                File imageFileToShare = new File(path);

                // The authority is the package name plus ".provider" and must match a provider
                // declared for this app. The file must also lie under a path that provider
                // exposes.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName()+".provider",
                        imageFileToShare);

                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, "Share this amazing video with your friend ");
                share.putExtra(Intent.EXTRA_STREAM, photoURI);

                // If no installed app accepts a video share, nothing is started and the user gets
                // no message.
                if (share.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                    startActivity(share);
                }


            }
        });
        btnDel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                onDeleteDialog();
            }
        });
        header = findViewById(R.id.rll);
        // Sizes are scaled from a 1080x1920 reference. For example, the header is the full width
        // and 160/1920 of the height, so 120 px on a 1440 px tall screen. The icons are 70/1080 of
        // the width.
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        header.setLayoutParams(parms);


        RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 70 / 1080, getResources().getDisplayMetrics().widthPixels * 70 / 1080);
        pa.addRule(RelativeLayout.CENTER_VERTICAL);
        pa.setMargins(20, 0, 0, 0);
        back.setLayoutParams(pa);


        RelativeLayout.LayoutParams pa11 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 70 / 1080, getResources().getDisplayMetrics().widthPixels * 70 / 1080);
        pa11.addRule(RelativeLayout.LEFT_OF, R.id.delete);
        pa11.addRule(RelativeLayout.CENTER_VERTICAL);
        pa11.setMargins(10, 0, 10, 0);
        share.setLayoutParams(pa11);

        RelativeLayout.LayoutParams pa112 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 70 / 1080, getResources().getDisplayMetrics().widthPixels * 70 / 1080);
        pa112.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pa112.addRule(RelativeLayout.CENTER_VERTICAL);
        pa112.setMargins(10, 0, 20, 0);
        btnDel.setLayoutParams(pa112);

        RelativeLayout.LayoutParams pa1 = new RelativeLayout.LayoutParams(-1, -1);
        pa1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pa1.setMargins(getResources().getDisplayMetrics().widthPixels * 30 / 1080, getResources().getDisplayMetrics().heightPixels * 30 / 1920, getResources().getDisplayMetrics().widthPixels * 30 / 1080, getResources().getDisplayMetrics().heightPixels * 30 / 1920);
        card_view.setLayoutParams(pa1);

    }

    public void onDeleteDialog() {
        // Shows a full-screen, cancelable dialog whose inner box is centred at 903/1080 of the
        // width and 354/1920 of the height.
        final View view = getLayoutInflater().inflate(R.layout.paswon_g, null);
        final Dialog mBottomSheetDialog = new Dialog(PASWON_PlayVideo.this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();


        LinearLayout l = view.findViewById(R.id.main_lay);
        LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 903 / 1080, getResources().getDisplayMetrics().heightPixels * 354 / 1920);
        pa1.gravity = Gravity.CENTER;
        l.setLayoutParams(pa1);

        TextView yr = view.findViewById(R.id.msg);


        ImageView cn = view.findViewById(R.id.cancel);
        cn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });


        ImageView rl = view.findViewById(R.id.ok);
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteTmpFile may finish this activity and open the work list before the dialog
                // is dismissed.
                deleteTmpFile();
                mBottomSheetDialog.dismiss();
            }
        });


    }

    @SuppressLint("NewApi")
    public static String formatTimeUnit(long timeInMilliseconds) throws android.net.ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
    }

    /**
     * Runs on the main thread through mHandler and reschedules itself only while the video is
     * playing. A pause stops the loop on its own, and removeCallbacks drops a tick that is already
     * queued.
     */
    Runnable seekrunnable = new Runnable() {
        @Override
        public void run() {
            if (gd != null && gd.isPlaying()) {
                sb.setMax(gd.getDuration());
                int pos = gd.getCurrentPosition();
                sb.setProgress(pos);
                // The duration is read again on each tick, so the total label shows once playback
                // has started.
                total.setText("" + formatTimeUnit(gd.getDuration()));

                try {
                    prog.setText("" + formatTimeUnit(pos));
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Removes the file and its MediaStore row, then returns to the work list. The toast and the
     * navigation happen even when no file existed at the path; a file that can't be deleted stays
     * open with a failure toast.
     */
    public void deleteTmpFile() {
        String app_name = getResources().getString(R.string.app_name);
        File fTmpDir = new File(path);
        File f = new File(fTmpDir.getAbsolutePath());
        if (f.exists()) {
            if (!f.delete()) {
                Toast.makeText(getApplicationContext(), "Delete Failed..", Toast.LENGTH_SHORT).show();
                return;
            }
            // The media index row is removed only after the file delete succeeds. When no file
            // exists, the index is left untouched.
            deleteFileFromMediaStore(getContentResolver(), new File(fTmpDir.getAbsolutePath()));

        }
        Toast.makeText(getApplicationContext(), "Delete Successfully..", Toast.LENGTH_SHORT).show();
        openMyWork(this);

    }

    /**
     * Deletes the external media-store row whose DATA column equals the file path. The canonical
     * path is tried first, and the absolute path is tried only when no row matched and the two
     * paths differ.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // If resolving the canonical path fails, both lookups would use the same absolute
            // path, so the second delete is skipped.
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            // the entry may be stored under the non-canonical path
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }


    /**
     * Sets up the shared ImageLoader singleton with memory and disk caching, and resets views
     * before each load.
     */
    private void initImageLoader() {
        imgLoader = ImageLoader.getInstance();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(defaultOptions).build();
        imgLoader.init(configuration);
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete only removes a
     * directory once it is empty. Each delete result is ignored.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    private static String removeLastChar(String str) {
        return str.substring(0, str.length() - 1);
    }


    /**
     * Starts the work list on a cleared task and closes the given screen.
     */
    public static void openMyWork(Activity screen) {
        Intent i = new Intent(screen.getApplicationContext(), PASWON_MyWork.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        screen.startActivity(i);
        screen.finish();
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen, and openMyWork then starts the work list in its
        // place.
        super.onBackPressed();
        openMyWork(this);
    }
}
