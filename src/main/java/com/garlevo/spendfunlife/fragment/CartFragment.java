/*
 * Shows the user's cart as a swipeable list where rows can be checked, changed in quantity within
 * stock, deleted or opened, and the checked ids are sent on to the order screen. A load starts
 * when the fragment resumes (behind a LoginValid check) or on pull-to-refresh. initShopCart
 * fetches the cart, and showListData copies it into cartItems, builds or refreshes the adapter and
 * checks every row. Row actions post to the server and change local state only on status 200.
 * cartItems, each row's isCheck flag and selectList are the shared state, and initTotalPrice
 * recomputes the shown total from cartItems after every change.
 */
package com.garlevo.spendfunlife.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.cart.ConfirmOrderActivity;
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.CartApi;
import com.garlevo.spendfunlife.beanApi.CartDelApi;
import com.garlevo.spendfunlife.beanApi.CartNumApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.valid.LoginValid;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * showEmpty and showComplete from StatusAction act on the layout that getStatusLayout returns,
 * here select_hint.
 */
public final class CartFragment extends TitleBarFragment<HomeActivity> implements StatusAction {

    /**
     * 结算价格
     **/
    private TextView tv_shopping_cart_money;
    /**
     * 总价
     **/
    private double totalPrice = 0;

    private CommonRecyAdapter adapter;
    private RecyclerView rv_home;
    private TextView select_all;
    /**
     * 是否全选
     */
    private boolean isSelectAll;
    /**
     * Ids of checked rows as decimal strings ("" + id). The check icon, setAllChecked and delete
     * all update it, and confirmOrder joins it for the order screen.
     */
    private List<String> selectList = new ArrayList<>();
    private ShapeTextView settlement;

    /**
     * 首次加载标记
     **/
    private boolean mIsHasLoaded;

    // 当前页码
    private int page = 1;
    /**
     * page, limit and status go to CartApi as they are, and nothing here changes them. With
     * load-more disabled, each load asks for page 1 with limit 20.
     */
    private int limit = 20;
    private int status = 1;

