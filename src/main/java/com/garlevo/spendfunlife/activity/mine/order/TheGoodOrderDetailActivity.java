/*
 * Shows the details of one shop order and lets the user act on it. initView binds the views and
 * wires the buttons for customer chat, copying the order number, logistics and confirming receipt.
 * initData reads the order id from the launching Intent, fetches the order detail, and on status
 * 200 fills in the address, contact, product list, amounts and status fields. The click handlers
 * read mOrderId and mOrderNo when they are clicked, not when they are wired, so they use whatever
 * the data step has stored by then. Confirming receipt posts a sign request and closes the screen
 * on success.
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
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.OrderDetailApi;
import com.garlevo.spendfunlife.beanApi.OrderSignApi;
import com.garlevo.spendfunlife.dialog.MessageDialog;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class TheGoodOrderDetailActivity extends AppActivity {
    /**
     * Order id taken from the Intent extra "orderId" in initData; the chat, logistics and sign
     * actions all send this value.
     */
    String mOrderId;
    private TextView contact_customer;
    private TagTextView address;
    private WrapRecyclerView rvProduct;
    private TextView totalAmount;
    private TextView logisticsCost;
    private TextView combined;
    private TextView orderNo;
    private TextView phone;
    private CommonRecyAdapter productAdapter;
    private ShapeTextView copy;
    /**
     * Order number from the detail response, which is separate from mOrderId; it is the text the
     * copy button puts on the clipboard and stays null until a status-200 detail response arrives.
     */
    private String mOrderNo;
    private TextView creationTime;
    private TextView paymentStatus;
    private TextView paymentMethod;
    private ShapeTextView check_logistics;
    private ShapeTextView confirm_goods;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_the_good_order_detail;
    }

    @Override
    protected void initView() {

        contact_customer   =findViewById(R.id.contact_customer);
        contact_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TheGoodOrderDetailActivity.this,CustomerServiceActivity.class);
                // The chat page address carries the session token, user id, phone and this order's
                // id as query parameters; isReturen=0 is sent as it stands.
                intent.putExtra("url",Authority.H5URL+"pages/extension/customer_list/chat?platform=android&token="+ Authority.token()+"&uid="+Authority.uid()+"&account="+Authority.phone()+"&orderId="+mOrderId+"&isReturen=0");
                startActivity(intent);
            }
        });
        address =findViewById(R.id.address);
        phone =findViewById(R.id.phone);
        rvProduct =findViewById(R.id.rv_product);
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
                if (cm != null) {
                    // Copies the order number as plain text with no label, so it replaces the
                    // current primary clip.
                    ClipData mClipData = ClipData.newPlainText(null, mOrderNo);
                    cm.setPrimaryClip(mClipData);
                    if (cm.hasPrimaryClip()) {
                        ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                        CharSequence text = item.getText();
                    }
                }
                toast("复制成功");
            }
        });
        creationTime = findViewById(R.id.creation_time);
        paymentStatus = findViewById(R.id.payment_status);
        paymentMethod = findViewById(R.id.payment_method);
        check_logistics = findViewById(R.id.check_logistics);
        check_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TheGoodOrderDetailActivity.this,LogisticsActivity.class);
                // The logistics screen receives the same internal order id under the "orderId"
                // key, not the display order number.
                intent.putExtra("orderId",mOrderId);
                startActivity(intent);
            }
        });

        confirm_goods = findViewById(R.id.confirm_goods);
        confirm_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmGood();
            }
        });
    }
    /**
     * Asks for confirmation in a dialog first. Only the confirm button sends OrderSignApi with
     * mOrderId, and a status-200 reply closes this screen.
     */
    @SingleClick
    private void confirmGood(){
        new MessageDialog.Builder(this)
                .setTitle("确认收货")
                .setMessage("为保障权益,请收到货确认无误后,再确收货")
                // 确定按钮文本
                .setConfirm("确认")
                .setCancel("取消")
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        EasyHttp.post(TheGoodOrderDetailActivity.this).api(new OrderSignApi().setUni(mOrderId)).request(new HttpCallback<HttpData<OrderSignApi.DataBean>>(TheGoodOrderDetailActivity.this) {
                            @Override
                            public void onSucceed(HttpData<OrderSignApi.DataBean> result) {
                                // On 200 the server message is shown and the activity finishes.
                                // Any other status only shows the message and keeps the screen
                                // open, so the user can retry.
                                if (result.getStatus()==200){
                                    toast(result.getMessage());
                                    finish();
                                }else {
                                    toast(result.getMessage());
                                }
                            }
                        });

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Cancel only closes the dialog; no request is sent.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void initData() {
        // The id is stored before the request so that later button clicks send the same order id.
        mOrderId = getIntent().getStringExtra("orderId");
        EasyHttp.get(this).api(new OrderDetailApi().setOrderId(mOrderId)).request(new HttpCallback<HttpData<OrderDetailApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<OrderDetailApi.DataBean> result) {
                // For a non-200 status nothing is filled in and no message is shown, so the views
                // keep their layout defaults and mOrderNo stays null.
                if (result.getStatus()==200){

                    // The address gets one tag label shown next to it.
                    List<String> tagList = new ArrayList<>();
                    tagList.add("收件点");
                    address.setContentAndTag(result.getData().getUser_address(),tagList);
                    phone.setText(result.getData().getReal_name()+"  "+result.getData().getUser_phone());
                    // A new adapter is built from the response's cart items each time a detail
                    // response succeeds, and it replaces any earlier adapter.
                    productAdapter = new CommonRecyAdapter<OrderDetailApi.DataBean.CartInfoBean>(TheGoodOrderDetailActivity.this, R.layout.item_order_detail_the_good, result.getData().getCartInfo()) {
                        @Override
                        protected void convert(ViewRecyHolder holder, OrderDetailApi.DataBean.CartInfoBean item, int position) {
                            ImageView mainIv = holder.getView(R.id.main_iv);
                            ViewGroup.LayoutParams layoutParams = mainIv.getLayoutParams();
                            // The image is sized to a square one fifth of the screen width. For
                            // example, a 1080 px wide screen gives a 216 × 216 px image.
                            layoutParams.width=DisPlayUtils.getScreenWidth(getActivity())/5;
                            layoutParams.height=DisPlayUtils.getScreenWidth(getActivity())/5;
                            mainIv.setLayoutParams(layoutParams);
                            // The corner radius comes from the dp_7 dimension in pixels, truncated
                            // to an int by the cast.
                            GlideApp.with(TheGoodOrderDetailActivity.this).load(item.getProductInfo().getImage()).transform(new RoundedCorners((int)getResources().getDimension(R.dimen.dp_7))).into(mainIv);
                            holder.setText(R.id.title,item.getProductInfo().getStore_name());
                            holder.setText(R.id.cart_num,"X"+item.getCart_num());
                            holder.setText(R.id.describe,item.getProductInfo().getAttrInfo().getSuk());
                            holder.setText(R.id.price,"¥ "+item.getProductInfo().getAttrInfo().getPrice());
                            TextView return_goods = holder.getView(R.id.return_goods);
                            // A refund badge appears once one or more units are being refunded;
                            // for example, refund_num 2 shows "2件退款中". The else branch must hide
                            // it because reused holders would otherwise keep a badge from an
                            // earlier item.
                            if (item.getRefund_num() >= 1) {
                                return_goods.setVisibility(View.VISIBLE);
                                return_goods.setText(item.getRefund_num()+"件退款中");
                            }else{
                                return_goods.setVisibility(View.GONE);
                            }
                            // Tapping an item row opens that product's detail screen, keyed by the
                            // item's product_id.
                            holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TheGoodOrderDetailActivity.this, GoodDetailActivity.class);
                                    intent.putExtra("productId", item.getProduct_id());
                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    rvProduct.setAdapter(productAdapter);
                    // The three amounts are shown as returned, with only a ¥ prefix added: goods
                    // total, postage and amount paid.
                    totalAmount.setText("¥"+result.getData().getTotal_price());
                    logisticsCost.setText("¥"+result.getData().getPay_postage());
                    combined.setText("¥"+result.getData().getPay_price());
                    // Storing the order number here is what gives the copy button something to
                    // copy.
                    mOrderNo = result.getData().getOrder_id();
                    orderNo.setText(result.getData().getOrder_id());
                    creationTime.setText(result.getData().get_add_time());
                    // Status title and payment type both come from the response's status object.
                    paymentStatus.setText(result.getData().get_status().get_title());
                    paymentMethod.setText(result.getData().get_status().get_payType());


                }
            }
        });
    }
}
