// Stand-in for com.scwang.wave (MultiWaveHeader): a view drawing moving translucent waves.
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Three white sine waves of different speed and alpha along the bottom; stop() freezes them. */
public class MultiWaveHeader extends View {

    private static final float[][] WAVES = {{1.0f, 0.11f, 0x55}, {1.4f, -0.07f, 0x33}, {0.8f, 0.05f, 0x22}};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mRunning = true;
    private long mStopTime;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        // Only View's own XML attributes are used here, and the three waves, their white colour
        // and their height are fixed; MultiWaveHeader reads its wave height, colours and wave list
        // from its own custom attributes.
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            invalidate();
        }
    }

    public void stop() {
        if (mRunning) {
            mRunning = false;
            mStopTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        long now = mRunning ? SystemClock.uptimeMillis() : mStopTime;
        float amplitude = h / 4f;
        for (float[] wave : WAVES) {
            float length = w * wave[0];
            float phase = ((now % 1000000L) * wave[1]) % length;
            mPath.reset();
            mPath.moveTo(0, h);
            for (int x = 0; x <= w; x += 8) {
                double angle = 2 * Math.PI * (x + phase) / length;
                mPath.lineTo(x, (float) (h / 2f + amplitude * Math.sin(angle)));
            }
            mPath.lineTo(w, h);
            mPath.close();
            mPaint.setColor(((int) wave[2] << 24) | 0xFFFFFF);
            canvas.drawPath(mPath, mPaint);
        }
        if (mRunning && isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