    /**
     * 当前操作商品的数量
     */
    private int currentItemCount;
    private RefreshLayout refreshLayout;
    private StatusLayout select_hint;
    /**
     * The one list instance the adapter shows. showListData refills it in place rather than
     * replacing it, so an adapter built over it stays valid.
     */
    private ArrayList<CartApi.DataBean.ValidBean> cartItems = new ArrayList<>();


    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void initView() {
        settlement = findViewById(R.id.settlement);
        settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is blocked only when nothing is checked. Any checked id, even one
                // whose row was later deleted, lets it through.
                if (selectList.isEmpty()) {
                    ToastUtils.show("请选择产品");
                } else {
                    confirmOrder();
                }
            }
        });

        select_all = findViewById(R.id.select_all);
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the flag, not from the rows, so the first tap after a load
                // deselects everything, because every load ends with all rows checked.
                if (!isSelectAll) {
                    isSelectAll = true;
                    setAllChecked(true);
                } else {
                    isSelectAll = false;
                    setAllChecked(false);
                }
            }
        });

        tv_shopping_cart_money = findViewById(R.id.tv_shopping_cart_money);
        select_hint = findViewById(R.id.select_hint);
        rv_home = findViewById(R.id.rv_home);
        rv_home.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // The default item animator is a SimpleItemAnimator. Turning off change animations stops
        // rows flashing on each notifyDataSetChanged from the check icon.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv_home.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        rv_home.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, DisPlayUtils.dip2px(2), Color.parseColor("#F4F4F4")));


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // The spinner is stopped at once rather than when the reply arrives, and the new
                // data replaces the list when it comes.
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
                initShopCart();
            }
        });


        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取购物车里面的东西
     */
    private void initShopCart() {
        // Each call builds a fresh request with the same page, limit and status.
        GetRequest getRequest = EasyHttp.get(getAttachActivity()).api(new CartApi()
                .setPage(page)
                .setLimit(limit)
                .setStatus(status)

        );
        getRequest.request(new HttpCallback<HttpData<CartApi.DataBean>>(getAttachActivity()) {

            @Override
            public void onSucceed(HttpData<CartApi.DataBean> result) {

                hideDialog();
                // Only the valid part of the reply is shown.
                showListData(result.getData().getValid());

            }
        });
    }

    private void showListData(List<CartApi.DataBean.ValidBean> valid) {

        cartItems.clear();
        cartItems.addAll(valid);
        // The empty view is chosen before the adapter step, and the adapter is still built or
        // notified even when the list is empty.
        if (cartItems.isEmpty()) {

            showEmpty(R.mipmap.empty_icon, "你的购物车空空哒");

        } else {
            showComplete();
        }
        // The adapter is built on the first load only. Later loads just notify it, since it
        // already reads from cartItems.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<CartApi.DataBean.ValidBean>(getAttachActivity(), R.layout.item_shop_cart, cartItems) {
                @Override
                protected void convert(ViewRecyHolder holder, CartApi.DataBean.ValidBean item, int position) {

                    ImageView view = holder.getView(R.id.main_iv);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // The image is square, one fifth of the screen width: a 1080 px wide screen
                    // gives a 216 px square.
                    layoutParams.width = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                    layoutParams.height = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                    view.setLayoutParams(layoutParams);

                    GlideApp.with(getAttachActivity()).load(item.getProductInfo().getImage()).transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7))).into(view);


                    // The icon is drawn from the row's isCheck flag, so any change to the flag
                    // shows on the next bind.
                    ImageView checkView = holder.getView(R.id.iv_check);
                    if (item.isCheck) {
                        checkView.setImageResource(R.mipmap.icon_select);

                    } else {
                        checkView.setImageResource(R.mipmap.icon_normal);

                    }

                    holder.setOnClickListener(R.id.iv_check, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int cartId = item.getId();
                            // The loop toggles the row whose id matches this one. It flips the
                            // flag, adds or removes the id string in selectList and recomputes the
                            // total. notifyDataSetChanged then rebinds so the icon follows.
                            for (CartApi.DataBean.ValidBean bean : cartItems) {
                                if (cartId == bean.getId()) {

                                    if (bean.isCheck) {
                                        bean.isCheck = false;
                                        selectList.remove("" + item.getId());

                                        initTotalPrice();

                                    } else {
                                        bean.isCheck = true;
                                        selectList.add("" + item.getId());
                                        initTotalPrice();
                                    }
                                }
                            }
                            notifyDataSetChanged();

                        }
                    });

                    holder.setText(R.id.title, item.getProductInfo().getStore_name());
                    TextView describe = holder.getView(R.id.describe);
                    describe.setText("属性: " + item.getProductInfo().getAttrInfo().getSuk());
                    holder.setText(R.id.price, "¥" + item.getProductInfo().getAttrInfo().getPrice());
                    TextView count_num = holder.getView(R.id.count_num);
                    // The count text is written here on bind and again directly in the quantity
                    // replies, so it shows the new number without a rebind.
                    count_num.setText(item.getCart_num() + "");


                    holder.setOnClickListener(R.id.iv_count_reduce, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The start value is read from the row, not from what the shared field
                            // last held. A count of 1 stops here, so this button never sends a
                            // number below 1.
                            currentItemCount = item.getCart_num();

                            if (currentItemCount <= 1) {
                                ToastUtils.show("不能再减少了");
                                return;
                            }
                            currentItemCount--;
                            // The reply reads this row's own count: another row's tap may change
                            // the shared field before it arrives.
                            final int number = currentItemCount;
                            PostRequest post = EasyHttp.post(getAttachActivity()).api(new CartNumApi()
                                    .setId(item.getId())
                                    .setNumber(number)
                            );

                            // Example: count 3 sends 2. On status 200 the text and the row become
                            // 2 and the total is recomputed. Any other status shows the server
                            // message and leaves the count at 3.
                            post.request(new HttpCallback<CartNumApi.DataBean>(getAttachActivity()) {

                                @Override
                                public void onSucceed(CartNumApi.DataBean result) {
                                    if (result.getStatus()==200) {
                                        count_num.setText(number + "");
                                        item.setCart_num(number);
                                        initTotalPrice();

                                    }else {
                                        toast(result.getMsg());
                                    }
                                }
                            });

                        }
                    });
                    holder.setOnClickListener(R.id.iv_count_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentItemCount = item.getCart_num();
                            // Capped at the product's stock: with count 5 and stock 5 the toast
                            // shows and no request is sent. With count 4 the request asks for 5.
                            if (currentItemCount >= item.getProductInfo().getStock()) {
                                ToastUtils.show("没有更多库存了");
                                return;
                            }
                            currentItemCount++;

                            LUtil.e("cartNumber-->>" + currentItemCount);
                            final int number = currentItemCount;

                            PostRequest post = EasyHttp.post(getAttachActivity()).api(new CartNumApi()
                                    .setId(item.getId())
                                    .setNumber(number)
                            );

                            post.request(new HttpCallback<CartNumApi.DataBean>(getAttachActivity()) {

                                @Override
                                public void onSucceed(CartNumApi.DataBean result) {

                                    if (result.getStatus()==200) {
                                        count_num.setText(number + "");
                                        item.setCart_num(number);
                                        initTotalPrice();

                                    }else {
                                        toast(result.getMsg());
                                    }

                                }
                            });


                        }
                    });
                    EasySwipeMenuLayout easySwipeMenuLayout = holder.getView(R.id.action_bar);
                    holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The swipe menu is closed as soon as delete is tapped, before the
                            // server replies.
                            easySwipeMenuLayout.resetStatus();
                            PostRequest post = EasyHttp.post(getAttachActivity()).api(new CartDelApi()
                                    .setIds(item.getId())
                            );


                            post.request(new HttpCallback<CartNumApi.DataBean>(getAttachActivity()) {

                                @Override
                                public void onSucceed(CartNumApi.DataBean result) {

                                    if (result.getStatus()==200) {
                                        selectList.remove(""+item.getId());
                                        // The row is looked up when the reply arrives: an earlier
                                        // delete or a reload may have moved it since it was bound,
                                        // and a reload may have dropped it already.
                                        int at = cartItems.indexOf(item);
                                        if (at >= 0) {
                                            cartItems.remove(at);
                                            //删除动画
                                            notifyItemRemoved(at);
                                            // Rebinds the rows from the removed position to the
                                            // end so they redraw at their new places.
                                            notifyItemRangeChanged(at, cartItems.size());
                                        }
                                        // The row is no longer in cartItems, so the total below no
                                        // longer counts it whatever this flag holds.
                                        item.isCheck = false;
                                        initTotalPrice();
                                        // When the last row goes, the cart is fetched again, and
                                        // that load shows the empty view.
                                        if(cartItems.size()<1){
                                            initShopCart();
                                        }

                                    }else {
                                        toast(result.getMsg());
                                    }

                                }
                            });

                        }
                    });
                    holder.setOnClickListener(R.id.detail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getAttachActivity(), GoodDetailActivity.class);
                            // The detail screen gets the product id, not the cart row id used by
                            // the quantity and delete calls.
                            intent.putExtra("productId",item.getProduct_id());
                            startActivity(intent);
                        }
                    });


                }
            };
            rv_home.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The total is computed here from the current flags and again inside setAllChecked once
        // every row is checked.
        initTotalPrice();
        // Every load ends with all rows checked, selectList holding every loaded id and the total
        // covering the whole cart.
        isSelectAll = true;
        setAllChecked(true);

    }


    @Override
    public boolean isStatusBarEnabled() {
        // Reports the opposite of the base class's default.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);

        // Runs on every resume, so coming back to this tab reloads the cart. The load is queued as
        // an action behind a LoginValid check.
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                initShopCart();
            }
        }).addValid(new LoginValid(getAttachActivity())).doCall();
    }


    /**
     * 刷新价格
     */
    @SuppressLint("SetTextI18n")
    private void initTotalPrice() {
        // Starts from zero each time, so the total always reflects only the rows now checked.
        // Example: "12.5" × 2 checked and "3.3" × 1 unchecked gives 25.0, shown as "¥ 25.0".
        totalPrice = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            CartApi.DataBean.ValidBean item = cartItems.get(i);
            if (item.isCheck) {
                // The price arrives as a string and is parsed for each checked row. A string that
                // is not a number makes Double.parseDouble throw NumberFormatException.
                totalPrice = totalPrice + Double.parseDouble(item.getProductInfo().getAttrInfo().getPrice()) * item.getCart_num();
            }
        }
        tv_shopping_cart_money.setText("¥ " + toOneDecimal(totalPrice));
    }

    /**
     * The pattern keeps one fraction digit, and a zero integer part prints as nothing. 59.69999
     * gives "59.7", 12.34 gives "12.3", and 0 gives ".0", which parses back to 0.0. The point is
     * used whatever the device's locale, as Double.valueOf reads it.
     */
    private double toOneDecimal(double num) {
        // Rounding uses DecimalFormat's default HALF_EVEN mode, so a value exactly halfway rounds
        // to the even digit.
        DecimalFormat dFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(dFormat.format(num));

    }


    private void setAllChecked(boolean checked) {
        // Cleared first, so after checking all rows the list holds each loaded id once, in list
        // order. After unchecking all rows it stays empty.
        selectList.clear();
        for (CartApi.DataBean.ValidBean item : cartItems) {


            if (checked) {
                item.isCheck = true;
                selectList.add(item.getId() + "");

            } else {
                item.isCheck = false;
               selectList.remove(""+item.getId());
            }
        }
        initTotalPrice();
        // Logs the resulting selection, for example "[12, 7, 30]".
        LUtil.e("选择的商品--->>" + selectList);

        // 列表尚未加载时适配器为空
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * 确认订单
     */
    @SingleClick
    private void confirmOrder() {

        Intent intent = new Intent(getAttachActivity(), ConfirmOrderActivity.class);
        // The checked ids go as one comma-joined string in the order they were selected, for
        // example "12,7,30". is_new is always 0 from this screen.
        intent.putExtra("order_id", listToString(selectList));
        intent.putExtra("is_new", 0);
        startActivity(intent);

    }
    /**
     * Joins elements with commas and no spaces, using each element's string form. A null list
     * gives null, an empty list gives "", and one element gives just that element.
     */
    public static <T> String listToString(List<T> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // The flag puts a comma before every element except the first, so there is never a leading
        // or trailing comma.
        boolean first = true;
        //第一个前面不拼接","
        for (T t : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(t);
        }
        return result.toString();
    }

}
