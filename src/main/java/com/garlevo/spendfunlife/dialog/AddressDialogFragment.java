/*
 * Shows a bottom sheet where the user picks an address in four levels: province, city and area
 * come from a nested list passed in as arguments, and streets are fetched over HTTP for the chosen
 * area. Each level has its own RecyclerView and its own tab. Picking an entry writes its name into
 * the current tab, adds and selects a new hint tab, and shows the next list. Selecting an earlier
 * tab clears the deeper choices and removes the tabs after it. The result goes to the host
 * activity through AddressFragmentValueListener, which onAttach requires, and the sheet then hides
 * itself after 300 ms.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.NewAddressApi;
import com.garlevo.spendfunlife.beanApi.StreetApi;

import java.util.ArrayList;
import java.util.List;

public class AddressDialogFragment extends BottomSheetDialogFragment {

    private TextView mTitleView;
    private ImageView mCloseView;
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private RecyclerView mRecyclerView3;
    private RecyclerView mRecyclerView4;
    private ImageView mHintView;

    private Context mContext;
    private View view;

    /**
     * The names are set by row clicks and reset to null by the tab listener, so they always
     * describe only the levels whose tabs still exist. The ids below are only overwritten by a new
     * pick, and tab selection never clears them.
     */
    private String mProvince = null;
    private String mCity = null;
    private String mArea = null;
    private String mStreet = null;
    private int mProvinceId;
    private int mCityId;
    private int mAreaId;

    /**
     * Assigned in onStart only when the sheet container is found. The close button and every
     * delayed hide read it, so they rely on onStart having found the sheet.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    private AddressFragmentValueListener onGetFragmentValueListener;

    /**
     * Only adapter1 is built once. adapter2 to adapter4 are replaced by a new adapter each time an
     * entry one level up is picked.
     */
    private CommonRecyAdapter adapter1;
    private CommonRecyAdapter adapter2;
    private CommonRecyAdapter adapter3;
    private CommonRecyAdapter adapter4;

    /**
     * *  这个方法是业务所需的参数用静态的方法保存起来
     */
    public static AddressDialogFragment getInstance(ArrayList<NewAddressApi.DataBean> mDataBeans) {
        // initData reads the list back under the same "cityList" key. A fragment created without
        // this method has no arguments for initData to read.
        AddressDialogFragment dialogFragment = new AddressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("cityList", mDataBeans);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("TAG", "onCreateDialog: ");
        // A plain BottomSheetDialog is returned, and DialogFragment puts the view from
        // onCreateView into it as its content.
        return new BottomSheetDialog(getContext());
    }

    @Override
    public void onStart() {
        Log.e("TAG", "onStart: ");
        super.onStart();
        // This runs after super.onStart(), when the dialog is shown and its content is installed,
        // so the material sheet container can be looked up by id.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        // The container's default background is replaced with a transparent one, so only the
        // inflated layout paints the sheet.
        bottomSheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

//        设置最大高度
        bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            CoordinatorLayout.LayoutParams layoutParams =
                    (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The sheet's height is pinned to the peek height, so with STATE_EXPANDED below, the
            // expanded and peeked sizes are the same. For example, a 2400 px screen gives 2400 -
            // 800 = 1600 px.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);

            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * 屏幕高度的三分之二用作最大高度
     */
    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        // Integer division rounds the third down, so the result can be slightly more than two
        // thirds. For example, 2000 px gives 2000 - 666 = 1334.
        return peekHeight - peekHeight / 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is stored before initViews because the layout managers and every adapter are
        // built with mContext.
        this.mContext = getContext();
        Log.e("TAG", "onCreateView: ");
        view = inflater.inflate(R.layout.dialog_address, container, false);

        // initViews must run first, because initData fills mRecyclerView1 and its click handlers
        // use the tab layout and the first tab created there.
        initViews(view);
        initData();

        return view;
    }

    private void initViews(View view) {
        mTitleView = view.findViewById(R.id.tv_dialog_address_title);
        mCloseView = view.findViewById(R.id.iv_dialog_address_closer);
        mTabLayout = view.findViewById(R.id.tb_dialog_address_tab);
        mRecyclerView1 = view.findViewById(R.id.rv_dialog_address_list1);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView1.setLayoutManager(layoutManager1);

        mRecyclerView2 = view.findViewById(R.id.rv_dialog_address_list2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView2.setLayoutManager(layoutManager2);

        mRecyclerView3 = view.findViewById(R.id.rv_dialog_address_list3);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(mContext);
        layoutManager3.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView3.setLayoutManager(layoutManager3);

        mRecyclerView4 = view.findViewById(R.id.rv_dialog_address_list4);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(mContext);
        layoutManager4.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView4.setLayoutManager(layoutManager4);

        mHintView = view.findViewById(R.id.iv_dialog_address_hint);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every way of closing the sheet goes through this STATE_HIDDEN change on
                // behavior, including the delayed closes after a selection.
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // The first tab is added and selected before the listener is registered, so this initial
        // selection does not run the reset logic below.
        mTabLayout.addTab(mTabLayout.newTab().setText(getText(R.string.dialog_select_hint)), true);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This listener also fires when a click handler calls addTab(..., true). For
                // example, after a province is picked, the new tab at position 1 is selected, case
                // 1 runs, it resets that tab's text to the hint, clears city/area/street and shows
                // list 2.
                tab.setText(getText(R.string.dialog_select_hint));
                switch (tab.getPosition()) {
                    case 0:
                        mProvince = mCity = mArea = mStreet = null;
                        // Tabs are removed from the highest index down. Removing index 1 first
                        // would shift the later tabs down, and the later checks would then hit the
                        // wrong tabs.
                        if (mTabLayout.getTabAt(3) != null) {
                            mTabLayout.removeTabAt(3);
                        }
                        if (mTabLayout.getTabAt(2) != null) {
                            mTabLayout.removeTabAt(2);
                        }
                        if (mTabLayout.getTabAt(1) != null) {
                            mTabLayout.removeTabAt(1);
                        }
                        mRecyclerView1.setVisibility(View.VISIBLE);
                        mRecyclerView2.setVisibility(View.GONE);
                        mRecyclerView3.setVisibility(View.GONE);
                        mRecyclerView4.setVisibility(View.GONE);
                        break;
                    case 1:
                        mCity = mArea = mStreet = null;
                        if (mTabLayout.getTabAt(3) != null) {
                            mTabLayout.removeTabAt(3);
                        }
                        if (mTabLayout.getTabAt(2) != null) {
                            mTabLayout.removeTabAt(2);
                        }
                        mRecyclerView1.setVisibility(View.GONE);
                        mRecyclerView2.setVisibility(View.VISIBLE);
                        mRecyclerView3.setVisibility(View.GONE);
                        mRecyclerView4.setVisibility(View.GONE);
                        break;
                    case 2:
                        mArea = mStreet = null;
                        if (mTabLayout.getTabAt(3) != null) {
                            mTabLayout.removeTabAt(3);
                        }
                        mRecyclerView1.setVisibility(View.GONE);
                        mRecyclerView2.setVisibility(View.GONE);
                        mRecyclerView3.setVisibility(View.VISIBLE);
                        mRecyclerView4.setVisibility(View.GONE);

                        break;
                    // Street is the last level, so there are no later tabs to remove here.
                    case 3:
                        mStreet = null;
                        mRecyclerView1.setVisibility(View.GONE);
                        mRecyclerView2.setVisibility(View.GONE);
                        mRecyclerView3.setVisibility(View.GONE);
                        mRecyclerView4.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Unselect and reselect do nothing, so tapping the tab that is already current neither
            // clears choices nor changes lists.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initData() {
        Bundle bundle = getArguments();
        // This is the list stored by getInstance. Its nested children feed the city and area lists
        // without any further request.
        ArrayList<NewAddressApi.DataBean> mDataBean = bundle.getParcelableArrayList("cityList");
        initProvince(mDataBean);
    }

    private void initProvince(ArrayList<NewAddressApi.DataBean> list) {
        adapter1 = new CommonRecyAdapter<NewAddressApi.DataBean>(mContext, R.layout.item_province, list) {
            @Override
            protected void convert(ViewRecyHolder holder, NewAddressApi.DataBean item, int position) {
                // Each row's TextView gets a fresh click listener on every bind, and that listener
                // holds the item for this position.
                TextView textView = holder.getView(R.id.item_name);
                textView.setText(item.getN());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRecyclerView1.setVisibility(View.GONE);
                        mRecyclerView2.setVisibility(View.VISIBLE);
                        mRecyclerView3.setVisibility(View.GONE);
                        mRecyclerView4.setVisibility(View.GONE);

                        // The visibility changes above repeat what the tab listener does when the
                        // new tab is selected. The tab listener runs last, so its result is the
                        // one that stays.
                        mProvince = item.getN();
                        mProvinceId = item.getV();
                        // The selected tab is the one whose list was just shown (tab 0 for
                        // provinces). It is labelled with the chosen name before the new tab is
                        // added, because adding the new tab with select=true moves the selection.
                        mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).setText(mProvince);
                        mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getResources().getString(R.string.dialog_select_hint)), true);
                        // The chosen province's children replace any earlier city adapter, so list
                        // 2 only ever shows one province's cities.
                        initCity(item.getC());
                    }
                });
            }
        };
        mRecyclerView1.setAdapter(adapter1);
    }

    private void initCity(List<NewAddressApi.DataBean.CBeanX> list) {
        adapter2 = new CommonRecyAdapter<NewAddressApi.DataBean.CBeanX>(mContext, R.layout.item_province, list) {
            @Override
            protected void convert(ViewRecyHolder holder, NewAddressApi.DataBean.CBeanX item, int position) {
                TextView textView = holder.getView(R.id.item_name);
                textView.setText(item.getN());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRecyclerView1.setVisibility(View.GONE);
                        mRecyclerView2.setVisibility(View.GONE);
                        mRecyclerView3.setVisibility(View.VISIBLE);
                        mRecyclerView4.setVisibility(View.GONE);
                        mCity = item.getN();
                        mCityId = item.getV();
                        // This follows the same order as the province click: label the current
                        // tab, add and select a hint tab, then build the next list from the city's
                        // children.
                        mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).setText(mCity);
                        mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getResources().getString(R.string.dialog_select_hint)), true);
                        initArea(item.getC());
                    }
                });
            }
        };
        mRecyclerView2.setAdapter(adapter2);
    }

    private void initArea(List<NewAddressApi.DataBean.CBeanX.CBean> list) {
        adapter3 = new CommonRecyAdapter<NewAddressApi.DataBean.CBeanX.CBean>(mContext, R.layout.item_province, list) {
            @Override
            protected void convert(ViewRecyHolder holder, NewAddressApi.DataBean.CBeanX.CBean item, int position) {
                TextView textView = holder.getView(R.id.item_name);
                textView.setText(item.getN());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRecyclerView1.setVisibility(View.GONE);
                        mRecyclerView2.setVisibility(View.GONE);
                        mRecyclerView3.setVisibility(View.GONE);
                        mRecyclerView4.setVisibility(View.VISIBLE);
                        mArea = item.getN();
                        mAreaId = item.getV();
                        mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).setText(mArea);
                        mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getResources().getString(R.string.dialog_select_hint)), true);
                        // Unlike the earlier levels, streets do not come from the nested list but
                        // are requested by the chosen area's id.
                        initStreet(item.getV());
                    }
                });
            }
        };
        mRecyclerView3.setAdapter(adapter3);
    }


    private void initStreet(int id) {
        // The callback casts the host activity to OnHttpListener, so the host must implement that
        // interface as well as AddressFragmentValueListener.
        EasyHttp.get(getActivity())
                .api(new StreetApi().setId(String.valueOf(id)))
                .request(new HttpCallback<HttpData<StreetApi.DataBean>>((OnHttpListener) getActivity()) {
                    @Override
                    public void onSucceed(HttpData<StreetApi.DataBean> result) {
                        // This checks the status field in the response body. Any other value is
                        // handled like a failure further down: the selection is reported without a
                        // street and the sheet closes.
                        if (result.getStatus() == 200) {
                            adapter4 = new CommonRecyAdapter<StreetApi.DataBean.ListBean>(mContext
                                    , R.layout.item_province, result.getData().getList()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, StreetApi.DataBean.ListBean item, int position) {
                                    TextView textView = holder.getView(R.id.item_name);
                                    textView.setText(item.getName());
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // INVISIBLE keeps the street list's space in the
                                            // layout while the hint image appears, so the sheet
                                            // does not resize before it hides.
                                            mHintView.setVisibility(View.VISIBLE);
                                            mRecyclerView4.setVisibility(View.INVISIBLE);
                                            mStreet = item.getName();
                                            // No new tab is added because street is the last
                                            // level. Tab 3 just takes the street name.
                                            mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).setText(mStreet);
                                            // The host gets the full selection before the sheet
                                            // starts its delayed hide.
                                            onGetFragmentValueListener.oneReturnData(mProvince
                                                    , mCity
                                                    , mArea
                                                    , mProvinceId
                                                    , mCityId
                                                    , mAreaId
                                                    , mStreet);
                                            // The selection is reported first, then a separate
                                            // thread waits 300 ms before the main thread hides the
                                            // sheet, so the hint image and the chosen street stay
                                            // on screen briefly before it closes.
                                            Thread thread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        Thread.sleep(300);
                                                        mRecyclerView4.post(() -> behavior.setState(BottomSheetBehavior.STATE_HIDDEN));
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            thread.start();
                                        }
                                    });
                                }
                            };
                            mRecyclerView4.setAdapter(adapter4);
                            adapter4.notifyDataSetChanged();
                        } else {
                            // mStreet is still null here, because selecting tab 3 after the area
                            // pick cleared it. The host therefore gets province, city and area
                            // with a null street.
                            onGetFragmentValueListener.oneReturnData(mProvince
                                    , mCity
                                    , mArea
                                    , mProvinceId
                                    , mCityId
                                    , mAreaId
                                    , mStreet);
                            // The same 300 ms delay is used as on a street pick. The hide is
                            // posted to the street list so the state change runs on the main
                            // thread.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(300);
                                        mRecyclerView4.post(() -> behavior.setState(BottomSheetBehavior.STATE_HIDDEN));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            thread.start();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On a failed request the host also gets the selection so far with a null
                        // street, and the sheet closes just as it does for a non-200 status.
                        onGetFragmentValueListener.oneReturnData(mProvince
                                , mCity
                                , mArea
                                , mProvinceId
                                , mCityId
                                , mAreaId
                                , mStreet);
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(300);
                                    mRecyclerView4.post(() -> behavior.setState(BottomSheetBehavior.STATE_HIDDEN));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking here means a host that lacks the callback fails as soon as it attaches. It also
        // means onGetFragmentValueListener is set before any click handler can use it.
        if (!(context instanceof  AddressFragmentValueListener)) {
            throw new IllegalStateException("Your activity must impl the callback");
        }
        onGetFragmentValueListener = (AddressFragmentValueListener) context;
    }

    /**
     * The host receives the names and ids of the first three levels. The street is reported by
     * name only, and it is null when no street list could be loaded.
     */
    public interface AddressFragmentValueListener {
        void oneReturnData(String province, String city, String area, int mProvinceId, int mCityId, int mAreaId, String street);
    }
}
