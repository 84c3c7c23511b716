/*
 * Builds the popup once in the constructor: a single TextView with a rounded translucent
 * background, inside a focusable PopupWindow 260 dp wide. showAsDropDown then places it under an
 * anchor and can be called again on the same builder.
 */
package com.garlevo.spendfunlife.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The notice of the merchant application forms, shown in a popup below the tapped "?" view; a
 * touch outside closes it.
 */
public final class PromptPopup {

    public static final class Builder {

        private static final String PROMPT = "审核说明\n"
                + "1. 请如实填写商户信息，上传清晰、完整的证件照片；\n"
                + "2. 提交后将在1-3个工作日内完成审核；\n"
                + "3. 审核结果可在“审核记录”中查看，未通过可修改后重新提交。";

        private final PopupWindow mPopupWindow;

        public Builder(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            TextView textView = new TextView(context);
            int padding = (int) (12 * density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.WHITE);
            textView.setLineSpacing(4 * density, 1);
            textView.setText(PROMPT);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);
            textView.setBackground(background);
            // The last argument makes the window focusable, so it takes touches and key events and
            // a back press closes it.
            mPopupWindow = new PopupWindow(textView, (int) (260 * density),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The transparent background keeps the text's own rounded background visible and, with
            // setOutsideTouchable, lets a touch outside dismiss the popup.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            // A tap on the text itself also closes it.
            textView.setOnClickListener(v -> mPopupWindow.dismiss());
        }

        public Builder showAsDropDown(View anchor) {
            mPopupWindow.showAsDropDown(anchor);
            return this;
        }
    }
}
