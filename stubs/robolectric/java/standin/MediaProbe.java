// Stand-in for the device's media engine under Robolectric: reads a real file's length with
// Debian's ffprobe, so that the shadowed MediaPlayer and MediaMetadataRetriever answer from it.
package standin;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MediaProbe {

    /** The duration in milliseconds of the media file at path, or -1 where ffprobe finds none. */
    public static int durationMs(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", path).redirectErrorStream(true).start();
            String line;
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                line = r.readLine();
            }
            return p.waitFor() == 0 && line != null ? Math.round(Float.parseFloat(line.trim()) * 1000) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** A file or content Uri: content is copied out through the ContentResolver first. */
    public static int durationMs(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return durationMs(uri.getPath());
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File copy = File.createTempFile("probe", null);
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            int ms = durationMs(copy.getPath());
            copy.delete();
            return ms;
        } catch (Exception e) {
            return -1;
        }
    }
}
