// Stand-in for com.hjq.http (EasyHttp): a request object; its fields are the parameters.
package com.hjq.http.config;

public interface IRequestApi {
    /** Path relative to the server host, e.g. "api/user". */
    String getApi();
}
