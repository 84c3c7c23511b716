/*
 * Shows one refund order's details and lets the user copy its order number, open a
 * customer-service chat about it, or cancel the refund request or delete the order. initView binds
 * the views and click handlers, and initData reads the "orderId" intent extra and requests the
 * detail. On a 200 status it fills the product list and the price, date, status and message
 * fields. The fields mOrderId, mOrderNo and mRefundType carry values from the intent and the
 * response into the click handlers. Either confirmed action closes the screen when the server
 * answers with status 200.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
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
import com.garlevo.spendfunlife.beanApi.CancelRequestApi;
import com.garlevo.spendfunlife.beanApi.RefundDeleteApi;
import com.garlevo.spendfunlife.beanApi.RefundOrderDetailApi;
import com.garlevo.spendfunlife.dialog.MessageDialog;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;

public class RefundOrderDetailActivity extends AppActivity {

    private TextView contact_customer;

    private WrapRecyclerView rvProduct;
    private CommonRecyAdapter productAdapter;
    private TextView totalAmount;//总的金额
    private TextView logisticsCost;//物流费用
    private TextView combined;//合计
    private TextView orderNo;//订单编号
    private ShapeTextView copy;//订单编号复制
    private TextView creationTime;//创建日期
    private TextView paymentStatus;//支付状态
    private TextView payment_type;//支付方式
    private TextView leave_message;//留言

    private ShapeTextView cancel_request;//取消申请
    /**
     * Set only while a product row is bound, from the order-level refund type: 3 shows the refusal
     * reason and hides the action row, 6 turns the button into "delete order", and any other value
     * means "cancel request". It stays 0 until a row is bound, so the cancel branch is taken
     * before then.
     */
    private int mRefundType;//退款类型


    /**
     * The order number shown on screen and copied to the clipboard, taken from the response; it is
     * separate from mOrderId and is still null before the detail loads.
     */
    private String mOrderNo;

    private ShapeLinearLayout ll_refuse_reason;
    private TextView refuse_reason;
    /**
     * Hidden when the refund type is 3 and visible otherwise, while the refusal-reason block does
     * the opposite.
     */
    private LinearLayout ll_is_visibility;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_order_detail;
    }

    @Override
    protected void initView() {


        contact_customer = findViewById(R.id.contact_customer);
        contact_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RefundOrderDetailActivity.this, CustomerServiceActivity.class);
                // The chat page is opened with the session token, user id, phone and this order's
                // id as query parameters, plus isReturen=1 as written.
                intent.putExtra("url", Authority.H5URL + "pages/extension/customer_list/chat?platform=android&token=" + Authority.token() + "&uid=" + Authority.uid() + "&account=" + Authority.phone()+"&orderId="+mOrderId+"&isReturen=1");
                startActivity(intent);
            }
        });
        rvProduct = findViewById(R.id.rv_product);
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(this);
        rvProduct.setLayoutManager(productLayoutManager);


        totalAmount = findViewById(R.id.total_amount);
        logisticsCost = findViewById(R.id.logistics_cost);
        combined = findViewById(R.id.combined);
        orderNo = findViewById(R.id.order_no);
        copy = findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies mOrderNo as plain text with no label.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText(null, mOrderNo));
                    if (cm.hasPrimaryClip()) {
                        cm.getPrimaryClip().getItemAt(0).getText();
                    }
                }

                // The toast is shown whether or not a clipboard manager was returned.
                toast("复制成功");
            }
        });
        creationTime = findViewById(R.id.creation_time);
        paymentStatus = findViewById(R.id.payment_status);
        payment_type = findViewById(R.id.payment_type);
        leave_message = findViewById(R.id.leave_message);

        ll_refuse_reason = findViewById(R.id.ll_refuse_reason);
        refuse_reason = findViewById(R.id.refuse_reason);

        ll_is_visibility = findViewById(R.id.ll_is_visibility);
        cancel_request = findViewById(R.id.cancel_request);
        cancel_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current field value, which reflects the refund type seen when the
                // last row was bound.
                cancelOrDelete(mRefundType);
            LUtil.e("mRefundType--->>>"+mRefundType);
            }
        });
    }

    /**
     * Chooses the action by refund type: 6 asks to delete the order and sends RefundDeleteApi as a
     * GET, and any other value asks to cancel the request and sends CancelRequestApi as a POST.
     * Both requests carry mOrderId. Both dialogs cannot be dismissed by tapping outside, so the
     * user must pick confirm or cancel. The parameter shadows the field of the same name.
     */
    @SingleClick
    private void cancelOrDelete(int mRefundType) {
        if (mRefundType==6) {
            MessageDialog.Builder mDialog=new MessageDialog.Builder(RefundOrderDetailActivity.this)
                    .setTitle("删除订单")
                    .setMessage("确认删除该订单?")
                    // 确定按钮文本
                    .setConfirm("确认")
                    .setCancel("取消")
                    .setCancelable(false);
            mDialog.setListener(new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    EasyHttp.get(RefundOrderDetailActivity.this)
                            .api(new RefundDeleteApi()
                                    .setOrderId(mOrderId))
                            .request(new HttpCallback<HttpData<RefundDeleteApi.DataBean>>(RefundOrderDetailActivity.this) {

                                @Override
                                public void onSucceed(HttpData<RefundDeleteApi.DataBean> data) {
                                    // On status 200 the screen is closed and the server message
                                    // shown. Any other status only shows the message and leaves
                                    // the screen open.
                                    if (data.getStatus() == 200) {
                                        finish();
                                        toast(data.getMessage());
                                    }else {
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
        }else {
            MessageDialog.Builder mDialog=new MessageDialog.Builder(RefundOrderDetailActivity.this)
                    .setTitle("取消申请")
                    .setMessage("您确定放弃此次申请吗?")
                    // 确定按钮文本
                    .setConfirm("确认")
                    .setCancel("取消")
                    .setCancelable(false);
            mDialog.setListener(new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    // Sent only after the user confirms; the order id is the one read from the
                    // launching intent.
                    EasyHttp.post(RefundOrderDetailActivity.this)
                            .api(new CancelRequestApi()
                                    .setOrderId(mOrderId))
                            .request(new HttpCallback<HttpData<CancelRequestApi.DataBean>>(RefundOrderDetailActivity.this) {

                                @Override
                                public void onSucceed(HttpData<CancelRequestApi.DataBean> data) {
                                    // Same handling as delete, with the toast before finish:
                                    // status 200 closes the screen, and any other status only
                                    // shows the server message.
                                    if (data.getStatus() == 200) {
                                        toast(data.getMessage());
                                        finish();
                                    }else {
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
    }


    /**
     * Read from the "orderId" intent extra, so it is null when the extra is absent. It is used for
     * the detail request, both actions and the chat URL.
     */
    String mOrderId;

    @Override
    protected void initData() {
        mOrderId = getIntent().getStringExtra("orderId");
        EasyHttp.get(this)
                .api(new RefundOrderDetailApi()
                        .setOrderId(mOrderId)
                )
                .request(new HttpCallback<HttpData<RefundOrderDetailApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<RefundOrderDetailApi.DataBean> result) {
                        // Read before the status check, but used only inside the 200 branch. Any
                        // other status leaves every view unfilled and shows no message.
                        RefundOrderDetailApi.DataBean data=result.getData();
                        if (result.getStatus() == 200) {
                            // A new adapter is built for each response over the order's cart
                            // items. Each row shows one item's image, name, count, spec and price,
                            // and opens the product page when tapped.
                            productAdapter = new CommonRecyAdapter<RefundOrderDetailApi.DataBean.CartInfoBeanX>(RefundOrderDetailActivity.this, R.layout.item_order_detail_refund, data.getCartInfo()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, RefundOrderDetailApi.DataBean.CartInfoBeanX item, int position) {
                                    ImageView imageView = holder.getView(R.id.main_iv);
                                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                    // Each image is made square at one fifth of the screen width;
                                    // for example, a 1080-pixel-wide screen gives a 216 by 216
                                    // image.
                                    params.width = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                                    params.height = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                                    imageView.setLayoutParams(params);
                                    GlideApp.with(RefundOrderDetailActivity.this).load(item.getProductInfo().getImage()).transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7)))
                                            .into(imageView);

                                    // The refund type and the visibility below come from the
                                    // order, not the item. They are applied again for every bound
                                    // row with the same result. If the cart list is empty, none of
                                    // this runs, and the visibility keeps its layout default.
                                    mRefundType =data.getRefund_type();
                                   if (data.getRefund_type() == 3) {
                                        ll_refuse_reason.setVisibility(View.VISIBLE);
                                        refuse_reason.setText("拒绝原因: "+data.getRefuse_reason());
                                        ll_is_visibility.setVisibility(View.GONE);
                                    } else if (data.getRefund_type() == 6){
                                       ll_refuse_reason.setVisibility(View.GONE);
                                       ll_is_visibility.setVisibility(View.VISIBLE);
                                       cancel_request.setText("删除订单");
                                   }else {
                                       ll_refuse_reason.setVisibility(View.GONE);
                                       ll_is_visibility.setVisibility(View.VISIBLE);
                                       cancel_request.setText("取消申请");
                                   }

                                    holder.setText(R.id.title, item.getProductInfo().getStore_name());
                                    // Quantity is shown with an "X" prefix, for example "X2".
                                    holder.setText(R.id.cart_num, "X" + item.getCart_num());
                                    holder.setText(R.id.describe, item.getProductInfo().getAttrInfo().getSuk());
                                    holder.setText(R.id.price, "¥ " + item.getProductInfo().getAttrInfo().getPrice());

                                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(RefundOrderDetailActivity.this, GoodDetailActivity.class);
                                            // Opens the product detail screen for this row's
                                            // product id.
                                            intent.putExtra("productId", item.getProduct_id());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            };
                            rvProduct.setAdapter(productAdapter);
                            // Totals are shown as the server returns them, prefixed with the yuan
                            // sign and no formatting; for example, a total price of 59.9 reads
                            // "¥59.9".
                            totalAmount.setText("¥" + data.getTotal_price());
                            logisticsCost.setText("¥" + data.getPay_postage());
                            combined.setText("¥" + data.getPay_price());
                            // Saved for the copy button, so copying gives the same number that is
                            // shown here.
                            mOrderNo=data.getOrder_id();
                            orderNo.setText(data.getOrder_id());
                            creationTime.setText(data.get_add_time());
                            // Payment status and payment type both come from the response's nested
                            // status object.
                            paymentStatus.setText(data.get_status().get_title());
                            payment_type.setText(data.get_status().get_payType());
                            // The refund explanation entered with the request is shown in the
                            // message field.
                            leave_message.setText(data.getRefund_explain());

                        }
                    }
                });
    }
}
