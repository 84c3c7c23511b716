/*
 * Builds the refund request screen for an order. initData reads id, orderId and cartData from the
 * intent extras, then loads the items to return and the list of refund reasons from the server.
 * Picked pictures come back in onActivityResult and are shown in the grid. Each picture is
 * uploaded on its own thread, and each returned URL is stored in uploadList at the picture's
 * position. Submitting passes a single-click check, then sends the cart items, note, non-empty
 * URLs joined by commas, refund type and reason text as a JSON body, and ApplyRefundCallback
 * handles the reply.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.adapter.GridImageAdapter;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.aop.SingleClickAspect;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.ApplyRefundApi;
import com.garlevo.spendfunlife.beanApi.ReasonApi;
import com.garlevo.spendfunlife.beanApi.RefundApi;
import com.garlevo.spendfunlife.beanApi.TransferCartData;
import com.garlevo.spendfunlife.beanApi.UploadImageApi;
import com.garlevo.spendfunlife.dialog.CompleteReasonDialogFragment;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.statusManager.StatusManager;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.FileUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.wheelpicker.DataPicker;
import com.wheelpicker.OnDataPickListener;
import com.wheelpicker.PickOption;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

/**
 * Implements CompleteReasonDialogFragment.ValueListener so that a dialog can hand back a chosen
 * type or reason through oneReturnData.
 */
public class CompleteRefundActivity extends AppActivity implements CompleteReasonDialogFragment.ValueListener {
    /**
     * recyclerView shows the picked pictures in a grid. rvProduct lists the order items returned
     * by the refund info request in initBasic.
     */
    private WrapRecyclerView recyclerView,rvProduct;
    /**
     * Progress Dialog.
     */
    private StatusManager statusManager = new StatusManager();
    /**
     * Adapter of the selected pictures.
     */
    GridImageAdapter mAdapter;
    /**
     * The max number of picture.
     */
    int maxSelectNum = 3;

