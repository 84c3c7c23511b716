/*
 * HttpException with no extra fields; it marks a token failure by its type alone, with or without
 * a cause.
 */
package com.garlevo.spendfunlife.EasyHttp;

import com.hjq.http.exception.HttpException;

public final class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
