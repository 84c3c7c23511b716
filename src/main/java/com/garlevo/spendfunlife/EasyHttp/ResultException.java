/*
 * HttpException that carries the backend envelope which produced it, so a handler can read its
 * status, message and payload as well as the exception message.
 */
package com.garlevo.spendfunlife.EasyHttp;

import com.hjq.http.exception.HttpException;

public final class ResultException extends HttpException {

    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        mData = data;
    }

    public ResultException(String message, Throwable cause, HttpData<?> data) {
        super(message, cause);
        mData = data;
    }

    public HttpData<?> getHttpData() {
        return mData;
    }
}
