/*
 * Shows a bottom sheet with a scrolling LoopView picker over the strings passed to getInstance,
 * and reports the chosen string to the host. onAttach requires the host context to implement
 * ValueListener. onCreateView reads the list and fills the picker. onStart sizes the sheet and
 * stores its BottomSheetBehavior, which both buttons use to hide it. The picker listener keeps
 * selectIndex current, so the complete button hands beans.get(selectIndex) to the host.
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
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garlevo.spendfunlife.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

public class ReasonDialogFragment extends BottomSheetDialogFragment  {
    private Context mContext ;
    private ArrayList<String> beans;
    private ValueListener onGetFragmentValueListener;
    private BottomSheetBehavior<FrameLayout> behavior;
    private TextView tv_complete;
    private TextView tv_cancel;
    private LoopView loop_view;
    /**
     * Starts at 0 and changes only in the picker listener, so confirming without scrolling returns
     * the first item; the list must hold at least one entry for that lookup to succeed.
     */
    private int selectIndex;
    private View view;

    private String mRefundType;
   /**
    * Stores the list under the "list" key so initData can read it back from the fragment's
    * arguments.
    */
   public static ReasonDialogFragment getInstance(ArrayList<String> beans){
        ReasonDialogFragment reasonDialogFragment = new ReasonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list",beans);
        reasonDialogFragment.setArguments(bundle);

        return reasonDialogFragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       Log.e("TAG","onCreateDialog: ");
        return new BottomSheetDialog(getContext());
    }

    @Override
    public void onStart() {
        Log.e("TAG","onStart: ");
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        Window window = dialog.getWindow();
        // Clears the framework sheet container's background so only the inflated layout's own
        // background is drawn.
        window.findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet
                    .getLayoutParams();
            // Giving the container the same height as the peek height makes the collapsed and
            // expanded sizes equal, and STATE_EXPANDED opens the sheet at that size at once.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            // Kept in a field because the cancel and complete listeners hide the sheet through it,
            // so those taps depend on onStart having run first.
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * 显示的高度
     */
    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics()
                .heightPixels;

        // Two thirds of the screen height, using integer division: 1920 px gives 1920 - 640 =
        // 1280, and 1000 px gives 1000 - 333 = 667.
        return peekHeight - peekHeight/3;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         mContext = getContext();
        Log.e("TAG","onCreateView: ");
         view = inflater.inflate(R.layout.dialog_reason,container,false);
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
            public void onClick(View view) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the picked string to the host captured in onAttach, then hides the sheet
                // through its behavior instead of calling dismiss.
                onGetFragmentValueListener.oneReturnData(beans.get(selectIndex));
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            }
        });
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Reads the list stored by getInstance; the picker shows these strings in the same order.
        beans = bundle.getStringArrayList("list");
        mRefundType = bundle.getString("refund_type");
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
        // Fails at attach time when the host lacks ValueListener, because the complete button
        // calls it with no null check.
        if(context instanceof ValueListener){
            onGetFragmentValueListener = (ValueListener)context;
        } else {

            throw new IllegalStateException("Your activity must impl the callback");

        }
    }
    /**
     * Host callback that receives the string the user confirmed in the picker.
     */
    public interface ValueListener{
        void oneReturnData(String reason);
    }
}
