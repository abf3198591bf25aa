// Stand-in for the nl.bravobit.ffmpeg library: runs the system's ffmpeg on a worker thread and
// posts its output, line by line, to the main thread.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class FFmpeg {

    /**
     * Gives a new instance on every call in this stub, whereas the library keeps a single one.
     */
    public static FFmpeg getInstance(Context context) {
        return new FFmpeg();
    }

    /**
     * Looks only for an ffmpeg on PATH, whereas the library checks its bundled binary against the
     * device.
     */
    public boolean isSupported() {
        for (String dir : String.valueOf(System.getenv("PATH")).split(File.pathSeparator)) {
            if (new File(dir, "ffmpeg").canExecute()) {
                return true;
            }
        }
        return false;
    }

    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int code = -1;
            try {
                List<String> command = new ArrayList<>();
                command.add("ffmpeg");
                command.addAll(Arrays.asList(cmd));
                Process process = new ProcessBuilder(command).redirectErrorStream(true)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
                // ffmpeg ends its progress lines with \r, so both \r and \n end a line.
                Scanner lines = new Scanner(process.getInputStream()).useDelimiter("[\r\n]+");
                while (lines.hasNext()) {
                    final String line = lines.next();
                    output.append(line).append('\n');
                    main.post(() -> handler.onProgress(line));
                }
                code = process.waitFor();
            } catch (Exception e) {
                output.append(e);
            }
            final String result = output.toString();
            final boolean success = code == 0;
            main.post(() -> {
                if (success) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }).start();
    }
}
