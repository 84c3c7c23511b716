/*
 * Draws the consent line as one spannable text and rebuilds it whenever the tick state changes.
 * refresh() composes the box, the prefix and two clickable names. The view's own click listener
 * toggles mChecked and redraws, while each ClickableSpan reports its own name. A tap on a name
 * triggers both handlers; mNameClicked, cleared on a later main-thread turn, makes the view-level
 * click ignore that same touch. Every report goes through notifyListener with the current box
 * state.
 */
package com.garlevo.spendfunlife.UserAgree;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.garlevo.spendfunlife.R;

/**
 * "☐ 我已阅读并同意《用户协议》和《隐私协议》": a tap on the line ticks / unticks the box, a tap on a
 * name reports that name; both report to the {@link OnAgreementClickListener} with the box state.
 */
public class UrAgreementTextView extends AppCompatTextView {
    private static final String PREFIX = " 我已阅读并同意";
    private static final String AGREEMENT = "《用户协议》";
    private static final String PRIVACY = "《隐私协议》";

    /**
     * Changed only by the box toggle; starts unticked.
     */
    private boolean mChecked;
    /** Set when a name was tapped, so the same touch does not also toggle the box. */
    private boolean mNameClicked;
    private OnAgreementClickListener mListener;

    public UrAgreementTextView(Context context) {
        this(context, null);
    }

    public UrAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xFF999999);
        // A transparent highlight hides the selection colour that LinkMovementMethod paints over a
        // tapped span.
        setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the names would not
        // react.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Toggles the box and reports it with the tag "checkbox" and empty text.
        super.setOnClickListener(v -> {
            if (mNameClicked) {
                return;
            }
            mChecked = !mChecked;
            refresh();
            notifyListener("checkbox", "");
        });
        // First draw, with the box unticked.
        refresh();
    }

    public void setAgreementClickListener(OnAgreementClickListener listener) {
        mListener = listener;
    }

    private void refresh() {
        // the box character (drawn as the tick image) also tells the state in plain text
        SpannableStringBuilder text = new SpannableStringBuilder(mChecked ? "☑" : "☐").append(PREFIX);
        Drawable box = ContextCompat.getDrawable(getContext(), mChecked ? R.mipmap.icon_select : R.mipmap.icon_normal);
        if (box != null) {
            // The image is 1.2 times the text size; for example, 14 px text gives 16.8, truncated
            // to 16 px.
            int size = (int) (getTextSize() * 1.2f);
            box.setBounds(0, 0, size, size);
            // If the drawable is missing, the plain box character stays visible instead.
            text.setSpan(new UrImageSpan(box), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        appendName(text, AGREEMENT, "agreement");
        text.append("和");
        appendName(text, PRIVACY, "privacy");
        setText(text);
    }

    private void appendName(SpannableStringBuilder text, String name, String tag) {
        // The start is taken before appending, so the span covers exactly the appended name.
        int start = text.length();
        text.append(name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // the view's own click for this touch is already queued; clear the mark after it
                mNameClicked = true;
                post(() -> mNameClicked = false);
                notifyListener(tag, name);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drawn in red with no underline, unlike the default link styling.
                ds.setColor(0xFFD4392F);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void notifyListener(String tag, String clickText) {
        // With no listener set, taps still toggle the box but nothing is reported.
        if (mListener != null) {
            mListener.clickListener(tag, clickText, mChecked);
        }
    }

    public interface OnAgreementClickListener {
        /** tag: "checkbox", "agreement" or "privacy"; clickText: the tapped name ("" for the box). */
        void clickListener(String tag, String clickText, boolean isCheck);
    }
}
