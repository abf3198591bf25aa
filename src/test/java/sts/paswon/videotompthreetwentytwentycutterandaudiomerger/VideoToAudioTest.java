/*
 * Robolectric tests for the video-to-audio screen and its converter, run on a real 61 s clip made
 * with ffmpeg. Each test starts at the launch screen, goes through the video picker and gets the
 * screen it opens. The converter runs ffmpeg on a worker thread. So a test waits, running the main
 * looper, until the converter finishes, then reads the output with ffprobe. Settings kept in
 * static fields of PASWON_VideoToAudioActivity are reached straight through the class.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.vincent.filepicker.activity.VideoPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoToAudioTest {

    /**
     * The screen reached after the splash; its button opens the video picker, and the picker's
     * result comes back to it.
     */
    private Activity main;
    private File video;

    /**
     * Runs before each test, so each test starts with the picker already requested by the main
     * screen.
     */
    @Before
    public void pickVideo() {
        TestMedia.grantStorage();
        video = TestMedia.video("Movies/clip.mp4", 61);
        main = StartApp.start();
        main.findViewById(R.id.video_to_audio).performClick();
    }

    /** Ticks the video in the picker the main screen opened and hands the result back. */
    private Activity openVideoToAudio() {
        // Position 0 is the clip: the assertion below fails unless the first listed video is the
        // one made in setup.
        TestMedia.pick(main, 0);
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(video.getPath(), screen.getStringExtra("path"));
        return Robolectric.buildActivity(PASWON_VideoToAudioActivity.class, screen).setup().get();
    }

    /**
     * Opens the tag dialog, types the title and closes the dialog with the given button, so a
     * caller can test OK and Cancel alike.
     */
    private void tag(Activity screen, String title, int button) {
        screen.findViewById(R.id.edittag).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_title)).setText(title);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void convertsTheVideoToTaggedAudioOfItsLength() throws Exception {
        // Spinner positions 0 and 2 are tried; position 0 must give an .m4a file and position 2 an
        // .mp3 file.
        for (int format : new int[]{0, 2}) {
            Activity screen = openVideoToAudio();
            assertTrue(((EditText) screen.findViewById(R.id.video_name)).getText().toString().startsWith("audio_"));
            ((EditText) screen.findViewById(R.id.video_name)).setText("out" + format);
            tag(screen, "Title " + format, R.id.ok);
            // format is a static spinner, so the choice is set on the class rather than on this
            // screen.
            PASWON_VideoToAudioActivity.format.setSelection(format);
            screen.findViewById(R.id.convert).performClick();

            Activity converter = Robolectric.buildActivity(PASWON_VideoConverterActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            // The converter finishes only when ffmpeg's result has been posted, so the looper must
            // keep running until then.
            TestMedia.waitFor(converter::isFinishing);
            Intent player = shadowOf(converter).getNextStartedActivity();
            assertEquals(PASWON_MyAudioPlayer.class.getName(), player.getComponent().getClassName());
            File out = new File(player.getStringExtra("path"));
            assertEquals("out" + format + (format == 0 ? ".m4a" : ".mp3"), out.getName());
            assertEquals(converter.getString(R.string.video_to_audio), out.getParentFile().getName());
            assertEquals("audio", TestMedia.probe(out, "stream=codec_type"));
            // The audio must keep the clip's 61 s length, within 0.3 s.
            assertEquals(61, TestMedia.seconds(out), 0.3);
            assertEquals("Title " + format, TestMedia.probe(out, "format_tags=title"));
            assertEquals("100%", ((TextView) converter.findViewById(R.id.txt_pro)).getText().toString());
            // Asks for the picker again, because the next loop pass calls openVideoToAudio, which
            // takes the next picker request.
            main.findViewById(R.id.video_to_audio).performClick();
        }
    }

    @Test
    public void aFailedConversionSaysSoAndCloses() throws Exception {
        Activity screen = openVideoToAudio();
        // File.delete removes only an empty directory. So this passes only if the output folder
        // exists and is still empty, and the conversion then has nowhere to write.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                screen.getString(R.string.app_name) + "/" + screen.getString(R.string.video_to_audio)).delete());
        screen.findViewById(R.id.convert).performClick();

        Activity converter = Robolectric.buildActivity(PASWON_VideoConverterActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TestMedia.waitFor(converter::isFinishing);
        // The failure is reported only by this toast text, which must match exactly, two dots
        // included.
        assertEquals("Conversion Failed..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelKeepsTagsAndBackReopensThePicker() {
        Activity screen = openVideoToAudio();
        // The bitrate control starts disabled, and its state is also a static on the class.
        assertFalse(PASWON_VideoToAudioActivity.bitrate.isEnabled());
        tag(screen, "Kept", R.id.ok);
        // A cancelled edit must leave the title from the last OK in place.
        tag(screen, "Dropped", R.id.cancel);
        assertEquals("Kept", PASWON_VideoToAudioActivity.title);

        // Going back asks the main screen to open the video picker again, with request code 512.
        screen.onBackPressed();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VideoPickActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(512, picker.requestCode);
    }
}
