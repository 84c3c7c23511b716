/*
 * Line indicator that fills its line with a two-color linear gradient instead of a single color.
 * The colors are held in fields with setters and read again on every draw, so changes show on the
 * next redraw.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

public class GradientLinePagerIndicator extends LinePagerIndicator{

    /**
     * The start color is placed at the top-left of the line rect and the end color at its
     * bottom-right.
     */
    private int mStartGradientColor = 0xFFD3B151;
    private  int mEndGradientColor = 0xFFF6DD99;

    public GradientLinePagerIndicator(Context context) {
        super(context);
    }

    public int getStartGradientColor() {
        return mStartGradientColor;
    }

    public void setStartGradientColor(int startGradientColor) {
        mStartGradientColor = startGradientColor;
    }

    public int getEndGradientColor() {
        return mEndGradientColor;
    }

    public void setEndGradientColor(int endGradientColor) {
        mEndGradientColor = endGradientColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is rebuilt each frame from the current line rect, so the gradient follows the
        // line as it moves and stretches. Null positions spread the two colors evenly, and CLAMP
        // holds the end colors outside the rect.
        LinearGradient lineGradient = new LinearGradient(getLineRect().left,getLineRect().top,
                getLineRect().right,getLineRect().bottom,
                new int[]{mStartGradientColor, mEndGradientColor}, null, Shader.TileMode.CLAMP);
        // The shader is set on the parent's paint, and only the rounded rect is drawn, because
        // super.onDraw is not called.
        getPaint().setShader(lineGradient);
        canvas.drawRoundRect(getLineRect(), getRoundRadius(), getRoundRadius(), getPaint());
    }
}
