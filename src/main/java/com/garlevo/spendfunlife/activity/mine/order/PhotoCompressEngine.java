/*
 * Compresses picked images with Luban when the picture selector asks. Each per-file result goes
 * through CompressResultListener to the selector's callback.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

import top.zibin.luban.Luban;

/**
 * 使用Luban压缩所选图片
 */
 class PhotoCompressEngine implements CompressFileEngine {
    final PhotoItemClickListener listener;
    PhotoCompressEngine(PhotoItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // ignoreBy(100) makes Luban skip compressing files of 100 KB or less, so a 60 KB image is
        // left as is.
        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new CompressResultListener(this,call)).launch();
    }

}
