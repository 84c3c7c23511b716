/*
 * Loads one order by the "orderId" intent extra and shows its address, contact, product rows,
 * amounts, order number, creation time and payment status and method. initView only wires views
 * and click handlers. initData sends the request, and its success callback fills both the screen
 * and the shared cartInfoBeans list that the batch refund button later reads. Both the batch
 * button and each row's refund button open RefundActivity with the same bundle keys: "id",
 * "orderId" and a parcelable "cartData" list of item id and count pairs. onRestart calls initData
 * again, so returning from another screen reloads the order and its refund states.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.activity.mine.CustomerServiceActivity;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.OrderDetailApi;
import com.garlevo.spendfunlife.beanApi.TransferCartData;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class SendGoodOrderDetailActivity extends AppActivity {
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
    private TextView paymentMethod;
    private CommonRecyAdapter productAdapter;
    /**
     * Holds only the items that have no units in refund. It is rebuilt on each successful response
     * and stays empty until the first one arrives, so a batch refund before that sends an empty
     * list.
     */
    private ArrayList<OrderDetailApi.DataBean.CartInfoBean> cartInfoBeans = new ArrayList<>();
    /**
     * Both refund paths replace this list and cartData before building their bundle, so neither
     * sees the other's leftover entries.
     */
    private ArrayList<TransferCartData> cartDataList;
    private TransferCartData cartData;
    /**
     * The order id taken from the intent. It is used for the request, the customer service link
     * and the refund bundle. mId is the separate id returned in the response data and is null
     * until a response succeeds.
     */
    private String mOrderId;
    private String mId;
    private ShapeTextView batch_refund;
    @Override
    protected void initView() {
        contact_customer = findViewById(R.id.contact_customer);
        contact_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendGoodOrderDetailActivity.this, CustomerServiceActivity.class);
                // The chat page gets everything it needs from the query string: token, uid,
                // account phone, orderId and isReturen=0. The values are joined as they are, with
                // no URL encoding.
                intent.putExtra("url", Authority.H5URL + "pages/extension/customer_list/chat?platform=android" + "&token=" + Authority.token() + "&uid=" + Authority.uid() + "&account=" + Authority.phone() + "&orderId=" + mOrderId +"&isReturen=0");
                startActivity(intent);
            }
        });
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
        rvProduct = findViewById(R.id.rv_product);
        // Product rows are stacked vertically, and the adapter is attached later in the success
        // callback of initData.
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
                    // Copies mOrderNo, the display order number from the response, not mOrderId.
                    // Before the first response it is still null.
                    cm.setPrimaryClip(ClipData.newPlainText(null, mOrderNo));
                    if (cm.hasPrimaryClip()) {
                        cm.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                // The toast shows after the click whether or not a clipboard service was found.
                toast("复制成功");
            }
        });
        creationTime = findViewById(R.id.creation_time);
        paymentStatus = findViewById(R.id.payment_status);
        paymentMethod = findViewById(R.id.payment_method);
        ll_is_visibility = findViewById(R.id.ll_is_visibility);
        batch_refund = findViewById(R.id.batch_refund);
        batch_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every eligible item with its full cart_num. For example, with three items
                // whose refund_num values are 0, 0 and 2, the list holds two entries.
                cartDataList = new ArrayList<>();
                for (int i = 0; i < cartInfoBeans.size(); i++){
                    //生成需要列表数据
                    String id = cartInfoBeans.get(i).getId();
                    int cart_num = cartInfoBeans.get(i).getCart_num();
                    cartData = new TransferCartData(id,cart_num);
                    cartDataList.add(cartData);
                }
                Intent intent = new Intent(SendGoodOrderDetailActivity.this, RefundActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", mId);
                bundle.putString("orderId", mOrderId);
                bundle.putParcelableArrayList("cartData", cartDataList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Set only in a successful response and read by the copy button.
     */
    private String mOrderNo;
    private LinearLayout ll_is_visibility;

    @Override
    protected void initData() {
        // Read again on each call, including calls from onRestart.
        mOrderId = getIntent().getStringExtra("orderId");
        EasyHttp.get(this)
                .api(new OrderDetailApi().setOrderId(mOrderId))
                .request(new HttpCallback<HttpData<OrderDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderDetailApi.DataBean> result) {
                        // Any other status leaves the screen as it was, including the values from
                        // an earlier load.
                        if (result.getStatus() == 200) {
                            List<String> list = new ArrayList<>();
                            // The address line is drawn with a single tag in front of it.
                            list.add("收件点");
                            address.setContentAndTag(result.getData().getUser_address(),list);
                            phone.setText(result.getData().getReal_name() + "  " + result.getData().getUser_phone());
                            // Cleared before refilling because initData runs again on restart.
                            // Without this, eligible items would pile up and be sent more than
                            // once in a batch refund.
                            cartInfoBeans.clear();
                            // Batch refund takes each item with no units in refund once, bound or not.
                            for (OrderDetailApi.DataBean.CartInfoBean bean : result.getData().getCartInfo()) {
                                if (bean.getRefund_num() < 1) {
                                    cartInfoBeans.add(bean);
                                }
                            }
                            //这是订单的ID,等下有跳转
                            mId = result.getData().getId();
                            // The adapter gets the full cart list, not the filtered one, so rows
                            // already in refund are shown too. A new adapter replaces the old one
                            // on every load.
                            productAdapter = new CommonRecyAdapter<OrderDetailApi.DataBean.CartInfoBean>(SendGoodOrderDetailActivity.this, R.layout.item_order_detail_send_good, result.getData().getCartInfo()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, OrderDetailApi.DataBean.CartInfoBean item, int position) {
                                    ImageView mainIv = holder.getView(R.id.main_iv);
                                    ViewGroup.LayoutParams layoutParams = mainIv.getLayoutParams();
                                    // The thumbnail is a square one fifth of the screen width. On
                                    // a screen 1080 px wide that is 216 x 216 px.
                                    layoutParams.width = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                                    layoutParams.height = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                                    mainIv.setLayoutParams(layoutParams);
                                    GlideApp.with(SendGoodOrderDetailActivity.this)
                                            .load(item.getProductInfo().getImage())
                                            .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7)))
                                            .into(mainIv);
                                    holder.setText(R.id.title, item.getProductInfo().getStore_name());
                                    holder.setText(R.id.cart_num, "X" + item.getCart_num());
                                    holder.setText(R.id.describe, item.getProductInfo().getAttrInfo().getSuk());
                                    holder.setText(R.id.price, "¥ " + item.getProductInfo().getAttrInfo().getPrice());
                                    TextView return_goods = holder.getView(R.id.return_goods);
                                    ShapeTextView refund = holder.getView(R.id.refund);
                                    // A row with refund_num of 1 or more shows "N件退款中" and hides
                                    // its refund button. This uses the same threshold as the batch
                                    // filter in initData, so a row has a refund button exactly
                                    // when it is in cartInfoBeans.
                                    if (item.getRefund_num() >= 1) {
                                        return_goods.setVisibility(View.VISIBLE);
                                        return_goods.setText(item.getRefund_num() + "件退款中");
                                        refund.setVisibility(View.GONE);
                                    } else {
                                        return_goods.setVisibility(View.GONE);
                                        refund.setVisibility(View.VISIBLE);
                                    }
                                    // The listener is set again each time a row is bound. It
                                    // captures that row's item and the response, and sends a list
                                    // with just this item and its full cart_num.
                                    holder.setOnClickListener(R.id.refund, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                //非批量退款---单独退款
                                                cartData = new TransferCartData(item.getId(), item.getCart_num());
                                                cartDataList = new ArrayList<>();
                                                cartDataList.add(cartData);
                                                LUtil.e("ID--->>" + item.getId());
                                                Intent intent = new Intent(SendGoodOrderDetailActivity.this, RefundActivity.class);
                                                Bundle bundle = new Bundle();
                                                // Reads the id straight from the captured response.
                                                // It is the same value stored in mId.
                                                bundle.putString("id", result.getData().getId());
                                                bundle.putString("orderId", mOrderId);
                                                bundle.putParcelableArrayList("cartData", cartDataList);
                                                intent.putExtras(bundle);
                                                startActivity(intent);

                                        }
                                    });
                                    // Tapping the row body opens the product page by product_id.
                                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                Intent intent = new Intent(SendGoodOrderDetailActivity.this, GoodDetailActivity.class);
                                                intent.putExtra("productId", item.getProduct_id());
                                                startActivity(intent);
                                        }
                                    });
                                }
                            };
                            rvProduct.setAdapter(productAdapter);
                            totalAmount.setText("¥" + result.getData().getTotal_price());
                            logisticsCost.setText("¥" + result.getData().getPay_postage());
                            combined.setText("¥" + result.getData().getPay_price());
                            // Stored so the copy button copies the same text shown in orderNo.
                            mOrderNo = result.getData().getOrder_id();
                            orderNo.setText(result.getData().getOrder_id());
                            creationTime.setText(result.getData().get_add_time());
                            paymentStatus.setText(result.getData().get_status().get_title());
                            paymentMethod.setText(result.getData().get_status().get_payType());
                            // Counts every item in the order, including those already in refund.
                            // So the batch area can show when only one item, or none, is still
                            // eligible.
                            if (result.getData().getCartInfo().size() > 1) {
                                ll_is_visibility.setVisibility(View.VISIBLE);
                            }else {
                                ll_is_visibility.setVisibility(View.GONE);
                            }
                        }

                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the order when the activity comes back to the front, so refunds made in
        // RefundActivity appear in the rows and the batch list.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_good_order_detail;
    }
}
