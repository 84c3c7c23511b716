/*
 * Shows the result of a payment. initView binds the views and wires the home button, and initData
 * reads the "type" extra to choose the icon and text, so it needs the views from initView already
 * set. The home button and the left title-bar button both leave the screen through the same two
 * steps.
 */
package com.garlevo.spendfunlife.activity.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.other.ActivityManager;

public class PaySuccActivity extends AppActivity  {



    @Override
    protected void initView() {
        to_home = findViewById(R.id.to_home);
        // The handler starts HomeActivity first, then calls finishAllActivities with
        // HomeActivity.class, the same steps onLeftClick repeats.
        to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.start(PaySuccActivity.this);
                ActivityManager.getInstance().finishAllActivities(HomeActivity.class);
            }
        });
        status_iv = findViewById(R.id.status_iv);
        status_tv = findViewById(R.id.status_tv);
    }

    @Override
    public void onLeftClick(View view) {
        HomeActivity.start(PaySuccActivity.this);
        ActivityManager.getInstance().finishAllActivities(HomeActivity.class);
    }

    @Override
    protected void initData() {
        // The extra defaults to 0 when missing. Only 1 means success, so a missing extra or any
        // other value, such as 2, shows the fail icon and "支付失败".
        int type = getIntent().getIntExtra("type",0);
        if(type == 1){
            status_iv.setImageResource(R.drawable.checkbox_checked_ic);
            status_tv.setText("支付成功");
        }else {
            status_iv.setImageResource(R.mipmap.pay_fail);
            status_tv.setText("支付失败");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_succ;
    }

    private ImageView status_iv;
    private TextView status_tv;

    private ShapeTextView to_home;
}
