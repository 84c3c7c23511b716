/*
 * Runs a merchant sign-up form and submits it for review. initView wires every control, and
 * initData loads the region list that the address dialog shows. Picker dialogs, the address dialog
 * and the image uploads each write one of the m* fields near the end of the class. submitAudit
 * reads those fields together with the text boxes and posts them all in one SubmitAuditApi
 * request. Each image upload switches the shared EasyConfig Content-Type header to multipart and
 * switches it back in onEnd. Coordinates come from Geocoder lookups on ThreadPoolManager, or
 * failing that from the device's last known location.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.sr.sumailbase.BaseDialog;
import com.sr.sumailbase.manger.ThreadPoolManager;
import com.garlevo.spendfunlife.BrowserActivity;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.NDKCompress.BasePictureSelectorStyle;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.LocationFromAddressApi;
import com.garlevo.spendfunlife.beanApi.ManagementFeeApi;
import com.garlevo.spendfunlife.beanApi.NewAddressApi;
import com.garlevo.spendfunlife.beanApi.SubmitAuditApi;
import com.garlevo.spendfunlife.beanApi.UploadImageApi;
import com.garlevo.spendfunlife.dialog.AddressDialogFragment;
import com.garlevo.spendfunlife.dialog.ManagementFeeDialog;
import com.garlevo.spendfunlife.dialog.MenuDialog;
import com.garlevo.spendfunlife.dialog.TimeDialog;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.GlideEngine;
import com.garlevo.spendfunlife.popup.PromptPopup;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.utils.PictureSelectorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 离线入驻
 */
public class OfflineInActivity extends AppActivity implements AddressDialogFragment.AddressFragmentValueListener {

    /**
     * Set once in initView before any tile is sized. Both initLayoutWidth and initImageWidth
     * divide it by 5, so it must be filled in first or every tile gets a width and height of 0.
     */
    private int screenWidth;
    private TextView close;

    private EditText phone_number;//手机号码
    private EditText referred_as;//简称
    private EditText full_name;//全名
    private EditText business_license;//营业执照
    private EditText contrary_account;//对公账号
    TextView early;//早上
    TextView evening;//晚上
    TextView management_fee;//管理费
    TextView business_type;//商家类型

    /**
     * Shows the region picked in the address dialog. Only oneReturnData sets its text, so it keeps
     * its layout text until a pick is made.
     */
    private TextView select_provinces;

    private EditText detailed_address;//详细地址
    private ShapeRelativeLayout rl_business_license;//营业执照
    private ImageView business_license_iv;
    private ShapeRelativeLayout rl_positive;//身份证正面
    private ImageView positive_iv;
    private ShapeRelativeLayout rl_reverse;//身份证反面
    private ImageView reverse_iv;
    private ShapeRelativeLayout rl_taxpayers;//纳税人识别号
    ImageView taxpayers_iv;
    private ShapeRelativeLayout rl_brought_account;//公众号/企业微信
    private ImageView brought_account_iv;
    private TextView prompt;
    private ShapeRelativeLayout rl_facade;//门店正面照，领取经营证
    ImageView facade_iv;
    private ShapeTextView submit_audit;//提交认证

