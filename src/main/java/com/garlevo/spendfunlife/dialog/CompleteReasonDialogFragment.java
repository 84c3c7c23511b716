/*
 * Presents a bottom sheet holding a scrolling wheel of the strings passed to getInstance, and
 * hands the chosen one back to the host. The list and a refund type travel in the fragment
 * arguments. onCreateView reads them, fills the wheel and keeps the wheel's reported index in
 * selectIndex. onStart sizes the sheet and stores its BottomSheetBehavior, which the cancel and
 * complete buttons then use to hide it. The host must implement ValueListener, which is checked in
 * onAttach, and it receives the chosen string, the refund type and the index when complete is
 * pressed.
 */
package com.garlevo.spendfunlife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garlevo.spendfunlife.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

public class CompleteReasonDialogFragment extends BottomSheetDialogFragment {

    private View view;
    private BottomSheetBehavior<FrameLayout> behavior;
    private ValueListener onGetFragmentValueListener;
    private TextView tv_complete;
    private TextView tv_cancel;
    private ArrayList<String> beans;
    private LoopView loop_view;
    /**
     * Index last reported by the wheel; it starts at 0, so pressing complete before any report
     * returns the first string.
     */
    private int selectIndex;
    private Context mContext;
    private String mRefundType;

    // 1.设置传递的值
    public static CompleteReasonDialogFragment getInstance(ArrayList<String> list, String refundType) {

        // The keys "list" and "refund_type" must match those read in initData; because they travel
        // as arguments rather than fields, the values come back when the framework recreates the
        // fragment.
        CompleteReasonDialogFragment fragment = new CompleteReasonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", list);
        bundle.putString("refund_type", refundType);
        fragment.setArguments(bundle);
        return fragment;
    }

    //2. 回调传递的值
    public interface ValueListener {
        /**
         * Receives the chosen string, the refund type given to getInstance unchanged, and the
         * wheel index of the choice.
         */
        void oneReturnData(String value,String refundType,int selectIndex);
    }


    /**
     * Returns a BottomSheetDialog because onStart casts getDialog() to that type and uses its
     * delegate to find the sheet.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("TAG", "onCreateDialog: " );
        return new BottomSheetDialog(getContext());
    }

    /***
     * 设置弹窗高度并展开
     */
    @Override
    public void onStart() {
        Log.e("TAG", "onStart: " );

        // super.onStart() shows the dialog, which is what puts the design_bottom_sheet container
        // into its window for the lookups below.
        super.onStart();


        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        View bottomSheetView = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheetView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            //得到LayoutParams, 并改变它的高度
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Height and peek height are set to the same value and the state is forced to
            // expanded, so the sheet opens at its full two-thirds height rather than a partial
            // peek.
            lp.height = getPeekHeight();
            bottomSheet.setLayoutParams(lp);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // 初始为展开状态
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }

    }

    protected int getPeekHeight() {
        // Integer division rounds the removed third down, so 2400 px gives 2400 - 800 = 1600, and
        // 2000 px gives 2000 - 666 = 1334.
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        //设置弹窗高度为屏幕高度的2/3
        return peekHeight - (peekHeight / 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        Log.e("TAG", "onCreateView: " );
        this.view = inflater.inflate(R.layout.dialog_reason, container, false);
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        tv_complete = view.findViewById(R.id.tv_complete);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        loop_view = view.findViewById(R.id.loop_view);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads beans at the stored index, so at least one item is needed; with an empty
                // list this get throws IndexOutOfBoundsException.
                onGetFragmentValueListener.oneReturnData(beans.get(selectIndex),mRefundType,selectIndex);
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            }
        });
    }

    private void initData() {
        Bundle arguments = getArguments();
        beans = arguments.getStringArrayList("list");
        mRefundType = arguments.getString("refund_type");


        loop_view.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectIndex = index;
            }
        });
        loop_view.setItems(beans);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ValueListener; any other context throws here, before the sheet
        // is built, so the complete button can call the listener without a null check.
        if (context instanceof ValueListener) {
            onGetFragmentValueListener = (ValueListener) context;
        } else {
            throw new IllegalStateException("Your activity must impl the callback");
        }

    }

}
