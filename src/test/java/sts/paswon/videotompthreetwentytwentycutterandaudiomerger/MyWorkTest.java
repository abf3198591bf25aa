/*
 * Robolectric tests for the saved-work screens: the four-tab list of outputs, the audio player,
 * and the video player's share and delete. TestMedia makes real media files with ffmpeg under
 * external storage, one folder per tab, named from the app name and the tab title. Each test
 * builds its activities itself and drives the main looper by hand. So every step that posts work
 * needs an idle or a wait before its assertions.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    /**
     * The order must match the tab positions: index i is both tab i's title and the folder its
     * list reads. Index 1, the video cutter, is the only tab whose item opens the video player.
     */
    static final int[] TABS = {R.string.video_to_audio, R.string.video_cutter, R.string.audio_cutter, R.string.audio_merger};

    /**
     * Gives a path relative to external storage, which TestMedia adds in front. For app name A and
     * tab title B it gives "A/B/".
     */
    static String dir(int tab) {
        return RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/" + RuntimeEnvironment.getApplication().getString(tab) + "/";
    }

    <T extends Activity> T open(Class<T> c, File f) {
        // Starts the activity with "fromEdit" set to false and "path" set to the file, then takes
        // it through setup so its views exist.
        return Robolectric.buildActivity(c, new Intent().putExtra("fromEdit", false).putExtra("path", f.getPath())).setup().get();
    }

    @Test
    public void eachTabListsItsOwnOutputAndOpensItsPlayer() throws Exception {
        // One file per tab, in TABS order, so kept[i] is the one item tab i must list and the path
        // its click must pass on.
        File[] kept = {TestMedia.audio(dir(TABS[0]) + "a.mp3", 2), TestMedia.video(dir(TABS[1]) + "v.mp4", 3),
                TestMedia.audio(dir(TABS[2]) + "w.wav", 1), TestMedia.audio(dir(TABS[3]) + "m.mp3", 2)};
        // These three sit in the same folders yet must not be listed, since each tab below must
        // count exactly one item.
        TestMedia.audio(dir(TABS[0]) + "x.wav", 1);
        TestMedia.audio(dir(TABS[2]) + "x.mp3", 2);
        TestMedia.audio(dir(TABS[3]) + "tiny.mp3", 0.2);
        PASWON_MyWork work = Robolectric.setupActivity(PASWON_MyWork.class);
        TabLayout tabs = work.findViewById(R.id.tabLayout);
        ViewPager pager = work.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(work.getString(TABS[i]), tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Selecting a tab only posts the pager change, so the looper must run before the
            // current item is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            // instantiateItem hands back the fragment already made for position i, and its root
            // view is taken as the list.
            AdapterView<?> list = (AdapterView<?>) ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            // The list gets its adapter only after a worker's results reach the main looper, so
            // waitFor keeps running the looper, for at most 60 s.
            TestMedia.waitFor(() -> list.getAdapter() != null);
            assertEquals(1, list.getAdapter().getCount());
            // Builds a fresh row for item 0 and clicks it, so the row's own click handler must
            // start the player.
            list.getAdapter().getView(0, null, list).performClick();
            Intent player = shadowOf(work).getNextStartedActivity();
            assertEquals((i == 1 ? PASWON_PlayVideo.class : PASWON_MyAudioPlayer.class).getName(), player.getComponent().getClassName());
            assertEquals(kept[i].getPath(), player.getStringExtra("path"));
        }
    }

    @Test
    public void audioPlayerPlaysAndToggles() {
        File f = TestMedia.audio("song.mp3", 3);
        PASWON_MyAudioPlayer p = open(PASWON_MyAudioPlayer.class, f);
        // Running the main looper for 1.5 s lets playback of the 3 s tone pass one second, which
        // is why the bar shows at least 1000 and the label shows "00:01".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("song.mp3", ((TextView) p.findViewById(R.id.name)).getText().toString());
        assertEquals("00:03", ((TextView) p.findViewById(R.id.total)).getText().toString());
        assertTrue(p.sb.getProgress() >= 1000);
        assertEquals("00:01", ((TextView) p.findViewById(R.id.prog)).getText().toString());
        // The first click pauses a playing player and the second resumes it.
        p.findViewById(R.id.play).performClick();
        assertFalse(p.mp.isPlaying());
        p.findViewById(R.id.play).performClick();
        assertTrue(p.mp.isPlaying());
    }

    @Test
    public void sharesThroughTheProviderAndDeletesOnlyOnOk() throws Exception {
        File f = TestMedia.video(dir(TABS[1]) + "d.mp4", 1);
        PASWON_PlayVideo v = open(PASWON_PlayVideo.class, f);
        ComponentName app = new ComponentName("x", "x.Send");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "video/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(v.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(v.getPackageManager()).addIntentFilterForActivity(app, send);
        v.findViewById(R.id.share).performClick();
        Uri shared = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        // The sent Uri must open to a file of the same size, which shows it points at the shown
        // video.
        assertEquals(f.length(), v.getContentResolver().openFileDescriptor(shared, "r").getStatSize());
        // Robolectric's fake media store throws on a delete by selection over a collection, where
        // a device's returns the count; the delete is recorded without it.
        ShadowContentResolver.registerProviderInternal("media", null);
        // Cancel comes first: the file must still exist before the second delete click, so Cancel
        // must delete nothing.
        for (int button : new int[]{R.id.cancel, R.id.ok}) {
            assertTrue(f.exists());
            v.findViewById(R.id.delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
        }
        assertFalse(f.exists());
        // The media store delete must be keyed by the file's canonical path, passed as the first
        // selection argument.
        assertEquals(f.getCanonicalPath(), shadowOf(v.getContentResolver()).getDeleteStatements().get(0).getSelectionArgs()[0]);
        // After OK the player goes back to the saved-work list.
        assertEquals(PASWON_MyWork.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
    }
}
