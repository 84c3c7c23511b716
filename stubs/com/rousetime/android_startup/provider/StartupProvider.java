// Stand-in for com.rousetime.android_startup (android-startup): at start-up, reads its own
// meta-data (the config and the startups) and runs the startups in dependency order.
package com.rousetime.android_startup.provider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.rousetime.android_startup.Startup;
import com.rousetime.android_startup.model.LoggerLevel;
import com.rousetime.android_startup.model.StartupConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartupProvider extends ContentProvider {

    private static final String TAG = "StartupTrack";
    private static final String CONFIG = "android.startup.provider.config";
    private static final String STARTUP = "android.startup";

    private final Map<Startup<?>, CountDownLatch> mDone = new HashMap<>();
    private final Map<String, Startup<?>> mByName = new LinkedHashMap<>();
    private StartupConfig mConfig = new StartupConfig.Builder().build();
    private volatile Throwable mError;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        Bundle meta;
        try {
            meta = context.getPackageManager().getProviderInfo(new ComponentName(context, getClass()),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (meta != null) {
            for (String key : meta.keySet()) {
                Object value = meta.get(key);
                if (CONFIG.equals(value)) {
                    mConfig = ((StartupProviderConfig) newInstance(key)).getConfig();
                } else if (STARTUP.equals(value)) {
                    add(key, new ArrayList<>());
                }
            }
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        run(app, sort());
        return true;
    }

    /** Adds a startup and, recursively, the startups it names as dependencies. */
    private void add(String name, List<String> path) {
        if (path.contains(name)) {
            throw new IllegalStateException("Startup cycle: " + path + " -> " + name);
        }
        if (mByName.containsKey(name)) {
            return;
        }
        Startup<?> startup = (Startup<?>) newInstance(name);
        mByName.put(name, startup);
        mDone.put(startup, new CountDownLatch(1));
        path.add(name);
        for (String dependency : dependencies(startup)) {
            add(dependency, path);
        }
        path.remove(name);
    }

    /** Dependencies before dependents. */
    private List<Startup<?>> sort() {
        List<Startup<?>> sorted = new ArrayList<>();
        for (Startup<?> startup : mByName.values()) {
            visit(startup, sorted);
        }
        return sorted;
    }

    private void visit(Startup<?> startup, List<Startup<?>> sorted) {
        if (sorted.contains(startup)) {
            return;
        }
        for (String dependency : dependencies(startup)) {
            visit(mByName.get(dependency), sorted);
        }
        sorted.add(startup);
    }

    private void run(Context app, List<Startup<?>> sorted) {
        long begin = SystemClock.uptimeMillis();
        ExecutorService pool = Executors.newCachedThreadPool();
        for (Startup<?> startup : sorted) {
            if (startup.callCreateOnMainThread()) {
                create(app, startup, sorted);
            } else {
                pool.execute(() -> create(app, startup, sorted));
            }
        }
        for (Startup<?> startup : sorted) {
            if (!startup.callCreateOnMainThread() && startup.waitOnMainThread()) {
                await(mDone.get(startup));
            }
        }
        pool.shutdown();
        if (mError != null) {
            throw new IllegalStateException("Startup failed", mError);
        }
        if (mConfig.getOpenStatistics()) {
            log(LoggerLevel.DEBUG, "startups on the main thread took " + (SystemClock.uptimeMillis() - begin) + "ms");
        }
    }

    private void create(Context app, Startup<?> startup, List<Startup<?>> sorted) {
        String name = startup.getClass().getName();
        try {
            for (String dependency : dependencies(startup)) {
                await(mDone.get(mByName.get(dependency)));
            }
            long begin = SystemClock.uptimeMillis();
            Object result = startup.create(app);
            if (mConfig.getOpenStatistics()) {
                log(LoggerLevel.DEBUG, name + " took " + (SystemClock.uptimeMillis() - begin) + "ms on "
                        + Thread.currentThread().getName());
            }
            for (Startup<?> dependent : sorted) {
                if (dependencies(dependent).contains(name)) {
                    dependent.onDependenciesCompleted(startup, result);
                }
            }
        } catch (Throwable e) {
            mError = e;
            log(LoggerLevel.ERROR, name + " failed: " + Log.getStackTraceString(e));
        } finally {
            mDone.get(startup).countDown();
        }
    }

    private static List<String> dependencies(Startup<?> startup) {
        List<String> names = startup.dependenciesByName();
        return names != null ? names : new ArrayList<>();
    }

    private static void await(CountDownLatch latch) {
        try {
            // Waits with no time limit, so a startup that never finishes blocks its waiter for
            // good; android-startup stops waiting on the main thread after the await timeout set
            // in its StartupConfig.
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(String name) {
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + name, e);
        }
    }

    private void log(LoggerLevel level, String text) {
        if (mConfig.getLoggerLevel().ordinal() >= level.ordinal()) {
            if (level == LoggerLevel.ERROR) {
                Log.e(TAG, text);
            } else {
                Log.d(TAG, text);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
