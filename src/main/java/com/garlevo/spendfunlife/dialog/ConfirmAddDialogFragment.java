/*
 * Shows a bottom sheet of the user's addresses from the server, where the user can pick one for
 * the host, make one the default, edit one or add a new one. initData requests the first page of
 * up to 20 addresses and, when the reply arrives, builds the adapter whose rows carry the click
 * handlers. defaultPosition is shared state: it is seeded from the server's default flags, read by
 * each row to draw its check icon, and replaced after a successful set-default call. The host
 * activity supplies both AddressFragmentValueListener and the OnHttpListener that the requests
 * report to.
 */
package com.garlevo.spendfunlife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.mine.NewAddActivity;
import com.garlevo.spendfunlife.beanApi.AddressApi;
import com.garlevo.spendfunlife.beanApi.SetDefaultApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.List;

public class ConfirmAddDialogFragment extends BottomSheetDialogFragment {

    private View view;
    private TextView mTitleView;
    private ImageView mCloseView;
    private BottomSheetBehavior<FrameLayout> behavior;
    private AddressFragmentValueListener onGetFragmentValueListener;
    private WrapRecyclerView rv_home;
    private CommonRecyAdapter<AddressApi.DataBean> adapter;
    private Context mContext;
    private ShapeTextView new_add;
    /**
     * Index in the loaded list of the row drawn with the checked icon; each row compares its
     * adapter position against it when bound.
     */
    private int defaultPosition = 0; //0代表默认


    public static ConfirmAddDialogFragment getInstance() {
        return new ConfirmAddDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns a BottomSheetDialog because onStart casts getDialog() to that type and uses its
        // delegate to find the sheet.
        Log.e("TAG", "onCreateDialog: ");
        return new BottomSheetDialog(getContext());
    }

