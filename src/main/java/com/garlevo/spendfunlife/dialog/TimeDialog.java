/*
 * Builds three NumberPicker wheels from the dialog_time layout, each set from the clock when the
 * builder is made. On confirm it hands the three wheel values to OnListener. The values are read
 * from the wheels at click time, so whatever the user scrolled to is what gets reported.
 * setIgnoreSecond hides the seconds wheel and fixes it at 0.
 */
package com.garlevo.spendfunlife.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.R;

import java.util.Calendar;

/**
 * Picks a time of day on hour / minute / second wheels, starting at the current time.
 */
public final class TimeDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final NumberPicker mHourView;
        private final NumberPicker mMinuteView;
        private final NumberPicker mSecondView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_time);
            // One Calendar read feeds all three wheels, so hour, minute and second come from the
            // same instant.
            Calendar now = Calendar.getInstance();
            mHourView = picker(R.id.np_time_hour, 23, now.get(Calendar.HOUR_OF_DAY));
            mMinuteView = picker(R.id.np_time_minute, 59, now.get(Calendar.MINUTE));
            mSecondView = picker(R.id.np_time_second, 59, now.get(Calendar.SECOND));
        }

        /**
         * Sets a wheel to the range 0..max with two-digit labels, e.g. 7 shows as "07". Min and
         * max are set before setValue because NumberPicker clamps the value to its current range,
         * which would otherwise be the default one.
         */
        private NumberPicker picker(int id, int max, int value) {
            NumberPicker picker = findViewById(id);
            picker.setMinValue(0);
            picker.setMaxValue(max);
            picker.setValue(value);
            picker.setFormatter(v -> String.format("%02d", v));
            // Blocks focus on the wheel's inner text field, so a tap cannot start text entry and
            // the value changes only by scrolling.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            return picker;
        }

        /** Hides the second wheel; the listener then gets second 0. */
        public Builder setIgnoreSecond() {
            mSecondView.setVisibility(View.GONE);
            findViewById(R.id.tv_time_second_unit).setVisibility(View.GONE);
            mSecondView.setValue(0);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onSelected(getDialog(), mHourView.getValue(), mMinuteView.getValue(),
                        mSecondView.getValue());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog, int hour, int minute, int second);

        void onCancel(BaseDialog dialog);
    }
}
