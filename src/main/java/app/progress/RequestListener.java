/*
 * Lets a caller tell a progress sink which GraphRequest the following writes belong to.
 */
package app.progress;

import com.facebook.GraphRequest;

public interface RequestListener {
    public void setCurrentRequest(GraphRequest request);
}