    /**
     * The first backing list handed to GridImageAdapter. After each pick, the adapter's data is
     * cleared and refilled with the new selection.
     */
    private List<LocalMedia> mData;
    //上传后的图片地址
    List<String> uploadList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_refund;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        // Four cells per row, laid out vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mData = new ArrayList<>();
        mAdapter = new GridImageAdapter(getContext(),mData);
        // Caps the grid at maxSelectNum. The same field also limits the gallery picker in
        // PhotoItemClickListener.doOpenPicture, so the grid and the picker agree.
        mAdapter.setSelectMax(maxSelectNum);
        // Item taps open a preview and delete taps drop the matching uploadList slot, both handled
        // by PhotoItemClickListener.
        mAdapter.setOnItemClickListener(new PhotoItemClickListener(this));
        recyclerView.setAdapter(mAdapter);
        //选择商品
        rvProduct = findViewById(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager( this));
        //退货数量
        returns_number=findViewById(R.id.returns_number);
        //选择退货方式
        typeList = new ArrayList<>();
        // Order matters because the picked position plus one becomes mTypeSelectIndex. The first
        // entry (refund only) sends type 1 and the second (return and refund) sends type 2.
        typeList.add("仅退款");
        typeList.add("退货并退款");
        refund_type =findViewById(R.id.refund_type);
        refund_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh option from the shared header defaults plus item
                // styling, and the picker opens with the first type preselected.
                PickOption option = getPickDefaultOptionBuilder(CompleteRefundActivity.this)
                        .setMiddleTitleText("请选择")
                        .setItemTextColor(Color.BLACK)
                        .setItemLineColor(Color.parseColor("#2c000000"))
                        .setItemTextSize((int) getResources().getDimension(R.dimen.sp_14))
                        .setItemSpace((int) getResources().getDimension(R.dimen.dp_15))
                        .build();
                DataPicker.pickData(CompleteRefundActivity.this, typeList.get(0), typeList, option, new OnDataPickListener<String>() {
                    @Override
                    public void onDataPicked(int position, String id, String select) {
                        refund_type.setText(select);
                        // Stored 1-based because it is sent as refund_type. Picking the second
                        // entry stores 2.
                        mTypeSelectIndex = position + 1;
                    }
                });
            }
        });
        //选择退货原因
        refund_reason =findViewById(R.id.refund_reason);
        refund_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //原因列表尚未加载
                if (reasonList == null || reasonList.isEmpty()) {
                    return;
                }
                PickOption option = getPickDefaultOptionBuilder(CompleteRefundActivity.this)
                        .setMiddleTitleText("请选择")
                        .setItemTextColor(Color.BLACK)
                        .setItemLineColor(Color.parseColor("#2c000000"))
                        .setItemTextSize((int) getResources().getDimension(R.dimen.sp_14))
                        .setItemSpace((int) getResources().getDimension(R.dimen.dp_15))
                        .build();
                // Opens with the first reason preselected. Only the chosen label is kept, and
                // doApplyRefund later sends it as text.
                DataPicker.pickData(CompleteRefundActivity.this, reasonList.get(0), reasonList, option, new OnDataPickListener<String>() {
                    @Override
                    public void onDataPicked(int position, String id, String select) {
                        refund_reason.setText(select);
                    }
                });
            }
        });
        //备注说明
        descr =findViewById(R.id.descr);
        apply_refund =findViewById(R.id.apply_refund);
        apply_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is the only field checked before submitting. The check uses the
                // untrimmed text, while doApplyRefund sends the trimmed text.
                if (TextUtils.isEmpty(descr.getText().toString())){
                    toast("请填写备注说明");
                }else{
                    // Goes through the single-click guard. A second tap within the annotation's
                    // interval that produces the same key is logged and dropped.
                    applyRefund();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Precondition: the starting intent carries extras holding id, orderId and a cartData
        // parcelable list of TransferCartData.
        Bundle mBundle = getIntent().getExtras();
        mId = mBundle.getString("id");
        mOrderId = mBundle.getString("orderId");
        cartDataList = mBundle.getParcelableArrayList("cartData");
        // The two requests run independently, so the product list and the reason list can arrive
        // in either order.
        initBasic();
        refundReason();
    }

    private void refundReason() {
        EasyHttp.get(this)//
                .api(new ReasonApi())
                .request(new OnHttpListener<ReasonApi.DataBean>() {
                    @Override
                    public void onSucceed(ReasonApi.DataBean data) {
                        // On any status other than 200, reasonList stays null, so the reason
                        // picker ignores taps.
                        if (data.getStatus() == 200) {
                            //默认选择第一个原因
                            refund_reason.setText(data.getData().get(0));
                            // Each success builds a new list, replacing any earlier one.
                            reasonList = new ArrayList<>();
                            reasonList.addAll(data.getData());
                        }
                    }

                    // Failures are ignored, and the label and reasonList keep whatever values they
                    // had.
                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }

    @Override
    public void oneReturnData(String reason, String type, int position) {
        LUtil.e("返回的数据--->>> " + position);
        if (TextUtils.equals(type,"refund_type")) {
            refund_type.setText(reason);
        }else if (TextUtils.equals(type,"refund_reason")) {
            refund_reason.setText(reason);
        }
        mTypeSelectIndex =position+1;
    }

    /**
     * Shared picker header with blue cancel and confirm text, a dark middle title on a light gray
     * bar, and a height taken from dp_40.
     */
    private PickOption.Builder getPickDefaultOptionBuilder(Context context) {
        return PickOption.getPickDefaultOptionBuilder(context)
                .setLeftTitleColor(0xFF007AFF)
                .setRightTitleColor(0xFF007AFF)
                .setMiddleTitleColor(0xFF333333)
                .setTitleBackground(0xFFDDDDDD)
                .setTitleHeight((int) getResources().getDimension(R.dimen.dp_40))
                .setLeftTitleText("取消")
                .setRightTitleText("确定");
    }

    /**
     * Static description of the applyRefund execution. It is built once in the static block and
     * used to create a fresh join point on every call.
     */
    private static JoinPoint.StaticPart applyRefundJoinPoint;

    static {
        // Builds the join-point description for the no-argument void applyRefund of this class
        // that the single-click check reads.
        Factory factory = new Factory("CompleteRefundActivity.java", CompleteRefundActivity.class);
        applyRefundJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "applyRefund",
                        "com.garlevo.spendfunlife.activity.mine.order.CompleteRefundActivity", "", "", "", "void"), 416);
    }

    @SingleClick
    private void applyRefund() {
        try {
            // Both this and target are the activity. With no arguments, the key built later ends
            // in "()".
            JoinPoint joinPoint = Factory.makeJP(applyRefundJoinPoint, this, this);

            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint point = (ProceedingJoinPoint) joinPoint;

            // The annotation is looked up by reflection on the first call and cached in a static
            // field for later calls.
            Annotation annotation = applyRefundAnnotation;
            if (annotation == null) {
                annotation = CompleteRefundActivity.class.getDeclaredMethod("applyRefund").getAnnotation(SingleClick.class);
                applyRefundAnnotation = annotation;
            }
            applyRefundAdvice(this, joinPoint, aspect, point, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows any Throwable, including checked ones such as NoSuchMethodException from
            // the lookup, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    private static Annotation applyRefundAnnotation;

    /**
     * Applies SingleClickAspect's debounce directly. It builds a key from the declaring class, the
     * method name and the arguments, and runs doApplyRefund only if the interval has passed since
     * the aspect's last recorded click or the key differs from the last recorded tag.
     */
    private static void applyRefundAdvice(CompleteRefundActivity activity, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint point, SingleClick annotation) {
        // For this method the finished key is
        // com.garlevo.spendfunlife.activity.mine.order.CompleteRefundActivity.applyRefund().
        String key = point.getSignature().getDeclaringType().getName() + "." + point.getSignature().getName();
        StringBuilder builder = new StringBuilder(key);
        builder.append("(");
        Object[] args = point.getArgs();
        // Arguments are joined with ", ". Since applyRefund takes none, the loop adds nothing.
        for (int i = 0, count = args.length; i < count; i++) {
            Object value = args[i];
            if (i == 0) {
                builder.append(value);
            } else {
                builder.append(", ").append(value);
            }
        }
        builder.append(")");
        key = builder.toString();
        long currentTimeMillis = System.currentTimeMillis();
        // Example with value 1000: a tap at 5000 ms after a recorded click at 4500 ms with the
        // same key is dropped (500 < 1000), while a tap at 5600 ms runs. A key different from the
        // last tag always runs.
        if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTime(aspect) >= annotation.value() || !key.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTag(aspect))) {
            // Time and tag are recorded before the request is sent, so a repeat tap while the
            // request is in flight is also debounced.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTime(aspect, currentTimeMillis);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTag(aspect, key);
            doApplyRefund(activity, point);
            return;
        }

        // Sets the tag for the next Timber log call only.
        Timber.tag("SingleClick");
        Timber.i("%s 毫秒内发生快速点击：%s", annotation.value(), key);
    }

    private static final void doApplyRefund(CompleteRefundActivity activity, JoinPoint point) {
        // The map is a field reused on every submit, so clearing it drops keys left from an
        // earlier attempt.
        activity.mSubmitParameter.clear();
        activity.mSubmitParameter.put("cart_ids",activity.cartDataList);
        activity.mSubmitParameter.put("refund_reason_wap_explain", activity.descr.getText().toString().trim());
        // Empty slots are dropped; these are pictures whose upload has not returned status 200.
        // For example, ["a", "", "c"] becomes "a,c".
        activity.mSubmitParameter.put("refund_reason_wap_img", listToString(activity.uploadList.stream().filter(url -> !url.isEmpty()).collect(Collectors.toList())));
        // 1 for refund only and 2 for return and refund, as set by the type picker or
        // oneReturnData.
        activity.mSubmitParameter.put("refund_type", activity.mTypeSelectIndex);
        activity.mSubmitParameter.put("text", activity.refund_reason.getText().toString());
        // uni carries the orderId read from the intent extras.
        activity.mSubmitParameter.put("uni",activity.mOrderId);
        Gson gson = new Gson();
        // Gson writes cart_ids as a JSON array of the TransferCartData objects, beside the string
        // and number fields.
        String gsonString = gson.toJson(activity.mSubmitParameter);

        // The refund page id goes into the API object through setId, and everything else travels
        // in the JSON body. The activity is also passed to ApplyRefundCallback as its
        // OnHttpListener.
        EasyHttp.post(activity)
                .api(new ApplyRefundApi().setId(activity.mId))
                .body(new JsonBody(gsonString))
                .request(new ApplyRefundCallback(activity, activity));
    }

    /**
     * 将List数组转换成字符串
     *
     * @param list 字符串数组
     * @return 逗号分隔的字符串
     */
    public static <T> String listToString(List<T> list) {
        // A null list gives null and an empty list gives an empty string.
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for (Object string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            // Each element is appended by its string form, so a null element becomes "null". For
            // example, ["a", "b"] gives "a,b".
            result.append(string);
        }
        return result.toString();
    }

    /**
     * 自定义Uri转File的引擎
     */
    static class MeSandboxFileEngine implements UriToFileTransformEngine {

        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mimeType, OnKeyValueResultCallbackListener call) {
            // Copies the picked file into the app sandbox on the calling thread, then reports the
            // source path together with the copy's path. With no listener, nothing is copied.
            if (call != null) {
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mimeType));
            }
        }
    }

    /**
     * 打开相册选择
     */
    final void forSelectResult(PictureSelectionModel mode) {
        // CHOOSE_REQUEST is the request code that onActivityResult checks before reading the
        // selection.
        mode.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onDestroy() {
        // The compressed copies stay while the screen is open, since a new pick uploads the
        // pictures still in the grid again.
        FileUtils.deleteAllCacheImage(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Switches on resultCode first, and result codes other than OK and CANCELED are ignored.
        switch (resultCode) {
            case RESULT_OK:
                // onResult Callback
                if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                    ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(result);
                    // The list is the whole selection, including pictures passed back as already
                    // selected through setSelectedData, so it replaces the grid rather than adding
                    // to it.
                    analyticalSelectResults(selectList);
                }
                break;
            case RESULT_CANCELED:
                // onCancel Callback
                LUtil.e("onActivityResult PictureSelector Cancel");
                break;
        }
    }

    /**
     * 选择结果回调
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // Missing dimensions are read from the file for images and videos. Other types keep
            // 0x0.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(getContext(), media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(getContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            // These lines are debug logging of names, paths, flags, sizes and duration, and change
            // no state.
            LUtil.e("文件名: " + media.getFileName());
            LUtil.e("是否压缩:" + media.isCompressed());
            LUtil.e("压缩:" + media.getCompressPath());
            LUtil.e("初始路径:" + media.getPath());
            LUtil.e("绝对路径:" + media.getRealPath());
            LUtil.e("是否裁剪:" + media.isCut());
            LUtil.e("裁剪路径:" + media.getCutPath());
            LUtil.e("是否开启原图:" + media.isOriginal());
            LUtil.e("原图路径:" + media.getOriginalPath());
            LUtil.e("沙盒路径:" + media.getSandboxPath());
            LUtil.e("水印路径:" + media.getWatermarkPath());
            LUtil.e("视频缩略图:" + media.getVideoThumbnailPath());
            LUtil.e("原始宽高: " + media.getWidth() + "x" + media.getHeight());
            LUtil.e("裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            LUtil.e("文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
            LUtil.e("文件时长: " + media.getDuration());
        }
        // Every pick resets all URLs, so pictures kept from an earlier pick are uploaded again.
        uploadList.clear();
        // One slot per picture, in grid order, so a delete by position removes that picture's URL.
        uploadList.addAll(Collections.nCopies(result.size(), ""));
        // The loading dialog stays until DispatchThread sees every upload end.
        statusManager.showLoading(this, "上传中");
        uploadImages(result);
        // onActivityResult runs on the main thread, so runOnUiThread runs this grid update at
        // once, after the uploads have been started.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the new selection reaches the maximum, one extra position is removed. For
                // example, with max 3, 2 pictures shown and 3 picked, positions 0 to 2 are
                // reported as removed before 3 items are inserted.
                boolean resultEquals = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, resultEquals ? oldSize + 1 : oldSize);
                mAdapter.getData().clear();

                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());
            }
        });
    }

    /**
     * Recreated for each pick with one count per picture, and DispatchThread waits on it.
     */
    private CountDownLatch mCountDownLatch;

    private void uploadImages(List<LocalMedia> mLocalMedia) {
        // An empty selection gives a count of zero, so the wait ends at once and the dialog
        // closes.
        mCountDownLatch = new CountDownLatch(mLocalMedia.size());
        new DispatchThread(mLocalMedia).start();
    }


    /**
     * Starts one UploadThread per picture, then waits off the main thread until all of them have
     * counted down, and then cancels the loading dialog.
     */
    class DispatchThread extends Thread {

        private List<LocalMedia> mLocalMedia;

        public DispatchThread(List<LocalMedia> mLocalMedia) {
            this.mLocalMedia = mLocalMedia;
        }

        @Override
        public void run() {
            // Index i is the picture's position in the pick, which is also its slot in uploadList.
            for (int i = 0; i < mLocalMedia.size(); i++) {
                // One thread per file; each URL is set in its picture's slot of uploadList.
                new UploadThread(mLocalMedia.get(i), i).start();
            }
            try {
                // Each upload counts down when it ends, so the loading dialog stays until every
                // upload has reported back.
                mCountDownLatch.await();
                LUtil.e(" 上传完成");
                // Runs on this worker thread once the latch reaches zero.
                statusManager.cancel();
            } catch (InterruptedException e) {
                // When the wait is interrupted, the stack trace is printed and the loading dialog
                // is not cancelled here.
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads one file and writes the returned URL into uploadList at mIndex.
     */
    class UploadThread extends Thread {
        private LocalMedia mLocalMedia;
        private int mIndex;

        public UploadThread(LocalMedia mLocalMedia, int mIndex) {
            this.mLocalMedia = mLocalMedia;
            this.mIndex = mIndex;
        }

        @Override
        public void run() {
            // Switches the shared EasyConfig Content-Type header to multipart for the upload, and
            // onEnd puts the JSON value back.
            EasyConfig.getInstance().addHeader("Content-Type",  "multipart/form-data");
            // Sends the compressed copy when compression produced one, and otherwise the picker's
            // available path.
            EasyHttp.post(CompleteRefundActivity.this)
                    .api(new UploadImageApi().setFile(new File(mLocalMedia.isCompressed() ? mLocalMedia.getCompressPath() : mLocalMedia.getAvailablePath())))
                    .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(CompleteRefundActivity.this) {
                        @Override
                        public void onStart(Call call) {
                            super.onStart(call);
                            // Calls hideDialog after the default start handling, so the upload's
                            // progress is shown by statusManager instead.
                            hideDialog();
                        }

                        @Override
                        public void onSucceed(HttpData<UploadImageApi.DataBean> result) {
                            if (result.getStatus() == 200) {
                                // Only uploads that return status 200 fill their picture's slot. On
                                // other statuses the server message is toasted and the slot stays empty.
                                uploadList.set(mIndex, result.getData().getUrl());
                            }else {
                               toast(result.getMessage());
                            }
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            hideDialog();
                            // Restores the JSON header, which the JSON body requests such as the
                            // submit rely on.
                            EasyConfig.getInstance().addHeader("Content-Type",  "application/json; charset=UTF-8");
                            // Counting down in onEnd rather than in onSucceed lets a non-200 reply
                            // still release the latch.
                            mCountDownLatch.countDown();
                        }
                    });
        }
    }

    /**
     * Sent as the ApplyRefundApi id and as id in the RefundApi request.
     */
    private String mId ;//退款页面的id
    private String mOrderId;//这是order_id
    /**
     * The same list goes into both requests as cart_ids.
     */
    private ArrayList<TransferCartData> cartDataList;//商品id的列表
    private HashMap<String, Object> mBasicParameter = new HashMap<>();//基本的参数
    private HashMap<String, Object> mSubmitParameter = new HashMap<>();//提交的参数
    private TextView refund_type,refund_reason,returns_number;//选择原因和数量
    /**
     * 1 means refund only and 2 means return and refund. The default matches the first picker
     * entry.
     */
    private int mTypeSelectIndex = 1;//退货方式的index，默认1仅退款
    private EditText descr;//备注说明
    /**
     * Built in initBasic once the product data arrives, then set on rvProduct.
     */
    private CommonRecyAdapter productAdapter;//商品列表的adapter
    private ShapeTextView apply_refund;//提交
    private ArrayList<String> typeList;//退货方式地列表
    private ArrayList<String> reasonList;//退货原因的列表

    /**
     * Posts id and cart_ids to RefundApi. On status 200 it binds the returned cart items to
     * rvProduct, and on other statuses the list stays empty.
     */
    private void initBasic() {
        mBasicParameter.clear();
        mBasicParameter.put("id", mId);
        mBasicParameter.put("cart_ids",cartDataList);
        Gson gson = new Gson();
        String gsonString = gson.toJson(mBasicParameter);

        EasyHttp.post(this)
                .api(new RefundApi())
                .body(new JsonBody(gsonString))
                .request(new HttpCallback<HttpData<RefundApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<RefundApi.DataBean> result) {
                        if (result.getStatus()==200) {
                            productAdapter = new CommonRecyAdapter<RefundApi.DataBean.CartInfoBean>(CompleteRefundActivity.this,R.layout.item_logistics_product,result.getData().getCartInfo()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, RefundApi.DataBean.CartInfoBean cartInfoBean, int position) {
                                    ImageView main_iv = holder.getView(R.id.main_iv);
                                    ViewGroup.LayoutParams layoutParams = main_iv.getLayoutParams();
                                    // The image is a square one fifth of the screen width, so a
                                    // 1080 px wide screen gives 216x216.
                                    layoutParams.width = DisPlayUtils.getScreenWidth(CompleteRefundActivity.this.getActivity()) / 5;
                                    layoutParams.height = DisPlayUtils.getScreenWidth(CompleteRefundActivity.this.getActivity()) / 5;
                                    main_iv.setLayoutParams(layoutParams);
                                    GlideApp.with(CompleteRefundActivity.this)
                                            .load(cartInfoBean.getProductInfo().getImage())
                                            .transform(new RoundedCorners((int)getResources().getDimension(R.dimen.dp_7)))
                                            .into(main_iv);
                                    holder.setText(R.id.title, cartInfoBean.getProductInfo().getStore_name());
                                    holder.setText(R.id.cart_num, "X" + cartInfoBean.getCart_num());
                                    holder.setText(R.id.price, "¥ " + cartInfoBean.getTruePrice());
                                    //设置显示的数量
                                    returns_number.setText("" + cartInfoBean.getCart_num());
                                }
                            };
                            rvProduct.setAdapter(productAdapter);
                        }
                    }
                });
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as is. The
        // declared RuntimeException return only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
