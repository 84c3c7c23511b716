/*
 * Runs the sign-in screen, which swaps between a password form and an SMS-code form inside one
 * root layout. The login button first requires the agreement box to be ticked, then checks the
 * current form's fields and posts either LoginApi or PhoneLoginApi. On status 200 it saves the
 * token, phone, uid and nickname to MMKV, adds a Bearer header to the global EasyHttp config,
 * marks the user logged in, runs SingleCall and finishes. Showing the code form also fetches a
 * verify key, which the SMS request later sends. Back and the title bar's left button both open
 * HomeActivity.
 */
package com.garlevo.spendfunlife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.sr.sumailbase.widget.CountdownView;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.UserAgree.UrAgreementTextView;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.LoginApi;
import com.garlevo.spendfunlife.beanApi.PhoneLoginApi;
import com.garlevo.spendfunlife.beanApi.VerificationApi;
import com.garlevo.spendfunlife.beanApi.VerifyCodeApi;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.utils.MMKVSingleton;
import com.garlevo.spendfunlife.valid.UserConfigCache;
import com.toptechs.libaction.action.SingleCall;

import java.util.Stack;

/**
 * 注册登录界面
 */
public class LoginActivity extends AppActivity {

	private LinearLayout mRootView;
	/**
	 * The initial value makes initData show the code form first. Only "password" and
	 * "verificationCode" are handled by the toggle and the switch.
	 */
	private String mLoginType = "verificationCode";
	private TextView registered;
	private ShapeTextView login;
	/**
	 * phone, password, verification_phone and verification are reassigned whenever initLoginType
	 * inflates a form. They stay null until their form has been shown once.
	 */
	EditText phone;
	EditText verification_phone;
	private EditText verification;
	private EditText password;
	private UrAgreementTextView tv_agreement;


	/**
	 * Holds the form that is currently attached to mRootView. rootRemoveView pops before each
	 * push, so it never holds more than one.
	 */
	private Stack<View> mStack;
	private Animation mAnimation;

	/**
	 * Phone of the last successful login, read from the "loginPhone" key and prefilled into both
	 * forms.
	 */
	private String mPhone;

	private TextView quick_login;

	CountdownView get_verification;

