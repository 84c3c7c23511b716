/*
 * Cancels the user's account after code verification. initData shows the phone from the "phone"
 * extra and fetches a verify key from VerifyCodeApi. The send button posts that key with the phone
 * and type "cancel" to request a code. The confirm button opens a dialog whose confirm action
 * posts the phone and the typed captcha to CancellationApi. A status 200 from that call then runs
 * SettingActivity.logout.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.sr.sumailbase.BaseDialog;
import com.sr.sumailbase.widget.CountdownView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.CancellationApi;
import com.garlevo.spendfunlife.beanApi.VerificationApi;
import com.garlevo.spendfunlife.beanApi.VerifyCodeApi;
import com.garlevo.spendfunlife.dialog.MessageDialog;

/**
 * 注销账号
 */
public class CancellationActivity extends AppActivity {


    private TextView mobile;
    private EditText verification;
    private CountdownView send;
    private ShapeTextView determine;
    private String mPhone;
    /**
     * Key from VerifyCodeApi, stored only on status 200; it stays null until then, so a code
     * request sent earlier carries a null key.
     */
    private String mVerifyKey;

    @Override
    protected void initView() {
        mobile = findViewById(R.id.mobile);
        verification = findViewById(R.id.verification);
        send = findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initVerification();
            }
        });
        determine = findViewById(R.id.determine);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) keeps the dialog open on back presses and outside taps, so
                // the user has to choose confirm or cancel.
                new MessageDialog.Builder(CancellationActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("确认注销该账户?")
                        .setConfirm("确认")
                        .setCancel("取消")
                        .setCancelable(false)
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The captcha is whatever is in the field when confirm is tapped;
                                // an empty field is sent as an empty string.
                                EasyHttp.post(CancellationActivity.this)
                                        .api(new CancellationApi().setPhone(mPhone).setCaptcha(verification.getText().toString()))
                                        .request(new HttpCallback<HttpData>(CancellationActivity.this) {
                                            @Override
                                            public void onSucceed(HttpData data) {
                                                // The server's message is shown for success and
                                                // failure alike.
                                                toast(data.getMessage());
                                                if (data.getStatus() == 200) {
                                                    // Only status 200 logs the user out through
                                                    // SettingActivity.logout.
                                                    SettingActivity.logout(CancellationActivity.this);
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void initData() {
        // The phone comes from the extra set by AccountSecurityActivity and is reused for both the
        // code request and the cancellation.
        mPhone = getIntent().getStringExtra("phone");
        mobile.setText(mPhone);
        EasyHttp.get(this)
                .api(new VerifyCodeApi())
                .request(new HttpCallback<HttpData<VerifyCodeApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VerifyCodeApi.DataBean> data) {
                        if (data.getStatus() == 200) {
                            mVerifyKey = data.getData().getKey();
                        }
                    }
                });
    }

    @SingleClick
    private void initVerification() {
        // The code is sent empty and the type is "cancel"; the phone and key come from initData.
        EasyHttp.post(this)
                .api(new VerificationApi().setPhone(mPhone).setCode("").setKey(mVerifyKey).setType("cancel"))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getStatus() != 200) {
                            // A rejected request resets the send view's countdown so the user can
                            // ask again; the message is shown either way.
                            send.resetState();
                        }
                        toast(data.getMessage());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation;
    }
}
