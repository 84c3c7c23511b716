// Stand-in for com.hjq.http (EasyHttp): where request logs go.
package com.hjq.http.config;

public interface ILogStrategy {
    void print(String log);

    default void json(String json) {
        print(json);
    }

    default void print(Throwable t) {
        print(String.valueOf(t));
    }
}
