/*
 * Shows a fixed set of first-run pages in a ViewPager2, and every way out goes through leave().
 * PAGES holds a title and a subtitle for each page. PageAdapter builds every page in code from it,
 * while the page-change callback keeps the "n / total" indicator and the next button's label in
 * step with the current page. The next button, skip and back all call leave(), which stores the
 * flag, opens the home screen and finishes.
 */
package com.garlevo.spendfunlife;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.utils.MMKVSingleton;

/**
 * First-run guide: a few pages, "下一步" to turn them and "立即体验" (or "跳过", or back) to leave.
 * Leaving records that first use is over ("isFirstUse" = false, read by SplashActivity) and opens
 * the home screen.
 */
public class GuideActivity extends AppActivity {
    /**
     * Each row is {title, subtitle}. The row count sets the page count, the indicator total and
     * the last-page test, so adding a row adds a page with no other change.
     */
    private static final String[][] PAGES = {
            {"精选好物", "品质好货 低价直达"},
            {"放心购物", "一键下单 支付宝 / 微信安心支付"},
            {"分享赚钱", "邀请好友 轻松赚取收益"}};

    private ViewPager2 mViewPager;
    private TextView mIndicatorView;
    private TextView mNextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_guide);
        mIndicatorView = findViewById(R.id.tv_guide_indicator);
        mNextView = findViewById(R.id.btn_guide_next);
        findViewById(R.id.tv_guide_skip).setOnClickListener(v -> leave());
        mNextView.setOnClickListener(v -> {
            // With 3 pages: next on page 0 goes to 1, and on page 1 it goes to 2; on page 2 next
            // is 3, which is not below 3, so the guide leaves.
            int next = mViewPager.getCurrentItem() + 1;
            if (next < PAGES.length) {
                mViewPager.setCurrentItem(next);
            } else {
                leave();
            }
        });
    }

    @Override
    protected void initData() {
        // Initial text, so the indicator reads correctly before any selection is reported.
        mIndicatorView.setText("1 / " + PAGES.length);
        mViewPager.setAdapter(new PageAdapter());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorView.setText((position + 1) + " / " + PAGES.length);
                // On the last page (position 2 of 3) the label names the final action, matching
                // the click handler's leave branch.
                mNextView.setText(position == PAGES.length - 1 ? "立即体验" : "下一步");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back ends the guide rather than paging back, and still records that first use is over.
        leave();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    private void leave() {
        MMKVSingleton.getInstance().encode("isFirstUse", false);
        startActivity(HomeActivity.class);
        finish();
    }

    private static final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a centred vertical column of two TextViews: child 0 holds the title and
            // child 1 the subtitle. onBindViewHolder relies on that order.
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            // ViewPager2 requires its pages to fill the pager, so both dimensions are
            // MATCH_PARENT.
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            for (int i = 0; i < 2; i++) {
                TextView text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextColor(i == 0 ? 0xFFD4392F : 0xFF666666);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 28 : 16);
                text.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
                // Bottom padding of 24 pixels, under the title only, separates the two lines.
                text.setPadding(0, 0, 0, i == 0 ? 24 : 0);
                page.addView(text);
            }
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(page) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout page = (LinearLayout) holder.itemView;
            ((TextView) page.getChildAt(0)).setText(PAGES[position][0]);
            ((TextView) page.getChildAt(1)).setText(PAGES[position][1]);
        }

        @Override
        public int getItemCount() {
            return PAGES.length;
        }
    }
}
