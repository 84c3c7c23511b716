// Stand-in for com.rousetime.android_startup (android-startup): base of the app's startups.
package com.rousetime.android_startup;

import java.util.List;

public abstract class AndroidStartup<T> implements Startup<T> {

    @Override
    public List<String> dependenciesByName() {
        return null;
    }

    @Override
    public void onDependenciesCompleted(Startup<?> startup, Object result) {
    }
}
