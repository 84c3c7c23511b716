// Stand-in for com.zzhoujay.richtext (RichText): HTML into a TextView, with <img> loaded by Glide
// in the background and shown at its natural size (scaled down to the TextView's width).
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichText {

    private static final Map<Object, List<CustomTarget<Bitmap>>> TARGETS = new HashMap<>();

    private final String mHtml;
    private Object mTag;
    private boolean mShowBorder;
    private int mWidth = Integer.MIN_VALUE;
    private int mHeight = Integer.MIN_VALUE;

    private RichText(String html) {
        mHtml = html == null ? "" : html;
    }

    /** Images are cached by Glide, so no cache directory of its own is needed. */
    public static void initCacheDir(Context context) {
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    /** Image loads started under this tag stop at clear(tag). */
    public RichText bind(Object tag) {
        mTag = tag;
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        mShowBorder = showBorder;
        return this;
    }

    /** Image size in px; Integer.MIN_VALUE keeps the image's own size. */
    public RichText size(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public static void clear(Object tag) {
        List<CustomTarget<Bitmap>> targets;
        synchronized (TARGETS) {
            targets = TARGETS.remove(tag);
        }
        if (targets != null) {
            for (CustomTarget<Bitmap> target : targets) {
                Glide.with(ImageHolder.sAppContext).clear(target);
            }
        }
    }

    public RichText into(TextView textView) {
        ImageHolder.sAppContext = textView.getContext().getApplicationContext();
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(mHtml, Html.FROM_HTML_MODE_LEGACY, source -> {
            ImageHolder holder = new ImageHolder(mShowBorder);
            if (source != null && !source.isEmpty()) {
                load(textView, source, holder);
            }
            return holder;
        }, null));
        return this;
    }

    private void load(TextView textView, String source, ImageHolder holder) {
        // This stub has no placeholder or error image, unlike the library's placeHolder and error
        // options. Until a load succeeds, and for good if it fails, the span stays empty at zero
        // size.
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int w = mWidth > 0 ? mWidth : bitmap.getWidth();
                int h = mHeight > 0 ? mHeight : mWidth > 0 ? bitmap.getHeight() * w / Math.max(1, bitmap.getWidth()) : bitmap.getHeight();
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (max > 0 && w > max) {
                    h = h * max / w;
                    w = max;
                }
                holder.setImage(new BitmapDrawable(textView.getResources(), bitmap), w, h);
                // Setting the text again lays the spans out with the image's new size.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        if (mTag != null) {
            synchronized (TARGETS) {
                List<CustomTarget<Bitmap>> list = TARGETS.get(mTag);
                if (list == null) {
                    list = new ArrayList<>();
                    TARGETS.put(mTag, list);
                }
                list.add(target);
            }
        }
        Glide.with(ImageHolder.sAppContext).asBitmap().load(source).into(target);
    }

    /** The image span's drawable: empty until the picture arrives, then the picture. */
    private static final class ImageHolder extends GradientDrawable {
        static Context sAppContext;
        private final boolean mBorder;
        private final Paint mBorderPaint = new Paint();
        private Drawable mImage;

        ImageHolder(boolean border) {
            mBorder = border;
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(Color.LTGRAY);
            setColor(Color.TRANSPARENT);
            setBounds(0, 0, 0, 0);
        }

        void setImage(Drawable image, int w, int h) {
            mImage = image;
            image.setBounds(0, 0, w, h);
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(Canvas canvas) {
            if (mImage != null) {
                mImage.draw(canvas);
            }
            if (mBorder) {
                canvas.drawRect(getBounds(), mBorderPaint);
            }
        }
    }
}
