// Stand-in for the device's MediaMetadataRetriever under Robolectric: Robolectric's shadow, told
// the real duration of each file it is given (ffprobe).
package standin;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaMetadataRetriever.class)
public class ShadowProbedMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        int ms = MediaProbe.durationMs(path);
        if (ms >= 0) {
            addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        }
        super.setDataSource(path);
    }
}
