/*
 * Handles taps on the picture grid of CompleteRefundActivity. An item tap opens a preview of the
 * current pictures, a delete tap removes the matching upload slot, and openPicture opens the
 * gallery picker. openPicture is routed through PermissionsAspect with an OpenPictureClosure, so
 * doOpenPicture runs only when that aspect proceeds after handling the storage and camera
 * permissions. The picker's result comes back to the activity through forSelectResult and
 * onActivityResult.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.Manifest;
import android.view.View;

import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.garlevo.spendfunlife.NDKCompress.BasePictureSelectorStyle;
import com.garlevo.spendfunlife.adapter.GridImageAdapter;
import com.garlevo.spendfunlife.aop.Permissions;
import com.garlevo.spendfunlife.aop.PermissionsAspect;
import com.garlevo.spendfunlife.glide.GlideEngine;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Holds the activity in order to read its adapter data and maxSelectNum and to host the picker.
 */
class PhotoItemClickListener implements GridImageAdapter.OnItemClickListener {
    final CompleteRefundActivity activity;
    PhotoItemClickListener(CompleteRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The preview opens at the tapped position over the adapter's current list, using the same
        // UI style and Glide engine as the gallery.
        PictureSelector.create(activity)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(activity))
                .setAttachViewLifecycle(new PreviewLifecycle(this))
                .startActivityPreview(position, true, activity.mAdapter.getData());
    }

    @Override
    public void onDeleteClick(int position) {
        // Removes by the grid position; uploadList holds one slot per grid item in the same order.
        activity.uploadList.remove(position);
    }

    /**
     * The cached Permissions annotation, read by reflection on the first openPicture call.
     */
    private static Annotation openPictureAnnotation;

    /**
     * Describes openPicture for the join point that is built on each call, and is set in the
     * static block below.
     */
    private static JoinPoint.StaticPart openPictureJoinPoint = null;
    static {
        Factory factory = new Factory("CompleteRefundActivity.java", PhotoItemClickListener.class);
        openPictureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openPicture",
                "com.garlevo.spendfunlife.activity.mine.order.PhotoItemClickListener", "", "", "", "void"), 217);
    }
    /**
     * Body of openPicture, reached through OpenPictureClosure.run once the permission aspect
     * proceeds.
     */
    static void doOpenPicture(PhotoItemClickListener listener, JoinPoint point) {
        // Opens images and videos together in multi-select paging mode, with Luban compression,
        // sandbox copying and the Glide engine, capped at the activity's maxSelectNum.
        PictureSelectionModel model = PictureSelector.create(listener.activity.getContext())
                .openGallery(SelectMimeType.ofAll())
                .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(listener.activity))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new PhotoCompressEngine(listener))
                .setSandboxFileEngine(new CompleteRefundActivity.MeSandboxFileEngine())
                .isPageSyncAlbumCount(true)
                .setQueryFilterListener(new PreviewQueryFilter(listener))
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isDisplayTimeAxis(true)
                .isPageStrategy(true)//是否开启分页模式
                .isDisplayCamera(false)//是否开启相机
                .isOpenClickSound(false)//是否开启声音
                .isFastSlidingSelect(true)//滑动选择图片
                .isWithSelectVideoImage(true)//视频可以和图片多选
                .isPreviewFullScreenMode(true)//全屏预览图片
                .isPreviewZoomEffect(true)//点击预览是否有放大拖出效果
                .isPreviewImage(true)//设置是否可预览图片
                .isMaxSelectEnabledMask(true)//选择到最大数量的时候，未选择的条目显示蒙层
                .setMaxSelectNum(listener.activity.maxSelectNum)
                .setSelectedData(listener.activity.mAdapter.getData());
        // Launches with CHOOSE_REQUEST so that the activity reads the result in onActivityResult.
        listener.activity.forSelectResult(model);
    }

    /**
     * 选择照片，由PermissionsAspect先申请权限
     */
    @Override
    @Permissions({
            // These three permissions are what PermissionsAspect receives through the annotation.
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    public void openPicture() {
        try {
            // Both this and target are the listener, and the join point has no arguments.
            JoinPoint joinPoint = Factory.makeJP(openPictureJoinPoint, this, this);
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            // The closure carries the listener and the join point, so proceeding the returned
            // point calls doOpenPicture.
            ProceedingJoinPoint point = new OpenPictureClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = openPictureAnnotation;
            if (annotation == null) {
                annotation = PhotoItemClickListener.class.getDeclaredMethod("openPicture").getAnnotation(Permissions.class);
                openPictureAnnotation = annotation;
            }
            // The aspect decides whether to proceed. If it does not, the gallery does not open.
            aspect.aroundJoinPoint(point, (Permissions)annotation);
        } catch (Throwable throwable) {
            // Rethrows checked exceptions, such as NoSuchMethodException from the lookup, without
            // wrapping them.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the throwable passes out unchanged.
        throw (T) thrown;
    }

}
