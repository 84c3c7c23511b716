/*
 * An ImageSpan that centres its image vertically within the text line instead of resting it on the
 * baseline. getSize rewrites the line's font metrics so the line is tall enough for the image.
 * draw then translates the canvas so the image lands midway between the line's top and bottom.
 * Both methods catch any exception and fall back to a fixed width or to drawing nothing.
 */
package com.garlevo.spendfunlife.UserAgree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class UrImageSpan extends ImageSpan {
    public UrImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public UrImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public UrImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top; // 计算字符正常的高度
                int drHeight = rect.bottom - rect.top; // 得到图片的高度
                // 重新设置图片的top和bottom
                int top = -(drHeight / 2 + fontHeight / 4);
                int bottom = drHeight / 2 - fontHeight / 4;

                fm.ascent = top;
                fm.top = top;

                fm.bottom = bottom;
                fm.descent = bottom;
            }
            // The advance width is bounds.right, which equals the image width only when the bounds
            // start at left 0.
            return rect.right;
        } catch (Exception e) {
            // If the drawable or its bounds cannot be read, the span reserves a fixed width of 20.
            return 20;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable b = getDrawable();
            // save and restore keep the translation from affecting anything drawn after the span.
            canvas.save();
            // 让图片居中显示
            int translateY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            // 重新绘制图片
            canvas.translate(x, translateY);
            b.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
        }
    }
}
