// Stand-in for the device's media engine under Robolectric: reads a real file's length with
// Debian's ffprobe, so that the shadowed MediaPlayer and MediaMetadataRetriever answer from it.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;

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
}
