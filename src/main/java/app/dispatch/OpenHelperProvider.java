/*
 * Lets a wrapper hand out the OpenHelper it holds; DelegatingOpenHelper returns its delegate.
 */
package app.dispatch;

import app.sqlite.OpenHelper;

public interface OpenHelperProvider {
    OpenHelper getOpenHelper();
}
