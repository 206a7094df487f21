/*
 * Wraps any non-null object as a cache key whose identity is that object: equality and hash code
 * delegate to it, and the digest is fed the bytes of its toString() in Key.CHARSET, so keys that
 * are equal but print differently digest differently.
 */
package app.cache.keys;

import android.support.v4.media.c_2;

import java.security.MessageDigest;
import java.util.Objects;

import cache.Key;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        // Rejecting null here lets every other method use object without checking it.
        Objects.requireNonNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            // Only another ObjectKey can match, and only when the wrapped objects are equal.
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder r = c_2.p("ObjectKey{object=");
        r.append(this.object);
        r.append('}');
        return r.toString();
    }
}
