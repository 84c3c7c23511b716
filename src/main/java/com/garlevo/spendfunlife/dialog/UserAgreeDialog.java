/*
 * Builds a consent dialog whose message contains two tappable document titles, each wired to its
 * own listener callback. The constructor inflates the layout, sizes the dialog and turns the
 * message into a SpannableString through generateSp, which attaches a QMUITouchableSpan to every
 * occurrence of each title. Taps on a title call onUserAgree or onPrivacy without closing the
 * dialog, while the confirm and cancel views go through onClick, which dismisses first and then
 * reports to the listener. Spans read mListener only at tap time, so setListener may be called
 * after construction.
 */
package com.garlevo.spendfunlife.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

/**
 * 用户协议提示弹框
 */
public final class UserAgreeDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;
        private int highlightTextNormalColor;
        private int highlightTextPressedColor;
        private int highlightBgNormalColor;
        private int highlightBgPressedColor;
        private UserAgreeDialog.OnListener mListener;
        /**
         * Title texts searched for in the message; both are also concatenated into it, so each is
         * guaranteed at least one match and must stay non-empty for the search loops to advance.
         */
        String userAgreeClickable="《用户协议》";
        String privacyClickable="《隐私政策》";

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.user_agree_dialog);
            // Multiplying before dividing keeps precision: a 1080 px screen gives 1080*3=3240,
            // then 3240/4=810, whereas 3/4 alone would truncate to 0.
            setWidth(DisPlayUtils.getScreenWidth(context)*3/4);
            mMessageView = findViewById(R.id.tv_message_message);
            // These four colors must be set before generateSp runs, because every span copies them
            // at creation.
            highlightTextNormalColor = ContextCompat.getColor(context, R.color.common_confirm_text_color);
            highlightTextPressedColor = ContextCompat.getColor(context, R.color.common_confirm_text_color);
            highlightBgNormalColor = ContextCompat.getColor(context, R.color.transparent);
            highlightBgPressedColor = ContextCompat.getColor(context, R.color.common_confirm_text_color);
            String  message = "请务必审慎阅读、充分理解“用户协议与隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可以阅读"+userAgreeClickable+"与"+privacyClickable+"了解详细信息。如你同意，请点击“我同意”开始接受我们的服务。";
            // A transparent highlight stops a tapped title from leaving the default selection tint
            // behind.
            mMessageView.setHighlightColor(Color.TRANSPARENT);
            // Without LinkMovementMethod the TextView never forwards touches to ClickableSpan, so
            // the titles would be drawn but not respond.
            mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            mMessageView.setText(generateSp(message));
        }

        /**
         * Returns the builder so calls can be chained.
         */
        public UserAgreeDialog.Builder setListener(UserAgreeDialog.OnListener listener) {
            mListener = listener;
            return this;
        }


        @Override
        public BaseDialog create() {
            return super.create();
        }


        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();

            // autoDismiss runs before the null check, so the dialog closes even when no listener
            // is set.
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // The dialog is handed over so the listener can act on the instance that was just
                // dismissed.
                mListener.onConfirm(getDialog());

            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }

                mListener.onCancel(getDialog());
            }
        }

        /**
         * 生成文本样式
         */
        private SpannableString generateSp(String string) {
            SpannableString sp = new SpannableString(string);
            int from = 0;
            int start;
            // Each match is spanned and the search resumes at its end, so every occurrence gets a
            // span and the loop stops once indexOf returns -1.
            while ((start = string.indexOf(userAgreeClickable, from)) > -1) {
                QMUITouchableSpan span = new QMUITouchableSpan(highlightTextNormalColor,
                        highlightTextPressedColor, highlightBgNormalColor, highlightBgPressedColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        if (mListener != null) {
                            mListener.onUserAgree();
                        }
                    }
                };
                // Example: a title of six characters found at index 90 gives end 96, so the span
                // covers indices 90 to 95.
                int end = start + userAgreeClickable.length();
                sp.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                from = end;
            }
            // The second search restarts at zero because privacy titles may sit anywhere,
            // including before a user-agreement match.
            from = 0;
            while ((start = string.indexOf(privacyClickable, from)) > -1) {
                QMUITouchableSpan span = new QMUITouchableSpan(highlightTextNormalColor,
                        highlightTextPressedColor, highlightBgNormalColor, highlightBgPressedColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        if (mListener != null) {
                            mListener.onPrivacy();
                        }
                    }
                };
                int end = start + privacyClickable.length();
                sp.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                from = end;
            }
            return sp;
        }

        /**
         * Inner (non-static) span that paints with normal or pressed colors chosen by mIsPressed
         * and routes clicks to onSpanClick.
         */
        public abstract class QMUITouchableSpan extends ClickableSpan {
            private int mNormalTextColor;
            private int mPressedTextColor;
            private int mNormalBackgroundColor;
            private int mPressedBackgroundColor;
            private boolean mIsPressed;
            /**
             * Underline is off unless setIsNeedUnderline(true) is called.
             */
            private boolean mIsNeedUnderline = false;

            /**
             * @param normalTextColor       没按下时的文字颜色
             * @param pressedTextColor      按下时的文字颜色
             * @param normalBackgroundColor 没按下时的背景颜色
             * @param pressedBackgroundColor 按下时的背景颜色
             */
            public QMUITouchableSpan(int normalTextColor,
                                     int pressedTextColor,
                                     int normalBackgroundColor,
                                     int pressedBackgroundColor) {
                mNormalTextColor = normalTextColor;
                mPressedTextColor = pressedTextColor;
                mNormalBackgroundColor = normalBackgroundColor;
                mPressedBackgroundColor = pressedBackgroundColor;
            }

            /**
             * Marked final so subclasses implement onSpanClick and cannot bypass the
             * attached-to-window check.
             */
            @Override
            public final void onClick(View widget) {
                // 视图已脱离窗口时不响应点击
                if (!ViewCompat.isAttachedToWindow(widget)) {
                    return;
                }
                onSpanClick(widget);
            }

            public abstract void onSpanClick(View widget);

            public int getNormalBackgroundColor() {
                return mNormalBackgroundColor;
            }

            public void setNormalTextColor(int normalTextColor) {
                mNormalTextColor = normalTextColor;
            }

            public void setPressedTextColor(int pressedTextColor) {
                mPressedTextColor = pressedTextColor;
            }

            public int getNormalTextColor() {
                return mNormalTextColor;
            }

            public int getPressedBackgroundColor() {
                return mPressedBackgroundColor;
            }

            public int getPressedTextColor() {
                return mPressedTextColor;
            }

            /**
             * Only changes the flag; colors update when the framework next calls updateDrawState.
             */
            public void setPressed(boolean pressed) {
                mIsPressed = pressed;
            }

            public boolean isPressed() {
                return mIsPressed;
            }

            public void setIsNeedUnderline(boolean isNeedUnderline) {
                mIsNeedUnderline = isNeedUnderline;
            }

            /**
             * The framework calls this when drawing the span; with the builder's arguments the
             * unpressed background is transparent and the pressed one uses the confirm text color.
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
                ds.bgColor = mIsPressed ? mPressedBackgroundColor : mNormalBackgroundColor;
                ds.setUnderlineText(mIsNeedUnderline);
            }
        }
    }
    /**
     * onConfirm and onCancel follow a dismissal; onUserAgree and onPrivacy come from title taps
     * and leave the dialog open.
     */
    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);

        void onUserAgree();
        void onPrivacy();

    }


}
