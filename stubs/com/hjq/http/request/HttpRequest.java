// Stand-in for com.hjq.http (EasyHttp): the fluent request; runs it on a background thread
// and reports to the listener on the main thread (onStart, onSucceed or onFail, onEnd).
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "EasyHttp");
        thread.setDaemon(true);
        return thread;
    });

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;
    private String mTag;
    private volatile boolean mCancelled;
    private volatile boolean mDropped;
    private volatile Call mCall;
    private LifecycleEventObserver mObserver;

    protected HttpRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public T api(IRequestApi api) {
        mApi = api;
        return (T) this;
    }

    public T tag(String tag) {
        mTag = tag;
        return (T) this;
    }

    public String getTag() {
        return mTag;
    }

    /** Sets url, method and body on the builder. */
    protected abstract void createRequest(Request.Builder builder, HttpUrl url, HttpParams params);

    public void request(OnHttpListener<?> listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start((OnHttpListener<Object>) listener);
        } else {
            MAIN.post(() -> start((OnHttpListener<Object>) listener));
        }
    }

    /** Stops the request; only onEnd is still delivered. */
    public void cancel() {
        mCancelled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    /** Stops the request with no callbacks at all (its owner is gone). */
    public void drop() {
        mDropped = true;
        cancel();
    }

    private void start(OnHttpListener<Object> listener) {
        Lifecycle lifecycle = mOwner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        EasyConfig config = EasyConfig.getInstance();
        Request request;
        try {
            request = build(config);
        } catch (Exception e) {
            listener.onFail(config.getHandler().requestFail(this, e));
            return;
        }
        mObserver = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                drop();
            }
        };
        lifecycle.addObserver(mObserver);
        EasyHttp.track(this, true);
        mCall = config.getClient().newCall(request);
        Type type = resolveType(listener.getClass());
        listener.onStart(mCall);
        EXECUTOR.execute(() -> run(config, listener, type));
    }

    private void run(EasyConfig config, OnHttpListener<Object> listener, Type type) {
        Object result = null;
        Exception error = null;
        try (Response response = execute(config)) {
            EasyHttp.log(response.request().method() + " " + response.request().url() + " -> " + response.code());
            result = config.getHandler().requestSucceed(this, response, type);
        } catch (Exception e) {
            error = config.getHandler().requestFail(this, e);
        }
        Object succeed = result;
        Exception failed = error;
        MAIN.post(() -> {
            mOwner.getLifecycle().removeObserver(mObserver);
            EasyHttp.track(this, false);
            if (mDropped) {
                return;
            }
            if (!mCancelled) {
                if (failed == null) {
                    listener.onSucceed(succeed);
                } else {
                    listener.onFail(failed);
                }
            }
            listener.onEnd(mCall);
        });
    }

    /** Runs the call, retrying IO failures as configured. */
    private Response execute(EasyConfig config) throws IOException {
        int retries = config.getRetryCount();
        Call call = mCall;
        while (true) {
            try {
                return call.execute();
            } catch (IOException e) {
                // Any IOException is retried here, up to getRetryCount() more attempts with
                // getRetryTime() between them (a count of 2 gives three calls in all). EasyHttp
                // itself retries only when the request timed out (SocketTimeoutException), so
                // other network errors fail at once there.
                if (mCancelled || retries-- <= 0) {
                    throw e;
                }
                try {
                    Thread.sleep(config.getRetryTime());
                } catch (InterruptedException ie) {
                    throw e;
                }
                call = call.clone();
                mCall = call;
                if (mCancelled) {
                    throw e;
                }
            }
        }
    }

    private Request build(EasyConfig config) throws Exception {
        HttpParams params = new HttpParams();
        if (mApi != null) {
            for (Class<?> c = mApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                            || field.isAnnotationPresent(HttpIgnore.class)
                            || params.getParams().containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    // The Java field name is always the parameter name in this stub; EasyHttp
                    // would send the name given by a @HttpRename annotation on the field instead.
                    params.put(field.getName(), field.get(mApi));
                }
            }
        }
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, params, headers);
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            headerBuilder.add(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().headers(headerBuilder.build());
        if (mTag != null) {
            builder.tag(mTag);
        }
        String url = config.getServer().getHost() + (mApi == null ? "" : mApi.getApi());
        createRequest(builder, HttpUrl.get(url), params);
        return builder.build();
    }

    /** The values of a parameter: a collection or array gives one per element. */
    protected static Collection<?> values(Object value) {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value instanceof Object[]) {
            return java.util.Arrays.asList((Object[]) value);
        }
        return Collections.singletonList(value);
    }

    /** The listener's type argument, from its generic interface or superclass. */
    private static Type resolveType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                Type arg = listenerArgument(t);
                if (arg != null) {
                    return arg;
                }
            }
            Type arg = listenerArgument(c.getGenericSuperclass());
            if (arg != null) {
                return arg;
            }
        }
        return Object.class;
    }

    private static Type listenerArgument(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type arg = p.getActualTypeArguments()[0];
            if (p.getRawType() instanceof Class && OnHttpListener.class.isAssignableFrom((Class) p.getRawType())
                    && (arg instanceof Class || arg instanceof ParameterizedType)) {
                return arg;
            }
        }
        return null;
    }
}
