/*
 * Builds a centered dialog where the user types a name and phone number and picks a four-level
 * address: province, city and area come from a tree passed to the constructor, and streets for the
 * chosen area are fetched over HTTP. Four stacked lists are shown one at a time. Picking an entry
 * stores its name, clears every deeper level, hides its own list, then fills and shows the next
 * list. The address label shows the joined choice. The close, confirm and audit-record buttons
 * share one click handler that forwards to an OnListener with the dialog, the typed text and the
 * stored names.
 */
package com.garlevo.spendfunlife.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.sr.sumailbase.BaseDialog;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.beanApi.NewAddressApi;
import com.garlevo.spendfunlife.beanApi.StreetApi;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用操作申请的dialog
 */

public final class ApplyOperationDialog {

    /**
     * Holds the picked address names and ids as mutable state shared by the nested click handlers.
     */
    public static final class Builder extends BaseDialog.Builder<ApplyOperationDialog.Builder> {

        private RecyclerView mRecyclerView1;
        private RecyclerView mRecyclerView2;
        private RecyclerView mRecyclerView3;
        private RecyclerView mRecyclerView4;
        private Context mContext;
        /**
         * Backing list for the street adapter. initStreet clears it before each request, and the
         * success callback appends into this same instance.
         */
        private List<StreetApi.DataBean.ListBean> beanList;
        private ImageView close;
        private TextView city_area;
        private EditText name;
        private EditText phone;
        private int mProvinceId;

        private int mCityId;
        private int mAreaId;
        /**
         * Chosen names start null and stay null until picked. A pick at one level resets every
         * level below it, so onConfirm can receive nulls for unfinished levels.
         */
        private String mProvince;
        private String mCity;
        private String mArea;
        //街道
        private String mStreet;
        /**
         * One adapter per level, each rebuilt from scratch whenever the level above is picked
         * rather than updated in place.
         */
        private CommonRecyAdapter adapter1;

        private CommonRecyAdapter adapter2;
        private CommonRecyAdapter adapter3;
        private CommonRecyAdapter adapter4;
        private TextView audit_record;
        private ShapeTextView confirm_apply;

