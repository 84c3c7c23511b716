// Stand-in for com.hjq.http (EasyHttp): entry points of the request chains.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;
import com.hjq.http.request.HttpRequest;
import com.hjq.http.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EasyHttp {

    private static final List<HttpRequest<?>> sRunning = Collections.synchronizedList(new ArrayList<>());

    private EasyHttp() {
    }

    public static GetRequest get(LifecycleOwner owner) {
        return new GetRequest(owner);
    }

    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }

    /** Cancels the running requests with this tag; their callbacks other than onEnd are dropped. */
    public static void cancel(String tag) {
        if (tag == null) {
            return;
        }
        // Only requests registered through track are found here. The library matches tags on the
        // OkHttp client's queued and running calls.
        for (HttpRequest<?> request : snapshot()) {
            if (tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    private static List<HttpRequest<?>> snapshot() {
        synchronized (sRunning) {
            return new ArrayList<>(sRunning);
        }
    }

    /** Bookkeeping of running requests, called by HttpRequest. */
    public static void track(HttpRequest<?> request, boolean running) {
        if (running) {
            sRunning.add(request);
        } else {
            sRunning.remove(request);
        }
    }

    /** Writes to the configured log strategy when logging is enabled. */
    public static void log(String text) {
        EasyConfig.getInstance().log(text);
    }
}
