/*
 * Builds the picture selector's look from the app's resources: the title bar and the selection
 * page share the main tone colour, selected items show numbers on blue selector drawables in both
 * the grid and preview, and the confirm label comes from a string resource. The Context passed in
 * must be able to resolve these colours, drawables and strings, and each call returns a new style
 * object, so a caller can change one without affecting another.
 */
package com.garlevo.spendfunlife.NDKCompress;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.garlevo.spendfunlife.R;

public class BasePictureSelectorStyle {
    public  static  PictureSelectorStyle  selectorStyle(Context context){
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        // 标题栏背景色
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, R.color.main_color_tone));

        // 图片选择页样式
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.main_color_tone));
        // Numbered selection marks are turned on in both the list and preview, and the number
        // selector drawables set below back those marks.
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(true);
        selectMainStyle.setSelectBackground(R.drawable.ps_demo_blue_num_selector);
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_white));
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_demo_preview_blue_num_selector);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.main_color_tone));
        // The confirm button text comes from the app's own string resource.
        selectMainStyle.setSelectText(context.getString(R.string.completed));

        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
        return   selectorStyle;
    }
}
