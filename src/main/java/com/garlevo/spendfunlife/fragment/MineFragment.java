/*
 * The "mine" tab fragment shows the signed-in user's profile, balances and grids of shortcut
 * tiles, each leading to another screen. initView binds the views and builds four fixed tile
 * lists; their adapters dispatch clicks by matching the tile's display label. initData requests
 * the maker-center banner. onFragmentResume reloads the profile through initUser, but only once a
 * login check passes. initUser fills the balance views and caches the avatar, nickname, phone, uid
 * and verification flag. Later click handlers pass these cached values on as extras, so before the
 * first successful load they are null, and mIsVerify is 0.
 */
package com.garlevo.spendfunlife.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.BrowserActivity;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.mine.AddActivity;
import com.garlevo.spendfunlife.activity.mine.AllOrderActivity;
import com.garlevo.spendfunlife.activity.mine.CollectionActivity;
import com.garlevo.spendfunlife.activity.mine.CustomerServiceActivity;
import com.garlevo.spendfunlife.activity.mine.EarningActivity;
import com.garlevo.spendfunlife.activity.mine.MyFansActivity;
import com.garlevo.spendfunlife.activity.mine.OperationsCenterListActivity;
import com.garlevo.spendfunlife.activity.mine.PersonalDataActivity;
import com.garlevo.spendfunlife.activity.mine.QrCodeActivity;
import com.garlevo.spendfunlife.activity.mine.RealNameActivity;
import com.garlevo.spendfunlife.activity.mine.SchoolBusinessActivity;
import com.garlevo.spendfunlife.activity.mine.SettingActivity;
import com.garlevo.spendfunlife.activity.mine.WantOpenShopActivity;
import com.garlevo.spendfunlife.activity.mine.order.RefundGoodListActivity;
import com.garlevo.spendfunlife.adapter.mine.MineOrderAdapter;
import com.garlevo.spendfunlife.adapter.mine.MineServiceAdapter;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.ApplyOperationApi;
import com.garlevo.spendfunlife.beanApi.MakerCenterApi;
import com.garlevo.spendfunlife.beanApi.MineApi;
import com.garlevo.spendfunlife.beanApi.MineOderBean;
import com.garlevo.spendfunlife.beanApi.NewAddressApi;
import com.garlevo.spendfunlife.dialog.ApplyOperationDialog;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.valid.LoginValid;
import com.garlevo.spendfunlife.widget.CustomTextView;
import com.garlevo.spendfunlife.widget.ProportionImageView;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class MineFragment extends TitleBarFragment<HomeActivity> {
    private ProportionImageView iv_maker_center;
    private LinearLayout ll_total_earning, ll_total_spend, ll_total_dollar_notes, ll_order;
    private CustomTextView total_earning, yesterday_earning, today_earning, total_spend, yesterday_earning_send, total_dollar_notes, yesterday_vouchers, make_price;
    private RecyclerView rv_order, rv_service, rv_help, rv_merchants;
    private List<MineOderBean> mMineOderList, mMineServiceList, mMineHelpList, mMineMerchantList;
    private MineServiceAdapter mServiceAdapter, mHelpAdapter, mMerchantAdapter;
    private MineOrderAdapter mOrderAdapter;
    private LinearLayoutCompat cardview;
    private ShapeTextView sub_name;
    /**
     * Profile strings are written only by initUser and mMakerCenterUrl only by initData. Until
     * those responses arrive, any screen opened with them receives null extras.
     */
    private String mNickName, mAvatar, mPhone, mUid, mMakerCenterUrl;
    private ImageView iv_invite_friend;
    private Toolbar mToolbar;
    private ImageView iv_editor, iv_head, toolbar_head;
    private TextView user_name;
    /**
     * Copied from the profile's is_verify field. The real-name tile treats any non-zero value as
     * already verified, and 0 (also the default before loading) as not verified.
     */
    private int mIsVerify;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.mine_toolbar);
        // ImmersionBar adjusts the toolbar for the status bar height so the translucent status bar
        // does not cover the toolbar content.
        ImmersionBar.setTitleBar(getAttachActivity(), mToolbar);
        iv_maker_center = findViewById(R.id.iv_maker_center);
        // The banner reacts only to a long press. With an empty URL it shows a toast and consumes
        // the event. Otherwise it opens the browser and returns false, leaving the long press
        // unconsumed.
        iv_maker_center.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reached when initData has not yet succeeded or the server sent no URL. In the
                // no-URL case initData also hides the banner.
                if (TextUtils.isEmpty(mMakerCenterUrl)) {
                    toast("链接地址为空");
                    return true;
                }
                BrowserActivity.start(getAttachActivity(), mMakerCenterUrl);
                return false;
            }
        });
        user_name = findViewById(R.id.user_name);
        iv_head = findViewById(R.id.iv_head);
        toolbar_head = findViewById(R.id.toolbar_head);
        iv_editor = findViewById(R.id.iv_editor);
        // Hands the cached profile values to the edit screen. Returns to this fragment trigger
        // onFragmentResume, which reloads the profile.
        iv_editor.setOnClickListener((v) -> {
            Intent intent = new Intent(getAttachActivity(), PersonalDataActivity.class);
            intent.putExtra("avatar", mAvatar);
            intent.putExtra("nickName", mNickName);
            intent.putExtra("phone", mPhone);
            intent.putExtra("uid", mUid);
            startActivity(intent);
        });
        sub_name = findViewById(R.id.sub_name);
        make_price = findViewById(R.id.make_price);
        ll_total_earning = findViewById(R.id.ll_total_earning);
        // The three balance panels each open the earnings screen through initEarning, differing
        // only in the category string: now_money, green_point or exchange_point.
        ll_total_earning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initEarning("now_money");
            }
        });
        ll_total_spend = findViewById(R.id.ll_total_spend);
        ll_total_spend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initEarning("green_point");
            }
        });
        ll_total_dollar_notes = findViewById(R.id.ll_total_dollar_notes);
        ll_total_dollar_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initEarning("exchange_point");
            }
        });
        total_earning = findViewById(R.id.total_earning);
        yesterday_earning = findViewById(R.id.yesterday_earning);
        today_earning = findViewById(R.id.today_earning);
        total_spend = findViewById(R.id.total_spend);
        yesterday_earning_send = findViewById(R.id.yesterday_earning_send);
        total_dollar_notes = findViewById(R.id.total_dollar_notes);
        yesterday_vouchers = findViewById(R.id.yesterday_vouchers);
        iv_invite_friend = findViewById(R.id.iv_invite_friend);
        iv_invite_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAttachActivity(), QrCodeActivity.class);
                // mUid is the numeric uid turned into a string by initUser; it stays null if the
                // profile has not loaded.
                intent.putExtra("qr_code", mUid);
                startActivity(intent);
            }
        });

        ll_order = findViewById(R.id.ll_order);
        ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the order header opens tab 0, the same tab as the first status tile.
                startOrder(0);
            }

        });
        rv_order = findViewById(R.id.rv_order);
        mMineOderList = new ArrayList<>();
        mMineOderList.clear();
        // List order fixes the tile order on screen, and each label is also the key the click
        // switch matches. Renaming a label here without changing the matching case makes that tile
        // do nothing.
        mMineOderList.add(new MineOderBean(R.mipmap.daifukuan_icon, "待付款"));
        mMineOderList.add(new MineOderBean(R.mipmap.daifahuo_icon, "待发货"));
        mMineOderList.add(new MineOderBean(R.mipmap.daishouhuo_icon, "待收货"));
        mMineOderList.add(new MineOderBean(R.mipmap.icon_yiqianshou, "待评价"));
        mMineOderList.add(new MineOderBean(R.mipmap.shouhou_icon, "售后/退款"));
        mOrderAdapter = new MineOrderAdapter(mMineOderList, getAttachActivity());
        mOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks reported for the child view with id ll_order are handled; other
                // child ids are ignored.
                if (view.getId() == R.id.ll_order) {
                    // Maps each label to an AllOrderActivity tab: 待付款→0, 待发货→1, 待收货→2, 待评价→3.
                    // After-sales opens its own refund list instead of a tab. A label with no case
                    // falls through silently.
                    switch (mMineOderList.get(position).getName()) {
                        case "待发货":
                            startOrder(1);
                            break;
                        case "待收货":
                            startOrder(2);
                            break;
                        case "待付款":
                            startOrder(0);
                            break;
                        case "待评价":
                            startOrder(3);
                            break;
                        case "售后/退款":
                            startActivity(RefundGoodListActivity.class);
                            break;
                    }
                }
            }
        });
        rv_order.setAdapter(mOrderAdapter);


        // One pool is shared by the three lists that use MineServiceAdapter, so their item views
        // can be recycled across lists. The order list uses a different adapter and is not
        // attached to it.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        rv_service = findViewById(R.id.rv_service);
        mMineServiceList = new ArrayList<>();
        mMineServiceList.clear();
        mMineServiceList.add(new MineOderBean(R.mipmap.wykd_icon, "申请入驻"));
        mMineServiceList.add(new MineOderBean(R.mipmap.my_fans_icon, "我的粉丝"));
        mMineServiceList.add(new MineOderBean(R.mipmap.wdye, "我的收益"));
        mMineServiceList.add(new MineOderBean(R.mipmap.wodeshouc_icon, "我的收藏"));
        mMineServiceList.add(new MineOderBean(R.mipmap.yyzx_icon, "申请运营中心"));
        mMineServiceList.add(new MineOderBean(R.mipmap.address_icon, "地址信息"));
        mMineServiceList.add(new MineOderBean(R.mipmap.shimingrenz_icon, "实名认证"));
        mServiceAdapter = new MineServiceAdapter(mMineServiceList, getAttachActivity());
        mServiceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_order) {
                    switch (mMineServiceList.get(position).getName()) {
                        case "地址信息":
                            startActivity(AddActivity.class);
                            break;
                        case "申请入驻":
                            startActivity(WantOpenShopActivity.class);
                            break;
                        case "我的粉丝":
                            Intent intent = new Intent(getAttachActivity(), MyFansActivity.class);
                            intent.putExtra("avatar", mAvatar);
                            intent.putExtra("nickName", mNickName);
                            startActivity(intent);
                            //粉丝
                            break;
                        case "我的收益":
                            // "all" opens the earnings screen without narrowing it to one balance
                            // category.
                            initEarning("all");
                            break;
                        case "我的收藏":
                            startActivity(CollectionActivity.class);
                            break;
                        case "申请运营中心":
                            // Address data is fetched first because the dialog needs it for its
                            // region choices. The dialog appears only when the reply status is
                            // 200; any other status shows nothing.
                            EasyHttp.get(getAttachActivity()).api(new NewAddressApi()).request(new HttpCallback<HttpData<ArrayList<NewAddressApi.DataBean>>>(getAttachActivity()) {
                                @Override
                                public void onSucceed(HttpData<ArrayList<NewAddressApi.DataBean>> result) {
                                    if (result.getStatus() == 200) {
                                        // Confirm passes the form to initApplyOperation, which
                                        // dismisses the dialog only after the server replies.
                                        // Cancel dismisses at once. The audit-record link opens
                                        // the application list and leaves the dialog open.
                                        new ApplyOperationDialog.Builder(getAttachActivity(), result.getData()).setListener(new ApplyOperationDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog, String name, String phone, String province, String city, String area, String address) {
                                                initApplyOperation(dialog, name, phone, province, city, area, address);
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onAuditRecord() {
                                                startActivity(OperationsCenterListActivity.class);
                                            }
                                        }).show();
                                    }
                                }
                            });
                            //申请运营中心

                            break;
                        case "实名认证":
                            // Before the profile loads, mIsVerify is 0, so the real-name screen
                            // opens even for a user who may already be verified.
                            if (mIsVerify != 0) {
                                toast("已实名认证");
                            } else {
                                startActivity(RealNameActivity.class);
                                //开启实名认证页面
                            }
                            break;
                    }
                }
            }
        });
        rv_service.setAdapter(mServiceAdapter);
        rv_service.setRecycledViewPool(recycledViewPool);

        //帮助
        rv_help = findViewById(R.id.rv_help);
        mMineHelpList = new ArrayList<>();
        mMineHelpList.clear();
        mMineHelpList.add(new MineOderBean(R.mipmap.school_business_icon, "商学院"));
        mMineHelpList.add(new MineOderBean(R.mipmap.lianxikf_icon, "联系客服"));
        mMineHelpList.add(new MineOderBean(R.mipmap.shezhi_icon, "设置"));
        mHelpAdapter = new MineServiceAdapter(mMineHelpList, getAttachActivity());
        mHelpAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_order) {
                    switch (mMineHelpList.get(position).getName()) {
                        case "商学院":
                            startActivity(SchoolBusinessActivity.class);
                            break;
                        case "联系客服":
                            // SingleCall runs the queued action only after the LoginValid check is
                            // satisfied, so the chat screen never opens for a user who has not
                            // logged in.
                            SingleCall.getInstance().addAction(new Action() {
                                @Override
                                public void call() {
                                    Intent intent = new Intent(getAttachActivity(), CustomerServiceActivity.class);
                                    // The chat URL is H5URL plus the chat path, with query values
                                    // appended as plain text, e.g.
                                    // ?platform=android&token=T&uid=U&account=P, taken from
                                    // Authority at the moment of the click.
                                    intent.putExtra("url", Authority.H5URL + "pages/extension/customer_list/chat" + "?platform=android" + "&token=" + Authority.token() + "&uid=" + Authority.uid() + "&account=" + Authority.phone());
                                    startActivity(intent);
                                }
                            }).addValid(new LoginValid(getAttachActivity())).doCall();
                            break;
                        case "设置":
                            // The settings screen receives the cached phone, which is null until
                            // initUser succeeds.
                            Intent intent = new Intent(getAttachActivity(), SettingActivity.class);
                            intent.putExtra("phone", mPhone);
                            startActivity(intent);
                            break;

                    }
                }
            }
        });
        rv_help.setAdapter(mHelpAdapter);
        // Shares the pool created above with the service and merchant lists.
        rv_help.setRecycledViewPool(recycledViewPool);

        //商户管理
        rv_merchants = findViewById(R.id.rv_merchants);
        mMineMerchantList = new ArrayList<>();
        mMineMerchantList.clear();
        // The single merchant tile opens the same shop screen as the 申请入驻 service tile.
        mMineMerchantList.add(new MineOderBean(R.mipmap.shgl_icon, "商户管理"));
        mMerchantAdapter = new MineServiceAdapter(mMineMerchantList, getAttachActivity());
        mMerchantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_order) {
                    switch (mMineMerchantList.get(position).getName()) {
                        case "商户管理":
                            startActivity(WantOpenShopActivity.class);
                            break;
                    }
                }
            }
        });
        rv_merchants.setAdapter(mMerchantAdapter);
        rv_merchants.setRecycledViewPool(recycledViewPool);

    }

    /**
     * The type becomes the "category" extra of EarningActivity. Callers here pass now_money,
     * green_point, exchange_point or all.
     */
    private void initEarning(String type) {
        Intent intent = new Intent(getAttachActivity(), EarningActivity.class);
        intent.putExtra("category", type);
        startActivity(intent);
    }

    /**
     * Sends the dialog's form as an operations-center application, with the free-text address sent
     * as the street field.
     */
    private void initApplyOperation(BaseDialog dialog, String name, String phone, String province, String city, String area, String address) {
        // 申请运营中心
        EasyHttp.post(getAttachActivity()).api(new ApplyOperationApi()
                .setName(name)
                .setMobile(phone)
                .setProvince(province)
                .setCity(city)
                .setArea(area)
                .setStreet(address)).request(new OnHttpListener<HttpData<ApplyOperationApi.DataBean>>() {
            @Override
            public void onSucceed(HttpData<ApplyOperationApi.DataBean> result) {
                if (result.getStatus() == 200) {
                    toast(result.getMessage());
                } else {
                    toast(result.getMessage());
                }
                // Any server reply, whatever its status, shows the server message and closes the
                // dialog.
                dialog.dismiss();
            }

            @Override
            public void onFail(Exception e) {
                // On a transport failure only the error is shown. The dialog stays open with its
                // input, so the user can confirm again.
                toast(e.getMessage());
            }
        });
    }

    /**
     * The value becomes the "type" extra, which selects the starting tab of AllOrderActivity (0 to
     * 3 from the order tiles).
     */
    private void startOrder(int position) {
        Intent intent = new Intent(getActivity(), AllOrderActivity.class);
        intent.putExtra("type", position);
        startActivity(intent);
    }


    @Override
    protected void initData() {
        // Loads the maker-center banner. When the status is not 200, nothing changes: the banner
        // keeps its layout visibility and mMakerCenterUrl stays null.
        EasyHttp.get(getAttachActivity()).api(new MakerCenterApi()).request(new HttpCallback<HttpData<MakerCenterApi.DataBean>>(getAttachActivity()) {
            @Override
            public void onSucceed(HttpData<MakerCenterApi.DataBean> result) {
                if (result.getStatus() == 200) {
                    mMakerCenterUrl = result.getData().getUrl();
                    // An empty URL hides the banner, which also makes the long-press toast path
                    // unreachable from the screen.
                    if (TextUtils.isEmpty(mMakerCenterUrl)) {
                        iv_maker_center.setVisibility(View.GONE);
                    } else {
                        iv_maker_center.setVisibility(View.VISIBLE);
                        // getDimension returns pixels as a float; the cast truncates it to the
                        // whole-pixel corner radius RoundedCorners expects.
                        GlideApp.with(getActivity()).load(result.getData().getImg()).transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))).into(iv_maker_center);
                    }
                }
            }
        });
    }

    /**
     * Fetches the profile. A non-200 reply returns early, so all views and cached fields keep
     * their previous values.
     */
    private void initUser() {
        EasyHttp.get(getAttachActivity()).api(new MineApi()).request(new HttpCallback<HttpData<MineApi.DataBean>>(getAttachActivity()) {
            @Override
            public void onSucceed(HttpData<MineApi.DataBean> result) {
                if (result.getStatus() != 200) {
                    return;
                }
                // Posted as a sticky event, so subscribers that register later still receive the
                // latest profile.
                EventBus.getDefault().postSticky(result.getData());
                mIsVerify = result.getData().getIs_verify();
                // Level 0 shows the fixed label 花粉. Any other level shows the server's vip_name.
                if (result.getData().getLevel() == 0) {
                    sub_name.setText("花粉");
                } else {
                    sub_name.setText(result.getData().getVip_name());

                }
                // The total is shown with 元 appended, e.g. a total of 12.5 displays as "12.5元".
                make_price.setText(result.getData().getTotal_now_money() + "元");
                total_earning.setText(result.getData().getNow_money());
                // Concatenating with "" forces a String, so a numeric value is never passed to
                // setText(int), which would treat it as a string resource id.
                yesterday_earning.setText("" + result.getData().getYesterday_now_money());
                today_earning.setText("" + result.getData().getToday_now_money());
                total_spend.setText(result.getData().getGreen_point());
                yesterday_earning_send.setText("" + result.getData().getYesterday_green_point());
                total_dollar_notes.setText(result.getData().getExchange_point());
                yesterday_vouchers.setText("" + result.getData().getYesterday_exchange_point());
                mAvatar = result.getData().getAvatar();
                mNickName = result.getData().getNickname();
                mPhone = result.getData().getPhone();
                // The uid is stored as text because it is passed as the QR-code content and the
                // uid extra.
                mUid = result.getData().getUid() + "";
                user_name.setText(result.getData().getNickname());
                // The same avatar is loaded into both the page header and the toolbar. CenterCrop
                // runs first to fill a square, so CircleCrop then cuts a full circle.
                GlideApp.with(getActivity())
                        .load(result.getData().getAvatar())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(iv_head);
                GlideApp.with(getActivity())
                        .load(result.getData().getAvatar())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(toolbar_head);

            }
        });
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns true, opting this fragment into its base class's status-bar handling.
        return true;
    }

    @Override
    protected void onFragmentResume(boolean first) {
        // The profile reload runs on every resume, first or not, so edits made on other screens
        // appear on return. SingleCall defers it until LoginValid is satisfied.
        super.onFragmentResume(first);
        //事物分发，当判断登录完毕之后执行下一步操作；
        SingleCall.getInstance().addAction(new Action() {
            @Override
            public void call() {
                initUser();
            }
        }).addValid(new LoginValid(getActivity())).doCall();
    }
}
