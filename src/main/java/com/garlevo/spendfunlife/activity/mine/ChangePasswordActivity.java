/*
 * Lets the user set a new password after phone verification. initData reads the phone number from
 * the launching intent, shows it masked and fetches a verification key. Tapping the countdown view
 * posts that phone and key to request a code. Tapping save checks that the two password fields
 * match, then posts the phone, the entered code and the new password. mPhone and mVerifyKey are
 * shared by these requests, so the code and save requests rely on initData having run, and the
 * activity closes only on a status-200 reply to the save.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.sr.sumailbase.widget.CountdownView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.ConfirmEditPwdApi;
import com.garlevo.spendfunlife.beanApi.VerificationApi;
import com.garlevo.spendfunlife.beanApi.VerifyCodeApi;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends AppActivity {
    private TextView current_mobile;
    private EditText newPassword, confirmNewPassword, verification;
    CountdownView getVerification;
    private ShapeTextView save;
    /**
     * mPhone comes from the "phone" intent extra, and mVerifyKey stays null until a VerifyCodeApi
     * response with status 200 arrives.
     */
    private String mVerifyKey, mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        current_mobile = findViewById(R.id.current_mobile);
        newPassword = findViewById(R.id.new_password);
        confirmNewPassword = findViewById(R.id.confirm_new_password);
        verification = findViewById(R.id.verification);

        getVerification = findViewById(R.id.get_verification);
        getVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initVerification();
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two password fields are compared; on a mismatch a toast is shown and
                // nothing is sent.
                if (!TextUtils.equals(newPassword.getText().toString(), confirmNewPassword.getText().toString())) {
                    toast("两次密码不一致");
                    return;
                }
                ConfirmEdit();
            }
        });
    }

    @SingleClick
    private void initVerification() {
        // Requests a code of type "reset" for mPhone, tied to the key fetched by initVerifyCode.
        EasyHttp.post(this)
                .api(new VerificationApi().setPhone(mPhone).setCode("").setKey(mVerifyKey).setType("reset"))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getStatus() == 200) {
                            ToastUtils.show(data.getMessage());
                        } else {
                            // On any status other than 200 the countdown view's state is reset;
                            // the server message is shown in both cases.
                            getVerification.resetState();
                            ToastUtils.show(data.getMessage());
                        }

                    }
                });
    }

    @SingleClick
    private void ConfirmEdit() {
        EasyHttp.post(this)
                .api(new ConfirmEditPwdApi()
                        .setAccount(mPhone)
                        .setCaptcha(verification.getText().toString())
                        .setPassword(newPassword.getText().toString()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // Only status 200 closes the screen; otherwise the message is shown and
                        // the entered values stay for another try.
                        if (data.getStatus() == 200) {
                            toast(data.getMessage());
                            finish();
                        } else {
                            toast(data.getMessage());
                        }
                    }
                });
    }


    @Override
    protected void initData() {
        // The intent must carry a "phone" extra, because settingPhone calls replaceAll on it.
        mPhone = getIntent().getStringExtra("phone");
        current_mobile.setText("当前手机号: " + settingPhone(mPhone));
        initVerifyCode();
    }

    private void initVerifyCode() {
        EasyHttp.get(this)
                .api(new VerifyCodeApi())
                .request(new HttpCallback<HttpData<VerifyCodeApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VerifyCodeApi.DataBean> data) {
                        if (data.getStatus() == 200) {
                            // Any other status leaves mVerifyKey unchanged.
                            mVerifyKey = data.getData().getKey();
                        }
                    }
                });
    }

    /**
     * 处理手机号  保留前三位 和后四位
     */
    public static String settingPhone(String phone) {
        // Each run of 3+4+4 digits keeps its outer parts and masks the middle four, e.g.
        // "12345678901" becomes "123****8901"; a string with no 11-digit run comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
