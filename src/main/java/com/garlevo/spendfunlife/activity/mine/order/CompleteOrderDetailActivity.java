/*
 * Shows a completed order and lets the user copy its order number, contact support, refund items
 * one at a time or in a batch, delete the order, or buy it again. initView binds the views and
 * click listeners. initData reads the orderId extra, fetches the order detail and fills the
 * address, prices, times, status and product list, and onRestart repeats that fetch. mOrderId
 * comes from the intent, while mId, mOrderNo and cartInfoBeans are set by a successful response
 * and read later by the click handlers. Both refund paths open CompleteRefundActivity with an id,
 * the orderId and a parcelable list of item id and quantity pairs.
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
import com.garlevo.spendfunlife.activity.cart.ConfirmOrderActivity;
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.activity.mine.CustomerServiceActivity;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.AgainApi;
import com.garlevo.spendfunlife.beanApi.OrderDeleteApi;
import com.garlevo.spendfunlife.beanApi.OrderDetailApi;
import com.garlevo.spendfunlife.beanApi.TransferCartData;
import com.garlevo.spendfunlife.dialog.MessageDialog;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成订单
 */
public class CompleteOrderDetailActivity extends AppActivity {

    /**
     * 联系客服
     */
    private TextView contact_customer;
    /**
     * 地址和标签
     */
    private TagTextView address;
    /**
     * 电话
     */
    private TextView phone;
    /**
     * 产品列表
     */
    private WrapRecyclerView rvProduct;
    /**
     * 产品列表适配器
     */
    private CommonRecyAdapter productAdapter;
    /**
     * 商品总价
     */
    private TextView totalAmount;
    /**
     * 运费费用
     */
    private TextView logisticsCost;

    /**
     * 合计
     */
    private TextView combined;
    /**
     * 订单号
     */
    private TextView orderNo;

    /**
     * 复制
     */
    private ShapeTextView copy;
    /**
     * 创建时间
     */
    private TextView creationTime;

    /**
     * 支付状态
     */
    private TextView paymentStatus;

    /**
     * 支付方式
     */
    private TextView paymentMethod;

    /**
     * 批量退款
     */
    private ShapeTextView batch_refund;

    /**
     * 删除
     */
    private ShapeTextView delete;

    /**
     * 再次购买
     */
    private ShapeTextView again_buy;
    /**
     * Order id read from the "orderId" extra each time initData runs. It feeds the support chat
     * URL, the delete and buy-again requests, the detail request and both refund bundles.
     */
    String mOrderId;
    /**
     * 订单商品id
     */
    private String mId;

