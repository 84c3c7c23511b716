/*
 * Shows one legal document chosen by the "type" extra. It sets a title for types 3, 4 and 5, then
 * fetches the text from UserAgreeApi with the same type and renders it into a TextView with
 * RichText. Any other type, including the default 0, keeps the layout's title but is still
 * requested.
 */
package com.garlevo.spendfunlife;

import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.UserAgreeApi;
import com.zzhoujay.richtext.RichText;

public class UserAgreementActivity extends AppActivity {

    private TitleBar user_agree_title;
    private TextView content;
    private int mType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView() {
        // RichText needs its cache directory before the first from(...) call in initData.
        RichText.initCacheDir(this);
        user_agree_title = findViewById(R.id.user_agree_title);
        content = findViewById(R.id.content);
    }

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra("type",0);
        switch (mType){
            case 3:
                user_agree_title.setTitle("隐私协议");
                break;
            case 4:
                user_agree_title.setTitle("用户协议");
                break;
            case 5:
                user_agree_title.setTitle("注销协议");
                break;
        }
        EasyHttp.get(this)
                .api(new UserAgreeApi().setType(mType)
                )
                .request(new HttpCallback<HttpData<UserAgreeApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserAgreeApi.DataBean> data) {
                        // bind ties this rendering to the activity, which is what
                        // RichText.clear(this) in onDestroy releases.
                        RichText
                                .from(data.getData().getContent()).bind(UserAgreementActivity.this).showBorder(false)
                                .size(Integer.MIN_VALUE, Integer.MIN_VALUE).into(content);
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RichText.clear(this);
    }
}
