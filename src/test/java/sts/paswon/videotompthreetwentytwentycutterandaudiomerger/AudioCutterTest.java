/*
 * Runs the audio cutter end to end under Robolectric. Before each test, storage is granted, a song
 * is made, and the app starts. The audio cutter is then opened and the first file is picked, so
 * each test builds the trimmer from the intent the main screen started. One test saves a span and
 * follows the output into the player and the work list. The other checks the bar clamp, a failed
 * save, and Back. listedInMyWork is also used by the merger test.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioCutterTest {

    private Activity main;
    private File song;

    @Before
    public void pickSong() {
        TestMedia.grantStorage();
        // The song must be longer than 2.5 s, because the tests set the end bar to 2500 and the
        // bar's range is the song's length.
        song = TestMedia.audio("Music/song.mp3", 3);
        main = StartApp.start();
        main.findViewById(R.id.audio_cutter).performClick();
        TestMedia.pick(main, 0);
    }

    /** Opens the cutter on the picked song and moves the end bar, then the start bar. */
    private Activity cutter(int start, int end) {
        // The end bar is set before the start bar. So cutter(2500, 1000) lands start on the clamp
        // and leaves it at 1000.
        Activity cutter = Robolectric.buildActivity(PASWON_AudioTrimmerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((SeekBar) cutter.findViewById(R.id.end_seek)).setProgress(end);
        ((SeekBar) cutter.findViewById(R.id.start_seek)).setProgress(start);
        return cutter;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void savesTheChosenSpanAsWavThatPlaysAndIsListed() throws Exception {
        Activity cutter = cutter(1200, 2500);
        assertEquals("song.mp3", text(cutter, R.id.audio_name));
        assertEquals("00:01", text(cutter, R.id.start_time));
        assertEquals("00:02", text(cutter, R.id.end_time));
        cutter.findViewById(R.id.save).performClick();
        // The save runs asynchronously. Only success finishes the cutter, so this waits for that
        // finish.
        TestMedia.waitFor(cutter::isFinishing);

        Intent player = shadowOf(cutter).getNextStartedActivity();
        assertEquals(PASWON_MyAudioPlayer.class.getName(), player.getComponent().getClassName());
        File out = new File(player.getStringExtra("path"));
        assertTrue(out.getName().endsWith(".wav"));
        assertEquals(cutter.getString(R.string.audio_cutter), out.getParentFile().getName());
        // The expected length is (2500 − 1200) / 1000 = 1.3 s, allowing 0.03 s either way.
        assertEquals(1.3, TestMedia.seconds(out), 0.03);
        // The player is set up on the same intent to show that it opens on the new file.
        Robolectric.buildActivity(PASWON_MyAudioPlayer.class, player).setup();

        // Tab 2 is the audio cutter's page in the work list's tab order.
        assertEquals(out.getPath(), listedInMyWork(main, 2));
    }

    /** Opens My work from the main screen, turns to the tab and returns the first path it lists. */
    static Object listedInMyWork(Activity main, int tab) throws Exception {
        main.findViewById(R.id.output_folder).performClick();
        Activity work = Robolectric.buildActivity(PASWON_MyWork.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TabLayout) work.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The main looper is run idle so the tab selection can turn the page before the page's
        // fragment is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = work.findViewById(R.id.pager);
        ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
        // The page fills its list after its view exists, so the test waits until an adapter is
        // set.
        TestMedia.waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getItem(0);
    }

    @Test
    public void startStopsAtEndFailedCutKeepsScreenAndBackReopensPicker() throws Exception {
        Activity cutter = cutter(2500, 1000);
        assertEquals(1000, ((SeekBar) cutter.findViewById(R.id.start_seek)).getProgress());

        ((SeekBar) cutter.findViewById(R.id.start_seek)).setProgress(0);
        // With the input gone, FFmpeg fails, which leads to the failure path.
        song.delete();
        cutter.findViewById(R.id.save).performClick();
        // There is no finish to wait for on failure. The test sleeps, then runs the main looper so
        // the failure callback is delivered.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cutter.isFinishing());

        cutter.onBackPressed();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // Back from the cutter reopens the audio picker with request code 768, limited to one
        // file.
        assertEquals(768, picker.requestCode);
        assertEquals(1, picker.intent.getIntExtra("MaxNumber", 0));
    }
}
