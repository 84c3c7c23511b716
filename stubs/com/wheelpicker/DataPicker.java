// Stand-in for com.wheelpicker (DataPicker): a bottom dialog with cancel / title / confirm over a wheel;
// confirm reports the row under the middle line.
package com.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class DataPicker {

    public static <T> void pickData(Context context, T initData, final List<T> srcData, PickOption option,
                                    final OnDataPickListener<T> listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(option.titleBackground);
        TextView left = titleText(context, option.leftTitleText, option.leftTitleColor);
        TextView middle = titleText(context, option.middleTitleText, option.middleTitleColor);
        TextView right = titleText(context, option.rightTitleText, option.rightTitleColor);
        bar.addView(left, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, option.titleHeight));

        final LoopView wheel = new LoopView(context);
        wheel.setTextSize(option.itemTextSize);
        wheel.setCenterTextColor(option.itemTextColor);
        wheel.setDividerColor(option.itemLineColor);
        wheel.setItemSpace(option.itemSpace);
        List<String> texts = new ArrayList<>();
        for (T item : srcData) {
            texts.add(String.valueOf(item));
        }
        wheel.setInitPosition(Math.max(0, srcData.indexOf(initData)));
        wheel.setItems(texts);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        left.setOnClickListener(v -> dialog.dismiss());
        right.setOnClickListener(v -> {
            dialog.dismiss();
            int position = wheel.getSelectedItem();
            if (listener != null && position < srcData.size()) {
                listener.onDataPicked(position, texts.get(position), srcData.get(position));
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static TextView titleText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }
}
