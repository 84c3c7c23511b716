/*
 * Shows a bottom sheet where the user picks a payment method for an existing order, then starts
 * payment through Alipay or WeChat. getInstance packs the method list, price and order id into the
 * arguments. onCreateView wires the buttons, then initData reads those arguments and builds the
 * list, where tapping a row updates payTypePosition and mPayTypeStr. The pay button picks a flow
 * from mPayTypeStr: WeChat sends one server request and hands the returned jsConfig to
 * WXPayEntryActivity, while Alipay sends two requests, runs the SDK on a worker thread and posts
 * the outcome to mHandler, which opens PaySuccActivity. onStart sizes and expands the sheet and
 * keeps the behavior that both click handlers use to hide it.
 */
package com.garlevo.spendfunlife.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.alipay.sdk.app.PayTask;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.cart.PaySuccActivity;
import com.garlevo.spendfunlife.alipay.PayResult;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.beanApi.AliPayApi;
import com.garlevo.spendfunlife.beanApi.DetailPayTypeRes;
import com.garlevo.spendfunlife.beanApi.OrderAliPayApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class OrderDetailPayTypeFragment extends BottomSheetDialogFragment {
    /**
     * Assigned in onStart only when the design_bottom_sheet view is found; the pay and close
     * buttons hide the sheet by setting its state to STATE_HIDDEN.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    private View view;
    private ImageView mCloseView;
    private WrapRecyclerView rv_home;
    private CommonRecyAdapter adapter;
    /**
     * Index of the checked row. It starts at 0 to match the default mPayTypeStr, which initPayType
     * takes from the first list entry.
     */
    private int payTypePosition = 0;
    private TextView payPrice;
    private ShapeTextView go_payment;
    /**
     * Only "alipay" and "weixin" start a payment flow; any other value just shows a toast.
     */
    private String mPayTypeStr;
    /**
     * Set in onCreateView. The HTTP callbacks cast it to OnHttpListener and the payment code casts
     * it to Activity, so the host has to be both.
     */
    Context mContext;
    private String mOrderId;
    /**
     * Shown in the pay button label and also added to the quit URL of the second Alipay request.
     */
    String mPrice;

    /**
     * The bundle keys "typeList", "pay_Price" and "orderId" must match the keys initData reads.
     * Keeping the values in the arguments means they are still there when the framework recreates
     * the fragment.
     */
    public static OrderDetailPayTypeFragment getInstance(ArrayList<DetailPayTypeRes> payTypeResList
            , String price, String orderId) {
        OrderDetailPayTypeFragment fragment = new OrderDetailPayTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("typeList", payTypeResList);
        bundle.putString("pay_Price", price);
        bundle.putString("orderId", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        Log.e("TAG", "onCreateDialog: ");
        return new BottomSheetDialog(getContext());
    }

    @Override
    public void onStart() {
        Log.e("TAG", "onStart: ");
        super.onStart();

        // The cast holds because onCreateDialog always returns a BottomSheetDialog.
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        //拿到bottomSheet
        Window window = d.getWindow();
        View parent = window.findViewById(R.id.design_bottom_sheet);
        // The container gets a transparent background, so only the inflated layout's own
        // background shows.
        parent.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout bottomSheet = d.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The layout height and the peek height both come from getPeekHeight, so the expanded
            // sheet has a fixed size instead of wrapping its content.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            //初始为展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Returns two thirds of the screen height using integer division. For example, 1920 px gives
     * 1920 - 640 = 1280, and 2340 px gives 2340 - 780 = 1560.
     */
    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        return peekHeight - peekHeight / 3;
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        mContext = getContext();
        Log.e("TAG", "onCreateView: ");
        // Views have to be bound before initData runs, because initData writes to payPrice and
        // sets the adapter on rv_home.
        view = inflater.inflate(R.layout.dialog_pay_type, container, false);
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View root) {
        mCloseView = root.findViewById(R.id.iv_dialog_address_closer);
        payPrice = root.findViewById(R.id.pay_price);
        go_payment = root.findViewById(R.id.go_payment);
        go_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPayTypeStr holds the value of the row tapped last, or the first entry's value
                // if no row was tapped.
                if (TextUtils.equals(mPayTypeStr, "alipay")) {
                    alipay();
                } else if (TextUtils.equals(mPayTypeStr, "weixin")) {
                    wechatPay();
                } else {
                    ToastUtils.show("暂不支持此支付方式");
                }
                // The sheet hides after every tap, including the unsupported case. The requests
                // are bound to ApplicationLifecycle rather than to this fragment, so hiding the
                // sheet does not stop them.
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the sheet; nothing is requested.
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        rv_home = root.findViewById(R.id.rv_home);
        rv_home.setLayoutManager(new LinearLayoutManager(mContext));
        rv_home.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL,
                DisPlayUtils.dip2px(1), Color.parseColor("#F4F4F4")));
    }

    @SingleClick
    private void wechatPay() {
        // Posts OrderAliPayApi with from "weixin", type 0 and the order id as uni. The quit URL is
        // Authority.QUITURL plus the order details path for mOrderId.
        EasyHttp.post(new ApplicationLifecycle())
                .api(new OrderAliPayApi()
                        .setFrom("weixin")
                        .setPaytype(mPayTypeStr)
                        .setQuitUrl(Authority.QUITURL + "users/order_details/index?order_id=" + mOrderId)
                        .setType(0)
                        .setUni(mOrderId)
                )
                .request(new HttpCallback<HttpData<OrderAliPayApi.DataBean>>((OnHttpListener) mContext) {
                    @Override
                    public void onSucceed(HttpData<OrderAliPayApi.DataBean> result) {
                        // Only status 200 counts as success. Any other status shows the server
                        // message and does not open WeChat.
                        if (result.getStatus() == 200) {
                            // The jsConfig fields are passed through unchanged, together with the
                            // fixed package value "Sign=WXPay" and sign type "MD5".
                            WXPayEntryActivity.wechatPay((Activity) mContext
                                    , result.getData().getResult().getJsConfig().getAppid()
                                    , result.getData().getResult().getJsConfig().getPartnerid()
                                    , result.getData().getResult().getJsConfig().getPrepayid()
                                    , "Sign=WXPay"
                                    , result.getData().getResult().getJsConfig().getNoncestr()
                                    , result.getData().getResult().getJsConfig().getTimestamp()
                                    , result.getData().getResult().getJsConfig().getSign()
                                    , "MD5");
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }

    @SingleClick
    private void alipay() {
        // Runs in two steps. First it posts the same order request as wechatPay, but with from
        // "alipay", which returns a pay key. Then it sends a GET AliPayApi request with that key,
        // which returns the pay_content string passed to the Alipay SDK.
        EasyHttp.post(new ApplicationLifecycle())
                .api(new OrderAliPayApi()
                        .setFrom("alipay")
                        .setPaytype(mPayTypeStr)
                        .setQuitUrl(Authority.QUITURL + "users/order_details/index?order_id=" + mOrderId)
                        .setType(0)
                        .setUni(mOrderId)
                )
                .request(new HttpCallback<HttpData<OrderAliPayApi.DataBean>>((OnHttpListener) mContext) {
                    @Override
                    public void onSucceed(HttpData<OrderAliPayApi.DataBean> result) {
                        // A non-200 status at either step stops the flow and shows that step's
                        // message.
                        if (result.getStatus() == 200) {
                            EasyHttp.get(new ApplicationLifecycle())
                                    .api(new AliPayApi()
                                            .setPayKey(result.getData().getResult().getPay_key())
                                            .setQuitUrl(Authority.QUITURL + "pages/order_pay_status/index?&type=3&totalPrice=" + mPrice)
                                    )
                                    .request(new HttpCallback<HttpData<AliPayApi.DataBean>>((OnHttpListener) mContext) {
                                        @Override
                                        public void onSucceed(HttpData<AliPayApi.DataBean> result) {
                                            if (result.getStatus() == 200) {
                                                String payContent = result.getData().getPay_content();

                                                // PayTask.payV2 blocks until the user leaves the
                                                // Alipay flow, so it runs on a new thread. The
                                                // result map is sent back through mHandler so the UI
                                                // work happens on the handler's looper.
                                                Runnable payRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PayTask alipay = new PayTask((Activity) mContext);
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
                                                ToastUtils.show(result.getMessage());
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }

    /**
     * The only message code mHandler reacts to; any other code falls through to default and does
     * nothing.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment,
     * which is where handleMessage starts activities and shows toasts.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            // The PayResult is parsed before the switch, so every message is expected to carry the
            // SDK result map in obj.
            String resultStatus = payResult.getResultStatus();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(mContext, PaySuccActivity.class);
                        // Both branches open PaySuccActivity. Only the "type" extra (1 here, 0
                        // below) and the toast differ.
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                        ToastUtils.show("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Intent intent = new Intent(mContext, PaySuccActivity.class);
                        intent.putExtra("type", 0);
                        mContext.startActivity(intent);
                        ToastUtils.show("支付失败");
                        // Only the failure path logs, and the log includes the raw result text and
                        // status.
                        LUtil.e("支付失败  " + resultInfo + "---->>>" + resultStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void initData() {
        // Expects the arguments set by getInstance. A fragment built another way has no bundle to
        // read from.
        Bundle bundle = getArguments();
        ArrayList<DetailPayTypeRes> payTypeResList = bundle.getParcelableArrayList("typeList");
        mPrice = bundle.getString("pay_Price");
        // The price string is shown exactly as passed in, with no formatting.
        payPrice.setText("支付 ¥" + mPrice);
        mOrderId = bundle.getString("orderId");
        initPayType(payTypeResList);
    }

    private void initPayType(ArrayList<DetailPayTypeRes> data) {
        // The first entry is the default choice, which matches the initial payTypePosition of 0. An empty
        // list throws here.
        mPayTypeStr = data.get(0).getPayType();
        // The adapter is an anonymous subclass. Each bind sets the icon, name and description, and
        // draws the checked icon only on the row whose index equals payTypePosition.
        adapter = new CommonRecyAdapter<DetailPayTypeRes>(mContext, R.layout.item_detail_pay_type, data) {

            @Override
            protected void convert(ViewRecyHolder holder, DetailPayTypeRes item, int position) {
                holder.setImageResource(R.id.icon, item.getIcon());
                holder.setText(R.id.tv, item.getName());
                holder.setText(R.id.describe, item.getDescribe());

                ImageView imageView = holder.getView(R.id.iv);
                if (position == payTypePosition) {
                    imageView.setImageResource(R.drawable.ic_checkbox_checked);
                } else {
                    imageView.setImageResource(R.drawable.ic_compound_normal);
                }
                holder.setOnClickListener(R.id.ll_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already selected returns early, so nothing is
                        // logged or rebound.
                        if (payTypePosition == position)
                            return;
                        // The index comes from the holder's current layout position, and the pay
                        // type string comes from the bound item, so the two always change
                        // together.
                        payTypePosition = holder.getLayoutPosition();
                        mPayTypeStr = item.getPayType();
                        LUtil.e("mPayTypeStr---->>> " + mPayTypeStr);
                        // Every row is rebound so that only the row at payTypePosition shows the checked
                        // box.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // Once the adapter is set, the list shows the first entry as checked, matching
        // mPayTypeStr.
        rv_home.setAdapter(adapter);
        LUtil.e("默认 " + mPayTypeStr);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
