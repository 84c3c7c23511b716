/*
 * Collects a user's real name, ID card number and two ID photos, then submits them for real-name
 * authentication. Each photo area opens a single-image gallery picker that compresses the chosen
 * file with Luban, previews it and uploads it at once. The URL returned by that upload is kept in
 * mPositiveStr or mReverseStr. The save button then posts the two text fields together with
 * whichever URLs are stored at that moment. Both upload paths switch the shared EasyConfig
 * Content-Type header to multipart and set it back to JSON when the request ends.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.NDKCompress.BasePictureSelectorStyle;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.AuthenticationApi;
import com.garlevo.spendfunlife.beanApi.UploadImageApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.GlideEngine;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.widget.ProportionImageView;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class RealNameActivity extends AppActivity {

    private ProportionImageView positive_iv;
    private LinearLayout ll_positive;
    private ProportionImageView reverse_iv;
    private LinearLayout ll_reverse;
    private ShapeTextView save;
    private EditText realName;
    private EditText idCard;
    /**
     * URL of the uploaded front-side image; null until an upload from ll_positive returns status
     * 200, and replaced by each later successful upload.
     */
    private String mPositiveStr;
    /**
     * URL of the uploaded reverse-side image, kept by the same rules as mPositiveStr.
     */
    private String mReverseStr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void initView() {
        realName = findViewById(R.id.real_name);
        idCard = findViewById(R.id.id_card);
        positive_iv = findViewById(R.id.positive_iv);
        ll_positive = findViewById(R.id.ll_positive);
        ll_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker allows at most one image, so onResult reads only index 0. The
                // compress engine hands the selected Uris to Luban and reports each outcome back
                // through the selector's key-value callback.
                PictureSelector.create(RealNameActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(RealNameActivity.this))
                        .setMaxSelectNum(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(new CompressFileEngine(){
                            @Override
                            public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                // ignoreBy(100) sets Luban's size threshold below which a file is
                                // handed back without compressing.
                                Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        // When a callback is present, it receives the source key
                                        // mapped to the compressed file's absolute path.
                                        if (null != call) {
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        // On failure the source maps to a null path, so no
                                        // compressed file is reported for it. onResult covers this
                                        // by falling back to getAvailablePath() when
                                        // isCompressed() is false.
                                        if (null != call) {
                                            call.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                            }
                        })
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Logging only; the path that is actually shown and uploaded is
                                // chosen on the next line.
                                LUtil.e("返回的数据--->>> " + result.get(0).getCompressPath());
                                // Prefers the compressed file. For example, a photo that Luban
                                // failed on has isCompressed() false, so its available path is
                                // previewed and uploaded instead.
                                String compressPath = result.get(0).isCompressed() ? result.get(0).getCompressPath() : result.get(0).getAvailablePath();
                                // The preview loads the same file that is uploaded below, so the
                                // image shown matches the one sent.
                                GlideApp.with(RealNameActivity.this).load(compressPath).into(positive_iv);
                                // EasyConfig headers apply to every request, so multipart is set
                                // just before this upload and switched back in onEnd.
                                EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                                EasyHttp.post(RealNameActivity.this).api(new UploadImageApi().setFile(new File(compressPath))).request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(RealNameActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<UploadImageApi.DataBean> result) {
                                        // Only a body status of 200 counts as success, and then
                                        // the URL is kept for the later authentication request.
                                        // Any other status shows the server message and leaves the
                                        // earlier URL in place.
                                        if (result.getStatus() == 200) {
                                            mPositiveStr = result.getData().getUrl();
                                        } else {
                                            toast(result.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onEnd(Call call) {
                                        // The JSON Content-Type is restored in onEnd, once the
                                        // request is over, rather than inside onSucceed.
                                        super.onEnd(call);
                                        EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        reverse_iv = findViewById(R.id.reverse_iv);
        ll_reverse = findViewById(R.id.ll_reverse);
        // Same flow as the front-side picker, except that the preview goes to reverse_iv and the
        // returned URL goes to mReverseStr.
        ll_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(RealNameActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(RealNameActivity.this))
                        .setMaxSelectNum(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(new CompressFileEngine(){
                            @Override
                            public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                // Same Luban setup as the front side: threshold 100, and a null
                                // path on error.
                                Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        if (null != call) {
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        if (null != call) {
                                            call.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                            }
                        })
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                LUtil.e("返回的数据--->>> " + result.get(0).getCompressPath());
                                // Falls back to the uncompressed path when compression produced
                                // nothing, as on the front side.
                                String compressPath = result.get(0).isCompressed() ? result.get(0).getCompressPath() : result.get(0).getAvailablePath();
                                GlideApp.with(RealNameActivity.this).load(compressPath).into(reverse_iv);
                                // Switched to multipart for this upload only; onEnd below puts
                                // JSON back.
                                EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                                EasyHttp.post(RealNameActivity.this).api(new UploadImageApi().setFile(new File(compressPath))).request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(RealNameActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<UploadImageApi.DataBean> result) {
                                        if (result.getStatus() == 200) {
                                            // Status 200 stores the reverse-side URL; other
                                            // statuses leave mReverseStr unchanged and show the
                                            // message.
                                            mReverseStr = result.getData().getUrl();
                                        } else {
                                            toast(result.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onEnd(Call call) {
                                        super.onEnd(call);
                                        EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler only delegates, so the request is built from the field values
                // at the moment of the tap.
                RealNameAuthentication();
            }
        });
    }

    /**
     * Nothing loads on start; every request on this screen is driven by a tap.
     */
    @Override
    protected void initData() {

    }

    /**
     * Posts the name, the ID number and both image URLs as they stand, with no check here. An
     * empty text box is sent as an empty string, and a side whose upload has not succeeded is
     * passed as null.
     */
    @SingleClick
    private void RealNameAuthentication() {
        EasyHttp.post(this).api(new AuthenticationApi()
                .setFront(mPositiveStr)
                .setIdCard(idCard.getText().toString())
                .setName(realName.getText().toString())
                .setReverse(mReverseStr))
                .request(new HttpCallback<HttpData<AuthenticationApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AuthenticationApi.DataBean> result) {
                        // On status 200 the message is shown and the screen closes. Otherwise only
                        // the message is shown, and the entered data stays for another try.
                        if (result.getStatus() == 200) {
                            toast(result.getMessage());
                            finish();
                        } else {
                            toast(result.getMessage());
                        }
                    }
                });
    }
}