    /***
     * 设置弹窗高度并展开
     */
    @Override
    public void onStart() {
        Log.e("TAG", "onStart: ");

        // super.onStart() shows the dialog, which puts design_bottom_sheet into the window before
        // the lookups below.
        super.onStart();


        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        View bottomSheetView = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheetView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            //得到LayoutParams, 并改变它的高度
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            lp.height = getPeekHeight();
            bottomSheet.setLayoutParams(lp);
            // behavior is assigned only here, and the close, add, edit and select handlers all
            // hide the sheet through it.
            behavior = BottomSheetBehavior.from(bottomSheet);
            // 初始为展开状态
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }

    }

    protected int getPeekHeight() {
        // The removed third is rounded down, so a 2340 px screen gives 2340 - 780 = 1560 px of
        // sheet.
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        //设置弹窗高度为屏幕高度的2/3
        return peekHeight - (peekHeight / 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        Log.e("TAG", "onCreateView: ");
        this.view = inflater.inflate(R.layout.dialog_confirm_add, container, false);

        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        mTitleView = view.findViewById(R.id.tv_dialog_address_title);
        mCloseView = view.findViewById(R.id.iv_dialog_address_closer);
        new_add = view.findViewById(R.id.new_add);

        new_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewAddActivity.class);
                // A list_id of 0 opens NewAddActivity with no address id, whereas the edit handler
                // passes the chosen address's id.
                intent.putExtra("list_id", 0);
                startActivity(intent);
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            }
        });

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        rv_home = view.findViewById(R.id.rv_home);


        rv_home.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are separated by a 3 dp divider, converted to pixels.
        rv_home.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, DisPlayUtils.dip2px( 3), Color.parseColor("#F4F4F4")));

    }

    private void initData() {


        // The request is bound to the application's lifecycle rather than this fragment's, so it
        // is tagged and cancelled by hand in onDestroyView. Casting mContext to OnHttpListener
        // requires the host to implement that interface too, or the cast throws
        // ClassCastException.
        EasyHttp.get(new ApplicationLifecycle())
                .tag("confirmAdd")
                .api(new AddressApi().setPage(1).setLimit(20))
                .request(new HttpCallback<HttpData<List<AddressApi.DataBean>>>((OnHttpListener) mContext) {
                    @Override
                    public void onSucceed(HttpData<List<AddressApi.DataBean>> result) {
                        // The server's default row is the one ticked first.
                        for (int i = 0; i < result.getData().size(); i++) {
                            // Later matches overwrite earlier ones, so flags of 0, 1, 1 leave
                            // defaultPosition at 2. With no flag set, it keeps its prior value,
                            // which is 0 on first load.
                            if (result.getData().get(i).getIs_default() == 1) {
                                defaultPosition = i;
                            }
                        }
                        // The adapter is created only inside the success callback, so rv_home has
                        // no adapter and shows no rows until the reply arrives.
                        adapter = new CommonRecyAdapter<AddressApi.DataBean>(mContext, R.layout.item_address, result.getData()) {
                            @Override
                            protected void convert(ViewRecyHolder holder, AddressApi.DataBean item, int position) {
                                // The address line joins province, city, district and street with
                                // no separator, and the contact line puts three spaces between
                                // name and phone.
                                holder.setText(R.id.address, item.getProvince() + item.getCity() + item.getDistrict() + item.getStreet());
                                holder.setText(R.id.detailed_address, item.getDetail());
                                holder.setText(R.id.phone, item.getReal_name() + "   " + item.getPhone());
                                ImageView view = holder.getView(R.id.iv_check);
                                if (item.getIs_default() == 1){
                                    view.setImageResource(R.mipmap.icon_select);
                                }else {
                                    view.setImageResource(R.mipmap.icon_normal);
                                }
                                // Rows show the checked icon only where position equals
                                // defaultPosition.
                                if (defaultPosition == position) {
                                    view.setImageResource(R.mipmap.icon_select);
                                } else {
                                    view.setImageResource(R.mipmap.icon_normal);
                                }

                                holder.setOnClickListener(R.id.iv_check, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the check on the row already drawn as default
                                        // sends nothing.
                                        if (defaultPosition == position) {
                                            return;
                                        }
                                        EasyHttp.post(new ApplicationLifecycle())
                                                .tag("setDefault")
                                                .api(new SetDefaultApi().setId(item.getId()))
                                                .request(new HttpCallback<HttpData<SetDefaultApi.DataBean>>((OnHttpListener) mContext) {
                                                    @Override
                                                    public void onSucceed(HttpData<SetDefaultApi.DataBean> result) {

                                                        // Only a status of 200 moves the check.
                                                        // defaultPosition takes the holder's layout position
                                                        // at the time the reply arrives, and
                                                        // notifyDataSetChanged redraws the rows so the old
                                                        // default loses its icon. Any other status shows the
                                                        // server's message and leaves the check where it
                                                        // was.
                                                        if (result.getStatus() == 200) {
                                                            defaultPosition = holder.getLayoutPosition();
                                                            adapter.notifyDataSetChanged();
                                                        } else {
                                                            ToastUtils.show(result.getMessage());

                                                        }

                                                    }
                                                });
                                    }
                                });

                                holder.setOnClickListener(R.id.edit, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mContext, NewAddActivity.class);
                                        // Passes this address's id as list_id, then hides the
                                        // sheet once the activity has been started.
                                        intent.putExtra("list_id", item.getId());
                                        startActivity(intent);
                                        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                                    }
                                });

                                holder.setOnClickListener(R.id.ll_select, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Hands the host the address id, the joined region string,
                                        // the detail, and the name with the phone; this phone
                                        // string uses two spaces where the row shows three.
                                        onGetFragmentValueListener.oneReturnData(item.getId(),item.getProvince() + item.getCity() + item.getDistrict() + item.getStreet(), item.getDetail(),item.getReal_name() + "  " + item.getPhone());
                                        // The sheet hides after a 300 ms pause on a separate
                                        // thread, handed back to the main thread; a sheet already
                                        // gone takes no state. If that thread is interrupted, only
                                        // the stack trace is printed and the sheet stays open.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(300);
                                                    v.post(() -> behavior.setState(BottomSheetBehavior.STATE_HIDDEN));
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }).start();
                                    }
                                });
                            }
                        };


                        rv_home.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddressFragmentValueListener; any other context fails
        // here with IllegalStateException before the sheet is created.
        if (context instanceof AddressFragmentValueListener) {
            onGetFragmentValueListener = (AddressFragmentValueListener) context;
        } else {
            throw new IllegalStateException("Your activity must impl the callback");
        }

    }

    @Override
    public void onDestroyView() {
        // Cancels any list or set-default request still pending, since their callbacks write to
        // rv_home, adapter and defaultPosition for a view that is going away.
        EasyHttp.cancel("confirmAdd");
        EasyHttp.cancel("setDefault");
        super.onDestroyView();
    }

    /**
     * Callback the host implements; oneReturnData receives the address id, the province-to-street
     * string, the detail line, and the name with the phone.
     */
    public interface AddressFragmentValueListener {
        void oneReturnData(int id,String address, String detailAddress,String phone);
    }
}