        /**
         * cityList is the full province tree. It is read only when the address label is tapped, so
         * each tap rebuilds the province list from it.
         */
        public Builder(Context context, ArrayList<NewAddressApi.DataBean> cityList) {
            super(context);
            beanList = new ArrayList<>();
            mProvince = null;
            mCity = null;
            mArea = null;
            mStreet = null;
            setContentView(R.layout.apply_operation_dialog);
            mContext=context;
            setAnimStyle(ANIM_IOS);
            setGravity(Gravity.CENTER);
            // Width is three quarters of the screen with truncating integer math, e.g. 1080 px
            // wide gives 1080 * 3 / 4 = 810 px.
            setWidth(DisPlayUtils.getScreenWidth(context) * 3 / 4);
            setCanceledOnTouchOutside(true);

            // Each level gets its own vertical list; the pick handlers toggle which one is
            // visible.
            mRecyclerView1 = findViewById(R.id.rv_dialog_address_list1);
            LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
            manager1.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView1.setLayoutManager(manager1);

            mRecyclerView2 = findViewById(R.id.rv_dialog_address_list2);
            LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
            manager2.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView2.setLayoutManager(manager2);

            mRecyclerView3 = findViewById(R.id.rv_dialog_address_list3);
            LinearLayoutManager manager3 = new LinearLayoutManager(mContext);
            manager3.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView3.setLayoutManager(manager3);

            mRecyclerView4 = findViewById(R.id.rv_dialog_address_list4);
            LinearLayoutManager manager4 = new LinearLayoutManager(mContext);
            manager4.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView4.setLayoutManager(manager4);

            close = findViewById(R.id.close);
            // Close, audit record and confirm share the Builder's onClick, which branches on view
            // id; the address label gets its own listener below.
            close.setOnClickListener(this);

            name = findViewById(R.id.name);
            phone = findViewById(R.id.phone);
            audit_record = findViewById(R.id.audit_record);
            audit_record.setOnClickListener(this);

            city_area = findViewById(R.id.city_area);
            city_area.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Tapping the label restarts the chain at the province level even after a full
                    // address was picked. Stored names are kept until a new province is chosen.
                    mRecyclerView1.setVisibility(View.VISIBLE);
                    mRecyclerView2.setVisibility(View.GONE);
                    mRecyclerView3.setVisibility(View.GONE);
                    mRecyclerView4.setVisibility(View.GONE);
                    initProvince(cityList);
                }
            });

            confirm_apply = findViewById(R.id.confirm_apply);
            confirm_apply.setOnClickListener(this);

        }
        private void initProvince(ArrayList<NewAddressApi.DataBean> cityList){
            adapter1 = new CommonRecyAdapter<NewAddressApi.DataBean>(mContext, R.layout.item_province, cityList) {
                @Override
                protected void convert(ViewRecyHolder holder, NewAddressApi.DataBean item, int position) {
                    TextView textView = holder.getView(R.id.item_name);
                    textView.setText(item.getN());
                    // Rows can be rebound for different items, so the listener is reattached on
                    // every bind to capture the item now shown.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerView1.setVisibility(View.GONE);
                            mRecyclerView2.setVisibility(View.VISIBLE);
                            mProvince=item.getN();
                            // The numeric id is kept alongside the name; of the ids, only the area
                            // id is later passed on, to the street request.
                            mProvinceId=item.getV();
                            // Deeper parts picked under the old province are dropped until the
                            // user picks them again further down the chain.
                            mCity=null;mArea=null;mStreet=null;
                            // getC() supplies this province's nested cities, so the next level
                            // needs no request.
                            initCity(item.getC());
                        }
                    });
                }
            };
            mRecyclerView1.setAdapter(adapter1);
        }

        private void initCity(List<NewAddressApi.DataBean.CBeanX> cityList){
            adapter2 = new CommonRecyAdapter<NewAddressApi.DataBean.CBeanX>(mContext, R.layout.item_province, cityList) {
                @Override
                protected void convert(ViewRecyHolder holder, NewAddressApi.DataBean.CBeanX item, int position) {
                    TextView textView = holder.getView(R.id.item_name);
                    textView.setText(item.getN());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerView2.setVisibility(View.GONE);
                            mRecyclerView3.setVisibility(View.VISIBLE);
                            mCity=item.getN();
                            mCityId=item.getV();
                            // Only area and street are cleared here, because the province stays
                            // valid when a city is re-picked.
                            mArea=null;mStreet=null;
                            initArea(item.getC());
                        }
                    });
                }
            };
            mRecyclerView2.setAdapter(adapter2);
        }

        private void initArea(List<NewAddressApi.DataBean.CBeanX.CBean> areaList){
            adapter3 = new CommonRecyAdapter <NewAddressApi.DataBean.CBeanX.CBean>(mContext, R.layout.item_province, areaList) {
                @Override
                protected void convert(ViewRecyHolder holder, NewAddressApi.DataBean.CBeanX.CBean item, int position) {
                    TextView textView = holder.getView(R.id.item_name);
                    textView.setText(item.getN());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerView3.setVisibility(View.GONE);
                            mRecyclerView4.setVisibility(View.VISIBLE);
                            mArea=item.getN();
                            mAreaId=item.getV();
                            mStreet=null;
                            // Unlike the upper levels, streets are not in the tree and are loaded
                            // by area id.
                            initStreet(mAreaId);
                        }
                    });
                }
            };
            mRecyclerView3.setAdapter(adapter3);
        }
        private void initStreet(int areaId){
          // Cleared before the request so a new area's streets are not appended onto the previous
          // area's list.
          beanList.clear();
         // getActivity() is cast to LifecycleOwner for the request and to OnHttpListener for the
         // callback, so the host activity must implement both or the casts throw
         // ClassCastException.
         EasyHttp.get((LifecycleOwner) getActivity())
                .api(new StreetApi().setId(String.valueOf(areaId)))
                .request(new HttpCallback<HttpData<StreetApi.DataBean>>((OnHttpListener) getActivity()) {

                    @Override
                    public void onSucceed(HttpData<StreetApi.DataBean> data) {
                        // Only status 200 fills the street list. Any other status, or onFail,
                        // skips the street level and writes a three-part label, e.g. "P C A",
                        // leaving mStreet null.
                        if (data.getStatus()==200){
                            beanList.addAll(data.getData().getList());
                            adapter4 = new CommonRecyAdapter<StreetApi.DataBean.ListBean>(mContext, R.layout.item_province, beanList) {
                                @Override
                                protected void convert(ViewRecyHolder holder, StreetApi.DataBean.ListBean item, int position) {
                                    TextView textView = holder.getView(R.id.item_name);
                                    textView.setText(item.getName());
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // INVISIBLE rather than GONE, so the hidden street
                                            // list still keeps its layout space.
                                            mRecyclerView4.setVisibility(View.INVISIBLE);
                                            mStreet=item.getName();
                                            // The label is written only at this final pick or when
                                            // streets fail to load; with names P, C, A and S it
                                            // reads "P C A S".
                                            city_area.setText(mProvince+" "+mCity+" "+mArea+" "+mStreet);
                                        }
                                    });
                                }
                            };
                            mRecyclerView4.setAdapter(adapter4);
                            adapter4.notifyDataSetChanged();
                        }else {
                            city_area.setText(mProvince+" "+mCity+" "+mArea);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        city_area.setText(mProvince+" "+mCity+" "+mArea);
                    }
                });
        }
        /**
         * Each branch returns quietly when no listener is set, so the buttons do nothing until
         * setListener is called. None of them dismisses the dialog here; the listener gets the
         * dialog to do so.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.close) {
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());

            } else if (id == R.id.confirm_apply) {
                if (mListener == null) {
                    return;
                }
                // Name and phone are passed as typed, possibly empty, and the address names as
                // currently stored, possibly null; nothing is validated here.
                mListener.onConfirm(getDialog(), name.getText().toString(),phone.getText().toString(),mProvince,mCity,mArea,mStreet);

            } else if (id == R.id.audit_record) {
                if (mListener == null) {
                    return;
                }
                mListener.onAuditRecord();
            }
        }


        private OnListener mListener;

        /**
         * Returns the Builder so the call can be chained with the other builder setters.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    /**
     * Callbacks for the three buttons. onConfirm's street is null when the street level failed to
     * load or was never picked.
     */
    public interface OnListener {
        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);

        /**
         * 点击提交
         */
        void onConfirm(BaseDialog dialog,String name,String phone,String province,String city,String area,String street);

        /**
         * 点击审核记录
         */
        void onAuditRecord();
    }
}
