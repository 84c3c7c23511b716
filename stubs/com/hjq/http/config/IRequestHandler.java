// Stand-in for com.hjq.http (EasyHttp): turns a reply into the listener's type, or an error into the one shown.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** Runs on a background thread; the result goes to onSucceed, a thrown exception to requestFail. */
    Object requestSucceed(HttpRequest<?> request, Response response, Type type) throws Exception;

    Exception requestFail(HttpRequest<?> request, Exception e);
}
