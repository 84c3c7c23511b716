// Stand-in for com.hjq.http (EasyHttp): a lifecycle owner that is never destroyed.
package com.hjq.http.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ApplicationLifecycle implements LifecycleOwner {

    private static final Lifecycle RESUMED = new Lifecycle() {
        // Observers are dropped and never notified; LifecycleRegistry would replay events to them.
        @Override
        public void addObserver(@NonNull LifecycleObserver observer) {
        }

        @Override
        public void removeObserver(@NonNull LifecycleObserver observer) {
        }

        @NonNull
        @Override
        public State getCurrentState() {
            return State.RESUMED;
        }
    };

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return RESUMED;
    }
}
