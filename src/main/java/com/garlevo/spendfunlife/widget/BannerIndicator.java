/*
 * Draws one rounded bar per real banner page, with the selected page's bar twice as wide. It
 * tracks a ViewPager2 through a page-change callback. count() and realPosition() hide the extra
 * wrap-around pages of a looping pager: they ask a BannerAdapter directly, and otherwise assume
 * one extra page at each end. Selecting a page re-measures and redraws, because the page count and
 * the width can change with the adapter.
 */
package com.garlevo.spendfunlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.adapter.BannerAdapter;

/** Page indicator for a banner's ViewPager2: one short bar per page, the current one longer. */
public class BannerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDp;
    private ViewPager2 mViewPager;
    private boolean mLoop;
    /**
     * Index among the real pages, from 0 to count() - 1, used by onDraw to pick the wide bar.
     */
    private int mSelected;

    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // requestLayout as well as invalidate, because the adapter's size may have changed
            // since the last measure.
            mSelected = realPosition(position);
            requestLayout();
            invalidate();
        }
    };

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
    }

    /** @param loop whether the pager repeats its first and last pages for endless scrolling */
    public void setViewPager(ViewPager2 viewPager, boolean loop) {
        // Detach from the previous pager first, or its page changes would keep moving this
        // indicator.
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mCallback);
        }
        mViewPager = viewPager;
        mLoop = loop;
        // Reads the current page now, because the callback only fires on later selections.
        mSelected = realPosition(viewPager.getCurrentItem());
        viewPager.registerOnPageChangeCallback(mCallback);
        requestLayout();
        invalidate();
    }

    private int count() {
        RecyclerView.Adapter<?> adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter instanceof BannerAdapter) {
            // A BannerAdapter already knows its page count without the looping extras.
            return ((BannerAdapter<?, ?>) adapter).getRealCount();
        }
        int n = adapter == null ? 0 : adapter.getItemCount();
        // A looping pager carries two extra pages, so an item count of 5 means 3 real pages.
        // Counts of 2 or fewer are taken as they are.
        return mLoop && n > 2 ? n - 2 : n;
    }

    private int realPosition(int position) {
        RecyclerView.Adapter<?> adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter instanceof BannerAdapter) {
            return ((BannerAdapter<?, ?>) adapter).getRealPosition(position);
        }
        int n = count();
        // With no adapter or no pages there is nothing to map, and this also guards the modulo
        // below against n being 0.
        if (n == 0) {
            return 0;
        }
        // Shifts by one for the leading extra page. With 3 real pages (5 items), position 0 gives
        // (0 - 1 + 3) % 3 = 2, the last real page; position 1 gives 0; position 4 gives 0 again.
        return mLoop && adapter.getItemCount() > 2 ? (position - 1 + n) % n : position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // n bars of 6dp, plus 6dp more for the double-width selected bar, plus 4dp gaps. For 3
        // pages that is 18 + 6 + 8 = 32dp. A single page still reserves 12dp, though nothing is
        // drawn.
        int w = n == 0 ? 0 : Math.round(n * 6 * mDp + 6 * mDp + (n - 1) * 4 * mDp);
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(Math.round(3 * mDp) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        // Zero or one page shows no indicator.
        if (n <= 1) {
            return;
        }
        float unit = 6 * mDp;
        float gap = 4 * mDp;
        float total = n * unit + unit + (n - 1) * gap;
        // Starts the row so it is centred inside the padding.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        // Bars are at most 3dp tall and shrink if the view is given less height.
        float h = Math.min(3 * mDp, getHeight() - getPaddingTop() - getPaddingBottom());
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
        for (int i = 0; i < n; i++) {
            float w = i == mSelected ? 2 * unit : unit;
            mRect.set(x, top, x + w, top + h);
            mPaint.setColor(i == mSelected ? Color.parseColor("#D4392F") : Color.parseColor("#DDDDDD"));
            // A corner radius of half the height gives pill-shaped ends.
            canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
            x += w + gap;
        }
    }
}
