/*
 * g_2 subclass, built with argument 1, that adds a public timeUs field.
 */
package app.player.metadata;

import v7.g_2;

public final class MetadataInputBuffer extends g_2 {

    public long timeUs;

    public MetadataInputBuffer() {
        super(1);
    }
}
