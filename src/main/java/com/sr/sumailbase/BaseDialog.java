/*
 * Builds a dialog in the BaseDialogTheme style around a content view. Builder collects the view,
 * size, gravity, animation and cancel flags; create() applies them to a new BaseDialog and its
 * window. show() calls create() on first use and reuses that dialog after. The cancel setters also
 * reach a dialog already made, while size, gravity and animation are read only in create().
 */
package com.sr.sumailbase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.garlevo.spendfunlife.R;

/**
 * Dialog with a transparent frame, built by a Builder that holds its content view, size,
 * gravity and animation.
 */
public class BaseDialog extends AppCompatDialog {

    /** Window animations: a centred pop-in, and a slide up from the bottom. */
    public static final int ANIM_IOS = android.R.style.Animation_Dialog;
    public static final int ANIM_BOTTOM = android.R.style.Animation_InputMethod;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
    }

    /**
     * B is the concrete builder type: a subclass declared as X extends Builder<X> gets X back from
     * every setter, through unchecked casts of this.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        public static final int ANIM_IOS = BaseDialog.ANIM_IOS;
        public static final int ANIM_BOTTOM = BaseDialog.ANIM_BOTTOM;

        private final Context mContext;
        /**
         * Null until create(); each create() call replaces it with a new dialog.
         */
        private BaseDialog mDialog;
        private View mContentView;
        private int mAnimStyle = ANIM_IOS;
        private int mGravity = Gravity.CENTER;
        /**
         * WRAP_CONTENT doubles as "not set yet": setContentView copies the view's own size only
         * into a side that still holds it.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // A parent is given so that the layout's own width/height are kept.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Example: with no setWidth before, a layout of width MATCH_PARENT and height 200 px
            // gives mWidth MATCH_PARENT and mHeight 200. A setWidth made earlier keeps its value,
            // and one made later overrides.
            if (params != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mWidth = params.width;
            }
            if (params != null && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mHeight = params.height;
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            // A dialog already made gets the change now; otherwise create() applies the stored
            // flag.
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /** Makes this builder the click listener of the views with these ids. */
        public B setOnClickListener(@IdRes int... ids) {
            for (int id : ids) {
                // Needs the content view first; an id missing from it throws a
                // NullPointerException.
                findViewById(id).setOnClickListener(this);
            }
            return (B) this;
        }

        /**
         * Empty here; a subclass overrides it to handle the views registered through
         * setOnClickListener.
         */
        @Override
        public void onClick(View view) {}

        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView() first");
            }
            ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
            // A view without layout params keeps none, and only the window gets the builder's
            // size.
            if (layoutParams != null) {
                // The content fills the window, which gets the size set on this builder.
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
            }
            mDialog = new BaseDialog(mContext);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // Touch-outside cancelling is on only when the dialog can be cancelled at all.
            mDialog.setCanceledOnTouchOutside(mCancelable && mCanceledOnTouchOutside);
            Window window = mDialog.getWindow();
            if (window != null) {
                // e.g. ANIM_BOTTOM with Gravity.BOTTOM and MATCH_PARENT width gives a full-width
                // panel sliding up from the bottom.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                params.windowAnimations = mAnimStyle;
                window.setAttributes(params);
            }
            return mDialog;
        }

        /** Shows the dialog (made on first use); nothing happens once the activity is finishing. */
        public BaseDialog show() {
            Activity activity = getActivity();
            // For a finishing or destroyed activity nothing is shown and no dialog is made, so
            // this may return null. A context that is not an activity skips the check.
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return mDialog;
            }
            // The first dialog is reused, so size, gravity and animation set on the builder after
            // it was made are not applied.
            if (mDialog == null) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        public Activity getActivity() {
            Context context = mContext;
            // Unwraps ContextWrapper layers until an Activity appears; an application context ends
            // the loop and gives null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }
    }
}
