// Stand-in for com.hjq.http (EasyHttp): a POST; form fields, multipart when a field holds
// a File, or the body given with body(...).
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostRequest extends HttpRequest<PostRequest> {

    private RequestBody mBody;

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    /** Sends this body instead of the api object's fields. */
    public PostRequest body(RequestBody body) {
        mBody = body;
        return this;
    }

    @Override
    protected void createRequest(Request.Builder builder, HttpUrl url, HttpParams params) {
        builder.url(url).post(mBody != null ? mBody : createBody(params));
    }

    /**
     * The api object's fields always become a form or multipart body in this stub; EasyHttp can
     * instead send them as a JSON object when the request's body type is JSON.
     */
    private static RequestBody createBody(HttpParams params) {
        boolean multipart = false;
        for (Object value : params.getParams().values()) {
            for (Object item : values(value)) {
                multipart |= item instanceof File;
            }
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                for (Object value : values(entry.getValue())) {
                    form.add(entry.getKey(), String.valueOf(value));
                }
            }
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            for (Object value : values(entry.getValue())) {
                if (value instanceof File) {
                    File file = (File) value;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    body.addFormDataPart(entry.getKey(), encode(file.getName()),
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
                } else {
                    body.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return body.build();
    }

    private static String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }
}
