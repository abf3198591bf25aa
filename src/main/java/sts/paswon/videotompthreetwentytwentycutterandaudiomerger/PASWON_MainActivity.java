/*
 * Home screen that sends each of five tool buttons through a storage permission check to a file
 * picker or to the output list, then passes the picked file to the matching editor screen. The
 * static field no records which button was pressed. setPermission reads it once permission is
 * granted to choose the picker and request code. onActivityResult reads it again when the picker
 * returns to choose the target activity. On grant it also creates the app's folder tree on
 * external storage. setLayout sizes every button as a fraction of the screen scaled from a
 * 1080x1920 design.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import iknow.android.utils.BaseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.trim.VideoTrimmerActivity;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.utils.PASWON_Utils;

public class PASWON_MainActivity extends Activity {

    /**
     * The tool buttons are bound in onCreate after the share, rate, more and privacy listeners;
     * setLayout uses all of them, so it must run after every findViewById.
     */
    ImageView audio_cutter,audio_merger,video_to_audio,video_cutter;

    ImageView logo;
    ImageView output_folder;
    ImageView share;
    ImageView rate;
    ImageView more;
    ImageView privacy;
    ImageView text;
    /**
     * Tool selector: 0 video to audio, 1 video cutter, 2 audio cutter, 3 audio merger, 4 output
     * folder. It is static, so its value outlives this instance and is read after the asynchronous
     * permission grant and the picker's result.
     */
    public static int no;

    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static PASWON_MainActivity main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.paswon_activity_main);

        main = PASWON_MainActivity.this;
        BaseUtils.init(PASWON_MainActivity.this);

        logo = findViewById(R.id.logo);
        text = findViewById(R.id.text);
        share= findViewById(R.id.btnShareApp);
        rate= findViewById(R.id.btnRateApp);
        more= findViewById(R.id.btnMoreApp);
        privacy= findViewById(R.id.btnPrivacyPolicy);

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // The shared text embeds a store link built from a fixed package id; any
                    // exception from building or launching the chooser is caught and ignored, so a
                    // failure simply does nothing.
                    i.putExtra(Intent.EXTRA_TEXT, "\nTry this amazing app\n\n" + "https://play.google.com/store/apps/details?id=" + "sts.paswon.videotompthreetwentytwentycutterandaudiomerger" + "\n\n");
                    PASWON_MainActivity.this.startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }

            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The market: scheme targets an installed store app; when no app can handle it,
                // ActivityNotFoundException is caught and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + PASWON_MainActivity.this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(PASWON_MainActivity.this, "Item is not available", Toast.LENGTH_LONG).show();
                }

            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The link comes from the freemore1 string resource and is opened with
                // ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PASWON_MainActivity.this.getResources().getString(R.string.freemore1)));
                PASWON_MainActivity.this.startActivity(intent);
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(PASWON_MainActivity.this, PASWON_PrivacyPolicy.class));
            }
        });

        video_to_audio= findViewById(R.id.video_to_audio);
        video_to_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before the permission check because the grant callback and
                // onActivityResult both branch on it later.
                no=0;
                setPermission();
            }
        });

        video_cutter= findViewById(R.id.video_cutter);
        video_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no=1;
                setPermission();
            }
        });

        audio_cutter= findViewById(R.id.audio_cutter);
        audio_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no=2;
                setPermission();
            }
        });

        audio_merger= findViewById(R.id.audio_merger);
        audio_merger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no=3;
                setPermission();
            }
        });

        output_folder= findViewById(R.id.output_folder);
        output_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no=4;
                setPermission();
            }
        });


        // Sizing runs last, once every view it touches has been bound.
        setLayout();
    }


    public void setPermission() {

        // Read and write storage are requested together; the library shows the permission_info
        // rationale in a dialog titled Info, and onGranted runs only after both are granted.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        String rationale = getString(R.string.permission_info);
        Permissions.Options options = new Permissions.Options()
                .setRationaleDialogTitle("Info");
        Permissions.check(this, permissions, rationale, options, new PermissionHandler() {
            @Override
            public void onGranted() {

                // The root folder and one subfolder per tool plus temp are created under the app
                // name; mkdirs also creates missing parents, and folders that already exist are
                // left alone.
                File sdcard = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
                if (!sdcard.exists()) {
                    sdcard.mkdirs();
                }


                File sdcard1= new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.video_to_audio));
                if (!sdcard1.exists()) {
                    sdcard1.mkdirs();
                }

                File sdcard1_1= new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.video_cutter));
                if (!sdcard1_1.exists()) {
                    sdcard1_1.mkdirs();
                }

                File sdcard1_2= new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.audio_cutter));
                if (!sdcard1_2.exists()) {
                    sdcard1_2.mkdirs();
                }

                File sdcard1_3= new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.audio_merger));
                if (!sdcard1_3.exists()) {
                    sdcard1_3.mkdirs();
                }

                File sdcard1_4= new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.temp));
                if (!sdcard1_4.exists()) {
                    sdcard1_4.mkdirs();
                }

                // Choices 0 and 1 open the same single-video picker with request code 512. Choice
                // 2 opens a single-audio picker, and 3 opens one allowing up to five files, both
                // with code 768. Choice 4 opens the output list without expecting a result. Any
                // other value opens nothing.
                if (no==0){
                    Intent imageIntent = new Intent(PASWON_MainActivity.this, VideoPickActivity.class);
                    imageIntent.putExtra("IS_NEED_CAMERA", false);
                    imageIntent.putExtra("MaxNumber", 1);
                    imageIntent.putExtra("isNeedFolderList", true);
                    startActivityForResult(imageIntent,512);
                }
                else if (no==1){
                    Intent imageIntent = new Intent(PASWON_MainActivity.this, VideoPickActivity.class);
                    imageIntent.putExtra("IS_NEED_CAMERA", false);
                    imageIntent.putExtra("MaxNumber", 1);
                    imageIntent.putExtra("isNeedFolderList", true);
                    startActivityForResult(imageIntent,512);

                }
                else if (no==2){
                    Intent imageIntent = new Intent(PASWON_MainActivity.this, AudioPickActivity.class);
                    imageIntent.putExtra("IsNeedRecorder", false);
                    imageIntent.putExtra("MaxNumber", 1);
                    imageIntent.putExtra("isNeedFolderList", true);
                    startActivityForResult(imageIntent, 768);
                }

                else if (no==3){
                    Intent imageIntent = new Intent(PASWON_MainActivity.this, AudioPickActivity.class);
                    imageIntent.putExtra("IsNeedRecorder", false);
                    imageIntent.putExtra("MaxNumber", 5);
                    imageIntent.putExtra("isNeedFolderList", true);
                    startActivityForResult(imageIntent, 768);
                }

                else if (no==4){
                    Intent imageIntent = new Intent(PASWON_MainActivity.this, PASWON_MyWork.class);
                    startActivity(imageIntent);

                }


            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                // Lists the permissions the user refused in a short toast.
                Toast.makeText(context, "Denied:\n" + Arrays.toString(deniedPermissions.toArray()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean onBlocked(Context context, final ArrayList<String> blockedList) {
                // Permanently blocked permissions are listed under Blocked before returning false
                // to the library.
                Toast.makeText(context, "Blocked:\n" + Arrays.toString(blockedList.toArray()), Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public void onJustBlocked(Context context, ArrayList<String> justBlockedList,
                                      ArrayList<String> deniedPermissions) {
                // Reports deniedPermissions, not justBlockedList, under the same Blocked label.
                Toast.makeText(context, "Blocked:\n" + Arrays.toString(deniedPermissions.toArray()), Toast.LENGTH_SHORT).show();
            }
        });

    }

    void setLayout() {

        // Each size is the screen dimension times design pixels over 1080 or 1920; e.g. on a
        // 720x1280 screen the logo is 720 wide and 1280*939/1920 = 626 high, with integer division
        // truncating.
        RelativeLayout.LayoutParams logoParam=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080,getResources().getDisplayMetrics().heightPixels * 939/ 1920);
        logo.setLayoutParams(logoParam);


        RelativeLayout.LayoutParams textParam=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 857 / 1080,getResources().getDisplayMetrics().heightPixels * 132/ 1920);
        textParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The text image sits at the bottom centre with a 20 px bottom margin in raw pixels, not
        // dp.
        textParam.setMargins(0, 0, 0,20);
        text.setLayoutParams(textParam);

        // One params object is shared by the four small buttons, so all get the same size, e.g.
        // 220x160 on a 1080x1920 screen.
        LinearLayout.LayoutParams settingparam = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 220 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        settingparam.gravity = Gravity.CENTER;
        share.setLayoutParams(settingparam);
        rate.setLayoutParams(settingparam);
        more.setLayoutParams(settingparam);
        privacy.setLayoutParams(settingparam);

        LinearLayout.LayoutParams bparam = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 280 / 1080, getResources().getDisplayMetrics().heightPixels * 293/ 1920);
        // Each tool button gets 40 px left and right margins, again in raw pixels.
        bparam.setMargins(40, 0, 40,0);
        video_cutter.setLayoutParams(bparam);
        audio_cutter.setLayoutParams(bparam);
        video_to_audio.setLayoutParams(bparam);
        audio_merger.setLayoutParams(bparam);


        // The output folder button spans 870/1080 of the screen width and is centred.
        LinearLayout.LayoutParams dparam = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 870 / 1080, getResources().getDisplayMetrics().heightPixels * 155/ 1920);
        dparam.gravity=Gravity.CENTER;
        output_folder.setLayoutParams(dparam);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 512 is the video picker's request code and 768 the audio picker's. Results other than
        // RESULT_OK, such as a cancel, are ignored before data is touched.
        switch (requestCode) {
            case 512:
                if (resultCode == RESULT_OK) {
                    ArrayList<VideoFile> list = data.getParcelableArrayListExtra("ResultPickVideo");
                    StringBuilder sb = new StringBuilder();
                    for (VideoFile videoFile : list) {
                        sb.append(videoFile.getPath()).append("\n");
                    }

                     // Only the first picked video is used, which relies on the picker returning
                     // at least one file; no decides between the audio extractor and the trimmer.
                     if(no==0){
                        Intent i=new Intent(PASWON_MainActivity.this,PASWON_VideoToAudioActivity.class);
                        i.putExtra("path", list.get(0).getPath().toString());
                        startActivity(i);
                    }

                    else if (no==1){
                        // Clears the shared from_cutter flag before opening the trimmer with the
                        // picked path.
                        PASWON_Utils.from_cutter = false;
                        Intent in = new Intent(this, VideoTrimmerActivity.class);
                        in.putExtra("path",list.get(0).getPath().toString());
                        startActivity(in);
                    }



                }
                break;
            case 768:
                if (resultCode == RESULT_OK) {
                    ArrayList<AudioFile> list = data.getParcelableArrayListExtra("ResultPickAudio");
                    StringBuilder sb = new StringBuilder();
                    for (AudioFile videoFile : list) {
                        sb.append(videoFile.getPath()).append("\n");
                    }

                    // The whole picked list goes into a static field before either screen starts;
                    // the merger is started with no extras, so this field is the only thing
                    // carrying the selection to it.
                    PASWON_Utils.list=list;

                    if(no==2){
                        PASWON_Utils.from_cutter = false;
                        Intent in = new Intent(this, PASWON_AudioTrimmerActivity.class);
                        // The audio trimmer receives its path under the key pathh, not path as the
                        // video screens do.
                        in.putExtra("pathh", list.get(0).getPath().toString());
                        startActivity(in);
                    }
                    else if (no==3){
                        startActivity(new Intent(PASWON_MainActivity.this,PASWON_MergeAudioActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Reopens the picker or output list for the given tool without a permission check or folder
     * creation. The parameter shadows the static no, which stays unchanged, so onActivityResult
     * still routes by the field's earlier value.
     */
    public void onBackCall(int no) {

        if (no==0){
            Intent imageIntent = new Intent(PASWON_MainActivity.this, VideoPickActivity.class);
            imageIntent.putExtra("IS_NEED_CAMERA", false);
            imageIntent.putExtra("MaxNumber", 1);
            imageIntent.putExtra("isNeedFolderList", true);
            startActivityForResult(imageIntent,512);
        }
        else  if (no==1){
            Intent imageIntent = new Intent(PASWON_MainActivity.this, VideoPickActivity.class);
            imageIntent.putExtra("IS_NEED_CAMERA", false);
            imageIntent.putExtra("MaxNumber", 1);
            imageIntent.putExtra("isNeedFolderList", true);
            startActivityForResult(imageIntent,512);

        }
        else  if (no==2){
            Intent imageIntent = new Intent(PASWON_MainActivity.this, AudioPickActivity.class);
            imageIntent.putExtra("IsNeedRecorder", false);
            imageIntent.putExtra("MaxNumber", 1);
            imageIntent.putExtra("isNeedFolderList", true);
            startActivityForResult(imageIntent, 768);

        }

        else  if (no==3){
            Intent imageIntent = new Intent(PASWON_MainActivity.this, AudioPickActivity.class);
            imageIntent.putExtra("IsNeedRecorder", false);
            imageIntent.putExtra("MaxNumber", 5);
            imageIntent.putExtra("isNeedFolderList", true);
            startActivityForResult(imageIntent, 768);
        }
        else  if (no==4){
            // Opens the output list directly, without waiting for a result.
            startActivity(new Intent(PASWON_MainActivity.this, PASWON_MyWork.class));
        }

    }
}
