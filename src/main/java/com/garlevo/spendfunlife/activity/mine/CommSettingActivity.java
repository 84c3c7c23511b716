/*
 * Shows the app's total cache size and clears the cache when tapped. The tap clears Glide's memory
 * cache on the main thread. A pooled background task then deletes the cached files and Glide's
 * disk cache, and posts the new size back to the text view.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sr.sumailbase.manger.ThreadPoolManager;
import com.suke.widget.SwitchButton;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.other.CacheDataManager;

/**
 * 通用设置
 */
public class CommSettingActivity extends AppActivity {
    private TextView cache;
    private LinearLayout clear_cache;
    private SwitchButton switchButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comm_setting;
    }

    @Override
    protected void initView() {
        cache = findViewById(R.id.cache);
        // The size text is read once here and then again only after a clear finishes.
        cache.setText(CacheDataManager.getTotalCacheSize(this));
        clear_cache = findViewById(R.id.clear_cache);
        clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlideApp.get(CommSettingActivity.this).clearMemory();
                // Glide's memory cache must be cleared on the main thread and its disk cache off
                // it, so the work is split across the two threads.
                ThreadPoolManager.getInstance().execute(() -> {
                    //must call on a background thread.
                    CacheDataManager.clearAllCache(CommSettingActivity.this);
                    GlideApp.get(getActivity()).clearDiskCache();
                    // Views may only be changed on the main thread, so the new size is posted back
                    // to it.
                    post(() -> {
                        //更新文本视图
                        cache.setText(CacheDataManager.getTotalCacheSize(CommSettingActivity.this));
                    });
                });
            }
        });
        switchButton = findViewById(R.id.switch_button);
        switchButton.isChecked();
        switchButton.toggle();     //switch state
        switchButton.toggle(true); //switch without animation
        switchButton.setShadowEffect(false);  //disable shadow effect
        switchButton.setEnabled(true);
        switchButton.setEnableEffect(true);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });
    }

    /**
     * Everything is set up in initView, so there is nothing to load here.
     */
    @Override
    protected void initData() {

    }
}
