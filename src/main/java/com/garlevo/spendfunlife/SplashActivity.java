/*
 * Decides what happens on launch. If the stored "isFirstUse" flag is true, which is also its
 * default when nothing is stored, the splash shows a non-cancelable agreement dialog. Accepting
 * stores "isAgree", runs GarlevoSecondStartup and opens GuideActivity. Declining rewrites the flag
 * and closes the app screen. Otherwise the launch image fades in over ANIM_TIME and HomeActivity
 * opens when the fade ends. initActivity drops a second launcher instance before any setup. An
 * idle handler initializes Glide once the main queue is idle.
 */
package com.garlevo.spendfunlife;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.widget.ImageView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.Startup.GarlevoSecondStartup;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.dialog.UserAgreeDialog;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.MMKVSingleton;

/**
 * 启动页
 */
public class SplashActivity extends AppActivity {
    /**
     * Length of the fade in milliseconds: 3000 ms is 3 seconds before HomeActivity opens.
     */
    private static final int ANIM_TIME = 3000;
    private ImageView mLaunchIv;
    private int mPreLoaderId;
    private ObjectAnimator alphaAnimatorator;
    private boolean isFirstUse;
    private int limit =10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mLaunchIv = findViewById(R.id.launch_iv);
    }

    @Override
    protected void initData() {
        // Defaulting to true means a fresh install, with no stored value, always goes through the
        // agreement dialog.
        isFirstUse = MMKVSingleton.getInstance().decodeBoolean("isFirstUse",true);
        if (isFirstUse){
            showUserAgree();
        }else {
            startAnimation();
        }
        // Runs once, after the messages already queued on the main thread are handled; returning
        // false removes the handler, so Glide setup does not delay the first frame.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                GlideApp.with(SplashActivity.this);
                return false;
            }
        });

    }

    private void showUserAgree() {
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so the
        // user must pick one of its buttons.
        new UserAgreeDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setConfirm("同意并接受")
                .setCancel("暂不同意")
                .setCancelable(false)
                .setListener(new UserAgreeDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        MMKVSingleton.getInstance().encode("isAgree",true);
                        // The second startup step runs only after consent, using the application
                        // context so it does not hold this finishing activity.
                        new GarlevoSecondStartup().create(getApplicationContext());
                        startActivity(GuideActivity.class);
                        finish();

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Writing true again keeps the dialog coming back on every launch until
                        // the user accepts.
                        MMKVSingleton.getInstance().encode("isFirstUse",true);
                        finish();
                        dialog.dismiss();
                    }
                    @Override
                    public void onUserAgree() {
                        // Type 4 makes UserAgreementActivity title and load the user agreement;
                        // type 3 below is the privacy policy.
                        startActivity(new Intent(SplashActivity.this, UserAgreementActivity.class)
                                .putExtra("type",4));
                    }
                    @Override
                    public void onPrivacy() {
                        startActivity(new Intent(SplashActivity.this, UserAgreementActivity.class)
                                .putExtra("type",3));
                    }
                })
                .show();
    }

    /**
     * 初始化沉浸式状态栏
     */
    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    protected void initActivity() {
        // A splash that is not the task root and was started by the launcher's MAIN intent means
        // the app is already running. It finishes and returns before super.initActivity, so no
        // layout or data setup happens for the duplicate.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                final String action = intent.getAction();
                if (Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        super.initActivity();
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    @Deprecated
    @Override
    protected void onDestroy() {
        if (alphaAnimatorator!=null){
            // cancel() also ends the animation: its end listener must not open HomeActivity from
            // a destroyed splash.
            alphaAnimatorator.removeAllListeners();
            alphaAnimatorator.cancel();
        }
        super.onDestroy();
    }

    private void startAnimation() {
        // Fades from half to full opacity; only onAnimationEnd has behavior, so the next screen
        // opens only through a completed or canceled run.
        alphaAnimatorator = ObjectAnimator.ofFloat(mLaunchIv, "alpha", 0.5f, 1f);
        alphaAnimatorator.setDuration(ANIM_TIME);
        alphaAnimatorator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startActivity(HomeActivity.class);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        alphaAnimatorator.start();
    }
}