    /**
     * 购物车退款对象
     */
    private TransferCartData cartData;
    /**
     * 购物车退款list
     */
    private ArrayList<TransferCartData> cartDataList;
    /**
     * 购物车商品list
     */
    private ArrayList<OrderDetailApi.DataBean.CartInfoBean> cartInfoBeans = new ArrayList<>();
    /**
     * 订单号
     */
    private String mOrderNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_order_detail;
    }


    /**
     * Finds each view of the layout and attaches its listener. The listeners read the order fields
     * only when clicked, so they use whatever values the latest initData response stored.
     */
    @Override
    protected void initView() {
        contact_customer = findViewById(R.id.contact_customer);
        contact_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在线客服
                Intent intent = new Intent(CompleteOrderDetailActivity.this, CustomerServiceActivity.class);
                // The support page is opened as a web URL built from the H5 base plus a chat path,
                // with the platform, token, uid, account, this order's id and isReturen=0 as query
                // parameters.
                intent.putExtra("url", Authority.H5URL + "pages/extension/customer_list/chat?platform=android&token="+Authority.token()+"&uid="+ Authority.uid()+"&account="+ Authority.phone()+"&orderId="+mOrderId+"&isReturen=0");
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
                // getSystemService may return null, hence the check before the order number is
                // placed on the clipboard.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // mOrderNo is set only after a detail response succeeds, so a click before
                    // that copies null text.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, mOrderNo));
                    if (clipboard.hasPrimaryClip()) {
                        clipboard.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                toast("复制成功");
            }
        });
        creationTime = findViewById(R.id.creation_time);
        paymentStatus = findViewById(R.id.payment_status);
        paymentMethod = findViewById(R.id.payment_method);
        batch_refund = findViewById(R.id.batch_refund);
        batch_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list is built on each click so repeated clicks never add items twice. For
                // example, items A (cart_num 2) and C (cart_num 1) with no units in refund give
                // [(A.id, 2), (C.id, 1)].
                cartDataList = new ArrayList<>();
                for (int i = 0; i < cartInfoBeans.size(); i++) {
                    cartData = new TransferCartData(cartInfoBeans.get(i).getId(), cartInfoBeans.get(i).getCart_num());
                    cartDataList.add(cartData);
                }
                Intent intent = new Intent(CompleteOrderDetailActivity.this, CompleteRefundActivity.class);
                Bundle bundle = new Bundle();
                // These keys match the single-item refund bundle, so CompleteRefundActivity
                // receives the same shape from both paths; "id" is the order record id from the
                // detail response, not the orderId extra.
                bundle.putString("id", mId);
                bundle.putString("orderId", mOrderId);
                bundle.putParcelableArrayList("cartData", cartDataList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               deleteOrder();
            }
        });
        again_buy = findViewById(R.id.again_buy);
        again_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               againBuy();
            }
        });
    }

    /**
     * Asks for confirmation first. Because the dialog is not cancelable, back or an outside tap
     * cannot close it, so the user must pick a button.
     */
    @SingleClick
    private void deleteOrder() {
        //弹出操作项
        new MessageDialog.Builder(this)
                .setTitle("删除订单")
                .setMessage("确认删除该订单?")
                .setConfirm("确认")
                .setCancel("取消")
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        EasyHttp.post(CompleteOrderDetailActivity.this)
                                .api(new OrderDeleteApi().setUni(mOrderId))
                                .request(new HttpCallback<HttpData<OrderDeleteApi.DataBean>>(CompleteOrderDetailActivity.this) {

                                    @Override
                                    public void onSucceed(HttpData<OrderDeleteApi.DataBean> data) {
                                        // The HTTP call can succeed while the server still
                                        // refuses; only status 200 closes this screen, otherwise
                                        // the server message is shown and the user stays here.
                                        if (data.getStatus() == 200) {
                                            finish();
                                            toast(data.getMessage());
                                        } else {
                                            toast(data.getMessage());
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

    @SingleClick
    private void againBuy() {
        // Asks the server to rebuild this order's items for a new purchase, keyed by mOrderId.
        EasyHttp.post(this)
                .api(new AgainApi().setUni(mOrderId))
                .request(new HttpCallback<HttpData<AgainApi.DataBean>>(CompleteOrderDetailActivity.this) {
                    @Override
                    public void onSucceed(HttpData<AgainApi.DataBean> data) {
                        if (data.getStatus() == 200) {
                            Intent intent=new Intent(CompleteOrderDetailActivity.this, ConfirmOrderActivity.class);
                            // The value from getCateId in the response is passed under "order_id",
                            // together with is_new set to 1, to the confirm-order screen.
                            intent.putExtra("order_id", data.getData().getCateId());
                            intent.putExtra("is_new", 1);
                            startActivity(intent);
                        } else {
                            toast(data.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        // The order is requested again on return, for example from a refund, so items now in
        // refund leave the batch list.
        super.onRestart();
        initData();
    }

    @Override
    protected void initData() {
        // The extra is read again on every call, including calls from onRestart.
        mOrderId = getIntent().getStringExtra("orderId");
        EasyHttp.get(this)
                .api(new OrderDetailApi().setOrderId(mOrderId))
                .request(new HttpCallback<HttpData<OrderDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderDetailApi.DataBean> result) {
                        if (result.getStatus() == 200) {
                            // A one-tag list; TagTextView shows the "收件点" label together with the
                            // address text.
                            List<String> strings = new ArrayList<>();
                            strings.add("收件点");
                            address.setContentAndTag(result.getData().getUser_address(), strings);

                            // Name and phone are joined with two spaces into one line.
                            phone.setText(result.getData().getReal_name() + "  " + result.getData().getUser_phone());
                            // Cleared before refilling so that a reload from onRestart does not
                            // keep items from the earlier response.
                            cartInfoBeans.clear();
                            // Batch refund takes each item with no units in refund once, bound or not.
                            for (OrderDetailApi.DataBean.CartInfoBean bean : result.getData().getCartInfo()) {
                                if (bean.getRefund_num() < 1) {
                                    cartInfoBeans.add(bean);
                                }
                            }
                            // Visibility depends on the total item count, not on how many items
                            // are free to refund. With two items, one of them in refund, the
                            // button still shows and the batch carries one item.
                            if (result.getData().getCartInfo().size() > 1) {
                                batch_refund.setVisibility(View.VISIBLE);
                            } else {
                                batch_refund.setVisibility(View.GONE);
                            }
                            //订单商品id
                            mId = result.getData().getId();
                            // A new adapter is built for each response and fed the full item list,
                            // including items in refund, so rows show their refund state instead
                            // of being hidden.
                            productAdapter = new CommonRecyAdapter<OrderDetailApi.DataBean.CartInfoBean>(CompleteOrderDetailActivity.this, R.layout.item_order_detail_complete,
                                    result.getData().getCartInfo()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, OrderDetailApi.DataBean.CartInfoBean item, int position) {
                                    ImageView main_iv = holder.getView(R.id.main_iv);
                                    ViewGroup.LayoutParams param = main_iv.getLayoutParams();
                                    // The image is made square at one fifth of the screen width;
                                    // on a 1080-pixel-wide screen that is 216 by 216 pixels.
                                    param.width = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                                    param.height = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                                    main_iv.setLayoutParams(param);
                                    GlideApp.with(CompleteOrderDetailActivity.this)
                                            .load(item.getProductInfo().getImage())
                                            .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7)))
                                            .into(main_iv);

                                    holder.setText(R.id.title, item.getProductInfo().getStore_name());

                                    holder.setText(R.id.cart_num, "X" + item.getCart_num());

                                    holder.setText(R.id.describe, item.getProductInfo().getAttrInfo().getSuk());

                                    holder.setText(R.id.price, "¥ " + item.getProductInfo().getAttrInfo().getPrice());

                                    TextView return_goods = holder.getView(R.id.return_goods);
                                    ShapeTextView refund = holder.getView(R.id.refund);
                                    // Both branches set both views because RecyclerView reuses row
                                    // views; a row that showed the refund label for one item must
                                    // hide it again when it is bound to another item.
                                    if (item.getRefund_num() >= 1) {
                                        return_goods.setVisibility(View.VISIBLE);
                                        // For example, refund_num 2 shows "2件退款中" and hides the
                                        // refund button, so no second refund can start from this
                                        // row.
                                        return_goods.setText(item.getRefund_num() + "件退款中");
                                        refund.setVisibility(View.GONE);
                                    } else {
                                        return_goods.setVisibility(View.GONE);
                                        refund.setVisibility(View.VISIBLE);
                                    }

                                    // Tapping the item body opens its product page by product_id.
                                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(CompleteOrderDetailActivity.this, GoodDetailActivity.class);
                                            intent.putExtra("productId", item.getProduct_id());
                                            startActivity(intent);
                                        }
                                    });
                                    holder.setOnClickListener(R.id.refund, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A single-item refund always asks for the item's full
                                            // cart_num. It replaces the shared cartData and
                                            // cartDataList fields, which the batch handler also
                                            // rebuilds before it uses them.
                                            cartData = new TransferCartData(item.getId(), item.getCart_num());
                                            cartDataList = new ArrayList<>();
                                            cartDataList.add(cartData);
                                            Intent intent = new Intent(CompleteOrderDetailActivity.this, CompleteRefundActivity.class);
                                            Bundle bundle = new Bundle();
                                            // Read from the captured response, which gives the
                                            // same value that mId held when this adapter was
                                            // built.
                                            bundle.putString("id", result.getData().getId());
                                            bundle.putString("orderId", mOrderId);
                                            bundle.putParcelableArrayList("cartData", cartDataList);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            };
                            rvProduct.setAdapter(productAdapter);

                            totalAmount.setText("¥" + result.getData().getTotal_price());

                            logisticsCost.setText("¥" + result.getData().getPay_postage());

                            combined.setText("¥" + result.getData().getPay_price());
                            // Stored for the copy button; the same order number is also shown in
                            // the view.
                            mOrderNo = result.getData().getOrder_id();
                            orderNo.setText(result.getData().getOrder_id());

                            creationTime.setText(result.getData().get_add_time());

                            // Payment status title and payment type both come from the response's
                            // status object.
                            paymentStatus.setText(result.getData().get_status().get_title());

                            paymentMethod.setText(result.getData().get_status().get_payType());
                        }
                    }
                });
    }

}
