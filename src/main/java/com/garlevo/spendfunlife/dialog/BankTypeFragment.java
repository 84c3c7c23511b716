/*
 * Shows a bottom sheet with a scrolling wheel of strings passed in through getInstance, and hands
 * the picked string to the host activity. onAttach requires that activity to implement
 * ValueListener. onCreateView inflates the layout and fills the wheel from the arguments. onStart
 * sizes the sheet to two thirds of the screen and opens it expanded. Cancel and complete both
 * close it by setting the stored behavior to hidden; complete first reports the item at the last
 * index the wheel selected.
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

public class BankTypeFragment extends BottomSheetDialogFragment {

    private Context                        mContext;
    private TextView                       tv_cancel;
    private TextView                       tv_complete;
    private LoopView                       loop_view;
    private ArrayList<String>              beans;
    private ValueListener                  onGetFragmentValueListener;
    private String                         mRefundType;
    private BottomSheetBehavior<FrameLayout> behavior;
    private View                           view;
    /**
     * Stays 0 until the wheel reports a selection, so complete returns the first item if the user
     * never scrolls.
     */
    private int                            selectIndex;

    public BankTypeFragment() {
    }

    /**
     * Create through this factory: initData reads the "list" argument, and a fragment without
     * arguments fails there.
     */
    public static BankTypeFragment getInstance(ArrayList<String> list) {

        BankTypeFragment fragment = new BankTypeFragment();
        Bundle           b        = new Bundle();
        b.putStringArrayList("list",list);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Log.e("TAG", "onCreateDialog: ");
        return new BottomSheetDialog(getContext());
    }

    @Override
    public void onStart() {

        Log.e("TAG", "onStart: ");
        super.onStart();
        // The sheet container is looked up only after super.onStart(), once the dialog has been
        // started.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();

        //Fragment 添加背景蒙层 加这两句就可以 圆角背景
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams  layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);

            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            //展开弹窗
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }
    }

    /**
     * Returns two thirds of the screen height in pixels. For 1920 px: 1920 - 1920 / 3 = 1920 - 640
     * = 1280. Integer division rounds the removed third down, so 2000 px gives 1334 rather than
     * 1333.
     */
    protected int getPeekHeight() {

        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        //设置弹窗高度为屏幕高度的2/3
        return peekHeight - peekHeight / 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getContext();
        Log.e("TAG", "onCreateView: ");
        view = inflater.inflate(R.layout.dialog_reason, container, false);
        // initViews must run first because initData sets the listener and items on the loop_view
        // found there.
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

                // The value is reported before the sheet hides. An empty list makes
                // beans.get(selectIndex) throw IndexOutOfBoundsException.
                onGetFragmentValueListener.oneBankReturnData(beans.get(selectIndex));
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    private void initData() {

        Bundle b =  getArguments();

        beans = b.getStringArrayList("list");

        mRefundType = b.getString("refund_type");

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
        // The listener comes only from the hosting context, so an activity that doesn't implement
        // ValueListener fails at attach time, before any view is built.
        if (context instanceof ValueListener) {
            onGetFragmentValueListener = (ValueListener) context;
        } else {
            throw new IllegalStateException("Your activity must impl the callback");
        }
    }

    public interface ValueListener {

         void oneBankReturnData(String bankType);
    }
}
