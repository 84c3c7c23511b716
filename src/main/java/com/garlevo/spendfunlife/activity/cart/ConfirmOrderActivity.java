/*
 * Runs the order-confirmation and payment screen for cart items. initData reads the cart id and
 * the new-order flag from the Intent and builds an empty custom-form JSON. It then starts a chain:
 * initDefaultAdd loads the default address, initConfirm posts it with the cart id, and the confirm
 * reply fills the address, product rows, pay-method rows, point checkbox, submit state and order
 * key. initTotalPrice then loads the price breakdown and keeps pay_price in mPayPrice. Checkbox
 * toggles, pay-method taps and address picks re-run the price or confirm request using shared
 * fields. Submit creates the order, then either opens the success screen for a zero price, runs
 * the Alipay SDK on a worker thread that reports to mHandler, or passes WeChat parameters to
 * WXPayEntryActivity.
 */
package com.garlevo.spendfunlife.activity.cart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.alipay.PayResult;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.AliPayApi;
import com.garlevo.spendfunlife.beanApi.ConfirmApi;
import com.garlevo.spendfunlife.beanApi.ConfirmPayTypeRes;
import com.garlevo.spendfunlife.beanApi.CreteOrderApi;
import com.garlevo.spendfunlife.beanApi.DefaultAddApi;
import com.garlevo.spendfunlife.beanApi.TotalPriceApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.dialog.ConfirmAddDialogFragment;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivity extends AppActivity implements ConfirmAddDialogFragment.AddressFragmentValueListener {

    /**
     * Holds the "order_id" Intent extra, which initConfirm sends as cartId; it is null when the
     * extra is absent.
     */
    private String cartId;

    /**
     * Replaced by initProductList with a new adapter on every confirm load.
     */
    private CommonRecyAdapter productAdapter;
    /**
     * Rebuilt on every confirm load; its row click handler calls notifyDataSetChanged through this
     * field, so the field must point at the adapter currently set on rv_pay.
     */
    private CommonRecyAdapter payAdapter;

    /**
     * The address views are filled by initDefaultAdd, the confirm reply and oneReturnData; the
     * five price views are filled only by initTotalPrice.
     */
    private TextView address_no_data, address, detailed_address, phone, total_amount, logistics_cost, coupons, combined_one, combined_two;
    /**
     * Only initDefaultAdd and oneReturnData switch between this block and address_no_data.
     */
    private LinearLayout address_there_data;

    /**
     * Enabled and drawn red only when the confirm reply reports valid_count above zero; otherwise
     * it is disabled and drawn grey.
     */
    private ShapeTextView submit_order;

    private WrapRecyclerView rv_product, rv_pay;

    /**
     * Insertion-ordered source for mJson; it is cleared at the start of initData, so a second call
     * does not keep stale keys.
     */
    private LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    /**
     * Reused for every initConfirm call; each call overwrites the same four keys before
     * serialising, so no value from an earlier call survives.
     */
    private HashMap<String, Object> parameter = new HashMap<>();

    /**
     * addressId is 0 when no address is known, and that 0 is still sent to the server. isNew comes
     * from the "is_new" extra (default 0) and is sent as "new" on confirm and create-order.
     */
    private int addressId = 0, isNew;

    private String mPhone = "", mRealName = "";

    private ShapeLinearLayout ll_address;
    /**
     * Built once in initData from the five empty map entries and sent unchanged as custom_form
     * when the order is created.
     */
    private JSONObject mJson;

    /**
     * The same list instance is handed to each new pay adapter; it is cleared and refilled on
     * every confirm load.
     */
    private List<ConfirmPayTypeRes> typeList = new ArrayList<>();

    /**
     * Index into typeList of the ticked pay method; kept across confirm loads and reset to 0 only
     * when it falls outside the list.
     */
    private int payTypePosition = 0;

    /**
     * mPayTypeStr is "alipay" or "weixin" and is left unchanged when no method is offered.
     * mOrderKey comes from the confirm reply and stays null until the first reply arrives.
     */
    private String mPayTypeStr, mOrderKey;

    /**
     * 1 while the deduction checkbox is checked, 0 otherwise; sent with both the price request and
     * order creation.
     */
    private int useNowMoney = 0;

    /**
     * Count of valid items from the confirm reply; it drives whether submit_order is enabled.
     */
    private int valid_count;
    private CheckBox take_deduction_check;
    /**
     * "1" routes can_user_check to mUseGreenPoint, "2" routes it to mUseExchangePoint, and ""
     * hides the checkbox.
     */
    private String mCanUserLevel = "";
    private CheckBox can_user_check;
    private int mUseGreenPoint = 0;    // 使用绿色积分 0不使用 1使用
    private int mUseExchangePoint = 0; // 使用兑物积分 0不使用 1使用

    /**
     * Last pay_price from initTotalPrice, 0.0 until the first price reply. onCreateOrder receives
     * it as totalPrice, and a value of exactly 0 skips payment.
     */
    private double mPayPrice;

    /**
     * Binds the views and wires the listeners; every listener reads the shared fields at event
     * time instead of capturing values here.
     */
    @Override
    protected void initView() {

        take_deduction_check = findViewById(R.id.take_deduction_check);
        // Toggling only flips useNowMoney; the amounts on screen change when the server answers
        // the new price request.
        take_deduction_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    useNowMoney = 1;
                } else {
                    useNowMoney = 0;
                }
                // Uses the current order key, address and pay type, so a toggle made before the
                // confirm reply arrives sends a null key.
                initTotalPrice(mOrderKey, addressId, mPayTypeStr);
            }
        });

        can_user_check = findViewById(R.id.can_user_check);
        // A single checkbox feeds one of two flags depending on mCanUserLevel; with any other
        // level neither flag changes, but the price is still reloaded.
        can_user_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: with level "2", checking sets mUseExchangePoint to 1 and leaves
                // mUseGreenPoint at its current value.
                if (TextUtils.equals("1", mCanUserLevel)) {
                    if (isChecked) {
                        mUseGreenPoint = 1;
                    } else {
                        mUseGreenPoint = 0;
                    }
                } else if (TextUtils.equals("2", mCanUserLevel)) {
                    if (isChecked) {
                        mUseExchangePoint = 1;
                    } else {
                        mUseExchangePoint = 0;
                    }
                }
                initTotalPrice(mOrderKey, addressId, mPayTypeStr);
            }
        });

        address_there_data = findViewById(R.id.address_there_data);
        address_no_data = findViewById(R.id.address_no_data);
        address = findViewById(R.id.address);
        detailed_address = findViewById(R.id.detailed_address);
        phone = findViewById(R.id.phone);

        total_amount = findViewById(R.id.total_amount);
        logistics_cost = findViewById(R.id.logistics_cost);
        coupons = findViewById(R.id.coupons);
        combined_one = findViewById(R.id.combined_one);
        combined_two = findViewById(R.id.combined_two);

        ll_address = findViewById(R.id.ll_address);
        // The choice made in the dialog comes back through oneReturnData, which reloads the
        // confirm data for the new address.
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmAddDialogFragment.getInstance()
                        .show(getSupportFragmentManager(), "dialog");
            }
        });

        rv_product = findViewById(R.id.rv_product);
        rv_product.setLayoutManager(new LinearLayoutManager(this));

        rv_pay = findViewById(R.id.rv_pay);
        rv_pay.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 1 dp divider between pay-method rows.
        rv_pay.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, DisPlayUtils.dip2px(1), Color.parseColor("#F4F4F4")));

        submit_order = findViewById(R.id.submit_order);
        // Sends the key, address, pay type and price held at click time; mPayPrice is the value
        // from the latest price reply.
        submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCreateOrder(mOrderKey, addressId, mPayTypeStr, mPayPrice);
            }
        });
    }

    /**
     * Reads the launch extras, prepares the custom-form JSON and starts the address, confirm and
     * price request chain.
     */
    @Override
    protected void initData() {
        //获取Intent传过来的值
        Intent intent = getIntent();
        cartId = intent.getStringExtra("order_id");
        isNew = intent.getIntExtra("is_new", 0);

        //收集自定义信息json填充格式
        map.clear();
        // All five custom-form fields are sent as empty strings.
        map.put("mobile", "");
        map.put("card", "");
        map.put("province", "");
        map.put("city", "");
        map.put("area", "");
        mJson = new JSONObject(map);

        // Every later screen update depends on this call, because the confirm request is only made
        // from its success path.
        initDefaultAdd();
    }

    /**
     * Posts the confirm request for the given address and rebuilds the address, points, pay-method
     * and product sections from the reply before requesting the price.
     */
    private void initConfirm(int addId) {
        parameter.put("addressId", addId);
        parameter.put("cartId", cartId);
        parameter.put("new", isNew);
        // Shipping type is fixed at 1, the same value that the price and create-order requests
        // send.
        parameter.put("shipping_type", 1);
        String data = new Gson().toJson(parameter);

        EasyHttp.post(this)
                .api(new ConfirmApi())
                .body(new JsonBody(data))
                .request(new OnHttpListener<HttpData<ConfirmApi.DataBean>>() {
                    @Override
                    public void onSucceed(HttpData<ConfirmApi.DataBean> result) {
                        // Only status 200 updates the screen; other statuses and onFail leave
                        // everything as it was.
                        if (result.getStatus() == 200) {
                            // An address in the reply overwrites the one shown and sets addressId,
                            // but the price request at the end of this method still receives the
                            // addId argument.
                            if (result.getData().getAddressInfo() != null) {
                                address.setText(result.getData().getAddressInfo().getProvince() +
                                        result.getData().getAddressInfo().getCity() +
                                        result.getData().getAddressInfo().getDistrict() +
                                        result.getData().getAddressInfo().getStreet());
                                detailed_address.setText(result.getData().getAddressInfo().getDetail());
                                phone.setText(result.getData().getAddressInfo().getReal_name() + "  " +
                                        result.getData().getAddressInfo().getPhone());
                                addressId = result.getData().getAddressInfo().getId();
                            }

                            // The points level is read from the first cart item only, so the reply
                            // is expected to contain at least one cart entry.
                            mCanUserLevel = result.getData().getCartInfo().get(0).getProductInfo().getCan_user_level();
                            // Null or empty becomes "" and hides the checkbox; the checkbox's
                            // checked state and the point flags are left as they were.
                            if (TextUtils.isEmpty(mCanUserLevel)) {
                                mCanUserLevel = "";
                                can_user_check.setVisibility(View.GONE);
                            } else {
                                // A non-empty level other than "1" or "2" leaves the checkbox's
                                // visibility and text as an earlier load set them.
                                if (TextUtils.equals("1", mCanUserLevel)) {
                                    can_user_check.setVisibility(View.VISIBLE);
                                    can_user_check.setText("可使用花米");
                                } else if (TextUtils.equals("2", mCanUserLevel)) {
                                    can_user_check.setVisibility(View.VISIBLE);
                                    can_user_check.setText("可使用兑物券");
                                }
                            }

                            // Cleared first, so repeated confirm loads do not add duplicate rows.
                            typeList.clear();
                            // Alipay is added before WeChat, so when both are open Alipay is row 0
                            // and WeChat is row 1.
                            if (result.getData().isAli_pay_status()) {
                                typeList.add(new ConfirmPayTypeRes("支付宝支付", R.mipmap.ali_pay));
                            }
                            if (result.getData().getPay_weixin_open() == 1) {
                                typeList.add(new ConfirmPayTypeRes("微信支付", R.mipmap.wechat_pay));
                            }

                            // The row at payTypePosition is ticked on screen, so the string sent to the
                            // server is taken from that row as well (row 0 when the earlier choice
                            // is no longer offered). With neither method open, none is set.
                            if (payTypePosition >= typeList.size()) {
                                payTypePosition = 0;
                            }
                            // Example: both methods open and payTypePosition 1 gives row "微信支付",
                            // so mPayTypeStr becomes "weixin".
                            if (!typeList.isEmpty() && typeList.get(payTypePosition).getName().equals("支付宝支付")) {
                                mPayTypeStr = "alipay";
                            } else if (!typeList.isEmpty() && typeList.get(payTypePosition).getName().equals("微信支付")) {
                                mPayTypeStr = "weixin";
                            }

                            // A new adapter is built on every confirm load. payTypePosition is not reset,
                            // so a choice made earlier keeps its index.
                            payAdapter = new CommonRecyAdapter<ConfirmPayTypeRes>(ConfirmOrderActivity.this, R.layout.item_pay_type, typeList) {
                                @Override
                                protected void convert(ViewRecyHolder holder, ConfirmPayTypeRes entity, int position) {
                                    holder.setImageResource(R.id.icon, entity.getIcon())
                                            .setText(R.id.tv, entity.getName());

                                    ImageView iv = holder.getView(R.id.iv);
                                    // Only the row at payTypePosition gets the selected icon.
                                    if (position == payTypePosition) {
                                        iv.setImageResource(R.mipmap.icon_select);
                                    } else {
                                        iv.setImageResource(R.mipmap.icon_normal);
                                    }

                                    holder.setOnClickListener(R.id.ll_select, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping the row that is already ticked returns
                                            // early, so it sends no extra price request.
                                            if (payTypePosition == position) {
                                                return;
                                            }
                                            // The holder's current layout position is read at
                                            // click time, rather than the position captured when
                                            // the row was bound.
                                            payTypePosition = holder.getLayoutPosition();
                                            // Any name other than the Alipay label maps to
                                            // "weixin".
                                            if (entity.getName().equals("支付宝支付")) {
                                                mPayTypeStr = "alipay";
                                            } else {
                                                mPayTypeStr = "weixin";

                                            }
                                            // The price is reloaded with the new pay type, and
                                            // then every row is redrawn so that the tick moves.
                                            initTotalPrice(mOrderKey, addressId, mPayTypeStr);
                                            payAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            };
                            rv_pay.setAdapter(payAdapter);

                            // Example: valid_count 0 disables submit and turns it grey; 3 enables
                            // it and turns it red.
                            valid_count = result.getData().getValid_count();
                            LUtil.e("新疆地区---->>> " + valid_count);
                            if (valid_count > 0) {
                                submit_order.setEnabled(true);
                                submit_order.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#D4392F")).intoBackground();
                            } else {
                                submit_order.setEnabled(false);
                                submit_order.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#999999")).intoBackground();
                            }

                            initProductList(result.getData().getCartInfo());

                            // Kept so that later price reloads and order creation use the key from
                            // this reply.
                            mOrderKey = result.getData().getOrderKey();

                            // Passes the key straight from the reply together with mPayTypeStr as
                            // it was set just above.
                            initTotalPrice(result.getData().getOrderKey(), addId, mPayTypeStr);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }

    /**
     * Requests the price breakdown. Coupon id and integral use are fixed at 0 and shipping type at
     * 1, while the balance and point flags come from the checkbox fields.
     */
    private void initTotalPrice(String key, int addId, String type) {

        EasyHttp.post(this)
                .api(new TotalPriceApi()
                        .setOrderKey(key)
                        .setAddressId(addId)
                        .setCouponId(0)
                        .setPayType(type)
                        .setShippingType(1)
                        .setUseIntegral(0)
                        .setUseNowMoney(useNowMoney)
                        .setUseGreenPoint(mUseGreenPoint)
                        .setUseExchangePoint(mUseExchangePoint)
                )
                .request(new HttpCallback<HttpData<TotalPriceApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<TotalPriceApi.DataBean> result) {
                        if (result.getStatus() == 200) {
                            // Every amount gets a "¥" prefix; the coupon amount is shown with a
                            // leading minus sign, and pay_price fills both combined views.
                            total_amount.setText("¥" + result.getData().getResult().getTotal_price());
                            logistics_cost.setText("¥" + result.getData().getResult().getPay_postage());
                            coupons.setText("-¥" + result.getData().getResult().getCoupon_price());
                            combined_one.setText("¥" + result.getData().getResult().getPay_price());
                            combined_two.setText("¥" + result.getData().getResult().getPay_price());

                            // Stored as a double, because onCreateOrder compares it with 0
                            // exactly.
                            mPayPrice = result.getData().getResult().getPay_price();

                        }
                    }
                });
    }

    /**
     * Builds a new adapter over the cart entries; items that are not valid are greyed out and
     * marked as not deliverable.
     */
    private void initProductList(List<ConfirmApi.DataBean.CartInfoBeanX> data) {
        productAdapter = new CommonRecyAdapter<ConfirmApi.DataBean.CartInfoBeanX>(this, R.layout.item_confirm_order_product, data) {
            @Override
            protected void convert(ViewRecyHolder holder, ConfirmApi.DataBean.CartInfoBeanX entity, int position) {
                ImageView main_iv = holder.getView(R.id.main_iv);
                ViewGroup.LayoutParams ivParams = main_iv.getLayoutParams();
                // Each product image is a square one fifth of the screen width; for example, a
                // 1080 px wide screen gives 216 × 216 px.
                ivParams.width = DisPlayUtils.getScreenWidth(ConfirmOrderActivity.this.getActivity()) / 5;
                ivParams.height = DisPlayUtils.getScreenWidth(ConfirmOrderActivity.this.getActivity()) / 5;
                main_iv.setLayoutParams(ivParams);

                // Loads the product image with rounded corners of radius dp_7.
                GlideApp.with(ConfirmOrderActivity.this)
                        .load(entity.getProductInfo().getImage())
                        .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7)))
                        .into(main_iv);

                //实例化一个矩阵  
                ColorMatrix matrix = new ColorMatrix();

                TextView title = holder.getView(R.id.title);
                TextView cart_num = holder.getView(R.id.cart_num);
                TextView describe = holder.getView(R.id.describe);
                TextView price = holder.getView(R.id.price);
                TextView is_delivery = holder.getView(R.id.is_delivery);
                // Both branches set every color and the image filter, because recycled holders
                // would otherwise keep a previous row's grey state.
                if (entity.getIs_valid() > 0) {
                    is_delivery.setVisibility(View.GONE);
                    title.setTextColor(Color.parseColor("#343434"));
                    cart_num.setTextColor(Color.parseColor("#343434"));
                    describe.setTextColor(Color.parseColor("#999999"));
                    price.setTextColor(Color.parseColor("#343434"));

                    // Clearing the filter removes any grayscale left behind by an invalid item
                    // that was bound to this holder earlier.
                    main_iv.setColorFilter(null);
                } else {
                    is_delivery.setVisibility(View.VISIBLE);
                    title.setTextColor(Color.parseColor("#999999"));
                    cart_num.setTextColor(Color.parseColor("#999999"));
                    describe.setTextColor(Color.parseColor("#999999"));
                    price.setTextColor(Color.parseColor("#999999"));

                    //设置饱和度  
                    matrix.setSaturation(0);
                    //应用变换到图片  
                    main_iv.setColorFilter(new ColorMatrixColorFilter(matrix));
                }

                // The spec line and unit price come from the item's attrInfo, and the quantity is
                // shown as "X" followed by the count.
                title.setText(entity.getProductInfo().getStore_name());
                cart_num.setText("X" + entity.getCart_num());
                describe.setText(entity.getProductInfo().getAttrInfo().getSuk());
                price.setText("¥ " + entity.getProductInfo().getAttrInfo().getPrice());

            }
        };
        rv_product.setAdapter(productAdapter);
    }

    /**
     * Fetches the default address. On status 200 it shows that address or the empty state and then
     * always calls initConfirm; any other status only shows the message, and no confirm load
     * follows.
     */
    private void initDefaultAdd() {

        EasyHttp.get(ConfirmOrderActivity.this)
                .api(new DefaultAddApi())
                .request(new OnHttpListener<HttpData<DefaultAddApi.DataBean>>() {
                    @Override
                    public void onSucceed(HttpData<DefaultAddApi.DataBean> result) {
                        if (result.getStatus() == 200) {
                            if (result.getData() != null) {
                                address_there_data.setVisibility(View.VISIBLE);
                                address_no_data.setVisibility(View.GONE);

                                address.setText(result.getData().getProvince() + result.getData().getCity() + result.getData().getDistrict() + result.getData().getStreet());
                                detailed_address.setText(result.getData().getDetail());
                                phone.setText(result.getData().getReal_name() + "  " + result.getData().getPhone());
                                // This id becomes the addressId sent with the confirm, price and
                                // order requests.
                                addressId = result.getData().getId();
                            } else {
                                address_there_data.setVisibility(View.GONE);
                                address_no_data.setVisibility(View.VISIBLE);

                                // 0 tells the later requests that no address is selected.
                                addressId = 0;
                            }

                            initConfirm(addressId);
                        } else {
                            toast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * SingleClick is placed on this method. The arguments are the values held when submit was
     * pressed, and the payment route depends on totalPrice and payTypeStr.
     */
    @SingleClick
    private void onCreateOrder(String orderKey, int addId, String payTypeStr, double totalPrice) {
        LUtil.e("创建订单--->>> " + useNowMoney + "   " + mUseGreenPoint + "   " + mUseExchangePoint);

        // Activity ids, coupon, integral and the form and invoice ids are sent as 0 or empty. The
        // quit URL is Authority.QUITURL plus the status page path and the price; for example,
        // totalPrice 12.5 ends it with "&totalPrice=12.5".
        EasyHttp.post(this)
                .api(new CreteOrderApi()
                        .setOrderKey(orderKey)
                        .setAddressId(addId)
                        .setAdvanceId(0)
                        .setBargainId(0)
                        .setCombinationId(0)
                        .setCouponId(0)
                        .setDiscountId(null)
                        .setFormId("")
                        .setfrom("app")
                        .setInvoiceId("")
                        .setMark("")
                        .setNew(isNew)
                        .setPayType(payTypeStr)
                        .setPhone(mPhone)
                        .setPinkId(0)
                        .setQuitUrl(Authority.QUITURL + "pages/order_pay_status/index?&type=3" + "&totalPrice=" + totalPrice)
                        .setRealName(mRealName)
                        .setSeckillId(0)
                        .setShippingType(1)
                        .setUseIntegral(0)
                        .setCustom_form(mJson)
                        .setUseNowMoney(useNowMoney)
                        .setUseGreenPoint(mUseGreenPoint)
                        .setUseExchangePoint(mUseExchangePoint)
                )
                .request(new HttpCallback<HttpData<CreteOrderApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CreteOrderApi.DataBean> result) {
                        LUtil.e("创建订单--->>> " + result.getData().getOrder());

                        if (result.getStatus() == 200) {

                            // A total of exactly 0 needs no payment SDK, so the success screen
                            // opens with type 1 and this screen closes.
                            if (totalPrice == 0) {
                                Intent intent = new Intent(ConfirmOrderActivity.this, PaySuccActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                finish();

                                ToastUtils.show("支付成功");
                                return;
                            }

                            // For Alipay, a second request exchanges the order's pay key for
                            // signed pay content before the SDK is invoked.
                            if (payTypeStr.equals("alipay")) {
                                EasyHttp.get(ConfirmOrderActivity.this)
                                        .api(new AliPayApi()
                                                .setPayKey(result.getData().getResult().getPay_key())
                                                .setQuitUrl(Authority.QUITURL + "pages/order_pay_status/index?&type=3" + "&totalPrice=" + totalPrice)
                                        )
                                        .request(new HttpCallback<HttpData<AliPayApi.DataBean>>(ConfirmOrderActivity.this) {
                                            @Override
                                            public void onSucceed(HttpData<AliPayApi.DataBean> result) {
                                                if (result.getStatus() == 200) {

                                                    String payContent = result.getData().getPay_content();
                                                    Runnable payRunnable = new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            // payV2 blocks until the user finishes paying, so it
                                                            // runs on a new thread and its result map is posted
                                                            // to mHandler for the UI work.
                                                            PayTask alipay = new PayTask(ConfirmOrderActivity.this.getActivity());
                                                            Map<String, String> result = alipay.payV2(payContent, true);

                                                            Message msg = new Message();
                                                            msg.what = SDK_PAY_FLAG;
                                                            msg.obj = result;
                                                            mHandler.sendMessage(msg);
                                                        }
                                                    };

                                                    Thread payThread = new Thread(payRunnable);
                                                    payThread.start();

                                                } else {
                                                    toast(result.getMessage());
                                                }
                                            }
                                        });
                            } else if (payTypeStr.equals("weixin")) {
                                // For WeChat, every parameter comes from the order's jsConfig
                                // except the package value "Sign=WXPay" and the sign type "MD5",
                                // which are fixed here.
                                WXPayEntryActivity.wechatPay(ConfirmOrderActivity.this,
                                        result.getData().getResult().getJsConfig().getAppid(),
                                        result.getData().getResult().getJsConfig().getPartnerid(),
                                        result.getData().getResult().getJsConfig().getPrepayid(),
                                        "Sign=WXPay",
                                        result.getData().getResult().getJsConfig().getNoncestr(),
                                        result.getData().getResult().getJsConfig().getTimestamp(),
                                        result.getData().getResult().getJsConfig().getSign(),
                                        "MD5");
                            }
                        }
                    }
                });

    }

    /**
     * The message code that the Alipay worker thread sends and mHandler matches.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created during construction with the no-argument constructor, so it handles messages on the
     * looper of the thread that builds the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Both outcomes open PaySuccActivity and finish this screen; only the "type"
                    // extra (1 or 0) and the toast text differ.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(ConfirmOrderActivity.this, PaySuccActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();

                        ToastUtils.show("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Intent intent = new Intent(ConfirmOrderActivity.this, PaySuccActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        finish();

                        ToastUtils.show("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void oneReturnData(int id, String add, String address, String realName) {

        address_there_data.setVisibility(View.VISIBLE);
        address_no_data.setVisibility(View.GONE);

        this.address.setText(add);
        detailed_address.setText(address);
        phone.setText(realName);
        addressId = id;

        initConfirm(addressId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initDefaultAdd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }
}
