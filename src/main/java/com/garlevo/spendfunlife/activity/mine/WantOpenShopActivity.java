/*
 * Entry screen for opening a shop that offers an online path and an offline path. The title bar's
 * left button closes the screen and its right button opens the audit record list.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.Permissions;
import com.garlevo.spendfunlife.app.AppActivity;

public class WantOpenShopActivity extends AppActivity {

    private TitleBar open_shop_title;
    private ShapeTextView online_in;
    private ShapeTextView offline_in;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_want_open_shop;
    }

    @Override
    protected void initView() {
        open_shop_title = findViewById(R.id.open_shop_title);
        open_shop_title.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                startActivity(AuditRecordActivity.class);
            }
        });
        online_in = findViewById(R.id.online_in);
        // The online path starts its screen directly. The offline path goes through startOffline,
        // which carries a permissions annotation.
        online_in.setOnClickListener(view -> startActivity(OnlineInActivity.class));


        offline_in = findViewById(R.id.offline_in);
        offline_in.setOnClickListener(view -> startOffline());
    }

    /**
     * The fine and coarse location permission names are declared on this method's annotation; the
     * body itself only starts OfflineInActivity.
     */
    @Permissions({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    private void startOffline() {
        startActivity(OfflineInActivity.class);
    }

    @Override
    protected void initData() {

    }
}
