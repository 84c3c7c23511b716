// Stand-in for com.hjq.http (EasyHttp): the server the paths are relative to.
package com.hjq.http.config;

public interface IRequestServer {
    /** Root address ending with "/". */
    String getHost();
}
