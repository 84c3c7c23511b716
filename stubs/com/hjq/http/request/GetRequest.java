// Stand-in for com.hjq.http (EasyHttp): a GET; parameters go in the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.HttpParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected void createRequest(Request.Builder builder, HttpUrl url, HttpParams params) {
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            for (Object value : values(entry.getValue())) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(value));
            }
        }
        builder.url(urlBuilder.build()).get();
    }
}
