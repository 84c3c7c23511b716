/*
 * Registers an account with a phone number, password, SMS code and optional referrer. On start,
 * initData fetches a key from VerifyCodeApi and stores it in mVerifyKey. The countdown button
 * checks the phone locally, then posts VerificationApi with that key to request a code. The
 * register button posts RegisterApi. On status 200 it saves the phone under "loginPhone" and
 * closes the screen. If the code is requested before the key request succeeds, setKey receives
 * null.
 */
package com.garlevo.spendfunlife;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.sr.sumailbase.widget.CountdownView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.RegisterApi;
import com.garlevo.spendfunlife.beanApi.VerificationApi;
import com.garlevo.spendfunlife.beanApi.VerifyCodeApi;
import com.garlevo.spendfunlife.utils.MMKVSingleton;

public class RegisteredActivity extends AppActivity {

    EditText phone;
    CountdownView get_verification;
    private EditText password;
    private EditText verification;
    private EditText referees;
    private ShapeTextView registered;
    /**
     * Written only by the success callback in initData and read only by initVerification, so its
     * value depends on whether that earlier request has finished.
     */
    private String mVerifyKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registered;
    }
    @Override
    protected void initView() {
        phone = findViewById(R.id.phone);
        get_verification = findViewById(R.id.get_verification);
        password = findViewById(R.id.password);
        verification = findViewById(R.id.verification);
        referees = findViewById(R.id.referees);
        registered = findViewById(R.id.registered);
        // Each rejected input calls resetState on the countdown view, as a non-200 reply in
        // initVerification does, so the button is usable again without waiting.
        get_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phone.getText().toString())){
                    toast(R.string.common_phone_input_hint);
                    get_verification.resetState();
                } else if (phone.getText().toString().length()!=11){
                    toast(R.string.common_phone_input_error);
                    get_verification.resetState();
                }else {
                    initVerification();
                }
            }
        });
        registered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    @SingleClick
    private void initVerification() {
        // Type "0" with an empty code asks the server to send a code; the key pairs this request
        // with the one fetched in initData.
        EasyHttp.post(this)
                .api(new VerificationApi()
                        .setPhone(phone.getText().toString())
                        .setCode("")
                        .setKey(mVerifyKey)
                        .setType("0")
                )
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // Only a non-200 status resets the countdown; on success it is left as is,
                        // and the server message is shown in both cases.
                        if (data.getStatus()==200){
                            ToastUtils.show(data.getMessage());
                        }else {
                            get_verification.resetState();
                            ToastUtils.show(data.getMessage());
                        }

                    }
                });
    }

    @SingleClick
    private void register(){
        // The fields are sent without local checks, so empty inputs go out as empty strings and
        // the server's status alone decides the result.
        EasyHttp.post(this)
                .api(new RegisterApi()
                        .setAccount(phone.getText().toString())
                        .setCaptcha(verification.getText().toString())
                        .setPassword(password.getText().toString())
                        .setSpread(referees.getText().toString())
                )
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getStatus()==200){
                            toast(data.getMessage());
                            // Stores the phone number before finish, so it can be read back under
                            // "loginPhone" after this screen is gone.
                            MMKVSingleton.getInstance().encode("loginPhone",phone.getText().toString());
                            finish();
                        }else {
                            toast(data.getMessage());
                        }

                    }
                });
    }
    @Override
    protected void initData() {
        // A non-200 reply leaves mVerifyKey unchanged.
        EasyHttp.get(this)
                .api(new VerifyCodeApi())
                .request(new HttpCallback<HttpData<VerifyCodeApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<VerifyCodeApi.DataBean> data) {
                        if (data.getStatus()==200){
                            mVerifyKey = data.getData().getKey();
                        }
                    }
                });
    }
}
