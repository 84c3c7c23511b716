/*
 * Runs an application form screen that shows one of three pages inside a root container: an input
 * form, a success page, or a failure page with a reason. On the form, the user fills in text
 * fields, chooses a management fee from a list fetched from the server, picks a province/city/area
 * region, and adds five images. Each image is picked, shown as a thumbnail and uploaded straight
 * away, and the URL the server returns is kept in a field. Submitting posts the text fields
 * together with those stored URLs, the fee and the region, and the server's answer decides the
 * next page. Every page switch goes through initOnlineIn, which removes the current page (tracked
 * in mStack) from the container before adding the new one; the failure page's retry button leads
 * back to the form.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.NDKCompress.BasePictureSelectorStyle;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.ManagementFeeApi;
import com.garlevo.spendfunlife.beanApi.SubmitAuditApi;
import com.garlevo.spendfunlife.beanApi.UploadImageApi;
import com.garlevo.spendfunlife.dialog.AddressDialog;
import com.garlevo.spendfunlife.dialog.ManagementFeeDialog;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.GlideEngine;
import com.garlevo.spendfunlife.popup.PromptPopup;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.utils.PictureSelectorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class OnlineInActivity extends AppActivity {
    /**
     * prompt is bound on the form page and opens PromptPopup under itself; close is bound once in
     * initView and finishes the activity.
     */
    private TextView prompt, close;
    /**
     * These labels only display the chosen fee and region; submitAudit sends mManagementFee and
     * mCityArea, not the label text.
     */
    TextView management_fee, select_bank_provinces;

    private LinearLayout mRootView;
    /**
     * Form inputs are reassigned every time the form page is inflated, so after a retry they refer
     * to the new, empty form; submitAudit reads their trimmed text at tap time.
     */
    private EditText referred_as, full_name, business_license, contrary_account, phone_number, branch_address;

    /**
     * Square tap targets, each sized by initLayoutWidth to one fifth of the screen width; a tap
     * starts an image pick that ends in an upload.
     */
    private ShapeRelativeLayout rl_business_license, rl_positive, rl_reverse, rl_taxpayers, rl_brought_account;
    /**
     * Thumbnails inside those targets; initImageWidth sizes one only once an image has been
     * picked, just before Glide loads into it.
     */
    private ImageView business_license_iv, positive_iv, reverse_iv, brought_account_iv;
    ImageView taxpayers_iv;
    private ShapeTextView submit_audit;
    /**
     * Screen width in pixels, read once in initView and used by both sizing helpers.
     */
    private int screenWidth;
    /**
     * Tracks the page currently added to mRootView; initOnlineIn pops before it pushes, so for the
     * three page types used here it holds at most one entry after each call.
     */
    private Stack<View> mStack;

    /**
     * mType starts as "editor", so initData shows the form first; submitAudit's callbacks set it
     * to "success" or "failure". mReason holds the server message or exception text shown on the
     * failure page.
     */
    String mType = "editor", mReason;
    /**
     * Values filled by the fee dialog, the region dialog and the taxpayer upload; they stay null
     * until set and are passed to the request as they are. mManagementFee is the chosen integer as
     * text.
     */
    String mManagementFee, mCityArea, mTaxpayersStr;
    /**
     * Server URLs of the uploaded images, each written only when its upload answers with status
     * 200; picking again replaces the URL only after that new upload succeeds.
     */
    private String mBusinessLicenseStr, mPositiveStr, mReverseStr, mBroughtAccountStr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_in;
    }

    /**
     * Sends the whole form in one POST: text fields are read at call time, while the fee, region
     * and image URLs come from fields filled earlier by the dialogs and uploads. The answer only
     * decides which page initOnlineIn shows next.
     */
    @SingleClick
    private void submitAudit() {
        // Logs the five image URLs about to be sent; any that is still null means that image has
        // no successful upload yet.
        LUtil.e("营业执照--->> " + mBusinessLicenseStr + " ---正面-- >> " + mPositiveStr
                + " ---反面-- >> " + mReverseStr + " ---纳税人-- >> " + mTaxpayersStr + " ---对公账号-- >> " + mBroughtAccountStr);
        // Each EditText value is trimmed, so a field holding only spaces is sent as an empty
        // string.
        EasyHttp.post(this)
                .api(new SubmitAuditApi().setType("1")
                        .setName(full_name.getText().toString().trim())
                        .setShortName(referred_as.getText().toString().trim())
                        .setPublicAccounts(contrary_account.getText().toString().trim())
                        .setBusinessLicense(business_license.getText().toString().trim()).setFee(mManagementFee)
                        .setBusinessLicenseImg(mBusinessLicenseStr)
                        .setLegalPersonFrontImg(mPositiveStr).setLegalPersonReverseImg(mReverseStr)
                        .setTaxpayerImg(mTaxpayersStr).setPublicAccountsImg(mBroughtAccountStr)
                        .setPublicAccountsRegion(mCityArea).setPublicAccountsStart(branch_address.getText().toString().trim())
                        .setPhone(phone_number.getText().toString().trim()))
                .request(new HttpCallback<HttpData<SubmitAuditApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SubmitAuditApi.DataBean> data) {
                        // Status 200 counts as accepted and the success page replaces the form;
                        // any other status is treated as a rejection, and its message becomes the
                        // reason shown.
                        if (data.getStatus() == 200) {
                            mType = "success";    //成功
                            initOnlineIn(mType);
                        } else {
                            // The server message is shown with a prefix, e.g. a message "X"
                            // appears on the failure page as 原因:X.
                            mReason = data.getMessage();
                            mType = "failure";     //审核失败
                            initOnlineIn(mType);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback's handling runs first, then the page switches.
                        super.onFail(e);
                        // Network or parsing failures end on the same failure page as a rejection,
                        // with the exception text as the reason.
                        mReason = e.getMessage();
                        mType = "failure";     //审核失败
                        initOnlineIn(mType);
                    }
                });
    }

    @Override
    protected void initView() {
        // close lives in the activity layout, not inside a page, so it is bound once here and
        // keeps working across page switches.
        close = findViewById(R.id.close);
        close.setOnClickListener((views) -> OnlineInActivity.this.finish());
        screenWidth = DisPlayUtils.getScreenWidth(this);
        // mStack and mRootView must be set before initOnlineIn runs, since it pops from the one
        // and adds to the other.
        mStack = new Stack<View>();
        mRootView = findViewById(R.id.root_view);
    }

    /**
     * Makes a tap target a square one fifth of the screen wide, e.g. a 1080 px wide screen gives
     * 216 x 216 px. The view needs existing layout params, which it has because it was inflated
     * inside its parent.
     */
    private void initLayoutWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = screenWidth / 5;
        layoutParams.height = screenWidth / 5;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sizes a thumbnail to the tap target's side minus dip2px(2), so it sits slightly inside its
     * square. The cast requires the image's parent to give RelativeLayout params; any other params
     * type throws ClassCastException.
     */
    final void initImageWidth(ImageView imageView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = screenWidth / 5 - DisPlayUtils.dip2px(2);
        layoutParams.height = screenWidth / 5 - DisPlayUtils.dip2px(2);
        imageView.setLayoutParams(layoutParams);
        // CENTER_CROP fills the square and cuts off the overflow, so a tall document photo loses
        // its top and bottom edges.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void initData() {
        // Builds the first page from mType, which is "editor" unless something has changed it.
        initOnlineIn(mType);
    }

    /**
     * add布局
     */
    final void initOnlineIn(String type) {
        // Replaces the single page in mRootView with the one named by type: "editor" for the form,
        // "success", or "failure" with mReason. Each "editor" call inflates a fresh form, so typed
        // text is not carried over. Uploaded image URLs, mCityArea and mManagementFee keep their
        // earlier values.
        rootRemoveView();
        View mView = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Switch on a String compares with equals, so the type must match one case exactly,
        // including its case.
        switch (type) {
            case "editor":   //编辑
                // Inflated with no parent, so the unattached root is returned and addView attaches
                // it at the end. Child views still get layout params from their inflated parents,
                // which initLayoutWidth relies on.
                mView = inflater.inflate(R.layout.layout_online_in, null, false);
                // Pushed before it is added, so the next rootRemoveView call can find and remove
                // this page.
                mStack.push(mView);
                //简称
                referred_as = mView.findViewById(R.id.referred_as);
                //全称
                full_name = mView.findViewById(R.id.full_name);
                //营业执照号
                business_license = mView.findViewById(R.id.business_license);
                //对公账号
                contrary_account = mView.findViewById(R.id.contrary_account);
                //联系方式
                phone_number = mView.findViewById(R.id.phone_number);
                //管理费
                management_fee = mView.findViewById(R.id.management_fee);
                // Each tap fetches the fee list again before a dialog opens; the dialog is built
                // only in onSucceed.
                management_fee.setOnClickListener(v -> {
                    EasyHttp.get(this)
                            .api(new ManagementFeeApi())
                            .request(new HttpCallback<HttpData<List<Integer>>>(OnlineInActivity.this) {
                                @Override
                                public void onSucceed(HttpData<List<Integer>> data) {
                                    // data.getData() is the list of integer fees offered in the
                                    // dialog.
                                    new ManagementFeeDialog.Builder(OnlineInActivity.this)
                                            .setList(data.getData())
                                            .setAutoDismiss(true)
                                            .setListener(new ManagementFeeDialog.OnListener() {
                                                @Override
                                                public void onSelected(Dialog dialog, int position, Integer integer) {
                                                    dialog.dismiss();
                                                    // Stores the chosen fee as text for submitAudit,
                                                    // e.g. choosing 300 stores "300" and the label reads
                                                    // 管理费: 300.
                                                    mManagementFee = String.valueOf(integer);
                                                    management_fee.setText("管理费: " + integer);
                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    // Cancelling keeps any fee chosen earlier.
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            });
                });
                //所属行省
                select_bank_provinces = mView.findViewById(R.id.select_bank_provinces);
                // Region picker; cancelling leaves both mCityArea and the label as they were.
                select_bank_provinces.setOnClickListener((v) -> new AddressDialog.Builder(OnlineInActivity.this)
                        .setTitle(getString(R.string.address_title))
                        .setListener(new AddressDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, String province, String city, String area) {
                                // Parts are joined with no separator, e.g. 广东省, 深圳市 and 南山区 give
                                // 广东省深圳市南山区, which is both shown and sent as the account region.
                                mCityArea = province + city + area;
                                select_bank_provinces.setText(mCityArea);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show());
                //支行地址
                branch_address = mView.findViewById(R.id.branch_address);
                //营业执照
                rl_business_license = mView.findViewById(R.id.rl_business_license);
                business_license_iv = mView.findViewById(R.id.business_license_iv);
                // Sizing at inflation makes the empty target square before any image is picked.
                initLayoutWidth(rl_business_license);
                rl_business_license.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picker setup is delegated to PictureSelectorUtil; the listener is set
                        // before create is called with this activity, so it is in place before any
                        // result arrives.
                        PictureSelectorUtil.getInstance().setPictureListener(new PictureSelectorUtil.PictureForResult() {
                                    @Override
                                    public void forResult(ArrayList<LocalMedia> result) {
                                        // 结果回调
                                        LUtil.e("返回的数据--->>> " + result.get(0).getCompressPath());
                                        // Only the first picked item is used. Its compressed path
                                        // (the picked file when compression failed) is both shown
                                        // as the thumbnail and uploaded.
                                        String path = result.get(0).isCompressed() ? result.get(0).getCompressPath() : result.get(0).getAvailablePath();
                                        // The thumbnail is resized before Glide loads into it, so
                                        // the image is fitted to the final square.
                                        initImageWidth(business_license_iv);
                                        GlideApp.with(OnlineInActivity.this).load(path).into(business_license_iv);
                                        // EasyConfig headers are global, so multipart stays the
                                        // Content-Type for every request sent until onEnd switches
                                        // it back.
                                        EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                                        // The upload starts as soon as an image is picked, apart
                                        // from submitAudit; submitting before it answers sends the
                                        // previous URL or null.
                                        EasyHttp.post(OnlineInActivity.this)
                                                .api(new UploadImageApi().setFile(new File(path)))
                                                .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OnlineInActivity.this) {
                                                    @Override
                                                    public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                                        // Only status 200 stores the URL; any other status
                                                        // shows the server message and keeps the previous
                                                        // value.
                                                        if (data.getStatus() == 200) {
                                                            mBusinessLicenseStr = data.getData().getUrl();
                                                        } else {
                                                            toast(data.getMessage());
                                                        }
                                                    }

                                                    @Override
                                                    public void onEnd(Call call) {
                                                        super.onEnd(call);
                                                        // onEnd runs after both success and failure, so the
                                                        // JSON Content-Type is put back either way.
                                                        EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                                                    }
                                                });
                                    }

                                    // Cancelling the picker only shows a toast; the thumbnail and
                                    // stored URL stay as they were.
                                    @Override
                                    public void onCancel() {
                                        //取消
                                        toast("取消了");
                                    }
                                }).create(OnlineInActivity.this);

                    }
                });
                //法人正面身份证
                rl_positive = mView.findViewById(R.id.rl_positive);
                positive_iv = mView.findViewById(R.id.positive_iv);
                // Same square sizing as the business-license target.
                initLayoutWidth(rl_positive);
                rl_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Configures the library picker directly instead of through
                        // PictureSelectorUtil: images only, at most one, Glide for previews and
                        // Luban for compression.
                        PictureSelector.create(OnlineInActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(OnlineInActivity.this))
                                .setMaxSelectNum(1)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setCompressEngine(new CompressFileEngine() {
                                    @Override
                                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                        // Luban processes each source and skips recompressing
                                        // files of 100 KB or less, handing those back as they are.
                                        Luban.with(context).load(source).ignoreBy(100)
                                                .setCompressListener(new OnNewCompressListener() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onSuccess(String source, File compressFile) {
                                                        // call may be null, so a result is reported only
                                                        // when a listener was given; the source string tells
                                                        // the picker which item the path belongs to.
                                                        if (call != null) {
                                                            call.onCallback(source, compressFile.getAbsolutePath());
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(String source, Throwable e) {
                                                        if (call != null) {
                                                            // On a compression error the item is reported with a
                                                            // null path; onResult checks isCompressed before it
                                                            // uses the compressed path.
                                                            call.onCallback(source, null);
                                                        }
                                                    }
                                                }).launch();
                                    }
                                })
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    // setMaxSelectNum(1) limits the pick to one image, so index 0
                                    // is the only entry read.
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // 结果回调
                                        LUtil.e("返回的数据--->>> " + result.get(0).getCompressPath());
                                        // A compressed item uses its compressed file, anything
                                        // else its available path; the chosen path feeds both the
                                        // thumbnail and the upload.
                                        String path = result.get(0).isCompressed() ? result.get(0).getCompressPath() : result.get(0).getAvailablePath();
                                        initImageWidth(positive_iv);
                                        GlideApp.with(OnlineInActivity.this).load(path).into(positive_iv);
                                        EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                                        EasyHttp.post(OnlineInActivity.this)
                                                .api(new UploadImageApi().setFile(new File(path)))
                                                .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OnlineInActivity.this) {
                                                    @Override
                                                    public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                                        if (data.getStatus() == 200) {
                                                            // The front side is stored on its own, separate from
                                                            // the back side in mReverseStr.
                                                            mPositiveStr = data.getData().getUrl();
                                                        } else {
                                                            toast(data.getMessage());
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
                //法人反面身份证
                rl_reverse = mView.findViewById(R.id.rl_reverse);
                reverse_iv = mView.findViewById(R.id.reverse_iv);
                initLayoutWidth(rl_reverse);
                // Same flow as the front side, writing mReverseStr instead; the two sides are
                // uploaded and stored independently.
                rl_reverse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureSelector.create(OnlineInActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(OnlineInActivity.this))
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
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // 结果回调
                                        LUtil.e("返回的数据--->>> " + result.get(0).getCompressPath());
                                        // Path choice and upload follow the front side exactly;
                                        // only the target ImageView and field differ.
                                        String path = result.get(0).isCompressed() ? result.get(0).getCompressPath() : result.get(0).getAvailablePath();
                                        initImageWidth(reverse_iv);
                                        GlideApp.with(OnlineInActivity.this).load(path).into(reverse_iv);
                                        EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                                        EasyHttp.post(OnlineInActivity.this)
                                                .api(new UploadImageApi().setFile(new File(path)))
                                                .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OnlineInActivity.this) {
                                                    @Override
                                                    public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                                        if (data.getStatus() == 200) {
                                                            // submitAudit sends this as the back-side image
                                                            // field, independent of mPositiveStr.
                                                            mReverseStr = data.getData().getUrl();
                                                        } else {
                                                            toast(data.getMessage());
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
                //纳税人
                rl_taxpayers = mView.findViewById(R.id.rl_taxpayers);
                taxpayers_iv = mView.findViewById(R.id.taxpayers_iv);
                // Same square sizing as the other targets.
                initLayoutWidth(rl_taxpayers);
                rl_taxpayers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses PictureSelectorUtil like the business license, with a lambda taking
                        // the result list.
                        PictureSelectorUtil.getInstance().setPictureListener(result -> {
                            LUtil.e("返回的数据--->>> " + result.get(0).getCompressPath());
                            String path = result.get(0).isCompressed() ? result.get(0).getCompressPath() : result.get(0).getAvailablePath();
                            initImageWidth(taxpayers_iv);
                            GlideApp.with(OnlineInActivity.this).load(path).into(taxpayers_iv);

                            // Same global header swap as the other uploads, restored in onEnd
                            // below.
                            EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                            EasyHttp.post(OnlineInActivity.this)
                                    .api(new UploadImageApi().setFile(new File(path)))
                                    .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OnlineInActivity.this) {
                                        @Override
                                        public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                            if (data.getStatus() == 200) {
                                                // A new pick replaces the stored taxpayer URL only
                                                // once its upload returns 200.
                                                mTaxpayersStr = data.getData().getUrl();
                                            } else {
                                                toast(data.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onEnd(Call call) {
                                            super.onEnd(call);
                                            EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                                        }
                                    });
                        }).create(OnlineInActivity.this);
                    }
                });
                //对公账号
                rl_brought_account = mView.findViewById(R.id.rl_brought_account);
                brought_account_iv = mView.findViewById(R.id.brought_account_iv);
                initLayoutWidth(rl_brought_account);
                // Public-account image, using the same library picker setup as the two ID sides.
                rl_brought_account.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureSelector.create(OnlineInActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setSelectorUIStyle(BasePictureSelectorStyle.selectorStyle(OnlineInActivity.this))
                                .setMaxSelectNum(1)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setCompressEngine(new CompressFileEngine() {
                                    @Override
                                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                        // Same Luban setup as the ID images, with the same 100 KB
                                        // threshold.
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
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // 结果回调
                                        LUtil.e("返回的数据--->>> " + result.get(0).getCompressPath());
                                        // Same path choice as the other pickers: compressed file
                                        // if any, otherwise the available path.
                                        String path = result.get(0).isCompressed() ? result.get(0).getCompressPath() : result.get(0).getAvailablePath();
                                        initImageWidth(brought_account_iv);
                                        GlideApp.with(OnlineInActivity.this).load(path).into(brought_account_iv);
                                        EasyConfig.getInstance().addHeader("Content-Type", "multipart/form-data");
                                        EasyHttp.post(OnlineInActivity.this)
                                                .api(new UploadImageApi().setFile(new File(path)))
                                                .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(OnlineInActivity.this) {
                                                    @Override
                                                    public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                                        if (data.getStatus() == 200) {
                                                            // submitAudit sends this as the public-account image
                                                            // field.
                                                            mBroughtAccountStr = data.getData().getUrl();
                                                        } else {
                                                            toast(data.getMessage());
                                                        }
                                                    }

                                                    @Override
                                                    public void onEnd(Call call) {
                                                        super.onEnd(call);
                                                        // Puts back the JSON Content-Type for requests after
                                                        // this upload.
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
                //审核说明
                prompt = mView.findViewById(R.id.prompt);
                // A new popup is built on each tap and anchored under the tapped view.
                prompt.setOnClickListener(v -> {
                    new PromptPopup.Builder(OnlineInActivity.this)
                            .showAsDropDown(v);
                });
                //提交审核
                submit_audit = mView.findViewById(R.id.submit_audit);
                // The form is read when the tap happens, so every edit made before the tap is
                // sent.
                submit_audit.setOnClickListener((views) -> submitAudit());
                break;
            case "success":   //成功
                // The success page gets no handlers.
                mView = inflater.inflate(R.layout.layout_online_success, null, false);
                mStack.push(mView);
                break;
            case "failure":   //失败
                mView = inflater.inflate(R.layout.layout_online_failure, null, false);
                mStack.push(mView);
                // Shows the stored reason, e.g. mReason "timeout" gives 原因:timeout; a null reason
                // is concatenated as 原因:null.
                TextView reason = mView.findViewById(R.id.reason);
                reason.setText("原因:" + mReason);
                ShapeTextView again_in = mView.findViewById(R.id.again_in);
                again_in.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry re-enters initOnlineIn with "editor", which pops this failure page
                        // before adding the form; mType itself stays "failure".
                        initOnlineIn("editor");
                    }
                });
                break;
        }

        // Because the XML root lost its layout attributes at inflation, the page gets mRootView's
        // default layout params here.
        mRootView.addView(mView);
    }

    /**
     * 清除顶部View
     */
    private void rootRemoveView() {
        // Removes only the page added by the previous call; on an empty stack, as on the first
        // call, nothing is removed.
        if (mStack.size() > 0) {
            mRootView.removeView(mStack.pop());
        }
    }
}
