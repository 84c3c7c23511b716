// Stand-in for com.wheelpicker (DataPicker): how the picker dialog looks.
package com.wheelpicker;

import android.content.Context;
import android.util.TypedValue;

public class PickOption {

    int leftTitleColor;
    int rightTitleColor;
    int middleTitleColor;
    int titleBackground;
    int titleHeight;
    String leftTitleText;
    String rightTitleText;
    String middleTitleText;
    int itemTextColor;
    int itemLineColor;
    int itemTextSize;
    int itemSpace;

    private PickOption() {
    }

    public static Builder getPickDefaultOptionBuilder(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return new Builder()
                .setLeftTitleColor(0xFF007AFF).setRightTitleColor(0xFF007AFF).setMiddleTitleColor(0xFF333333)
                .setTitleBackground(0xFFF5F5F5).setTitleHeight((int) (44 * density))
                .setLeftTitleText("取消").setRightTitleText("确定").setMiddleTitleText("")
                .setItemTextColor(0xFF333333).setItemLineColor(0xFFD5D5D5)
                .setItemTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()))
                .setItemSpace((int) (16 * density));
    }

    public static class Builder {
        private final PickOption mOption = new PickOption();

        public Builder setLeftTitleColor(int color) {
            mOption.leftTitleColor = color;
            return this;
        }

        public Builder setRightTitleColor(int color) {
            mOption.rightTitleColor = color;
            return this;
        }

        public Builder setMiddleTitleColor(int color) {
            mOption.middleTitleColor = color;
            return this;
        }

        public Builder setTitleBackground(int color) {
            mOption.titleBackground = color;
            return this;
        }

        public Builder setTitleHeight(int heightPx) {
            mOption.titleHeight = heightPx;
            return this;
        }

        public Builder setLeftTitleText(String text) {
            mOption.leftTitleText = text;
            return this;
        }

        public Builder setRightTitleText(String text) {
            mOption.rightTitleText = text;
            return this;
        }

        public Builder setMiddleTitleText(String text) {
            mOption.middleTitleText = text;
            return this;
        }

        public Builder setItemTextColor(int color) {
            mOption.itemTextColor = color;
            return this;
        }

        public Builder setItemLineColor(int color) {
            mOption.itemLineColor = color;
            return this;
        }

        public Builder setItemTextSize(int sizePx) {
            mOption.itemTextSize = sizePx;
            return this;
        }

        public Builder setItemSpace(int spacePx) {
            mOption.itemSpace = spacePx;
            return this;
        }

        public PickOption build() {
            return mOption;
        }
    }
}
