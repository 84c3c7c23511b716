// Stand-in for com.rousetime.android_startup (android-startup): one startup task.
package com.rousetime.android_startup;

import android.content.Context;

import java.util.List;

public interface Startup<T> {

    T create(Context context);

    /** Fully qualified class names of the startups this one needs first; null for none. */
    List<String> dependenciesByName();

    /** Called once a dependency has finished, with its result. */
    void onDependenciesCompleted(Startup<?> startup, Object result);

    boolean callCreateOnMainThread();

    /** Whether the main thread waits for this one (when it runs on a background thread). */
    boolean waitOnMainThread();
}
