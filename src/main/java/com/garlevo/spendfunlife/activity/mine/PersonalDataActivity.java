/*
 * Shows and edits the user's profile. initData fills the nickname, phone, uid and round avatar
 * from intent extras. Tapping the avatar opens a picture picker: the picked image is shown at once
 * and uploaded, and the returned URL replaces mAvatar. Save posts mAvatar, the typed nickname and
 * the phone taken from the intent. A status of 200 closes the screen. The change-password link
 * forwards the same phone.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.SaveApi;
import com.garlevo.spendfunlife.beanApi.UploadImageApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.utils.PictureSelectorUtil;

import java.io.File;

import okhttp3.Call;

/**
 *   个人资料
 */
public class PersonalDataActivity extends AppActivity {

    ImageView head;
    private EditText nickname;
    private TextView phone;
    private TextView uid;
    private ShapeTextView save;
    private TextView changePassword;
    /**
     * Starts as the intent's avatar URL and changes only after an upload succeeds. Saving while an
     * upload is running, or after one failed, sends the previous URL.
     */
    String mAvatar;
    private String mNickName;
    private String mPhone;
    private String mUid;

    @Override
    protected void initView() {
        head = findViewById(R.id.head);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelectorUtil.getInstance().setPictureListener(list -> {

                        // Reads the first item only, so the picker must return at least one.
                        LUtil.e("返回的数据--->>> " + list.get(0).getCompressPath());
                        // The picked file itself when compression failed.
                        String compressPath = list.get(0).isCompressed() ? list.get(0).getCompressPath() : list.get(0).getAvailablePath();
                        // The preview changes before the upload finishes, so after a failed upload
                        // it shows an image that mAvatar does not hold.
                        GlideApp.with(PersonalDataActivity.this)
                                .load(compressPath)
                                .circleCrop()
                                .into(head);

                        // The header is set on the global config, so it applies to every request
                        // until onEnd puts the JSON content type back.
                        EasyConfig.getInstance()
                                .addHeader("Content-Type", "multipart/form-data");
                        //图片上传
                        EasyHttp.post(PersonalDataActivity.this)
                                .api(new UploadImageApi()
                                        .setFile(new File(compressPath)))
                                .request(new HttpCallback<HttpData<UploadImageApi.DataBean>>(PersonalDataActivity.this) {
                            @Override
                            public void onSucceed(HttpData<UploadImageApi.DataBean> data) {
                                if (data.getStatus() == 200) {
                                    mAvatar = data.getData().getUrl();

                                } else {
                                    toast(data.getMessage());
                                }
                            }

                            @Override
                            public void onEnd(Call call) {
                                // onEnd restores the JSON header after the upload ends, whether it
                                // succeeded or failed.
                                super.onEnd(call);
                                EasyConfig.getInstance().addHeader("Content-Type", "application/json; charset=UTF-8");
                            }
                        });

                }).create(PersonalDataActivity.this, 1);
            }
        });
        nickname = findViewById(R.id.nickname);
        phone = findViewById(R.id.phone);
        uid = findViewById(R.id.uid);
        changePassword = findViewById(R.id.change_password);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalDataActivity.this, ChangePasswordActivity.class);
                // The phone comes from the intent; this screen never edits it.
                intent.putExtra("phone",mPhone);
                startActivity(intent);
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEdit();
            }
        });
    }

    /*
     *   保存个人资料
     */
    @SingleClick
    private void UserEdit() {
        // Only the nickname is read from a view. The avatar is the last uploaded URL and the phone
        // is the intent value.
        EasyHttp.post(this)
                .api(new SaveApi()
                        .setAvatar(mAvatar)
                        .setNickname(nickname.getText().toString())
                        .setPhone(mPhone)
                )
                .request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData result) {
                // Both branches show the server message; only status 200 closes the screen.
                if (result.getStatus()==200){
                    toast(result.getMessage());
                    finish();
                }else {
                    toast(result.getMessage());
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mAvatar = intent.getStringExtra("avatar");
        mNickName = intent.getStringExtra("nickName");
        mPhone = intent.getStringExtra("phone");
        mUid = intent.getStringExtra("uid");
        // Writes into views found in initView, so those views must already be bound.
        nickname.setText(mNickName);
        phone.setText(mPhone);
        uid.setText(mUid);
        //加载圆形头像
        GlideApp.with(this)
                .load(mAvatar)
                .transform(new MultiTransformation(new CenterCrop(),new CircleCrop()))
                .into(head);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

}
