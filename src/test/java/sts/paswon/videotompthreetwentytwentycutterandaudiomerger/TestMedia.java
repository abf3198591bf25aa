package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Real media made with Debian's ffmpeg, read back with ffprobe, and a wait for worker results. */
public class TestMedia {

    /** Storage access granted, as the app asks for it. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A video with a tone, of the given seconds, at a path under external storage. */
    public static File video(String relPath, int seconds) {
        return ffmpeg(relPath, "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-pix_fmt", "yuv420p");
    }

    /** A tone of the given seconds; the extension of relPath picks the format. */
    public static File audio(String relPath, double seconds, String... more) {
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=330:duration=" + seconds));
        args.addAll(Arrays.asList(more));
        return ffmpeg(relPath, args.toArray(new String[0]));
    }

    private static File ffmpeg(String relPath, String... args) {
        File out = new File(Environment.getExternalStorageDirectory(), relPath);
        out.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getPath());
        if (!run(cmd.toArray(new String[0])).isEmpty() || !out.exists()) {
            throw new IllegalStateException("ffmpeg could not make " + out);
        }
        return out;
    }

    /** What ffprobe prints for entries such as "format=duration", "format_tags=title", "stream=codec_type". */
    public static String probe(File file, String entries) {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath()).trim();
    }

    public static double seconds(File file) {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    private static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder sb = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) sb.append(line).append('\n');
            }
            p.waitFor();
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ticks the files at these positions in the picker that caller opened, and hands the result back. */
    public static void pick(Activity caller, int... positions) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Class<? extends Activity> type = request.intent.getComponent().getClassName()
                .equals(VideoPickActivity.class.getName()) ? VideoPickActivity.class : AudioPickActivity.class;
        Activity picker = Robolectric.buildActivity(type, request.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int position : positions) {
            ((ListView) layout.getChildAt(0)).performItemClick(null, position, position);
        }
        layout.getChildAt(1).performClick();
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Runs the main looper until the condition holds (a worker's results are posted to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
