/*
 * Opens the image gallery with a camera tile, lets the user pick one or several pictures, and has
 * Luban compress each pick before the selector reports back. The singleton holds one listener;
 * create snapshots it, and both the result and the cancel callbacks go to that snapshot. Call
 * setPictureListener before create, since results from a pick go to whichever listener was set
 * when that pick started.
 */
package com.garlevo.spendfunlife.utils;

import android.app.Activity;

import com.garlevo.spendfunlife.NDKCompress.BasePictureSelectorStyle;
import com.garlevo.spendfunlife.glide.GlideEngine;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/** Picks pictures (gallery with camera) and compresses them with Luban; results go to the listener. */
public final class PictureSelectorUtil {

    public interface PictureForResult {
        /** The picked pictures; LocalMedia.getCompressPath() is the compressed file. */
        void forResult(ArrayList<LocalMedia> result);

        default void onCancel() {
        }
    }

    private static final PictureSelectorUtil INSTANCE = new PictureSelectorUtil();

    /**
     * Shared by every caller of the singleton; a later setPictureListener replaces it for later
     * picks only.
     */
    private PictureForResult mListener;

    private PictureSelectorUtil() {}

    public static PictureSelectorUtil getInstance() {
        return INSTANCE;
    }

    public PictureSelectorUtil setPictureListener(PictureForResult listener) {
        mListener = listener;
        return this;
    }

    /** Picks one picture. */
    public void create(Activity activity) {
        create(activity, 1);
    }

    public void create(Activity activity, int maxCount) {
        // Captured now so a different screen setting a new listener while this gallery is open
        // does not receive this pick's result.
        final PictureForResult listener = mListener;
        // The mode is single for maxCount 1 or less and multiple above it. Math.max makes a zero
        // or negative maxCount still allow one picture. For compression, Luban leaves files at or
        // below its ignoreBy(100) threshold unchanged. launch() runs the job and reports through
        // the listener below.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(activity))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(maxCount > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .setMaxSelectNum(Math.max(1, maxCount))
                .isDisplayCamera(true)
                .setCompressEngine((CompressFileEngine) (context, source, call) -> Luban.with(context).load(source).ignoreBy(100)
                        .setCompressListener(new OnNewCompressListener() {
                            // Nothing to do when compression starts; the selector waits for a
                            // success or error callback.
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String src, File compressFile) {
                                // The selector may pass no callback, in which case the compressed
                                // file is simply not reported.
                                if (call != null) {
                                    // The absolute path handed back here is what the selector
                                    // later exposes as the picture's compress path.
                                    call.onCallback(src, compressFile.getAbsolutePath());
                                }
                            }

                            // Failure is still reported so the selector is not left waiting on
                            // this file.
                            @Override
                            public void onError(String src, Throwable e) {
                                if (call != null) {
                                    // A null result path tells the selector there is no compressed
                                    // copy for this source.
                                    call.onCallback(src, null);
                                }
                            }
                        }).launch())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // With no listener set, the picked pictures are silently dropped.
                        if (listener != null) {
                            listener.forResult(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling reaches the listener's onCancel, which does nothing unless
                        // the listener overrides it.
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
    }
}
