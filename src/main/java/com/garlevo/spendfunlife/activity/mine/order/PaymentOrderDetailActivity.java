/*
 * Shows one order that is still awaiting payment, loaded by the id passed in the "orderId" intent
 * extra. initView binds the views and their click handlers. initData fetches the order detail and
 * fills the address, product rows, amounts, order number, time and status. It also rebuilds the
 * list of payment methods and stores the pay price and order number. The copy and pay buttons read
 * these fields, so until a detail response with status 200 arrives they see null and an empty
 * list. Cancelling posts a cancel request after a confirmation dialog, and onRestart fetches the
 * detail again.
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
import com.sr.sumailbase.BaseDialog;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.activity.mine.CustomerServiceActivity;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.DetailPayTypeRes;
import com.garlevo.spendfunlife.beanApi.OrderCancelApi;
import com.garlevo.spendfunlife.beanApi.OrderDetailApi;
import com.garlevo.spendfunlife.dialog.MessageDialog;
import com.garlevo.spendfunlife.dialog.OrderDetailPayTypeFragment;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class PaymentOrderDetailActivity extends AppActivity {
    private CommonRecyAdapter productAdapter;
    private TextView contact_customer;
    private TagTextView address;
    private TextView phone;
    private WrapRecyclerView rvProduct;
    private TextView totalAmount;
    private TextView logisticsCost;
    private TextView combined;
    private TextView orderNo;
    private ShapeTextView copy;
    private TextView creationTime;
    private TextView paymentStatus;
    private ShapeTextView cancel;
    private ShapeTextView immediatePayment;
    /**
     * Holds the WeChat pay flag from the response. Only the value 1 adds the WeChat option to
     * typeList.
     */
    private int payWeixin;
    private boolean payAli;
    /**
     * Read from the intent in initData and used for the detail request, the cancel request, the
     * chat link and the pay dialog.
     */
    private String mOrderId;
    /**
     * The order number from the response's order_id, which may differ from mOrderId. It is what
     * the copy button puts on the clipboard.
     */
    private String mOrderNo;
    private String mPayPrice;
    /**
     * Cleared and refilled on each successful detail response. The same list object is handed to
     * the pay dialog.
     */
    private ArrayList<DetailPayTypeRes> typeList = new ArrayList<>();
    @Override
    protected void initView() {
        contact_customer = findViewById(R.id.contact_customer);
        contact_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentOrderDetailActivity.this, CustomerServiceActivity.class);
                // The chat page is opened inside CustomerServiceActivity through the "url" extra.
                // Its query string carries the session token, user id, account phone and this
                // order's id, with isReturen fixed at 0.
                intent.putExtra("url",Authority.H5URL+"pages/extension/customer_list/chat?platform=android&token="+Authority.token()+"&uid="+Authority.uid()+"&account="+Authority.phone()+"&orderId="+mOrderId+"&isReturen=0");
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
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                if (cm != null) {
                    // Copies mOrderNo, the displayed number, not the request id. If no detail has
                    // loaded yet, the clip holds null text.
                    cm.setPrimaryClip(ClipData.newPlainText(null, mOrderNo));
                    if (cm.hasPrimaryClip()){
                        cm.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                PaymentOrderDetailActivity.this.toast("复制成功");
            }
        });
        creationTime = findViewById(R.id.creation_time);
        paymentStatus = findViewById(R.id.payment_status);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) means back or an outside tap does not close the dialog, so
                // only its two buttons end it.
                new MessageDialog.Builder(PaymentOrderDetailActivity.this)
                        .setTitle("提示")
                        .setMessage("确认取消该订单?")
                        .setConfirm("确认")
                        // 设置取消按钮
                        .setCancel("取消")
                        .setCancelable(false)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The cancel request is keyed by mOrderId. On status 200 the
                                // screen closes, and either way the server's message is toasted.
                                EasyHttp.post(PaymentOrderDetailActivity.this).api(new OrderCancelApi().setId(mOrderId)).request(new HttpCallback<HttpData<OrderCancelApi.DataBean>>(PaymentOrderDetailActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<OrderCancelApi.DataBean> result) {
                                        if (result.getStatus()==200){
                                            PaymentOrderDetailActivity.this.finish();
                                            PaymentOrderDetailActivity.this.toast(result.getMessage());
                                        }else {
                                            PaymentOrderDetailActivity.this.toast(result.getMessage());
                                        }
                                    }
                                });
                            }
                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();


            }
        });
        immediatePayment = findViewById(R.id.immediate_payment);
        immediatePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current typeList, pay price and order id. If neither pay flag was
                // set, the dialog receives an empty list.
                OrderDetailPayTypeFragment.getInstance(typeList,mPayPrice,mOrderId).show(getSupportFragmentManager(),"dialog");

            }
        });
    }

    @Override
    protected void initData() {
         // Re-read on every call, including the refetch from onRestart.
         mOrderId = getIntent().getStringExtra("orderId");
        EasyHttp.get(this).api(new OrderDetailApi().setOrderId(mOrderId)).request(new HttpCallback<HttpData<OrderDetailApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<OrderDetailApi.DataBean> data) {
                // A status other than 200 leaves every view and field as it was.
                if (data.getStatus() == 200){


                    // Example: pay_weixin_open 1 with ali_pay_status true gives two entries,
                    // Alipay first and then WeChat. Values 0 and false give an empty list.
                    payWeixin=data.getData().getPay_weixin_open();
                    payAli = data.getData().isAli_pay_status();
                    typeList.clear();
                    if (payAli){
                        typeList.add(new DetailPayTypeRes("支付宝支付",R.mipmap.ali_pay,"使用线上支付宝支付","alipay"));
                    }
                    if (payWeixin==1){
                        typeList.add(new DetailPayTypeRes("微信支付",R.mipmap.wechat_pay,"使用微信快捷支付","weixin"));
                    }

                    // The address is shown with one tag label in front of it.
                    List<String> strings = new ArrayList<>();
                    strings.add("收件点");
                    address.setContentAndTag(data.getData().getUser_address(),strings);
                    phone.setText(data.getData().getReal_name()+"  "+data.getData().getUser_phone());
                    // A new adapter is built for each response and replaces the old one, so a
                    // refetch redraws the product rows instead of appending to them.
                    productAdapter = new CommonRecyAdapter<OrderDetailApi.DataBean.CartInfoBean>(PaymentOrderDetailActivity.this, R.layout.item_order_detail_payment, data.getData().getCartInfo()) {
                        @Override
                        protected void convert(ViewRecyHolder holder, OrderDetailApi.DataBean.CartInfoBean item, int posion) {
                            ImageView imageView = holder.getView(R.id.main_iv);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            // Each image is a square one fifth of the screen width. A 1080 px wide
                            // screen gives 216 by 216 px.
                            layoutParams.width =DisPlayUtils.getScreenWidth(getActivity())/5;
                            layoutParams.height =DisPlayUtils.getScreenWidth(getActivity())/5;
                            imageView.setLayoutParams(layoutParams);

                            // The dp_7 dimension is converted to pixels and truncated to an int
                            // for the corner radius.
                            GlideApp.with(PaymentOrderDetailActivity.this).load(item.getProductInfo().getImage()).transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7))).into(imageView);
                            holder.setText(R.id.title,item.getProductInfo().getStore_name());
                            holder.setText(R.id.cart_num,"X"+item.getCart_num());
                            holder.setText(R.id.describe,item.getProductInfo().getAttrInfo().getSuk());
                            // The price string is shown as the server sends it, behind a yen sign
                            // and a space.
                            holder.setText(R.id.price,"\u00A5 "+item.getProductInfo().getAttrInfo().getPrice());

                            // Tapping a product row opens its detail screen by product id.
                            holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PaymentOrderDetailActivity.this, GoodDetailActivity.class);
                                    intent.putExtra("productId",item.getProduct_id());
                                    startActivity(intent);
                                }
                            });
                        }

                    };
                    rvProduct.setAdapter(productAdapter);
                    // The three amounts are shown unformatted behind a yen sign. The third one,
                    // pay_price, is also kept for the pay dialog.
                    totalAmount.setText("\u00A5"+data.getData().getTotal_price());
                    logisticsCost.setText("\u00A5"+data.getData().getPay_postage());
                    combined.setText("\u00A5"+data.getData().getPay_price());
                    mPayPrice = data.getData().getPay_price();


                    mOrderNo= data.getData().getOrder_id();
                    orderNo.setText(data.getData().getOrder_id());
                    creationTime.setText(data.getData().get_add_time());
                    paymentStatus.setText(data.getData().get_status().get_title());


                }
            }
        });

    }
    @Override
    protected void onRestart() {
        super.onRestart();
            initData();

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_order_detail;
    }
}
