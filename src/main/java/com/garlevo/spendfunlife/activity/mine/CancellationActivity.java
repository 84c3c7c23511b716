package com.garlevo.spendfunlife.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.sr.sumailbase.BaseDialog;
import com.sr.sumailbase.widget.CountdownView;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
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
    private String mVerifyKey;

    @Override
    protected void initView() {
        mobile = findViewById(R.id.mobile);
        verification = findViewById(R.id.verification);
        send = findViewById(R.id.send);
        // The countdown button only calls initVerification; everything a tap does happens there.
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
                // Built with setCancelable(false), so back or an outside touch cannot close it.
                // The user has to pick one of the two buttons, and cancel dismisses the dialog.
                new MessageDialog.Builder(CancellationActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("确认注销该账户?")
                        .setConfirm("确认")
                        .setCancel("取消")
                        .setCancelable(false)
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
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
        // Receives the number forwarded by AccountSecurityActivity under "phone" and shows it
        // unchanged. It is null if the extra was not sent.
        mPhone = getIntent().getStringExtra("phone");
        mobile.setText(mPhone);
    }

    @SingleClick
    private void initVerification() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation;
    }
}
