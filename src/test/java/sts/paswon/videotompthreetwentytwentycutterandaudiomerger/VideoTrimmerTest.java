/*
 * Robolectric tests for the video trimmer, used by itself and inside the video-to-audio screen.
 * Each test makes a 4 s clip, picks it from the main screen and starts the trimmer. The trimmer
 * cuts from 1.0 s to 2.5 s, and ffprobe checks the cut for a length of 1.5 s. The trimmer's ffmpeg
 * work ends only when the trimmer finishes, so the tests wait on that before reading its result.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.vincent.filepicker.activity.VideoPickActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.trim.VideoTrimmerActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerTest {

    /**
     * Set by pick, so the other methods can read what the main screen started.
     */
    private Activity main;

    /** A 4 s video, picked for the feature behind the main screen's button. */
    private Intent pick(int button) {
        // Grants storage before the app starts, so the app's permission check passes without
        // asking.
        TestMedia.grantStorage();
        TestMedia.video("Movies/clip.mp4", 4);
        main = StartApp.start();
        main.findViewById(button).performClick();
        TestMedia.pick(main, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Sets the span 1.0 s to 2.5 s, saves, and waits until the trimmer finishes. */
    private static Activity cut(Intent started) throws InterruptedException {
        // The bars hold milliseconds: 2500 − 1000 gives 1500 ms, the 1.5 s the tests expect.
        Activity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, started).setup().get();
        ((SeekBar) trimmer.findViewById(R.id.start)).setProgress(1000);
        ((SeekBar) trimmer.findViewById(R.id.end)).setProgress(2500);
        trimmer.findViewById(R.id.save).performClick();
        TestMedia.waitFor(trimmer::isFinishing);
        return trimmer;
    }

    @Test
    public void cutterWritesClipToVideoCutterAndPlaysIt() throws Exception {
        Intent trim = pick(R.id.video_cutter);
        // Going back from an unsaved trim reopens the video picker from the main screen.
        Robolectric.buildActivity(VideoTrimmerActivity.class, trim).setup().get().onBackPressed();
        assertEquals(VideoPickActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Reuses the same intent, so a second trimmer cuts the same file after the first one was
        // backed out of.
        Intent play = shadowOf(cut(trim)).getNextStartedActivity();
        assertEquals(PASWON_PlayVideo.class.getName(), play.getComponent().getClassName());
        // The player is started without "fromEdit", unlike MyWorkTest's players, which get it as
        // false.
        assertFalse(play.hasExtra("fromEdit"));
        File out = new File(Robolectric.buildActivity(PASWON_PlayVideo.class, play).setup().get().path);
        assertEquals(main.getString(R.string.video_cutter), out.getParentFile().getName());
        assertEquals(1.5, TestMedia.seconds(out), 0.1);
    }

    @Test
    public void cutBeforeConvertingConvertsTheCut() throws Exception {
        // Opened through the video-to-audio button, so the trimmer is started for a result and not
        // as a screen of its own.
        Activity toAudio = Robolectric.buildActivity(PASWON_VideoToAudioActivity.class, pick(R.id.video_to_audio)).setup().get();
        toAudio.findViewById(R.id.cut).performClick();
        ShadowActivity.IntentForResult request = shadowOf(toAudio).getNextStartedActivityForResult();
        // The cut is requested with code 123, and the result sent back below must use the same
        // intent.
        assertEquals(123, request.requestCode);
        Activity trimmer = cut(request.intent);
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        // Passes the trimmer's OK back by hand, since Robolectric does not send a finished
        // activity's result to its caller.
        shadowOf(toAudio).receiveResult(request.intent, Activity.RESULT_OK, null);

        toAudio.findViewById(R.id.convert).performClick();
        File out = new File(shadowOf(toAudio).getNextStartedActivity().getStringExtra("path"));
        // The converter is handed the cut in the temp folder, not the original clip, and the cut
        // still lasts 1.5 s.
        assertEquals("myvideo.mp4", out.getName());
        assertEquals(toAudio.getString(R.string.temp), out.getParentFile().getName());
        assertEquals(1.5, TestMedia.seconds(out), 0.1);
    }
}
