/*
 * Helper that adds a disposable to a caller-supplied collection.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Disposable;

import java.util.Collection;

public final class DisposableCollections {
    public static void addDisposable(Disposable disposable, Collection collection) {
        collection.add(disposable);
    }
}