	/**
	 * Set asynchronously by requestVerifyKey and stays null until that request returns status 200.
	 */
	private String mVerifyKey;
	/**
	 * Changes only through the agreement listener, so it is false until the user touches the
	 * agreement view.
	 */
	private boolean isAgree;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}


	@Override
	protected void initView() {
		mStack = new Stack<>();
		mRootView = findViewById(R.id.root_view);
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake);
		quick_login = findViewById(R.id.quick_login);
		quick_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The label always names the other mode. Switching to code login shows "密码登录" as
				// the way back to password login.
				if (mLoginType.equals("password")) {
					mLoginType = "verificationCode";
					initLoginType(mLoginType);
					quick_login.setText("密码登录");
				} else if (mLoginType.equals("verificationCode")) {
					mLoginType = "password";
					initLoginType(mLoginType);
					quick_login.setText("快速登录");
				}
			}
		});

		registered = findViewById(R.id.registered);
		registered.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(RegisteredActivity.class);

			}
		});

		//用户协议
		tv_agreement = findViewById(R.id.tv_agreement);
		tv_agreement.setAgreementClickListener(new UrAgreementTextView.OnAgreementClickListener() {
			@Override
			public void clickListener(String tag, String clickText, boolean isCheck) {
				LUtil.e("tag--->> " + tag + "clickText --->>" + clickText + "isCheck--- >> " + isCheck);
				//这里可以判断是否点击了协议、隐私政策
				if (TextUtils.equals(clickText, "《用户协议》")) {
					// The two branches differ only in the "type" extra, which tells
					// UserAgreementActivity which link was tapped.
					startActivity(new Intent(LoginActivity.this, UserAgreementActivity.class).putExtra("type", 4));
				} else if (TextUtils.equals(clickText, "《隐私协议》")) {
					startActivity(new Intent(LoginActivity.this, UserAgreementActivity.class).putExtra("type", 3));
				}
				//在这里获取选择框的状态
				isAgree = isCheck;
			}
		});


		login = findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				LUtil.e("登录方式--->>>> " + mLoginType);

				// Login is refused while unchecked, and the agreement view shakes to point at the
				// box.
				if (!isAgree) {
					ToastUtils.show("请同意用户协议");

					tv_agreement.startAnimation(mAnimation);
					return;
				}


				if (mLoginType.equals("password")) {
					if (TextUtils.isEmpty(phone.getText().toString()) || TextUtils.isEmpty(password.getText().toString())) {
						toast("请输入账号或者密码");

						return;
					}

					initPwdLogin();


				} else if (mLoginType.equals("verificationCode")) {


					if (TextUtils.isEmpty(verification_phone.getText().toString())) {
						toast("请输入手机号");
						return;
					}


					initCodeLogin();

				}
			}
		});
	}


	/**
	 * 启动登录
	 */
	public static void start(Context context) {

		Intent intent = new Intent(context, LoginActivity.class);

		// 如果不是在 Activity 中启动的话，请添加新任务栈标记
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void initData() {
		// When nothing is stored this may be null, and TextView.setText(null) then shows an empty
		// field.
		mPhone = MMKVSingleton.getInstance().decodeString("loginPhone");
		LUtil.e("手机号--->>> " + mPhone);
		initLoginType(mLoginType);
	}


	/**
	 * aop 控制连续点击
	 */

	@SingleClick
	private void initPwdLogin() {

		EasyHttp.post(this).api(new LoginApi().setAccount(phone.getText().toString()).setPassword(password.getText().toString())).request(new HttpCallback<HttpData<LoginApi.DataBean>>(this) {
			@Override
			public void onSucceed(HttpData<LoginApi.DataBean> bean) {

				if (bean.getStatus() == 200) {
					// The token and the profile are written first, so the header on the next line
					// is added after the new token is stored.
					MMKVSingleton.getInstance().encode("token", bean.getData().getToken());
					MMKVSingleton.getInstance().encode("phone", phone.getText().toString());
					MMKVSingleton.getInstance().encode("loginPhone", phone.getText().toString());
					MMKVSingleton.getInstance().encode("uid", bean.getData().getUid());
					MMKVSingleton.getInstance().encode("nickname", bean.getData().getNickname());

					EasyConfig.getInstance().addHeader("Authori-zation", "Bearer " + Authority.token());
					UserConfigCache.setLogin(true);
					SingleCall.getInstance().doCall();
					finish();

				} else {
					toast(bean.getMessage());
				}

			}

		});

	}

	@SingleClick
	private void initCodeLogin() {

		EasyHttp.post(this).api(new PhoneLoginApi().setPhone(verification_phone.getText().toString()).setCaptcha(verification.getText().toString())).request(new HttpCallback<HttpData<PhoneLoginApi.DataBean>>(this) {
			@Override
			public void onSucceed(HttpData<PhoneLoginApi.DataBean> bean) {

				if (bean.getStatus() == 200) {
					MMKVSingleton.getInstance().encode("token", bean.getData().getToken());
					MMKVSingleton.getInstance().encode("phone", verification_phone.getText().toString());
					MMKVSingleton.getInstance().encode("loginPhone", verification_phone.getText().toString());
					MMKVSingleton.getInstance().encode("uid", bean.getData().getUid());
					MMKVSingleton.getInstance().encode("nickname", bean.getData().getNickname());
					EasyConfig.getInstance().addHeader("Authori-zation", "Bearer " + Authority.token());
					UserConfigCache.setLogin(true);
					SingleCall.getInstance().doCall();
					finish();
				} else {
					toast(bean.getMessage());
				}

			}


		});

	}


	private void initLoginType(String loginType) {

		// The old form is removed before the new one is inflated, so toggling never stacks two
		// forms in the root.
		rootRemoveView();
		LayoutInflater inflater = LayoutInflater.from(this);
		switch (loginType) {
			case "password":
				// The form is inflated with a null parent, so the layout_ attributes on its root
				// element are ignored when it is added.
				View passwordForm = inflater.inflate(R.layout.login_password, null);
				mStack.push(passwordForm);
				phone = passwordForm.findViewById(R.id.phone);
				password = passwordForm.findViewById(R.id.password);
				phone.setText(mPhone);
				mRootView.addView(passwordForm);
				break;
			case "verificationCode":
				View codeForm = inflater.inflate(R.layout.login_verification_code, null);
				mStack.push(codeForm);
				// A fresh key is requested every time the code form is shown, including on each
				// switch back from password mode and on restart.
				requestVerifyKey();

				verification_phone = codeForm.findViewById(R.id.verification_phone);
				verification_phone.setText(mPhone);
				verification = codeForm.findViewById(R.id.verification);
				get_verification = codeForm.findViewById(R.id.get_verification);

				get_verification.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The phone must be exactly 11 characters. For example, "1380013800" has
						// 10, so it shows the error toast and resetState is called instead of
						// sending the request.
						if (TextUtils.isEmpty(verification_phone.getText().toString())) {
							toast(R.string.common_phone_input_hint);
							get_verification.resetState();
						} else if (verification_phone.getText().toString().length() != 11) {
							toast(R.string.common_phone_input_error);
							get_verification.resetState();
						} else {
							initGetVerification();
						}

					}
				});
				mRootView.addView(codeForm);

				break;

		}

	}


	/**
	 * 删除顶部父布局中显示的 View
	 */
	private void rootRemoveView() {
		// The size check matters because Stack.pop on an empty stack throws EmptyStackException.
		// On the first call nothing is attached yet.
		if (mStack.size() > 0) {
			mRootView.removeView(mStack.pop());
		}
	}


	private void requestVerifyKey() {
		EasyHttp.get(this).api(new VerifyCodeApi()).request(new HttpCallback<HttpData<VerifyCodeApi.DataBean>>(this) {
			@Override
			public void onSucceed(HttpData<VerifyCodeApi.DataBean> bean) {
				if (bean.getStatus() == 200) {
					mVerifyKey = bean.getData().getKey();
				}
			}

		});

	}

	/**
	 * 获取验证码
	 */
	@SingleClick  //连续点击
	private void initGetVerification() {
		//获取验证码接口
		EasyHttp.post(this).api(new VerificationApi().setKey(mVerifyKey).setPhone(verification_phone.getText().toString()).setType("login").setCode("")).request(new HttpCallback<HttpData>(this) {
			@Override
			public void onSucceed(HttpData data) {
				// On failure the countdown is reset so the user can ask again. On success only the
				// server message is shown.
				if (data.getStatus() == 200) {
					ToastUtils.show(data.getMessage());
				} else {
					get_verification.resetState();
					ToastUtils.show(data.getMessage());
				}
			}
		});

	}

	@Override
	public void onLeftClick(View v) {
		super.onLeftClick(v);
		// After the default left-click handling, HomeActivity is opened.
		HomeActivity.start(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// super.onBackPressed finishes this screen by default, then HomeActivity is started.
		HomeActivity.start(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rereads the saved phone and rebuilds the form for the current mode. This replaces
		// anything typed and, in code mode, requests a new verify key.
		initData();
	}
}
