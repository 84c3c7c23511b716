/*
 * Uploads one image file set by setFile and reads back the stored image's address as DataBean.url.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * Uploads one image (sent as multipart because of the File field) and returns its URL.
 */
public final class UploadImageApi implements IRequestApi {

    /**
     * Not checked here; the file must exist and be readable when the request runs.
     */
    private File file;

    public UploadImageApi setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "api/upload/image";
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
