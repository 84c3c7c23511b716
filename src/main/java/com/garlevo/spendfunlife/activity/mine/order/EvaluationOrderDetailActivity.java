/*
 * Shows the detail screen for one order and lets the user contact support, copy the order number,
 * review each product or buy the same items again. initData reads the order id from the "orderId"
 * intent extra and requests the order detail. On a successful reply it fills in the address,
 * contact, product list, amounts, order number, creation time and payment fields. Two ids are kept
 * apart: mOrderId comes from the intent and is used for the support link and the repurchase
 * request, while mOrderNo comes from the reply and is what the copy button copies. onRestart
 * repeats the whole request, so the screen reloads whenever the user comes back to it.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.cart.ConfirmOrderActivity;
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.activity.mine.CustomerServiceActivity;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.AgainApi;
import com.garlevo.spendfunlife.beanApi.OrderDetailApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class EvaluationOrderDetailActivity extends AppActivity {

    private WrapRecyclerView rvProduct;
    private TextView contact_customer;
    private TagTextView address;
    private TextView phone;
    private CommonRecyAdapter productAdapter;
    private TextView totalAmount;
    private TextView logisticsCost;
    private TextView combined;
    private TextView orderNo;
    private ShapeTextView copy;
    private TextView creationTime;
    private TextView paymentStatus;
    private TextView paymentMethod;
    /**
     * Set from the intent in initData and read only when the support or repurchase buttons are
     * clicked, so those clicks always use the latest intent value.
     */
    private String mOrderId;
    /**
     * The order number as shown on screen, taken from the reply's order_id; it stays null until
     * the first detail request succeeds.
     */
    private String mOrderNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_order_detail;
    }

    @Override
    protected void initView() {
        contact_customer = findViewById(R.id.contact_customer);
        contact_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EvaluationOrderDetailActivity.this, CustomerServiceActivity.class);
                // The chat page URL is built by plain string concatenation of the session token,
                // uid, account phone and mOrderId, with isReturen fixed at 0; mOrderId is read at
                // click time, not when the listener is created.
                intent.putExtra("url", Authority.H5URL + "pages/extension/customer_list/chat?platform=android&token=" + Authority.token() + "&uid=" + Authority.uid() + "&account=" + Authority.phone() + "&orderId=" + mOrderId + "&isReturen=0");
                startActivity(intent);
            }
        });
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
        rvProduct = findViewById(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        totalAmount = findViewById(R.id.total_amount);
        logisticsCost = findViewById(R.id.logistics_cost);
        combined = findViewById(R.id.combined);
        orderNo = findViewById(R.id.order_no);
        copy = findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) EvaluationOrderDetailActivity.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                if (cm != null) {
                    // The clip has a null label and holds mOrderNo, the reply's order number
                    // rather than the intent's order id.
                    ClipData mClipData = ClipData.newPlainText(null, mOrderNo);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    if (cm.hasPrimaryClip()) {
                        ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                        item.getText();
                    }
                }
                EvaluationOrderDetailActivity.this.toast("复制成功");
            }
        });

        creationTime = findViewById(R.id.creation_time);
        paymentStatus = findViewById(R.id.payment_status);
        paymentMethod = findViewById(R.id.payment_method);
        // again_buy is declared further down the class; Java fields can be used anywhere in the
        // class, whatever their declaration order.
        again_buy = findViewById(R.id.again_buy);
        again_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluationOrderDetailActivity.this.againBuy();
            }
        });
    }

    private ShapeTextView again_buy;

    @Override
    protected void initData() {
        // Read again on every call, including calls from onRestart, so a new intent value would be
        // picked up on reload.
        mOrderId = getIntent().getStringExtra("orderId");
        EasyHttp.get(this)
                .api(new OrderDetailApi()
                        .setOrderId(mOrderId))
                .request(new HttpCallback<HttpData<OrderDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderDetailApi.DataBean> bean) {
                        // Only status 200 updates the screen; any other status leaves the views as
                        // they were and shows no message, unlike againBuy, which toasts the server
                        // message.
                        if (bean.getStatus() == 200) {
                            List<String> strings = new ArrayList<>();
                            // A single tag label that TagTextView shows with the address text.
                            strings.add("收件点");
                            address.setContentAndTag(bean.getData().getUser_address(), strings);
                            phone.setText(bean.getData().getReal_name() + "  " + bean.getData().getUser_phone());
                            // A new adapter is built on each successful reply and replaces the old
                            // one on rvProduct, so a reload from onRestart rebuilds the list
                            // instead of appending to it.
                            productAdapter = new CommonRecyAdapter<OrderDetailApi.DataBean.CartInfoBean>(EvaluationOrderDetailActivity.this, R.layout.item_order_detail_evaluation, bean.getData().getCartInfo()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, OrderDetailApi.DataBean.CartInfoBean item, int position) {
                                    ImageView imageView = holder.getView(R.id.main_iv);
                                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                    // The thumbnail is a square one fifth of the screen width; on
                                    // a 1080 px wide screen it is 216 by 216 px.
                                    params.width=DisPlayUtils.getScreenWidth(EvaluationOrderDetailActivity.this.getActivity())/5;
                                    params.height=DisPlayUtils.getScreenWidth(EvaluationOrderDetailActivity.this.getActivity())/5;
                                    imageView.setLayoutParams(params);
                                    GlideApp.with(EvaluationOrderDetailActivity.this)
                                            .load(item.getProductInfo().getImage())
                                            .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7)))
                                            .into(imageView);
                                    holder.setText(R.id.title, item.getProductInfo().getStore_name());
                                    holder.setText(R.id.cart_num, "X" + item.getCart_num());
                                    // The description line shows the variant text from the
                                    // product's attrInfo, and the price line below uses that same
                                    // variant's price.
                                    holder.setText(R.id.describe, item.getProductInfo().getAttrInfo().getSuk());
                                    holder.setText(R.id.price, "¥ " + item.getProductInfo().getAttrInfo().getPrice());
                                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(EvaluationOrderDetailActivity.this, GoodDetailActivity.class);
                                            // Tapping the product area opens its detail page,
                                            // keyed by the cart item's product id.
                                            intent.putExtra("productId",item.getProduct_id());
                                            startActivity(intent);
                                        }
                                    });
                                    holder.setOnClickListener(R.id.evaluation, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(EvaluationOrderDetailActivity.this, EvaluationActivity.class);
                                            // Each row's evaluation button passes that cart item's
                                            // unique value, so reviews are made per purchased
                                            // item, not per order.
                                            intent.putExtra("unique",item.getUnique());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            };
                            rvProduct.setAdapter(productAdapter);
                            // The order totals use "¥" with no space, while the item rows use "¥ "
                            // with a space.
                            totalAmount.setText("¥" + bean.getData().getTotal_price());
                            logisticsCost.setText("¥" + bean.getData().getPay_postage());
                            combined.setText("¥" + bean.getData().getPay_price());
                            // Stored before it is displayed so the copy button copies exactly the
                            // text shown.
                            mOrderNo = bean.getData().getOrder_id();
                            orderNo.setText(bean.getData().getOrder_id());

                            creationTime.setText(bean.getData().get_add_time());
                            // Status title and payment type both come from the nested status
                            // object of the reply.
                            paymentStatus.setText(bean.getData().get_status().get_title());
                            paymentMethod.setText(bean.getData().get_status().get_payType());
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading here makes changes made on other screens, such as a review submitted in
        // EvaluationActivity, show up when the user returns.
        initData();
    }
    @SingleClick
    private void againBuy(){
        // Sends mOrderId as the uni parameter. On status 200 it opens order confirmation, passing
        // the reply's getCateId value as "order_id" and is_new set to 1; otherwise it toasts the
        // server message.
        EasyHttp.post(this)
                .api(new AgainApi()
                        .setUni(mOrderId))
                .request(new HttpCallback<HttpData<AgainApi.DataBean>>(EvaluationOrderDetailActivity.this) {
                    @Override
                    public void onSucceed(HttpData<AgainApi.DataBean> bean) {
                        if (bean.getStatus() == 200) {
                            Intent intent=new Intent(EvaluationOrderDetailActivity.this, ConfirmOrderActivity.class);
                            intent.putExtra("order_id",bean.getData().getCateId());
                            intent.putExtra("is_new",1);
                            startActivity(intent);
                        } else {
                            EvaluationOrderDetailActivity.this.toast(bean.getMessage());
                        }
                    }
                });
    }
}
