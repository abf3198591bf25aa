// Stand-in for the device's MediaPlayer under Robolectric: Robolectric's shadow, told the real
// length of each file it is given (ffprobe), so players prepare and play real files.
package standin;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@Implements(MediaPlayer.class)
public class ShadowProbedMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        int ms = MediaProbe.durationMs(path);
        if (ms < 0) {
            throw new IOException("No media at " + path);
        }
        addMediaInfo(DataSource.toDataSource(path), new MediaInfo(ms, 0));
        super.setDataSource(path);
    }
}
