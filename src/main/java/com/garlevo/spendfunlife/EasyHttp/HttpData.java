/*
 * Generic envelope for backend replies: a numeric status, a message and a typed payload, with two
 * checks that classify the status.
 */
package com.garlevo.spendfunlife.EasyHttp;

/**
 * 后台统一返回的数据结构
 */
public class HttpData<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Only an exact 200 counts as success.
     */
    public boolean isRequestSucceed() {
        return status == 200;
    }

    public boolean isTokenFailure() {
        return status == 410000;
    }
}
