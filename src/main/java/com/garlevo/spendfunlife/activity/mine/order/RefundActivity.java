/*
 * Lets the user file a return request for an order's cart items: pick up to three pictures, choose
 * a reason, write a note and submit. initData reads the ids and cart items from the launching
 * intent. It then starts two independent requests: one loads the product rows and one fetches the
 * refund reasons. Each gallery pick replaces the grid, resets uploadList to one empty slot per
 * picture and starts a DispatchThread, which launches one UploadThread per picture and waits on a
 * shared latch before hiding the loading view. Submitting sends the note, the reason label, the
 * non-empty uploaded URLs, the cart items and the order id as JSON.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.luck.picture.lib.basic.IBridgeViewLifecycle;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnQueryFilterListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.NDKCompress.BasePictureSelectorStyle;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.adapter.GridImageAdapter;
import com.garlevo.spendfunlife.aop.Permissions;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.ApplyRefundApi;
import com.garlevo.spendfunlife.beanApi.ReasonApi;
import com.garlevo.spendfunlife.beanApi.RefundApi;
import com.garlevo.spendfunlife.beanApi.TransferCartData;
import com.garlevo.spendfunlife.beanApi.UploadImageApi;
import com.garlevo.spendfunlife.dialog.ReasonDialogFragment;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.GlideEngine;
import com.garlevo.spendfunlife.statusManager.StatusManager;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.FileUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.wheelpicker.DataPicker;
import com.wheelpicker.OnDataPickListener;
import com.wheelpicker.PickOption;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import okhttp3.Call;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

//退货申请
public class RefundActivity extends AppActivity implements ReasonDialogFragment.ValueListener {
    /**
     * Shown in analyticalSelectResults before uploads start, and cancelled from DispatchThread
     * once the latch reaches zero.
     */
    private StatusManager statusManager = new StatusManager();
    private WrapRecyclerView recyclerView;
    /**
     * Same list the adapter holds, so analyticalSelectResults refills it through
     * mAdapter.getData() rather than replacing it.
     */
    private List<LocalMedia> mData;
    /**
     * Caps both the adapter's slots and the gallery selection, so the two limits cannot drift
     * apart.
     */
    int maxSelectNum = 3;
    GridImageAdapter mAdapter;
    /**
     * Uploaded URLs indexed by grid position; an empty string marks a picture whose upload has not
     * succeeded, and such slots are dropped at submission.
     */
    List<String> uploadList = new ArrayList<>();
    /**
     * Recreated for every batch in uploadImages with a count equal to the number of pictures; each
     * UploadThread counts it down once in onEnd.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Cleared and refilled in initBasic so a repeated load never carries keys from an earlier
     * call.
     */
    private HashMap<String, Object> mBasicParameter = new HashMap<>();  //基础参数
    private HashMap<String, Object> mSubmitParameter = new HashMap<>(); //提交参数
    private WrapRecyclerView rvProduct;
    private CommonRecyAdapter productAdapter;
    private EditText descr;
    private TextView returns_number;
    private TextView refund_reason;
    /**
     * Stays null until the reason request succeeds, which is why the reason click handler checks
     * it first.
     */
    private ArrayList<String> reasonList;
    private ShapeTextView apply_refund;
    /**
     * Sent as "id" in the product load body and set on ApplyRefundApi when submitting.
     */
    private String mId;
    /**
     * Sent as "cart_ids" both when loading products and when submitting.
     */
    private ArrayList<TransferCartData> cartDataList;
    /**
     * Sent as "uni" in the submission.
     */
    private String mOrderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund;
    }

    /**
     * Sets up the picture grid, product list, reason picker and submit button; nothing is
     * requested from the server here, that starts in initData.
     */
    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        // Four pictures per row, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(RefundActivity.this, 4, GridLayoutManager.VERTICAL, false));
        mData = new ArrayList<>();
        mAdapter = new GridImageAdapter(getContext(), mData);
        mAdapter.setSelectMax(maxSelectNum);
        // openPicture opens the gallery, onItemClick previews the current pictures, and
        // onDeleteClick keeps uploadList aligned with the grid.
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            // The annotation asks for storage and camera permissions before the gallery opens; the
            // current grid pictures are passed in so they stay selected in the album, and the
            // returned list replaces the grid in analyticalSelectResults.
            @Override
            @Permissions({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA})
            public void openPicture() {
                // 进入相册
                forSelectResult(PictureSelector.create(getContext())
                        .openGallery(SelectMimeType.ofAll()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(RefundActivity.this)) // 设置相册Activity风格样式
                        .setImageEngine(GlideEngine.createGlideEngine())//图片的加载方法
                        .setCompressEngine(new CompressFileEngine() { // 自定义压缩引擎
                            @Override
                            public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                // Luban compresses each source; ignoreBy(100) leaves files under
                                // 100 KB uncompressed.
                                Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {
                                        // 压缩开始
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        // 压缩成功
                                        if (call != null) {
                                            // Reports the compressed file path keyed by its
                                            // source, so the picker can attach it to the matching
                                            // media item.
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        // 压缩失败
                                        if (call != null) {
                                            // A null result for that source reports that its
                                            // compression failed.
                                            call.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                            }
                        })
                        .setSandboxFileEngine(new MeSandboxFileEngine()) //沙盒文件相关
                        .isPageSyncAlbumCount(true) //组合数量同步当前页
                        .setQueryFilterListener(new OnQueryFilterListener() {
                            // Returning false for every item means nothing is filtered out of the
                            // album.
                            @Override
                            public boolean onFilter(LocalMedia media) {
                                return false;
                            }
                        })
                        .setSelectionMode(SelectModeConfig.MULTIPLE)  //2 多选 1单选
                        .isDisplayTimeAxis(true)// 是否显示时间轴
                        .isPageStrategy(true)// 是否分页模式
                        .isDisplayCamera(false)// 是否显示拍照按钮
                        .isOpenClickSound(false)// 是否开启点击声音
                        .isFastSlidingSelect(true)// 开启后可支持滑动多选
                        .isWithSelectVideoImage(true) // 选择图片和视频是否可以同存
                        .isPreviewFullScreenMode(true)//预览是否全屏显示
                        .isPreviewZoomEffect(true)//预览缩放效果
                        .isPreviewImage(true)//是否可预览图片
                        .isMaxSelectEnabledMask(true)// 选择数到了时，是否开启蒙层
                        .setMaxSelectNum(maxSelectNum)// 最大图片选择数量
                        .setSelectedData(mAdapter.getData())//已选中的图片在相册中保持选中
                );
            }

            @Override
            public void onItemClick(View v, int position) {
                // Opens a full preview of the grid's pictures starting at the tapped one; the true
                // flag enables delete in the preview.
                PictureSelector.create(RefundActivity.this).openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(RefundActivity.this))
                        .setAttachViewLifecycle(new IBridgeViewLifecycle() {

                            @Override
                            public void onViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {

                            }

                            @Override
                            public void onDestroy(Fragment fragment) {

                            }
                        })
                        .startActivityPreview(position, true, mAdapter.getData());
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the URL at the same position as the deleted picture, so later slots
                // shift down exactly as the grid does.
                uploadList.remove(position);
            }
        });
        recyclerView.setAdapter(mAdapter);

        // One row per cart item; the adapter is attached only after initBasic succeeds.
        rvProduct = findViewById(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        returns_number = findViewById(R.id.returns_number);

        refund_reason = findViewById(R.id.refund_reason);
        // Opens a wheel picker over the fetched reasons; the picked text becomes the reason label,
        // which applyRefund sends as "text".
        refund_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退货理由尚未加载时不弹出选择器
                if (reasonList == null || reasonList.isEmpty()) {
                    return;
                }

                // Starts from the shared header style in getPickDefaultOptionBuilder and adds
                // wheel colours, size and spacing.
                PickOption option = getPickDefaultOptionBuilder(RefundActivity.this)
                        .setMiddleTitleText("请选择")  //设置标题文字
                        .setItemTextColor(Color.BLACK) //设置滚轮字体颜色
                        .setItemLineColor(Color.parseColor("#2c000000"))  //设置滚轮线颜色
                        .setItemTextSize((int) getResources().getDimension(R.dimen.sp_14)) //设置滚轮字体大小
                        .setItemSpace((int) getResources().getDimension(R.dimen.dp_15))  //设置滚轮间距
                        .build();

                // The first reason is passed in as the initially selected entry.
                DataPicker.pickData(RefundActivity.this, reasonList.get(0), reasonList, option, new OnDataPickListener<String>() {

                    @Override
                    public void onDataPicked(final int position, final String id, final String select) {
                        refund_reason.setText(select);
                    }

                });
            }
        });
        descr = findViewById(R.id.descr);
        apply_refund = findViewById(R.id.apply_refund);
        // Only the note is checked here; the reason sent is whatever the reason label shows at
        // that moment.
        apply_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(descr.getText().toString())) {
                    toast("请填写备注说明");
                    return;
                }
                applyRefund();
            }
        });
    }

    @Override
    protected void initData() {
        // getExtras() returns null when the intent carries no extras, so the caller must supply
        // "id", "orderId" and "cartData".
        Bundle bun = getIntent().getExtras();
        mId = bun.getString("id");
        mOrderId = bun.getString("orderId");
        cartDataList = bun.getParcelableArrayList("cartData");
        LUtil.e("订单ID--->>>" + mOrderId + "---mId--->>" + mId);
        // initBasic and refundReason are both asynchronous, and either response may arrive first.
        initBasic();

        refundReason();
    }

    /**
     * On status 200, shows the first reason and keeps the whole list for the picker. Failures are
     * ignored, so the label keeps its layout text and the picker stays closed.
     */
    private void refundReason() {
        EasyHttp.get(this)
                .api(new ReasonApi())
                .request(new OnHttpListener<ReasonApi.DataBean>() {
                    @Override
                    public void onSucceed(ReasonApi.DataBean result) {
                        if (result.getStatus() == 200) {
                            refund_reason.setText(result.getData().get(0));
                            reasonList = new ArrayList<>();
                            reasonList.addAll(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Posts the id and cart items as JSON. On status 200, builds a fresh adapter from the returned
     * cart info and attaches it to the product list.
     */
    private void initBasic() {
        mBasicParameter.clear();
        mBasicParameter.put("id", mId);
        mBasicParameter.put("cart_ids", cartDataList);
        final String jsonData = new Gson().toJson(mBasicParameter);

        EasyHttp.post(this)
                .api(new RefundApi())
                .body(new JsonBody(jsonData))
                .request(new HttpCallback<HttpData<RefundApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<RefundApi.DataBean> result) {
                        if (result.getStatus() == 200) {
                            productAdapter = new CommonRecyAdapter<RefundApi.DataBean.CartInfoBean>(RefundActivity.this, R.layout.item_logistics_product, result.getData().getCartInfo()) {

                                @Override
                                protected void convert(ViewRecyHolder holder, RefundApi.DataBean.CartInfoBean cartInfoBean, int position) {
                                    ImageView imageView = holder.getView(R.id.main_iv);
                                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                                    // Square thumbnail one fifth of the screen width; on a 1080 px
                                    // wide screen that is 216 × 216 px.
                                    lp.width = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                                    lp.height = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                                    imageView.setLayoutParams(lp);
                                    GlideApp.with(RefundActivity.this)
                                            .load(cartInfoBean.getProductInfo().getImage())
                                            .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7)))
                                            .into(imageView);
                                    holder.setText(R.id.title, cartInfoBean.getProductInfo().getStore_name());
                                    holder.setText(R.id.cart_num, "X" + cartInfoBean.getCart_num());
                                    holder.setText(R.id.price, "¥ " + cartInfoBean.getTruePrice());
                                    // Set each time a row is bound, so it shows the quantity of
                                    // whichever item was bound most recently.
                                    returns_number.setText("" + cartInfoBean.getCart_num());
                                }
                            };
                            rvProduct.setAdapter(productAdapter);

                        }
                    }
                });

    }

    /*提交申请*/
    @SingleClick
    private void applyRefund() {
        // Cleared first so every submission is built only from the current screen state.
        mSubmitParameter.clear();

        mSubmitParameter.put("cart_ids",cartDataList);
        mSubmitParameter.put("refund_reason_wap_explain",descr.getText().toString().trim());// 退货备注信息
        // Empty slots are filtered out before joining, e.g. ["a", "", "c"] becomes "a,c"; with no
        // successful uploads the value is "".
        mSubmitParameter.put("refund_reason_wap_img",listToString(uploadList.stream().filter(url -> !url.isEmpty()).collect(Collectors.toList()))); // 退货图片 多图用逗号隔开
        // The refund type is always sent as 1.
        mSubmitParameter.put("refund_type", 1);// 退货方式
        mSubmitParameter.put("text",refund_reason.getText().toString()); // 退货理由
        mSubmitParameter.put("uni",mOrderId); // 订单号

        final String jsonData = new Gson().toJson(mSubmitParameter);
        LUtil.e("参数--->>> " + jsonData);

        // The id goes on the API object, while the other fields travel in the JSON body.
        EasyHttp.post(this)
                .api(new ApplyRefundApi().setId(mId))
                .body(new JsonBody(jsonData))
                .request(new HttpCallback<HttpData<ApplyRefundApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ApplyRefundApi.DataBean> data) {
                        // On status 200 the user sees the message and moves to the refund list. On
                        // 400 the screen closes after the toast. Any other status only shows the
                        // message and keeps the form open.
                        if (data.getStatus() == 200) {
                            toast(data.getMessage());
                            startActivity(RefundGoodListActivity.class);
                            finish();
                        } else if (data.getStatus() == 400) {
                            finish();
                            toast(data.getMessage());
                        } else {
                            toast(data.getMessage());
                        }
                    }
                });
    }

    /**
     * Callback from ReasonDialogFragment; it sets the same label the wheel picker writes, so
     * either path decides the submitted reason.
     */
    @Override
    public void oneReturnData(String data) {
        LUtil.e("返回的数据--->>> " + data);
        refund_reason.setText(data);
    }

    /*列表转为逗号分隔的字符串*/
    public static <T> String listToString(List<T> list) {
        if (list == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (T item : list) {
            if (first) {
                first = false;
            } else {
                builder.append(",");
            }
            builder.append(item);
        }
        return builder.toString();
    }

    /**
     * Shared header style for the wheel picker: blue cancel and confirm, dark title and grey bar.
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

    final void forSelectResult(PictureSelectionModel model) {
        // Uses CHOOSE_REQUEST so onActivityResult can route the result to analyticalSelectResults.
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onDestroy() {
        // The compressed copies stay while the screen is open, since a new pick uploads the
        // pictures still in the grid again.
        FileUtils.deleteAllCacheImage(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 188 相册选择 909 拍照
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                analyticalSelectResults(PictureSelector.obtainSelectorList(data));
            }
        } else if (resultCode == RESULT_CANCELED) {
            LUtil.e("onActivityResult PictureSelector Cancel");
        }
    }

    /*处理选择结果并上传*/
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // A zero width or height means the size was not read, so it is measured from the file
            // according to its MIME type; items that are neither image nor video keep their zero
            // size.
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
        // Every picture in the result is uploaded again, including ones already in the grid, so
        // the old URLs are discarded.
        uploadList.clear();
        // One slot per picture, in grid order, so a delete by position removes that picture's URL.
        uploadList.addAll(Collections.nCopies(result.size(), ""));
        // Shown before the threads start, so it is already visible when DispatchThread later
        // cancels it.
        statusManager.showLoading(this, "上传中");
        uploadImages(result);
        // The grid update is posted to the UI thread while the uploads run on background threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the new selection fills the limit, one extra row beyond the old pictures is
                // reported removed. For example, 1 old picture and 3 new ones gives remove 2,
                // insert 3; 1 old and 2 new gives remove 1, insert 2.
                boolean isMaxSize = result.size() == mAdapter.getSelectMax();
                int oldSize = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isMaxSize ? oldSize + 1 : oldSize);
                mAdapter.getData().clear();

                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());
            }
        });
    }

    /**
     * The latch is created before DispatchThread starts, so every UploadThread counts down the
     * same batch's latch.
     */
    private void uploadImages(List<LocalMedia> list) {
        mCountDownLatch = new CountDownLatch(list.size());
        new DispatchThread(list).start();
    }

    /*单张图片上传*/
    class UploadThread extends Thread {
        private LocalMedia mLocalMedia;
        private int mIndex;

        public UploadThread(LocalMedia mLocalMedia, int mIndex) {
            this.mLocalMedia = mLocalMedia;
            this.mIndex = mIndex;
        }

        @Override
        public void run() {
            // Switches the shared header to multipart for this request; onEnd switches it back.
            EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
            EasyHttp.post(RefundActivity.this)
                    .api(new UploadImageApi().setFile(new File(mLocalMedia.isCompressed() ? mLocalMedia.getCompressPath() : mLocalMedia.getAvailablePath())))
                    .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(RefundActivity.this) {

                        @Override
                        public void onStart(Call call) {
                            super.onStart(call);
                            // Hides the HTTP callback's own dialog, leaving statusManager's
                            // loading view as the single progress indicator.
                            hideDialog();
                        }

                        @Override
                        public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                            if (data.getStatus() == 200) {
                                // Each URL goes to its picture's slot, whatever order the
                                // responses arrive in.
                                uploadList.set(mIndex, data.getData().getUrl());
                            } else {
                                toast(data.getMessage());
                            }
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            hideDialog();
                            // The JSON content type is restored after every upload, whether it
                            // succeeded or failed, so later JSON requests are unaffected.
                            EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                            // Counting down in onEnd rather than onSucceed means failed uploads
                            // also release the latch; otherwise await would never return.
                            mCountDownLatch.countDown();
                        }
                    });
        }
    }

    /*分发上传任务并等待*/
    class DispatchThread extends Thread {
        private List<LocalMedia> mLocalMedia;

        public DispatchThread(List<LocalMedia> mLocalMedia) {
            this.mLocalMedia = mLocalMedia;
        }

        @Override
        public void run() {
            for (int i = 0; i < mLocalMedia.size(); i++) {
                // The loop index becomes the slot index, matching the order of uploadList and the
                // grid.
                new UploadThread(mLocalMedia.get(i), i).start();
            }
            try {
                // Each upload counts down when it ends, so the loading view stays until every
                // upload has answered.
                mCountDownLatch.await();
                LUtil.e(" 上传完成");
                statusManager.cancel();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /*自定义沙盒文件处理*/
    static class MeSandboxFileEngine implements UriToFileTransformEngine {

        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mimeType, OnKeyValueResultCallbackListener call) {
            if (call != null) {
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mimeType));
            }
        }
    }
}
