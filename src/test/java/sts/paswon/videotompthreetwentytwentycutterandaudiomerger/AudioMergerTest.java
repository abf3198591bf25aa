/*
 * Merges three audio files that differ in format, sample rate and channels under Robolectric. It
 * checks that the merger lists them in the order they were picked. A second merger screen checks
 * that Back reopens the picker with room for five files. The first merger then merges, and the
 * test follows the output into the player and the work list's merger tab.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioMergerTest {

    @Test
    public void joinsPickedFilesInOrderIntoMp3ThatPlaysAndIsListed() throws Exception {
        TestMedia.grantStorage();
        // Different rates and channel counts make the concat filter convert the inputs to one
        // format. The expected total is the sum of the three measured lengths.
        double total = TestMedia.seconds(TestMedia.audio("Music/a.mp3", 0.7))
                + TestMedia.seconds(TestMedia.audio("Music/b.wav", 0.5, "-ar", "22050", "-ac", "2"))
                + TestMedia.seconds(TestMedia.audio("Music/c.ogg", 0.6, "-ar", "8000"));
        Activity main = StartApp.start();
        main.findViewById(R.id.audio_merger).performClick();
        // Picking indexes 2, 0 and 1 gives the list order c, a, b, which the next assertion
        // checks.
        TestMedia.pick(main, 2, 0, 1);
        Intent screen = shadowOf(main).getNextStartedActivity();
        Activity merger = Robolectric.buildActivity(PASWON_MergeAudioActivity.class, screen).setup().get();
        ListView names = merger.findViewById(R.id.audio_list);
        assertEquals("c.ogg a.mp3 b.wav", names.getAdapter().getItem(0) + " " + names.getAdapter().getItem(1) + " " + names.getAdapter().getItem(2));

        // A separate instance takes the Back press, so the merger used below stays open.
        Robolectric.buildActivity(PASWON_MergeAudioActivity.class, screen).setup().get().onBackPressed();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(768, picker.requestCode);
        // The merger's picker takes up to five files, while the cutter's takes one.
        assertEquals(5, picker.intent.getIntExtra("MaxNumber", 0));

        merger.findViewById(R.id.merge).performClick();
        TestMedia.waitFor(merger::isFinishing);
        Intent player = shadowOf(merger).getNextStartedActivity();
        assertEquals(PASWON_MyAudioPlayer.class.getName(), player.getComponent().getClassName());
        File out = new File(player.getStringExtra("path"));
        assertTrue(out.getName().endsWith(".mp3"));
        assertEquals(merger.getString(R.string.audio_merger), out.getParentFile().getName());
        // Joined length must match the sum of the inputs within 0.1 s.
        assertEquals(total, TestMedia.seconds(out), 0.1);
        Robolectric.buildActivity(PASWON_MyAudioPlayer.class, player).setup();

        // Tab 3 is the merger's page.
        assertEquals(out.getPath(), AudioCutterTest.listedInMyWork(main, 3));
    }
}
