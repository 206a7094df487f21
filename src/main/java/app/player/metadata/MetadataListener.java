package app.player.metadata;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * A listener of metadata output.
 */
public interface MetadataListener {

    /**
     * @param metadata The metadata.
     */
    void onMetadata(Metadata metadata);

}
