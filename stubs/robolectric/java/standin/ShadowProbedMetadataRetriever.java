// Stand-in for the device's MediaMetadataRetriever under Robolectric: Robolectric's shadow, told
// the real duration of each file or content Uri it is given (ffprobe).
package standin;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaMetadataRetriever.class)
public class ShadowProbedMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        addDuration(DataSource.toDataSource(path), MediaProbe.durationMs(path));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        addDuration(DataSource.toDataSource(context, uri), MediaProbe.durationMs(context, uri));
        super.setDataSource(context, uri);
    }

    private static void addDuration(DataSource source, int ms) {
        if (ms >= 0) {
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        }
    }
}
