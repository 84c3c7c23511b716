// Stand-in for com.yarolegovich.discretescrollview: a horizontal carousel that snaps one item at a
// time to the centre and lets a transformer change items by their distance from it.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<ScrollStateChangeListener<ViewHolder>> mListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer mTransformer;
    private int mCurrentPosition;

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Here snapping comes from a PagerSnapHelper on a plain horizontal LinearLayoutManager,
        // and setLayoutManager() is not overridden, so any layout manager is accepted;
        // DiscreteScrollView lays items out with its own layout manager and throws if it is given
        // another one.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mSnapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                ViewHolder holder = getCurrentHolder();
                if (newState == SCROLL_STATE_DRAGGING && holder != null) {
                    for (ScrollStateChangeListener<ViewHolder> l : mListeners) {
                        l.onScrollStart(holder, mCurrentPosition);
                    }
                } else if (newState == SCROLL_STATE_IDLE && holder != null) {
                    mCurrentPosition = holder.getAdapterPosition();
                    for (ScrollStateChangeListener<ViewHolder> l : mListeners) {
                        l.onScrollEnd(holder, mCurrentPosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyTransform();
                if (mListeners.isEmpty() || getChildCount() == 0) {
                    return;
                }
                View first = getChildAt(0);
                float fraction = (getWidth() / 2f - (first.getLeft() + first.getWidth() / 2f)) / Math.max(1, first.getWidth());
                int newPosition = getChildAdapterPosition(first) + Math.round(fraction);
                ViewHolder current = findViewHolderForAdapterPosition(mCurrentPosition);
                ViewHolder next = findViewHolderForAdapterPosition(newPosition);
                float scrollPosition = Math.max(-1f, Math.min(1f, mCurrentPosition - (getChildAdapterPosition(first) + fraction)));
                for (ScrollStateChangeListener<ViewHolder> l : mListeners) {
                    l.onScroll(scrollPosition, mCurrentPosition, newPosition, current, next);
                }
            }
        });
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        mTransformer = transformer;
        applyTransform();
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        mListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @Nullable
    public ViewHolder getCurrentHolder() {
        View snap = getLayoutManager() == null ? null : mSnapHelper.findSnapView(getLayoutManager());
        return snap == null ? null : getChildViewHolder(snap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Side padding lets the first and last items reach the centre.
        if (getChildCount() > 0) {
            int pad = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (pad != getPaddingLeft()) {
                setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
                post(() -> scrollToPosition(mCurrentPosition));
            }
        }
        applyTransform();
    }

    private void applyTransform() {
        if (mTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = (child.getLeft() + child.getWidth() / 2f - center) / Math.max(1, child.getWidth());
            mTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }
}
