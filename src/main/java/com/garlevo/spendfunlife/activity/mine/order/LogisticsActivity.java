/*
 * Shows shipment tracking for one order: the ordered products, the courier company, the tracking
 * number and a timeline of tracking entries. initData requests the logistics data for the
 * "orderId" intent extra. On status 200 it builds one adapter for the order's cart items and
 * another for the courier's entry list, then fills in the company and number. The tracking number
 * is kept in mCourierNumber so the copy button can put it on the clipboard. Timeline rows are
 * styled by position, with one style for the first row, one for the last and one for the rows in
 * between.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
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
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.LogisticsApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.widget.StepProgressLayout;

public class LogisticsActivity extends AppActivity {

    private WrapRecyclerView rvProduct;
    private WrapRecyclerView rvLogistics;
    private TextView logistics_company;
    private TextView courier_number;
    private ShapeTextView copy;
    private CommonRecyAdapter productAdapter;
    private CommonRecyAdapter logisticsAdapter;
    /**
     * Set from the order's delivery_id when the request succeeds; null until then, and the copy
     * button copies whatever it holds when clicked.
     */
    private String mCourierNumber;
    private String mOrderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initView() {
        rvProduct = findViewById(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        rvLogistics = findViewById(R.id.rv_logistics);
        rvLogistics.setLayoutManager(new LinearLayoutManager(this));
        logistics_company = findViewById(R.id.logistics_company);
        courier_number = findViewById(R.id.courier_number);
        copy = findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) LogisticsActivity.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                if (cm != null) {
                    // The clip has a null label and holds the tracking number, not the order id.
                    ClipData mClipData = ClipData.newPlainText(null, mCourierNumber);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    if (cm.hasPrimaryClip()) {
                        ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                        item.getText();
                    }
                }
                LogisticsActivity.this.toast("复制成功");
            }
        });
    }

    @Override
    protected void initData() {
        // The only input this screen needs; it is sent as the order id of LogisticsApi.
        mOrderId = getIntent().getStringExtra("orderId");
        EasyHttp.get(this)
                .api(new LogisticsApi()
                        .setOrderId(mOrderId))
                .request(new HttpCallback<HttpData<LogisticsApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LogisticsApi.DataBean> bean) {
                        // Other statuses leave both lists and the text fields empty.
                        if (bean.getStatus() == 200) {
                            // Product rows come from the order's cartInfo nested inside the
                            // logistics reply.
                            productAdapter = new CommonRecyAdapter<LogisticsApi.DataBean.OrderBean.CartInfoBean>(LogisticsActivity.this, R.layout.item_logistics_product, bean.getData().getOrder().getCartInfo()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, LogisticsApi.DataBean.OrderBean.CartInfoBean item, int position) {
                                    ImageView imageView = holder.getView(R.id.main_iv);
                                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                    // Same sizing as the order detail screen: a square one fifth
                                    // of the screen width.
                                    params.width=DisPlayUtils.getScreenWidth(LogisticsActivity.this.getActivity())/5;
                                    params.height=DisPlayUtils.getScreenWidth(LogisticsActivity.this.getActivity())/5;
                                    imageView.setLayoutParams(params);
                                    GlideApp.with(LogisticsActivity.this)
                                            .load(item.getProductInfo().getImage())
                                            .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7)))
                                            .into(imageView);
                                    holder.setText(R.id.title, item.getProductInfo().getStore_name());
                                    holder.setText(R.id.cart_num, "X" + item.getCart_num());
                                    // The price shown is the cart item's true price.
                                    holder.setText(R.id.price, "¥ " + item.getTruePrice());
                                }
                            };
                            rvProduct.setAdapter(productAdapter);
                            // Timeline rows come from express.result.list, the same list used
                            // below to find the last index.
                            logisticsAdapter = new CommonRecyAdapter<LogisticsApi.DataBean.ExpressBean.ResultBean.ListBean>(LogisticsActivity.this, R.layout.item_logistics, bean.getData().getExpress().getResult().getList()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, LogisticsApi.DataBean.ExpressBean.ResultBean.ListBean item, int position) {
                                    StepProgressLayout layout = holder.getView(R.id.step_view);
                                    TextView name = holder.getView(R.id.tv_name);
                                    TextView time = holder.getView(R.id.tv_time);
                                    // Index of the last tracking entry, recomputed on each bind.
                                    // With 5 entries, lastIndex = 4.
                                    int lastIndex = bean.getData().getExpress().getResult().getList().size()-1;
                                    // Position 0 is tested first, so with a single entry
                                    // (lastIndex 0) that row gets the first style and never the
                                    // end style. With 5 entries, row 0 is first, row 4 is end and
                                    // rows 1 to 3 are normal.
                                    if (position == 0) {
                                        layout.changeFirstStyle();
                                        // The first row's name and time get a colour of their own.
                                        name.setTextColor(Color.parseColor("#D4392F"));
                                        time.setTextColor(Color.parseColor("#D4392F"));
                                    } else if (position == lastIndex) {
                                        layout.changeEndStyle();
                                        // End and normal rows share one text colour and differ
                                        // only in the step layout style.
                                        name.setTextColor(Color.parseColor("#ffcbcccf"));
                                        time.setTextColor(Color.parseColor("#ffcbcccf"));
                                    } else {
                                        layout.changeNormalStyle();
                                        name.setTextColor(Color.parseColor("#ffcbcccf"));
                                        time.setTextColor(Color.parseColor("#ffcbcccf"));
                                    }


                                    // Each row shows the entry's status text above its time.
                                    name.setText(item.getStatus());
                                    time.setText(item.getTime());
                                }
                            };
                            rvLogistics.setAdapter(logisticsAdapter);
                            logistics_company.setText(bean.getData().getOrder().getDelivery_name());
                            // Stored before display so the copy button and the label hold the same
                            // value.
                            mCourierNumber = bean.getData().getOrder().getDelivery_id();
                            courier_number.setText(mCourierNumber);
                        }
                    }
                });
    }
}
