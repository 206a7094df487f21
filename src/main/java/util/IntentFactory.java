package util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the intents that open a post screen: the post's bundle travels as one extra, which the
 * screen reads back under the same key ("i_bundle").
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    /** An intent without a target yet, carrying {@code bundle} under {@code key}; the caller sets the class. */
    public static Intent create(String key, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra(key, bundle);
        return intent;
    }
}
