/*
 * Lets the user rate a purchased item. It loads the item's picture, name, price and count for the
 * order key passed in the intent, then collects two star scores, a written comment and up to three
 * pictures and posts them as one review. Pictures are picked through PictureSelector with Luban
 * compression and a sandbox copy. The result comes back in onActivityResult, which resets
 * uploadList to one empty slot per picture, switches the shared EasyConfig header to multipart and
 * starts uploadImages. Each upload fills its slot with the returned URL, and the submit button
 * later sends the non-empty URLs with the comment and the scores.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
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
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.NDKCompress.BasePictureSelectorStyle;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.adapter.GridImageAdapter;
import com.garlevo.spendfunlife.aop.Permissions;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.CommentEvaluationApi;
import com.garlevo.spendfunlife.beanApi.EvaluationApi;
import com.garlevo.spendfunlife.beanApi.UploadImageApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.GlideEngine;
import com.garlevo.spendfunlife.statusManager.StatusManager;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.FileUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.widget.StarBar;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class EvaluationActivity extends AppActivity {
    /**
     * Counts the requests of the current upload batch that have not ended. uploadImages creates it
     * with the batch size, and the pool's callbacks count it down once per request in onEnd.
     * Reaching zero means every request of the batch has ended, whether it succeeded or not.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Capacity of the pool's task queue: twice the processor count minus two, or 1 when that is
     * not positive. With 4 processors it is 6; with 1 processor it is 1.
     */
    private int mWorkQueueSize;

    /**
     * Holds the loading view shown while a batch uploads. The upload callback that brings the
     * latch to zero closes it.
     */
    private StatusManager statusManager = new StatusManager();

    GridImageAdapter mAdapter;
    private WrapRecyclerView recyclerView;
    private List<LocalMedia> mData;
    /**
     * This limit goes both to the grid adapter and to the picker, so both stop at the same count.
     */
    int maxSelectNum = 3;

    private ImageView main_iv;
    private StarBar quality_star;
    private StarBar attitude_star;
    private ShapeTextView immediate_evaluation;

    private TextView title;
    private TextView price;
    private TextView cart_num;
    /**
     * Scores are kept as formatted text and sent as they are. Only the matching star bar listener
     * sets each one.
     */
    private String mQualityStr;
    private String mAttitudeStr;
    private EditText descr;
    /**
     * Order key read from the intent in initData. It is sent with both the item lookup and the
     * review.
     */
    private String mUnique;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        // Four pictures per row, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));

        mData = new ArrayList<>();
        mAdapter = new GridImageAdapter(getContext(), mData);
        mAdapter.setSelectMax(maxSelectNum);
        mAdapter.setOnItemClickListener(new PictureClickListener());
        recyclerView.setAdapter(mAdapter);
        main_iv = findViewById(R.id.main_iv);
        ViewGroup.LayoutParams layoutParams = main_iv.getLayoutParams();
        // The product image is a square one fifth of the screen width wide, for example 216 px on
        // a 1080 px wide screen.
        layoutParams.width = DisPlayUtils.getScreenWidth(this) / 5;
        layoutParams.height = DisPlayUtils.getScreenWidth(this) / 5;
        main_iv.setLayoutParams(layoutParams);

        title = findViewById(R.id.title);
        price = findViewById(R.id.price);
        cart_num = findViewById(R.id.cart_num);
        descr = findViewById(R.id.descr);


        quality_star = findViewById(R.id.quality_star);
        quality_star.setIntegerMark(true);
        quality_star.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // With the "#.##" pattern a whole mark prints without decimals, so 4.0 becomes "4"
                // and 3.5 becomes "3.5".
                NumberFormat formatter = new DecimalFormat("#.##");
                LUtil.e("质量评星--->> " + formatter.format(mark));
                mQualityStr = formatter.format(mark);
            }
        });
        attitude_star = findViewById(R.id.attitude_star);
        attitude_star.setIntegerMark(true);
        attitude_star.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                NumberFormat formatter = new DecimalFormat("#.##");
                LUtil.e("态度评星--->> " + formatter.format(mark));
                mAttitudeStr = formatter.format(mark);
            }
        });
        immediate_evaluation = findViewById(R.id.immediate_evaluation);
        immediate_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LUtil.e(" List<String>" + uploadList.toString());
                // An empty comment stops the submit with a toast. Pictures and scores are not
                // checked here.
                if (TextUtils.isEmpty(descr.getText().toString())) {
                    toast("请填写你对宝贝的心得!");
                    return;
                }
                immediateEvaluation();
            }
        });

    }

    @SingleClick
    private void immediateEvaluation() {
        EasyHttp.post(this)
                .api(new CommentEvaluationApi()
                .setComment(descr.getText().toString())
                .setPics(uploadList.stream().filter(url -> !url.isEmpty()).collect(Collectors.toList()))
                .setProductScore(mQualityStr)
                .setServiceScore(mAttitudeStr)
                .setUnique(mUnique))
                .request(new HttpCallback<HttpData<CommentEvaluationApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommentEvaluationApi.DataBean> result) {
                        // Only status 200 closes the screen. Any other status shows the server
                        // message and leaves the input in place for another try.
                        if (result.getStatus() == 200) {
                            toast(result.getMessage());
                            finish();
                        } else {
                            toast(result.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // Fetches the item for the order key. On status 200 the image, name, price and quantity
        // views are filled; otherwise they keep what the layout gives them.
        mUnique = getIntent().getStringExtra("unique");
        EasyHttp.post(this).api(new EvaluationApi().setUnique(mUnique))
                .request(new HttpCallback<HttpData<EvaluationApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<EvaluationApi.DataBean> result) {
                        if (result.getStatus() == 200) {
                            GlideApp.with(EvaluationActivity.this)
                                    .load(result.getData().getProductInfo().getImage())
                                    .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7)))
                                    .into(main_iv);
                            title.setText(result.getData().getProductInfo().getStore_name());
                            // The price is shown after a yuan sign and the quantity after "x" and
                            // two spaces, for example "x  2".
                            price.setText("¥ " + result.getData().getProductInfo().getPrice());
                            cart_num.setText("x  " + result.getData().getCart_num());
                        }
                    }
                });
    }

    /**
     * Issues one upload request per picture through a short-lived pool and returns without waiting
     * for the answers. The latch is set before the first task is submitted, so every callback of
     * this batch counts down the same latch.
     */
    private void uploadImages(List<LocalMedia> images) {
        mCountDownLatch = new CountDownLatch(images.size());
        LUtil.e("CPU--->> " + Runtime.getRuntime().availableProcessors());
        mWorkQueueSize = Runtime.getRuntime().availableProcessors() * 2 - 2 > 0 ? Runtime.getRuntime().availableProcessors() * 2 - 2 : 1;
        LUtil.e("核心线程池大小-->> " + mWorkQueueSize);
        // The pool has 2 core threads and at most twice the processor count, and extra threads end
        // after 3 idle seconds. When the queue is full and every thread is busy, CallerRunsPolicy
        // runs the task on the calling thread rather than dropping it, so every picture still gets
        // its request.
        ExecutorService executorService = new ThreadPoolExecutor(2, Runtime.getRuntime().availableProcessors() * 2, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(mWorkQueueSize), Executors.defaultThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());
        try {
            try {
                for (int i = 0; i < images.size(); i++) {
                    // finalI captures the loop index for the lambda and its callbacks. It also
                    // picks the picture and its slot in uploadList.
                    int finalI = i;
                    executorService.execute(() -> {
                        // Sends the compressed copy when the picker made one, otherwise the
                        // picture's available path.
                        EasyHttp.post(EvaluationActivity.this)
                                .api(new UploadImageApi().setFile(new File(images.get(finalI).isCompressed() ? images.get(finalI).getCompressPath() : images.get(finalI).getAvailablePath())))
                                .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(EvaluationActivity.this) {
                                    @Override
                                    public void onStart(Call call) {
                                        super.onStart(call);
                                        hideDialog();
                                    }

                                    @Override
                                    public void onSucceed(HttpData<UploadImageApi.DataBean> result) {
                                        // An upload that does not return status 200 leaves its
                                        // slot as "", so that picture is left out of the review.
                                        if (result.getStatus() == 200) {
                                            // Each URL goes to its picture's slot, whatever
                                            // order the responses arrive in.
                                            uploadList.set(finalI, result.getData().getUrl());
                                        } else {
                                            toast(result.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onEnd(Call call) {
                                        super.onEnd(call);
                                        hideDialog();
                                        // The last upload to end puts back the JSON Content-Type
                                        // and closes the loading view.
                                        mCountDownLatch.countDown();
                                        if (mCountDownLatch.getCount() == 0) {
                                            // The header lives in the shared EasyConfig, so it
                                            // applies to every request sent afterwards, including
                                            // the review post.
                                            EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                                            statusManager.cancel();
                                        }
                                    }
                                });
                        LUtil.e(Thread.currentThread().getName() + " -->> 上传完成");
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // shutdown accepts no new tasks but lets the queued ones run, so the pool's threads
            // end once every request has been issued.
            executorService.shutdown();
        }
    }

    List<String> uploadList = new ArrayList<>();

    /**
     * Opens the picker with CHOOSE_REQUEST, which onActivityResult matches in order to pass the
     * chosen media to analyticalSelectResults.
     */
    final void forSelectResult(PictureSelectionModel model) {
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Connects the grid's callbacks: the add cell opens the picker, tapping a picture opens the
     * preview, and delete drops the matching URL slot.
     */
    class PictureClickListener implements GridImageAdapter.OnItemClickListener {

        @Permissions({
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        })
        @Override
        public void openPicture() {
            // The picker starts with the grid's current pictures already selected. Its result is
            // therefore the whole new set, which replaces the grid and is uploaded again in full.
            PictureSelectionModel model = PictureSelector.create(getContext())
                    .openGallery(SelectMimeType.ofAll())
                    .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(EvaluationActivity.this))
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(new CompressFileEngine() {
                        @Override
                        public void onStartCompress(Context context, ArrayList<Uri> list, OnKeyValueResultCallbackListener listener) {
                            // Luban leaves files under 100 KB uncompressed. Each result goes to
                            // the picker's listener keyed by its source path, with a null path
                            // when compression fails.
                            Luban.with(context).load(list).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String source, File compressFile) {
                                    if (listener != null) {
                                        listener.onCallback(source, compressFile.getAbsolutePath());
                                    }
                                }

                                @Override
                                public void onError(String source, Throwable e) {
                                    if (listener != null) {
                                        listener.onCallback(source, null);
                                    }
                                }
                            }).launch();
                        }
                    })
                    // 增强型沙盒模式
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    // 同步查询不同媒体类型下的数量
                    .isPageSyncAlbumCount(true)
                    // 查询过滤监听
                    .setQueryFilterListener(new OnQueryFilterListener() {
                        @Override
                        public boolean onFilter(LocalMedia media) {
                            return false;
                        }
                    })
                    // 多选模式
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    // 显示时间轴
                    .isDisplayTimeAxis(true)
                    // 分页模式
                    .isPageStrategy(true)
                    // 是否显示拍照按钮
                    .isDisplayCamera(false)
                    // 是否开启点击声音
                    .isOpenClickSound(false)
                    // 滑动选择
                    .isFastSlidingSelect(true)
                    // 视频和图片是否能够同时选择
                    .isWithSelectVideoImage(true)
                    // 全屏预览模式
                    .isPreviewFullScreenMode(true)
                    // 预览缩放效果
                    .isPreviewZoomEffect(true)
                    // 是否可预览图片
                    .isPreviewImage(true)
                    // 达到最大数量时显示蒙层
                    .isMaxSelectEnabledMask(true)
                    // 配置最大选图数量
                    .setMaxSelectNum(maxSelectNum)
                    .setSelectedData(mAdapter.getData());
            forSelectResult(model);
        }

        @Override
        public void onItemClick(View v, int position) {
            // 预览图片
            PictureSelector.create(EvaluationActivity.this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(EvaluationActivity.this))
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
            // Removes the slot at the same position so the remaining URLs stay aligned with the
            // grid's pictures.
            uploadList.remove(position);
        }
    }


    /**
     * Uploads a list of pictures one request after another from its own thread, then blocks on the
     * latch until it reaches zero, and only then restores the JSON header and closes the loading
     * view. Here the latch counts down only in onSucceed with status 200, and each URL is appended
     * in the order its response arrives.
     */
    class DispatchThread extends Thread {
        private List<LocalMedia> mLocalMedia;

        public DispatchThread(List<LocalMedia> localMedia) {
            mLocalMedia = localMedia;
        }

        @Override
        public void run() {
            for (int i = 0; i < mLocalMedia.size(); i++) {
                EasyHttp.post(EvaluationActivity.this)
                        .api(new UploadImageApi().setFile(new File(mLocalMedia.get(i).isCompressed() ? mLocalMedia.get(i).getCompressPath() : mLocalMedia.get(i).getAvailablePath())))
                        .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(EvaluationActivity.this) {
                            @Override
                            public void onStart(Call call) {
                                super.onStart(call);
                                hideDialog();
                            }

                            @Override
                            public void onSucceed(HttpData<UploadImageApi.DataBean> result) {
                                if (result.getStatus() == 200) {
                                    uploadList.add(result.getData().getUrl());
                                    mCountDownLatch.countDown();
                                    // Every successful upload also clears the app's cached images
                                    // through FileUtils.
                                    FileUtils.deleteAllCacheImage(EvaluationActivity.this);
                                } else {
                                    toast(result.getMessage());
                                }
                            }

                            @Override
                            public void onEnd(Call call) {
                                super.onEnd(call);
                                hideDialog();
                            }
                        });
            }
            try {
                // await blocks this thread, not the main thread, until the latch reaches zero.
                mCountDownLatch.await();
                LUtil.e(" 上传完成");
                EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                statusManager.cancel();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads a single picture. It sets the multipart header itself before the request and puts
     * back the JSON header in onEnd, whatever the outcome.
     */
    class UploadThread extends Thread {
        private LocalMedia mLocalMedia;

        public UploadThread(LocalMedia localMedia) {
            mLocalMedia = localMedia;
        }

        @Override
        public void run() {
            EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");

            EasyHttp.post(EvaluationActivity.this)
                    .api(new UploadImageApi().setFile(new File(mLocalMedia.isCompressed() ? mLocalMedia.getCompressPath() : mLocalMedia.getAvailablePath())))
                    .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(EvaluationActivity.this) {
                        @Override
                        public void onStart(Call call) {
                            super.onStart(call);
                            hideDialog();
                        }

                        @Override
                        public void onSucceed(HttpData<UploadImageApi.DataBean> result) {
                            if (result.getStatus() == 200) {
                                // The URL is appended, so list order follows the order responses
                                // arrive rather than grid order.
                                uploadList.add(result.getData().getUrl());
                                FileUtils.deleteAllCacheImage(EvaluationActivity.this);
                            } else {
                                toast(result.getMessage());
                            }
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            hideDialog();
                            EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                        }
                    });
        }
    }

    /**
     * Joins the string forms of the elements with commas and no spaces: [a, b, c] gives "a,b,c",
     * an empty list gives "" and a null list gives null. Elements go through
     * StringBuilder.append(Object), so a null element becomes "null".
     */
    public static <T> String listToString(List<T> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接
        for (T string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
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
        // Handles only OK results, and only for the picker and camera request codes. Any other
        // code falls through the switch with nothing done.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    // 图片选择结果回调
                    ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    analyticalSelectResults(selectList);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            LUtil.e("onActivityResult PictureSelector Cancel");
        }
    }

    /**
     * Fills in width and height where the picker gave 0, reading the size from the file as an
     * image or a video by MIME type; media that is neither keeps 0. It then logs each item, resets
     * the URL slots, opens the loading view, starts the uploads and swaps the grid's contents for
     * the new selection.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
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
        // Clearing drops the URLs of any earlier batch. The picker returns the full selection, so
        // every picture is uploaded again.
        uploadList.clear();
        // One slot per picture, in grid order, so a delete by position removes that picture's URL.
        uploadList.addAll(Collections.nCopies(result.size(), ""));
        statusManager.showLoading(this, "上传中");
        // Uploads need multipart. The last upload to end switches back to JSON.
        EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
        // Returns once the requests are handed to the pool. The grid refresh below runs without
        // waiting for the uploads.
        uploadImages(result);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 选满时连同添加按钮一起移除
                boolean isMaxSelect = result.size() == mAdapter.getSelectMax();
                int size = mAdapter.getData().size();
                mAdapter.notifyItemRangeRemoved(0, isMaxSelect ? size + 1 : size);
                mAdapter.getData().clear();
                mAdapter.getData().addAll(result);
                mAdapter.notifyItemRangeInserted(0, result.size());
            }
        });
    }


    /**
     * 自定义沙盒文件处理策略
     */
    static class MeSandboxFileEngine implements UriToFileTransformEngine {

        /**
         * Copies the file at srcPath into the app sandbox and reports the sandbox path, keyed by
         * srcPath, to the picker. With no callback, nothing is copied.
         */
        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mimeType, OnKeyValueResultCallbackListener call) {
            if (call != null) {
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mimeType));
            }
        }
    }
}