    /**
     * Filled by initData, which clears it and then adds the server's rows. The address dialog
     * receives it each time it opens, so a tap before that request finishes passes an empty list.
     */
    private ArrayList<NewAddressApi.DataBean> cityList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_in;
    }

    /**
     * Finds each view and attaches its handler. Every handler writes its result into a field that
     * submitAudit reads later, so nothing is sent until the submit button is tapped.
     */
    @Override
    protected void initView() {
        close = findViewById(R.id.close);
        // Closes the screen without saving: the form fields and uploaded image URLs live only in
        // this activity.
        close.setOnClickListener(view -> finish());
        // Has to run before the first initLayoutWidth call below, because that call reads
        // screenWidth.
        screenWidth = DisPlayUtils.getScreenWidth(this);

        phone_number = findViewById(R.id.phone_number);
        referred_as = findViewById(R.id.referred_as);
        full_name = findViewById(R.id.full_name);
        business_license = findViewById(R.id.business_license);
        contrary_account = findViewById(R.id.contrary_account);

        early = findViewById(R.id.early);
        // Opens a time dialog with seconds hidden. Only onSelected changes state, and cancelling
        // leaves any earlier choice in place.
        early.setOnClickListener(view -> {
            new TimeDialog.Builder(this)
                    // 标题
                    .setTitle(getString(R.string.time_title))
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 取消按钮文本
                    .setCancel(getString(R.string.common_cancel))
                    // 忽略秒数
                    .setIgnoreSecond()
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                            // The hour and minute are joined without zero padding. For example, 9
                            // and 5 give "9:5", and this value becomes the first half of the
                            // manage date that submitAudit sends.
                            mEarlyTime = hour + ":" + minute;//获取选择的时间
                            early.setText("早上 " + hour + ":" + minute);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        });
        evening = findViewById(R.id.evening);
        evening.setOnClickListener(view -> {
            new TimeDialog.Builder(this)
                    // 标题
                    .setTitle(getString(R.string.time_title))
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 取消按钮文本
                    .setCancel(getString(R.string.common_cancel))
                    // 忽略秒数
                    .setIgnoreSecond()
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                            // Same format as the morning time. For example, 18 and 30 give
                            // "18:30", so with a morning of "9:5" the submitted range is
                            // "9:5-18:30".
                            mEveningTime = hour + ":" + minute;//获取选择的晚上时间
                            evening.setText("晚上 " + hour + ":" + minute);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        });
        management_fee = findViewById(R.id.management_fee);
        // Each tap fetches the allowed fees from ManagementFeeApi again and only shows the dialog
        // once the request succeeds. No dialog appears if the request fails.
        management_fee.setOnClickListener(view -> {

            EasyHttp.get(this)
                    .api(new ManagementFeeApi())
                    .request(new HttpCallback<HttpData<List<Integer>>>(this) {

                        @Override
                        public void onSucceed(HttpData<List<Integer>> data) {
                            new ManagementFeeDialog.Builder(OfflineInActivity.this)
                                    // 设置数据集合
                                    .setList(data.getData())
                                    // 设置点击按钮后关闭对话框
                                    .setAutoDismiss(true)
                                    .setListener(new ManagementFeeDialog.OnListener() {

                                        @Override
                                        public void onSelected(Dialog dialog, int position, Integer data) {
                                            dialog.dismiss();
                                            // Kept as a string because SubmitAuditApi.setFee takes
                                            // the value as it is stored here. It stays null until
                                            // the user picks a fee.
                                            mManagementFee = String.valueOf(data);
                                            management_fee.setText("管理费: " + data);
                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    });
        });
        business_type = findViewById(R.id.business_type);
        business_type.setOnClickListener(view -> {
            // The list position decides the code, so the order of these two entries must stay in
            // step with the switch in onSelected.
            List<String> list = new ArrayList<>();
            list.add("个人商户");
            list.add("企业商户");
            new MenuDialog.Builder(this)
                    .setList(list)
                    .setListener(new MenuDialog.OnListener<String>() {

                        @Override
                        public void onSelected(BaseDialog dialog, int position, String string) {
                            // Position 0 maps to "2" and position 1 maps to "3". Any other
                            // position leaves mBusinessType unchanged, but the label below is
                            // still updated.
                            switch (position) {
                                case 0://个人商户
                                    mBusinessType = "2";
                                    break;
                                case 1://企业商户
                                    mBusinessType = "3";
                                    break;
                            }
                            business_type.setText(string);

                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        });

        select_provinces = findViewById(R.id.select_provinces);
        select_provinces.setOnClickListener(view -> {
            // Passes the current cityList. The answer comes back through oneReturnData, because
            // this activity is the dialog's AddressFragmentValueListener.
            AddressDialogFragment.getInstance(cityList).show(getSupportFragmentManager(), "dialog");
        });


        detailed_address = findViewById(R.id.detailed_address);//详细地址
        //营业执照
        rl_business_license = findViewById(R.id.rl_business_license);
        business_license_iv = findViewById(R.id.business_license_iv);
        // Makes the tile a square one fifth of the screen wide. For example, a width of 1080 px
        // gives a 216 by 216 tile.
        initLayoutWidth(rl_business_license);
        /***
         * 营业执照
         */
        rl_business_license.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This tile uses the PictureSelectorUtil helper, with the listener registered
                // before create opens the picker. The identity-card and account tiles build
                // PictureSelector directly instead.
                PictureSelectorUtil.getInstance().setPictureListener(new PictureSelectorUtil.PictureForResult() {
                    @Override
                    public void forResult(ArrayList<LocalMedia> resultList) {
                        // Reads only element 0, which relies on the picker returning at least one
                        // item.
                        LUtil.e("返回的数据--->>> " + resultList.get(0).getCompressPath());
                        // Uses the compressed copy when one exists, otherwise the path the picker
                        // reports as available. The same path is both shown and uploaded.
                        String cachePath = resultList.get(0).isCompressed() ? resultList.get(0).getCompressPath() : resultList.get(0).getAvailablePath();
                        // Shrinks the image so it sits inside its tile before Glide draws into it.
                        initImageWidth(business_license_iv);
                        GlideApp.with(OfflineInActivity.this)
                                .load(cachePath)
                                .into(business_license_iv);

                        // Changes a header on the shared EasyConfig instance, so it applies to
                        // every EasyHttp request sent until onEnd puts the JSON value back.
                        EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                        EasyHttp.post(OfflineInActivity.this)
                                .api(new UploadImageApi()
                                        .setFile(new File(cachePath)))
                                .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OfflineInActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                        // Only status 200 stores the returned URL. Any other
                                        // status shows the server message and leaves the previous
                                        // URL in mBusinessLicenseStr, which stays null if nothing
                                        // was uploaded before.
                                        if (data.getStatus() == 200) {
                                            mBusinessLicenseStr = data.getData().getUrl();
                                        } else {
                                            OfflineInActivity.this.toast(data.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onEnd(Call call) {
                                        super.onEnd(call);
                                        // onEnd runs after the request finishes, whether it
                                        // succeeded or failed. Restoring JSON here keeps later
                                        // requests such as SubmitAuditApi from going out as
                                        // multipart.
                                        EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                                    }
                                });


                    }

                    /**
                     * 取消选图
                     */
                    @Override
                    public void onCancel() {
                        // Only a toast: a cancelled pick leaves both the preview and the stored
                        // URL as they were.
                        toast("取消了");
                    }
                }).create(OfflineInActivity.this);
            }
        });

        //身份证正面
        rl_positive = findViewById(R.id.rl_positive);
        positive_iv = findViewById(R.id.positive_iv);
        initLayoutWidth(rl_positive);

        rl_positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the gallery for one image, with Glide as the image engine and Luban as the
                // compression engine. The result is handled the same way as the business-licence
                // tile, except it writes mPositiveStr.
                PictureSelector.create(OfflineInActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(OfflineInActivity.this))
                        .setMaxSelectNum(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(new CompressFileEngine() {
                            @Override
                            public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                // Luban skips compressing files below the ignoreBy threshold of
                                // 100 KB and returns them as they are.
                                Luban.with(context).load(source).ignoreBy(100)
                                        .setCompressListener(new OnNewCompressListener() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onSuccess(String source, File compressFile) {
                                                if (call != null) {
                                                    // Reports the compressed file's absolute path back
                                                    // to PictureSelector for this source.
                                                    call.onCallback(source, compressFile.getAbsolutePath());
                                                }
                                            }

                                            @Override
                                            public void onError(String source, Throwable e) {
                                                if (call != null) {
                                                    // Passes null instead of a path, so this source gets
                                                    // no compressed file. The result handler then falls
                                                    // back to getAvailablePath because isCompressed is
                                                    // false.
                                                    call.onCallback(source, null);
                                                }
                                            }
                                        }).launch();

                            }
                        })

                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> resultList) {
                                LUtil.e("返回的数据--->>> " + resultList.get(0).getCompressPath());
                                // Picks between the compressed and the available path in the same
                                // way as the business-licence tile, then shows the image and
                                // uploads it.
                                String cachePath = resultList.get(0).isCompressed() ? resultList.get(0).getCompressPath() : resultList.get(0).getAvailablePath();
                                initImageWidth(positive_iv);
                                GlideApp.with(OfflineInActivity.this)
                                        .load(cachePath)
                                        .into(positive_iv);

                                EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                                EasyHttp.post(OfflineInActivity.this)
                                        .api(new UploadImageApi()
                                                .setFile(new File(cachePath)))
                                        .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OfflineInActivity.this) {
                                            @Override
                                            public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                                if (data.getStatus() == 200) {
                                                    // Stored for setLegalPersonFrontImg in submitAudit,
                                                    // only when the upload returns status 200.
                                                    mPositiveStr = data.getData().getUrl();
                                                } else {
                                                    OfflineInActivity.this.toast(data.getMessage());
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

        //身份证反面
        rl_reverse = findViewById(R.id.rl_reverse);
        reverse_iv = findViewById(R.id.reverse_iv);
        initLayoutWidth(rl_reverse);
        rl_reverse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same gallery, compression and upload steps as the front side of the identity
                // card, but the result goes to reverse_iv and mReverseStr.
                PictureSelector.create(OfflineInActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(OfflineInActivity.this))
                        .setMaxSelectNum(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(new CompressFileEngine() {
                            @Override
                            public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                Luban.with(context).load(source).ignoreBy(100)
                                        .setCompressListener(new OnNewCompressListener() {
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
                                        }).launch();

                            }
                        })

                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> resultList) {
                                LUtil.e("返回的数据--->>> " + resultList.get(0).getCompressPath());
                                String cachePath = resultList.get(0).isCompressed() ? resultList.get(0).getCompressPath() : resultList.get(0).getAvailablePath();
                                initImageWidth(reverse_iv);
                                GlideApp.with(OfflineInActivity.this)
                                        .load(cachePath)
                                        .into(reverse_iv);

                                EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                                EasyHttp.post(OfflineInActivity.this)
                                        .api(new UploadImageApi()
                                                .setFile(new File(cachePath)))
                                        .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OfflineInActivity.this) {
                                            @Override
                                            public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                                if (data.getStatus() == 200) {
                                                    // Stored for setLegalPersonReverseImg, only on
                                                    // status 200.
                                                    mReverseStr = data.getData().getUrl();
                                                } else {
                                                    OfflineInActivity.this.toast(data.getMessage());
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

        //纳税人识别号
        rl_taxpayers = findViewById(R.id.rl_taxpayers);
        taxpayers_iv = findViewById(R.id.taxpayers_iv);
        initLayoutWidth(rl_taxpayers);
        rl_taxpayers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the PictureSelectorUtil helper with a lambda, so only forResult is given
                // and there is no cancel toast here.
                PictureSelectorUtil.getInstance().setPictureListener(resultList -> {
                    LUtil.e("返回的数据--->>> " + resultList.get(0).getCompressPath());
                    String cachePath = resultList.get(0).isCompressed() ? resultList.get(0).getCompressPath() : resultList.get(0).getAvailablePath();
                    initImageWidth(taxpayers_iv);
                    GlideApp.with(OfflineInActivity.this)
                            .load(cachePath)
                            .into(taxpayers_iv);

                    EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                    EasyHttp.post(OfflineInActivity.this)
                            .api(new UploadImageApi()
                                    .setFile(new File(cachePath)))
                            .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OfflineInActivity.this) {
                                @Override
                                public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                    if (data.getStatus() == 200) {
                                        // Stored for setTaxpayerImg, only on status 200.
                                        mTaxpayersStr = data.getData().getUrl();
                                    } else {
                                        OfflineInActivity.this.toast(data.getMessage());
                                    }
                                }

                                @Override
                                public void onEnd(Call call) {
                                    super.onEnd(call);
                                    EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                                }
                            });
                }).create(OfflineInActivity.this);
            }
        });

        //公众号/企业微信
        rl_brought_account = findViewById(R.id.rl_brought_account);
        brought_account_iv = findViewById(R.id.brought_account_iv);
        initLayoutWidth(rl_brought_account);
        rl_brought_account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same direct PictureSelector flow as the identity-card tiles, with the result
                // going to brought_account_iv and mBroughtAccountStr.
                PictureSelector.create(OfflineInActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(OfflineInActivity.this))
                        .setMaxSelectNum(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(new CompressFileEngine() {
                            @Override
                            public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                Luban.with(context).load(source).ignoreBy(100)
                                        .setCompressListener(new OnNewCompressListener() {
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
                                        }).launch();

                            }
                        })

                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> resultList) {
                                LUtil.e("返回的数据--->>> " + resultList.get(0).getCompressPath());
                                String cachePath = resultList.get(0).isCompressed() ? resultList.get(0).getCompressPath() : resultList.get(0).getAvailablePath();
                                initImageWidth(brought_account_iv);
                                GlideApp.with(OfflineInActivity.this)
                                        .load(cachePath)
                                        .into(brought_account_iv);

                                EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                                EasyHttp.post(OfflineInActivity.this)
                                        .api(new UploadImageApi()
                                                .setFile(new File(cachePath)))
                                        .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OfflineInActivity.this) {
                                            @Override
                                            public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                                if (data.getStatus() == 200) {
                                                    // Stored for setPublicAccountsImg, only on status
                                                    // 200.
                                                    mBroughtAccountStr = data.getData().getUrl();
                                                } else {
                                                    OfflineInActivity.this.toast(data.getMessage());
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

        //选择公众号权限须知
        prompt = findViewById(R.id.prompt);
        prompt.setOnClickListener(view -> {
            // Opens a PromptPopup anchored below the tapped view. Nothing in the form changes.
            new PromptPopup.Builder(OfflineInActivity.this)
                    .showAsDropDown(view);
        });

        //门店正面照，领取经营证
        rl_facade = findViewById(R.id.rl_facade);
        facade_iv = findViewById(R.id.facade_iv);
        initLayoutWidth(rl_facade);
        rl_facade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // PictureSelectorUtil flow again. The uploaded URL is later sent through
                // setHeaderImage.
                PictureSelectorUtil.getInstance().setPictureListener(resultList -> {
                    LUtil.e("返回的数据--->>> " + resultList.get(0).getCompressPath());
                    String cachePath = resultList.get(0).isCompressed() ? resultList.get(0).getCompressPath() : resultList.get(0).getAvailablePath();
                    initImageWidth(facade_iv);
                    GlideApp.with(OfflineInActivity.this)
                            .load(cachePath)
                            .into(facade_iv);

                    EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                    EasyHttp.post(OfflineInActivity.this)
                            .api(new UploadImageApi()
                                    .setFile(new File(cachePath)))
                            .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OfflineInActivity.this) {
                                @Override
                                public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                    if (data.getStatus() == 200) {
                                        // Stored in the public field mFacadeStr, only on status
                                        // 200.
                                        mFacadeStr = data.getData().getUrl();
                                    } else {
                                        OfflineInActivity.this.toast(data.getMessage());
                                    }
                                }

                                @Override
                                public void onEnd(Call call) {
                                    super.onEnd(call);
                                    EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                                }
                            });
                }).create(OfflineInActivity.this);
            }
        });

        //提交认证
        submit_audit = findViewById(R.id.submit_audit);
        submit_audit.setOnClickListener(view -> {
            // Every field check, coordinate lookup and the request itself happen inside
            // submitAudit.
            submitAudit();
        });

    }

    //提交认证网络请求
    @SingleClick
    private void submitAudit() {
        // Logs the coordinates held at the moment of the tap, before this call starts any new
        // lookup.
        LUtil.e("营业执照--->> " + mLatitude + "  ==>> " + mLongitude);
        // Queues a geocode of mCityLat followed by the detailed address on ThreadPoolManager.
        // submitAudit does not wait for it, so the request below uses whatever coordinates are
        // already in the fields, and the new result only helps a later tap.
        ThreadPoolManager.getInstance().execute(() -> {
            //获取经纬度
            getLatAndLng(mCityLat + detailed_address.getText().toString());
        });
        // Uses the device's last known position only when either coordinate is still empty. Values
        // already found by geocoding are never replaced here.
        if (TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)) {
            Location location = getLastKnownLocation();
            // 无定位权限或没有可用位置时为 null
            if (location != null) {
                mLatitude = String.valueOf(location.getLatitude());
                mLongitude = String.valueOf(location.getLongitude());
            }
        }

        // The two business-hour choices and the merchant type are the only fields checked. Every
        // other value is sent as it stands, including null image URLs or empty text.
        if (!TextUtils.isEmpty(mEarlyTime) && !TextUtils.isEmpty(mEveningTime)) {
            // Checked only after both times are present, so missing times show their own message
            // first.
            if (TextUtils.isEmpty(mBusinessType)) {
                toast("商家类型");
                return;
            }

            // Sends the whole form with type fixed to "2". The text boxes are trimmed, and the
            // image fields carry the URLs returned by the earlier uploads, not file paths.
            EasyHttp.post(this)
                    .api(new SubmitAuditApi()
                            .setType("2")
                            .setName(full_name.getText().toString().trim())//名字
                            .setShortName(referred_as.getText().toString().trim())//简称
                            .setPublicAccounts(contrary_account.getText().toString().trim())//对公账号
                            .setFee(mManagementFee)//管理费
                            .setBusinessLicense(business_license.getText().toString().trim())//营业执照号
                            .setBusinessLicenseImg(mBusinessLicenseStr)//营业执照
                            .setLegalPersonFrontImg(mPositiveStr)//法人正面
                            .setLegalPersonReverseImg(mReverseStr)//法人反面
                            .setTaxpayerImg(mTaxpayersStr)//纳税人识别号
                            .setPublicAccountsImg(mBroughtAccountStr)//公众号
                            .setHeaderImage(mFacadeStr)//经营证
                            .setAddress(mCityArea)//选择省、市、区、街道
                            .setDetailedAddress(detailed_address.getText().toString().trim())//详细地址
                            .setLatitude(mLatitude)//纬度
                            .setLongitude(mLongitude)//经度
                            .setManageDate(mEarlyTime + "-" + mEveningTime)//营业时间
                            .setMemberType(mBusinessType)//商家类型
                            .setPhone(phone_number.getText().toString().trim()))//手机号
                    .request(new HttpCallback<HttpData<SubmitAuditApi.DataBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<SubmitAuditApi.DataBean> data) {
                            // On status 200 the flow moves to a BrowserActivity that opens the URL
                            // from the response. This screen stays on the back stack.
                            if (data.getStatus() == 200) {
                                BrowserActivity.start(OfflineInActivity.this, data.getData().getUrl());
                            } else {
                                OfflineInActivity.this.toast(data.getMessage());
                            }
                        }
                    });
        } else {
            // Shown when either the morning or the evening time has not been picked.
            toast("请选择完整的时间段");
        }
    }

    /**
     * Sizes a tile container to a square one fifth of screenWidth. It edits the view's existing
     * LayoutParams, so the view must already have them, which holds for views inflated from the
     * layout.
     */
    private void initLayoutWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Integer division: a width of 1080 gives 216, and a width of 1082 also gives 216.
        layoutParams.width = screenWidth / 5;
        layoutParams.height = screenWidth / 5;
        view.setLayoutParams(layoutParams);
    }

    final void initImageWidth(ImageView view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // One fifth of the screen minus DisPlayUtils.dip2px(2), so the image fits just inside its
        // tile. The cast requires the image's parent to be a RelativeLayout.
        layoutParams.width = screenWidth / 5 - DisPlayUtils.dip2px(2);
        layoutParams.height = screenWidth / 5 - DisPlayUtils.dip2px(2);
        view.setLayoutParams(layoutParams);
        // Together with CENTER_CROP, the picked photo fills the square and is cropped rather than
        // stretched.
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void initData() {
        // Requests the region list once per initData call. On status 200 it replaces what cityList
        // holds, and any other status leaves cityList as it was.
        EasyHttp.get(this)
                .api(new NewAddressApi())
                .request(new HttpCallback<HttpData<List<NewAddressApi.DataBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<NewAddressApi.DataBean>> data) {
                        if (data.getStatus() == 200) {
                            // Clearing first means a repeated load replaces the entries instead of
                            // adding them twice.
                            cityList.clear();
                            cityList.addAll(data.getData());
                        }
                    }
                });
    }

    /**
     * 获取精准的当前位置
     */
    private Location getLastKnownLocation() {
        // Returns the most accurate cached fix among the enabled providers, or one from a coarse,
        // low-power provider, or null. It never asks for a new fix.
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        Location bestLocation = null;
        // Returns null only when neither fine nor coarse location permission is granted. Having
        // either one is enough to continue.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // getProviders(true) lists only the providers that are enabled, and a provider with no
        // cached fix is skipped.
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            // A smaller getAccuracy value means a tighter radius. For example, fixes of 30 m and 8
            // m keep the 8 m one.
            if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
            }
        }
        // Used only when no enabled provider had a cached fix. It asks for the best provider under
        // coarse accuracy and low power, and allows cost.
        if (bestLocation == null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 精度要求
            criteria.setAltitudeRequired(false); // 是否需要高度信息
            criteria.setBearingRequired(false); // 是否需要方向信息
            criteria.setCostAllowed(true); // 是否允许付费
            criteria.setPowerRequirement(Criteria.POWER_LOW); // 电量要求
            // getBestProvider can return null when nothing matches, so the empty check guards the
            // lookup below.
            String bestProvider = locationManager.getBestProvider(criteria, true);
            if (!TextUtils.isEmpty(bestProvider)) {
                bestLocation = locationManager.getLastKnownLocation(bestProvider);
            }
        }
        // Can still be null, which submitAudit checks before reading coordinates.
        return bestLocation;
    }

    /**
     * @param addr 根据地址获得经纬度
     */
    public void getLatAndLng(String addr) {
        // Geocoder.getFromLocationName blocks while it looks up the name, which is why both
        // callers run this method through ThreadPoolManager.
        Geocoder gc = new Geocoder(OfflineInActivity.this, Locale.getDefault());
        try {
            // Asks for at most one match, so only the best candidate can come back.
            List<Address> lstAddress = gc.getFromLocationName(addr, 1);
            // Makes one retry when the first lookup finds nothing. A second empty answer leaves
            // the coordinate fields unchanged.
            if (lstAddress.size() == 0) {
                lstAddress = gc.getFromLocationName(addr, 1);
            }
            // Overwrites both coordinates together from the first match, so submitAudit sees them
            // as a pair.
            if (lstAddress.size() > 0) {
                Address address = lstAddress.get(0);
                mLatitude = String.valueOf(address.getLatitude());
                mLongitude = String.valueOf(address.getLongitude());
                LUtil.e("成功-纬度:" + mLatitude + " 经度:" + mLongitude);

            }
        } catch (Exception e) {
            // Any failure, such as an IOException from the lookup, is printed and otherwise
            // ignored, so earlier coordinates are kept.
            e.printStackTrace();
        }
    }

    /**
     * Latitude and longitude as strings, written either by getLatAndLng on a pool thread or by
     * submitAudit from the last known location, and sent as they are.
     */
    private String mLatitude;//纬度
    private String mLongitude;//经度

    /**
     * The picked region joined with spaces, set in oneReturnData. submitAudit puts the detailed
     * address right after it for the geocode, and the value is null before any region is picked.
     */
    private String mCityLat;//街道地址
    /**
     * Sent through setAddress and holds the same text as mCityLat. The detailed address goes
     * separately through setDetailedAddress.
     */
    private String mCityArea;//选中后的区和详细地址
    /**
     * The selected fee as text, null until the fee dialog returns a choice.
     */
    String mManagementFee;//管理费
    private String mPositiveStr;//身份证正面
    private String mReverseStr;//身份证反面
    String mTaxpayersStr;//纳税人识别号
    private String mBroughtAccountStr;//公众号/企业微信
    private String mBusinessLicenseStr;//营业执照
    /**
     * Either "2" or "3", from the merchant-type menu. submitAudit stops and shows a toast while it
     * is empty.
     */
    String mBusinessType;//商家类型
    /**
     * The time in "H:M" form, taken from the time dialogs. submitAudit joins the two times with
     * "-" for setManageDate.
     */
    String mEarlyTime;//选择的早上时间
    String mEveningTime;//选择的晚上时间
    /**
     * The upload URL from the storefront tile, sent through setHeaderImage.
     */
    public String mFacadeStr;//门店正面照，领取经营证

    /**
     * Called by the address dialog with the chosen region names and ids. Only the names and the
     * street are stored, and the ids are just logged.
     */
    @Override
    public void oneReturnData(String provinceCity, String city, String territory, int provinceId, int cityId, int areaId, String street) {
        LUtil.e("provinceId--> " + provinceId + "-->cityId-->>" + cityId + "--areaId-->> " + areaId + "街道--->>> " + street);
        // Joins the parts with spaces. For example, parts "P", "C", "T" and "S" give "P C T S",
        // used for both the address sent and the geocode base.
        mCityArea = provinceCity + " " + city + " " + territory + " " + street;//选中后的区和详细地址
        mCityLat = provinceCity + " " + city + " " + territory + " " + street;//经纬度地址
        // The label joins the same parts without spaces, giving "PCTS" for the example above.
        select_provinces.setText(provinceCity + city + territory + street);

        /**
         * 获取经纬度
         */
        ThreadPoolManager.getInstance().execute(() -> {
            //获取经纬度
            getLatAndLng(provinceCity + city + territory + street);
        });

    }

    //根据地址计算经纬度
    public void getLocationFromAddress(String address) {
        // Sends the address to LocationFromAddressApi as a GET request. Its success handler does
        // not change any field, so the coordinates used by submitAudit come only from Geocoder or
        // the last known location.
        EasyHttp.get(this)
                .api(new LocationFromAddressApi()
                        .setAddress(address))//传入地址的方法
                .request(new HttpCallback<HttpData<LocationFromAddressApi.DataBean>>(this) {

                    // Receives the decoded response without reading it, so success and failure
                    // leave the form the same.
                    @Override
                    public void onSucceed(HttpData<LocationFromAddressApi.DataBean> data) {

                    }
                });
    }

}
