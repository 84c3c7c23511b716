/*
 * Keeps a list of live activities, ordered by how recently each was created or resumed. The list
 * is filled by the lifecycle callbacks once init registers the singleton on the Application. The
 * last element is the top, and destroyed activities leave the list. Nothing is tracked before
 * init; switching to another Application unregisters from the old one and clears the list.
 */
package com.garlevo.spendfunlife.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stack of the app's live activities, kept through ActivityLifecycleCallbacks.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Holds strong references, so an entry leaves only through onActivityDestroyed or a re-init
     * with another Application.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /** Registers on the application; a second call with the same one is ignored. */
    public void init(Application application) {
        if (mApplication == application) {
            return;
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
            mActivities.clear();
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The most recently created or resumed activity still alive, or null. */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /** Finishes every activity except those of the given classes. */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        List<Class<? extends Activity>> kept = Arrays.asList(keep);
        // Iterates over a copy so that list changes made by the lifecycle callbacks cannot disturb
        // the loop. Classes are matched exactly, so a subclass of a kept class is still finished.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!kept.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Remove-then-add moves an existing entry to the end, so each activity appears once; e.g.
        // [A, B] with A resumed gives [B, A].
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        // the resumed one is the top of the stack
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
