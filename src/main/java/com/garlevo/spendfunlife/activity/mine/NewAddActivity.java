/*
 * Lets the user create a new shipping address or edit an existing one, then posts it to the
 * server. initData reads "list_id" from the intent. When it is nonzero, it loads that address into
 * the fields, the region map and mStreet. In both modes it fetches the region list into cityList.
 * Tapping the region text opens AddressDialogFragment with cityList, and the pick comes back
 * through oneReturnData, which overwrites the region map and street. Save packs the fields, the
 * nested region map and the default flag into one JSON body; a status of 200 closes the screen.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.suke.widget.SwitchButton;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.AddressApi;
import com.garlevo.spendfunlife.beanApi.AddressEditApi;
import com.garlevo.spendfunlife.beanApi.AddressSaveApi;
import com.garlevo.spendfunlife.beanApi.NewAddressApi;
import com.garlevo.spendfunlife.dialog.AddressDialogFragment;
import com.garlevo.spendfunlife.utils.LUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *   新增收货地址
 */
public class NewAddActivity extends AppActivity implements AddressDialogFragment.AddressFragmentValueListener {

    private EditText real_name, mobile,detailed_address;
    private TextView city_area;
    private ShapeTextView save;
    private SwitchButton switchButton;
    /**
     * Empty until the region request in initData succeeds, and replaced as a whole on each
     * success.
     */
    private ArrayList<NewAddressApi.DataBean> cityList = new ArrayList<>();
    /**
     * Zero means create mode. It is also sent as "id" on save, so a new address goes out with id
     * 0.
     */
    private int listId;
    /**
     * Null until an existing address is loaded or a region is picked in the dialog.
     */
    private String mStreet = null;
    /**
     * Sent nested under "address", holding province, city, district and city_id. LinkedHashMap
     * keeps those keys in insertion order in the JSON.
     */
    private LinkedHashMap<String, Object> map = new LinkedHashMap<>();
    // 提交参数
    private HashMap<String, Object> parameter = new HashMap<>();
    /**
     * 1 when the address should be the default, 0 otherwise; sent as "default".
     */
    private int isDefault;
    private String addressInformation;

    @Override
    protected void initView() {
        real_name = findViewById(R.id.real_name);
        mobile = findViewById(R.id.mobile);
        detailed_address = findViewById(R.id.detailed_address);
        switchButton = findViewById(R.id.switch_button);
        switchButton.isChecked();
        switchButton.toggle();//switch state
        switchButton.toggle(true);//switch without animation
        switchButton.setShadowEffect(false);//disable shadow effect
        switchButton.setEnabled(true);//enable button
        switchButton.setEnableEffect(true);//enable the switch animation
        // The listener is attached after the calls above, so their state changes do not reach
        // isDefault, which starts at 0.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Keeps isDefault equal to the switch state after every user toggle.
                if (isChecked){
                    isDefault = 1;
                }else {
                    isDefault = 0;
                }
            }
        });
        city_area = findViewById(R.id.city_area);
        city_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's choice returns through oneReturnData, not through this listener.
                AddressDialogFragment.getInstance(cityList).show(getSupportFragmentManager(), "dialog");
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSave();
            }
        });
    }


    /**
     *  保存
     */
    @SingleClick
    private void initSave() {
        // parameter is a field reused across saves, but every key is rewritten here, so no value
        // from an earlier tap remains.
        parameter.put("detail",detailed_address.getText().toString());
        parameter.put("id",listId);
        parameter.put("default",isDefault);
        parameter.put("phone",mobile.getText().toString());
        parameter.put("real_name",real_name.getText().toString());
        parameter.put("street",mStreet);
        parameter.put("address",map);
        // The region map becomes a nested object, e.g.
        // "address":{"province":"A","city":"B","district":"C","city_id":5}.
        String toJson = new Gson().toJson(parameter);
        EasyHttp.post(this)
                .api(new AddressSaveApi())
                .body(new JsonBody(toJson))
                .request(new HttpCallback<HttpData<AddressApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<AddressApi.DataBean> result) {
               // Only status 200 closes the screen; any other status leaves the form filled and
               // shows the server's message.
               if (result.getStatus()==200){
                   finish();
               }else {
                   toast(result.getMessage());
               }

            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which selects create mode.
        listId = intent.getIntExtra("list_id",0);
        LUtil.e("listId---->>> " + listId);
        // Edit mode only: prefill the form from the stored address.
        if (listId!=0){
            EasyHttp.get(this)
                    .api(new AddressEditApi().setAddressId(listId))
                    .request(new HttpCallback<HttpData<AddressEditApi.DataBean>>(this) {
                @Override
                public void onSucceed(HttpData<AddressEditApi.DataBean> result) {
                    if (result.getStatus()==200){
                        real_name.setText(result.getData().getReal_name());
                        mobile.setText(result.getData().getPhone());
                        // Always joins four parts, so an empty street leaves a trailing comma,
                        // unlike the label built in oneReturnData.
                        city_area.setText(result.getData().getProvince()+","+result.getData().getCity()+","+result.getData().getDistrict()+","+result.getData().getStreet());
                        detailed_address.setText(result.getData().getDetail());
                        // Cleared first so the map holds only the loaded address's keys.
                        map.clear();
                        map.put("province",result.getData().getProvince());
                        map.put("city",result.getData().getCity());
                        map.put("district",result.getData().getDistrict());
                        map.put("city_id",result.getData().getCity_id());
                        mStreet = result.getData().getStreet();
                        // isDefault is set explicitly in both branches rather than relying on the
                        // switch listener.
                        if (result.getData().getIs_default()==1){
                            switchButton.setChecked(true);
                            isDefault = 1;
                        }else {
                            switchButton.setChecked(false);
                            isDefault = 0;
                        }

                    }
                }

            });
        }
        // Runs in both modes, because the region dialog needs this list either way.
        EasyHttp.get(this)
                .api(new NewAddressApi())
                .request(new HttpCallback<HttpData<List<NewAddressApi.DataBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<NewAddressApi.DataBean>> result) {
                if (result.getStatus()==200){
                    cityList.clear();
                    cityList.addAll(result.getData());
                }
            }
        });

    }

    @Override
    public void oneReturnData(String prov, String city, String dist, int provinceId, int cityId, int areaId, String street) {
       // All three ids are logged, but only cityId is stored; provinceId and areaId are not sent
       // on save.
       LUtil.e("provinceId--> " + provinceId + "-->cityId-->>" + cityId + "--areaId-->> " + areaId + "街道--->>> " + street);
        map.put("province",prov);
        map.put("city",city);
        map.put("district",dist);
        map.put("city_id",cityId);
        mStreet = street;
        // With prov "A", city "B", dist "C" and an empty street this shows "A,B,C"; with street
        // "D" it shows "A,B,C,D".
        city_area.setText(TextUtils.isEmpty(street)? prov+","+ city+","+dist: prov+","+ city+","+dist+","+street);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_add;
    }
}
