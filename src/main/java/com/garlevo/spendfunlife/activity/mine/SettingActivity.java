/*
 * Settings screen that links to account security, general settings and the agreement pages, shows
 * the app version, and signs out after a confirmation dialog. The phone number arrives as an
 * Intent extra, is read in initData and passed on to the account security screen when that row is
 * tapped. The static logout clears the stored session and returns to HomeActivity.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.hjq.shape.view.ShapeTextView;
import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.UserAgreementActivity;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.dialog.MessageDialog;
import com.garlevo.spendfunlife.other.ActivityManager;
import com.garlevo.spendfunlife.utils.APKVersionInfoUtils;
import com.garlevo.spendfunlife.utils.MMKVSingleton;
import com.garlevo.spendfunlife.valid.UserConfigCache;

public class SettingActivity extends AppActivity {

    private TextView account_security;
    private TextView comm_setting;
    private TextView current_version;
    private TextView user_agreement;
    private TextView privacy_policy;
    private ShapeTextView logged_out;
    /**
     * Phone number taken from the launching Intent; it is null if the extra is absent, and is then
     * forwarded as null.
     */
    private String mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        account_security = findViewById(R.id.account_security);
        account_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AccountSecurityActivity.class);
                // Forwards the value read in initData, so the next screen gets the phone this
                // screen was opened with.
                intent.putExtra("phone", mPhone);
                startActivity(intent);
            }
        });
        comm_setting = findViewById(R.id.comm_setting);
        comm_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CommSettingActivity.class);
            }
        });
        current_version = findViewById(R.id.current_version);
        user_agreement = findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement and privacy rows open the same UserAgreementActivity and differ
                // only in the type extra: 4 here and 3 below.
                startActivity(new Intent(SettingActivity.this, UserAgreementActivity.class).putExtra("type", 4));
            }
        });
        privacy_policy = findViewById(R.id.privacy_policy);
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, UserAgreementActivity.class).putExtra("type", 3));
            }
        });
        logged_out = findViewById(R.id.logged_out);
        logged_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageDialog.Builder(SettingActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("确认退出登录吗?")
                        // 确定按钮文本
                        .setConfirm("确认")
                        .setCancel("取消")
                        .setCancelable(false)
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Confirm calls logout without dismissing the dialog here; only
                                // the cancel path dismisses it itself.
                                logout(SettingActivity.this);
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
        // Read here rather than in initView; the account security click handler uses this field.
        mPhone = getIntent().getStringExtra("phone");
        // Uses current_version, which initView assigns, so initView must have run first. A version
        // name X is shown as "v X".
        current_version.setText("v " + APKVersionInfoUtils.getVersionName(this));
    }

    /** Signs out and lands on the home tab; account cancellation ends the same way. */
    public static void logout(Context context) {
        // Clears the token, phone, uid, account name and refueling mobile entries from MMKV
        // storage.
        MMKVSingleton.getInstance().removeKey("token");
        MMKVSingleton.getInstance().removeKey("phone");
        MMKVSingleton.getInstance().removeKey("uid");
        MMKVSingleton.getInstance().removeKey("account_name");
        MMKVSingleton.getInstance().removeKey("refuelingMobile");
        // Marks the cached login state as signed out before the header is rebuilt and the home
        // screen opens.
        UserConfigCache.setLogin(false);
        // Rebuilds the global Authori-zation header from Authority.token() after the token key has
        // been removed. Later requests carry whatever that call returns at this point.
        EasyConfig.getInstance().addHeader("Authori-zation", "Bearer " + Authority.token());
        // The home screen is started from the given context before the other activities are
        // finished, while that context is still in use.
        HomeActivity.start(context);
        ActivityManager.getInstance().finishAllActivities(HomeActivity.class);
    }
}
