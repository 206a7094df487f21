/*
 * Tracks whether the app process is visible with a static flag set from lifecycle callbacks.
 * MyApplication registers it with ProcessLifecycleOwner, so start and stop describe the whole
 * process rather than a single screen.
 */
package com.landetec.app;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class AppLifecycleObserver
        implements
        DefaultLifecycleObserver {

    /**
     * Static, so any class can read it without holding the observer. It is false until the first
     * onStart.
     */
    public static boolean isInForeground;


    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        isInForeground = true;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        isInForeground = false;
    }

}
