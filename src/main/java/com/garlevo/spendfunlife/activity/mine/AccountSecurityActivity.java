/*
 * Shows the account's phone number and opens the account cancellation screen. The phone arrives as
 * the "phone" intent extra. initData reads it into mPhone and shows it in the mobile view. It is
 * passed on under the same key when the cancellation row is clicked.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.app.AppActivity;

/**
 * 账户安全
 */
public class AccountSecurityActivity extends AppActivity {

    private TextView mobile;
    private TextView wechat;
    private TextView cancellation;
    private String mPhone;

    @Override
    protected void initView() {
        mobile = findViewById(R.id.mobile);
        wechat = findViewById(R.id.wechat);
        cancellation = findViewById(R.id.cancellation);
        cancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AccountSecurityActivity.this,CancellationActivity.class);
                // mPhone is read when the click happens, so it carries whatever initData stored,
                // or null if the extra was absent.
                intent.putExtra("phone",mPhone);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mPhone = getIntent().getStringExtra("phone");
        mobile.setText(mPhone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }
}
