/*
 * Relays Luban compression results back to the picture selector. On success the source path is
 * paired with the compressed file's absolute path, and on error with null. Start events are
 * ignored, and a null callback makes both results do nothing.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;

import top.zibin.luban.OnNewCompressListener;

/**
 * 压缩结果回调监听
 */
class CompressResultListener implements OnNewCompressListener {
    final PhotoCompressEngine engine;

    private OnKeyValueResultCallbackListener call;

    public CompressResultListener(PhotoCompressEngine engine, OnKeyValueResultCallbackListener call) {
        this.engine = engine;
        this.call = call;

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String source, File compressFile) {
        if (call != null) {
            call.onCallback(source, compressFile.getAbsolutePath());
        }
    }

    @Override
    public void onError(String source, Throwable e) {
        if (call != null) {
            call.onCallback(source, null);
        }
    }
}
