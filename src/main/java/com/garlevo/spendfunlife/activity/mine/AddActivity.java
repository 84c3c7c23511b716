/*
 * Lists the user's shipping addresses and lets them pick a default or open one for editing.
 * initData fetches the first page of up to 20 addresses, finds the row the server marks as
 * default, and builds a fresh adapter. onRestart calls initData again, so changes made in
 * NewAddActivity appear when the user comes back. Tapping a row's check icon posts that address id
 * to SetDefaultApi; on status 200 it moves defaultPosition and redraws all rows. The new-address
 * button and each edit button open NewAddActivity with list_id 0 or the row's id.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.AddressApi;
import com.garlevo.spendfunlife.beanApi.SetDefaultApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.List;

/**
 * 地址
 */
public class AddActivity extends AppActivity {

    private TextView new_add;
    private WrapRecyclerView rv_home;
    private int page=1;
    private int limit=20;
    private CommonRecyAdapter adapter;
    /**
     * Holds a row position in the list, not an address id. Each load sets it to the row the
     * server marks as default (a load with none marked leaves it, 0 at first), and a successful
     * set-default call moves it.
     */
    private int defaultPosition=0;

    @Override
    protected void initView() {
        new_add = findViewById(R.id.new_add);
        new_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddActivity.this,NewAddActivity.class);
                // list_id 0 opens the form for a new address; the edit button on each row passes
                // the row's id instead.
                intent.putExtra("list_id",0);
                startActivity(intent);

            }
        });
        rv_home = findViewById(R.id.rv_home);
        rv_home.setLayoutManager(new LinearLayoutManager(this));
        rv_home.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL,
                DisPlayUtils.dip2px(5), Color.parseColor("#F4F4F4")));
    }

    @Override
    protected void initData() {
        // page and limit are not changed in the shown code, so every load asks for page 1 with up
        // to 20 entries.
        EasyHttp.get(this)
                .api(new AddressApi()
                        .setPage(page)
                        .setLimit(limit))
                .request(new HttpCallback<HttpData<List<AddressApi.DataBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<AddressApi.DataBean>> data) {
                        // The row the server marks as default starts as the selected one.
                        for (int i = 0; i < data.getData().size(); i++) {
                            // If several rows are marked, the loop keeps the last one; e.g. flags
                            // [0,1,1] leave defaultPosition at 2.
                            if (data.getData().get(i).getIs_default() == 1) {
                                defaultPosition = i;
                            }
                        }
                        // A new adapter is made on every load instead of updating the old one,
                        // which is how a reload from onRestart replaces the whole list.
                        adapter = new CommonRecyAdapter<AddressApi.DataBean>(AddActivity.this,R.layout.item_address,data.getData()) {
                            @Override
                            protected void convert(ViewRecyHolder holder, AddressApi.DataBean itemData, int position) {
                                holder.setText(R.id.address,itemData.getProvince()+itemData.getCity()+itemData.getDistrict()+itemData.getStreet());
                                holder.setText(R.id.detailed_address,itemData.getDetail());
                                holder.setText(R.id.phone,itemData.getReal_name()+"   "+itemData.getPhone());
                                ImageView iv_check = holder.getView(R.id.iv_check);
                                if (itemData.getIs_default() == 1){
                                    iv_check.setImageResource(R.mipmap.icon_select);
                                }else {
                                    iv_check.setImageResource(R.mipmap.icon_normal);
                                }

                                // The icon drawn last comes from defaultPosition, so after a
                                // set-default call the tapped row shows as selected even though
                                // its loaded is_default value only changes on the next fetch.
                                if (defaultPosition==position){
                                    iv_check.setImageResource(R.mipmap.icon_select);
                                }else {
                                    iv_check.setImageResource(R.mipmap.icon_normal);
                                }
                                holder.setOnClickListener(R.id.iv_check, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the row that is already selected sends no
                                        // request.
                                        if (defaultPosition==position){
                                            return;
                                        }
                                        EasyHttp.post(AddActivity.this)
                                                .api(new SetDefaultApi()
                                                        .setId(itemData.getId()))
                                                .request(new HttpCallback<HttpData<SetDefaultApi.DataBean>>(AddActivity.this) {

                                                    @Override
                                                    public void onSucceed(HttpData<SetDefaultApi.DataBean> data) {
                                                        if (data.getStatus() == 200){
                                                            // notifyDataSetChanged then rebinds every row, so
                                                            // the old default's icon switches to normal and the
                                                            // tapped row's to selected.
                                                            defaultPosition=holder.getLayoutPosition();
                                                            adapter.notifyDataSetChanged();
                                                        }else {
                                                            // On any other status the selection stays where it
                                                            // was and the server's message is shown.
                                                            toast(data.getMessage());
                                                        }
                                                    }
                                                });
                                    }
                                });
                                holder.setOnClickListener(R.id.edit, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(AddActivity.this,NewAddActivity.class);
                                        intent.putExtra("list_id",itemData.getId());
                                        startActivity(intent);
                                    }
                                });
                            }

                        };
                        rv_home.setAdapter(adapter);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list each time the screen comes back to the foreground, e.g. after saving an
        // address in NewAddActivity.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add;
    }
}
