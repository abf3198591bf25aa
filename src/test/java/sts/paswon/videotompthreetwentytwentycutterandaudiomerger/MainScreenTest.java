/*
 * Checks the main screen under Robolectric: the links that open other apps or screens, the storage
 * permission gate, and the converter's spinners. Each test gets its own main activity from the
 * field initializer. click presses a view and returns the intent it started. That intent is null
 * when nothing started, as the denied-storage test relies on.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Spinner;

import com.vincent.filepicker.activity.VideoPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.constant.PASWON_Consta;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * JUnit builds a new test instance for each test, so each test starts with a fresh main
     * screen.
     */
    private final Activity main = StartApp.start();

    private Intent click(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startReachesMainScreenAndItsLinksOpen() {
        assertTrue(main instanceof PASWON_MainActivity);

        Intent chooser = click(R.id.btnShareApp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must include the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));

        Intent privacy = click(R.id.btnPrivacyPolicy);
        Activity policy = Robolectric.buildActivity(PASWON_PrivacyPolicy.class, privacy).setup().get();
        WebView web = policy.findViewById(R.id.wv);
        assertEquals(policy.getString(R.string.privacy), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rateWithoutMarketShowsToast() {
        // With this set, Robolectric throws ActivityNotFoundException for an intent that no
        // activity handles. The rate button then has no market app to open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.btnRateApp);
        assertEquals("Item is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStorageShowsToastAndOpensNothing() {
        // Storage is never granted in this test, so the tool button must start nothing.
        assertEquals(null, click(R.id.video_to_audio));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Denied:"));
    }

    @Test
    public void grantedStorageMakesFoldersAndOpensVideoPicker() {
        TestMedia.grantStorage();
        main.findViewById(R.id.video_to_audio).performClick();
        File app = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
        // One granted click creates all five folders under the app folder, including temp.
        for (int folder : new int[]{R.string.video_to_audio, R.string.video_cutter, R.string.audio_cutter,
                R.string.audio_merger, R.string.temp}) {
            assertTrue(new File(app, main.getString(folder)).isDirectory());
        }
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(512, picker.requestCode);
        assertEquals(VideoPickActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The video picker takes one file and is opened with request code 512.
        assertEquals(1, picker.intent.getIntExtra("MaxNumber", 0));
        // The default here is true, so a false result shows the extra was actually set to false.
        assertFalse(picker.intent.getBooleanExtra("IS_NEED_CAMERA", true));
    }

    @Test
    public void converterScreenOpensWithSpinnersFilled() {
        Activity converter = Robolectric.buildActivity(PASWON_ConverterActivity.class).setup().get();
        Spinner format = converter.findViewById(R.id.f8);
        assertEquals(PASWON_Consta.formatNames.length, format.getCount());
        // Position 2 is the default format and is marked with the R.string.cw text in parentheses.
        assertTrue(format.getItemAtPosition(2).toString().endsWith("(" + converter.getString(R.string.cw) + ")"));
        assertEquals(PASWON_Consta.options.length, ((Spinner) converter.findViewById(R.id.bh)).getCount());
    }
}
