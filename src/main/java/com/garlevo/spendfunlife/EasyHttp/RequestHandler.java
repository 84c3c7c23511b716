/*
 * Turns raw OkHttp replies and failures into what EasyHttp hands to its listeners.
 * requestSucceed() decides by the requested type: a Response passes through untouched, a String
 * gets the body text, and anything else is parsed with the one shared Gson, with an HttpData token
 * failure turned into a TokenException. requestFail() maps any exception to an HttpException with
 * a user-facing message. It asks the connectivity service only to tell a missing network from an
 * unreachable server.
 */
package com.garlevo.spendfunlife.EasyHttp;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;
import com.hjq.http.request.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses each reply with Gson into the listener's type. A reply whose status is not 200 still
 * goes to onSucceed (the screens check getStatus() themselves), except token failures.
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;
    private final Gson mGson = new Gson();

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(HttpRequest<?> request, Response response, Type type) throws Exception {
        // Checked before isSuccessful, so a caller asking for the raw Response also receives error
        // codes and the unread body.
        if (Response.class.equals(type)) {
            return response;
        }
        // HTTP codes outside 200–299 stop here, before the body is read.
        if (!response.isSuccessful()) {
            throw new HttpException("服务器响应异常（" + response.code() + "），请稍后再试");
        }
        ResponseBody body = response.body();
        String text;
        try {
            // A missing body becomes empty text; for a bean type Gson then yields null, which the
            // null check below reports as a parse error.
            text = body == null ? "" : body.string();
        } catch (IOException e) {
            throw new HttpException("数据读取失败，请稍后再试", e);
        }
        if (String.class.equals(type)) {
            return text;
        }
        Object result;
        try {
            result = mGson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new HttpException("数据解析异常，请稍后再试", e);
        }
        // Catches both empty text and a JSON literal null.
        if (result == null) {
            throw new HttpException("数据解析异常，请稍后再试");
        }
        // Thrown rather than returned, so a token failure never reaches the listener as a success;
        // an empty server message falls back to the default text.
        if (result instanceof HttpData && ((HttpData<?>) result).isTokenFailure()) {
            String msg = ((HttpData<?>) result).getMessage();
            throw new TokenException(msg != null && !msg.isEmpty() ? msg : "登录已失效，请重新登录");
        }
        return result;
    }

    @Override
    public Exception requestFail(HttpRequest<?> request, Exception e) {
        if (e instanceof HttpException) {
            return e;
        }
        // Order matters: SocketTimeoutException and UnknownHostException are both IOExceptions, so
        // they must be tested before the general IOException branch.
        if (e instanceof SocketTimeoutException) {
            return new HttpException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof UnknownHostException) {
            // An unknown host with no connection means the device is offline, not that the server
            // is down.
            return new HttpException(isNetworkAvailable() ? "服务器连接异常，请稍后再试" : "网络连接不可用，请检查网络设置", e);
        }
        if (e instanceof IOException) {
            return new HttpException("服务器连接异常，请稍后再试", e);
        }
        return new HttpException("请求出错，请稍后再试", e);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
