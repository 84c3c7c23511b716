// Stand-in for com.hjq.bar (TitleBar): the members this app calls.
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevo.spendfunlife.R;

/** A bar with a left (back) view, a centred title and a right view; clicks go to the listener. */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle sDefaultStyle;

    private final ITitleBarStyle mStyle;
    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final View mLineView;
    private OnTitleBarListener mListener;

    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStyle = sDefaultStyle != null ? sDefaultStyle : new ITitleBarStyle() {};
        int pad = dp(12);
        mLeftView = newChild(Gravity.START | Gravity.CENTER_VERTICAL, mStyle.getLeftColor(), mStyle.getChildSize(context), pad);
        mTitleView = newChild(Gravity.CENTER, mStyle.getTitleColor(), mStyle.getTitleSize(context), pad);
        mRightView = newChild(Gravity.END | Gravity.CENTER_VERTICAL, mStyle.getRightColor(), mStyle.getChildSize(context), pad);
        mTitleView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 2 / 3);
        mLeftView.setCompoundDrawablePadding(dp(4));
        mLineView = new View(context);
        mLineView.setBackgroundColor(mStyle.getLineColor());
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        Drawable background = mStyle.getBackground(context);
        if (background != null && getBackground() == null) {
            setBackground(background);
        }
        boolean leftIconSet = false;
        // Only the texts, icons and divider visibility are read from XML here, whereas the
        // library's TitleBar also takes colours, text sizes and a barStyle from layout attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                leftIconSet |= attrs.getAttributeNameResource(i) == R.attr.leftIcon;
            }
        }
        mTitleView.setText(a.getText(R.styleable.TitleBar_title));
        mLeftView.setText(a.getText(R.styleable.TitleBar_leftTitle));
        mRightView.setText(a.getText(R.styleable.TitleBar_rightTitle));
        setLeftIcon(leftIconSet ? a.getDrawable(R.styleable.TitleBar_leftIcon) : defaultLeftIcon());
        setRightIcon(a.getDrawable(R.styleable.TitleBar_rightIcon));
        setLineVisible(a.getBoolean(R.styleable.TitleBar_lineVisible, mStyle.isLineVisible()));
        a.recycle();
    }

    private TextView newChild(int gravity, int color, float sizePx, int pad) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private Drawable defaultLeftIcon() {
        Drawable icon = mStyle.getLeftIcon(getContext());
        return icon != null ? icon : new ArrowDrawable(mStyle.getLeftColor(), dp(18));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = mStyle.getTitleBarHeight(getContext()) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (v == mLeftView) {
            if (mListener != null) {
                mListener.onLeftClick(v);
            } else {
                // No listener: the back arrow closes the screen.
                Context context = getContext();
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        } else if (mListener == null) {
            return;
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setTitle(int stringId) {
        return setTitle(getResources().getString(stringId));
    }

    public TitleBar setLeftIcon(int drawableId) {
        return setLeftIcon(drawableId == 0 ? null : ContextCompat.getDrawable(getContext(), drawableId));
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBar setRightIcon(int drawableId) {
        return setRightIcon(drawableId == 0 ? null : ContextCompat.getDrawable(getContext(), drawableId));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public TitleBar setLineVisible(boolean visible) {
        mLineView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The built-in back arrow: a "<" chevron. */
    private static final class ArrowDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;

        ArrowDrawable(int color, int size) {
            mSize = size;
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(size / 9f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float l = getBounds().left, t = getBounds().top, s = mSize;
            Path path = new Path();
            path.moveTo(l + s * 0.65f, t + s * 0.15f);
            path.lineTo(l + s * 0.3f, t + s * 0.5f);
            path.lineTo(l + s * 0.65f, t + s * 0.85f);
            canvas.drawPath(path, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
