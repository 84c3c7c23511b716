/*
 * Shows a text preceded by tag labels: setContentAndTag appends each tag, covers it with a
 * TagSpan, adds a space, then appends the content. TagSpan replaces the tag's characters when the
 * line is measured and drawn. getSize and draw both measure with the same 80 % copy of the line's
 * paint, so the reserved width and the drawn box agree.
 */
package com.garlevo.spendfunlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/** Text preceded by small rounded tags, e.g. [收件点] 广东省深圳市… */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentAndTag(String content, List<String> tags) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (tags != null) {
            float dp = getResources().getDisplayMetrics().density;
            for (String tag : tags) {
                int start = sb.length();
                sb.append(tag);
                // EXCLUSIVE_EXCLUSIVE keeps the span from spreading over the space appended next.
                // A null tag list gives just the content, and a null content leaves only the tags.
                sb.setSpan(new TagSpan(dp), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(' ');
            }
        }
        sb.append(content == null ? "" : content);
        setText(sb);
    }

    /** Draws its text smaller, in red, inside a red-outlined rounded box. */
    private static final class TagSpan extends ReplacementSpan {

        private static final int COLOR = Color.parseColor("#D4392F");
        private final float mDp;

        TagSpan(float dp) {
            mDp = dp;
        }

        private Paint tagPaint(Paint paint) {
            // A copy, so the size, style and colour set on it never change the Paint passed in.
            Paint p = new Paint(paint);
            p.setTextSize(paint.getTextSize() * 0.8f);
            return p;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Width is the small text plus 4 dp on each side; e.g. text 30 px wide at density 2
            // gives round(30 + 16) = 46 px.
            return Math.round(tagPaint(paint).measureText(text, start, end) + 8 * mDp);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            Paint p = tagPaint(paint);
            float w = p.measureText(text, start, end) + 8 * mDp;
            Paint.FontMetrics fm = p.getFontMetrics();
            // mid is the centre of the full-size text: the baseline y plus half of ascent plus
            // descent, ascent being negative.
            float mid = y + (paint.getFontMetrics().ascent + paint.getFontMetrics().descent) / 2;
            float h = fm.descent - fm.ascent + 2 * mDp;
            // The box starts 1 dp inside each end of the width from getSize, is centred on mid,
            // and is 2 dp taller than the small text.
            RectF box = new RectF(x + mDp, mid - h / 2, x + w - mDp, mid + h / 2);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(mDp);
            p.setColor(COLOR);
            canvas.drawRoundRect(box, 2 * mDp, 2 * mDp, p);
            p.setStyle(Paint.Style.FILL);
            // Text starts 4 dp in, and its baseline is moved so the small text's own centre also
            // falls on mid.
            canvas.drawText(text, start, end, x + 4 * mDp, mid - (fm.ascent + fm.descent) / 2, p);
        }
    }
}
