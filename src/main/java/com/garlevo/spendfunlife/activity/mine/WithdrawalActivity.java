/*
 * Lets the user withdraw commission to a bank card, a "weixin" account or an "alipay" account. A
 * sticky EventBus event with personal-center data, or the initUser request, gives the list of
 * allowed account types. The first type becomes mExtractType. A bank-information request then
 * fills in the minimum amount, the available balance, the fee and the bank names before the form
 * is built. initWithdrawalType swaps a single inflated form into mRootView, tracks it on mStack
 * and rebinds the input fields for that type. Submitting goes through a single-click guard that
 * drops repeated taps with the same argument inside a time window, then posts the request for the
 * current type.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.aop.SingleClickAspect;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.BankInformationApi;
import com.garlevo.spendfunlife.beanApi.MineApi;
import com.garlevo.spendfunlife.beanApi.WithdrawalAlipayApi;
import com.garlevo.spendfunlife.beanApi.WithdrawalBankApi;
import com.garlevo.spendfunlife.beanApi.WithdrawalWechatApi;
import com.garlevo.spendfunlife.dialog.AddressDialog;
import com.garlevo.spendfunlife.dialog.BankTypeFragment;
import com.garlevo.spendfunlife.dialog.ReasonDialogFragment;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.LUtil;
import com.wheelpicker.DataPicker;
import com.wheelpicker.OnDataPickListener;
import com.wheelpicker.PickOption;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Stack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class WithdrawalActivity extends AppActivity implements ReasonDialogFragment.ValueListener, BankTypeFragment.ValueListener {

    private TitleBar title_withdrawal;
    private ImageView accountTypeIv; //当前要提现的方式的图标
    private TextView accountTypeTv; //当前要提现的方式的名字
    private LinearLayout ll_account_type; //选择提现方式的按钮，点击以后跳出底部弹窗
    /**
     * Display labels built from the extract_type codes "0", "1" and "2", kept in server order;
     * index 0 is both the default type and the picker's initial selection.
     */
    private ArrayList<String> mAccountTypeList;
    /**
     * Bank names from BankInformationApi's getExtractBank, replaced by a new list on each
     * successful response.
     */
    private ArrayList<String> mBankList;
    /**
     * Holds at most one view, because initWithdrawalType pops the old form before pushing a new
     * one; an empty stack means no form has been built yet.
     */
    private Stack<View> mStack;  //渲染到Root控件中的View
    private ShapeLinearLayout mRootView;

    private TextView current; // 当前可提现金额
    private TextView selectBank; // 选择银行
    private EditText withdrawalAmount;// 提现金额
    private TextView poundage; // 手续费
    private ShapeTextView withdrawal; //提现
    /**
     * Always one of "bank", "alipay" or "weixin". It picks the layout in initWithdrawalType and
     * the request branch at submit, and is also sent to the server as the extract type.
     */
    private String mExtractType = "bank";

    private EditText ali_cardholder;
    private EditText alipay_number;
    private EditText alipay_withdrawal_amount;

    private EditText wechat_number;
    private EditText wechat_withdrawal_amount;

    private EditText cardholder;
    private EditText cardNumber;
    private EditText branch;
    TextView city_area; //银行卡地区
    /**
     * Stays null until the address dialog reports a selection, and is sent unchanged in the bank
     * request.
     */
    String mCityArea; //存储选择的银行卡地区
    private String mCardNumber; //存储银行卡号
    private String mCardholder; //存储持卡人姓名
    /**
     * Built on a successful bank-information response from the label and getMinPrice, e.g. a min
     * price of 100 gives "最低提现金额100"; only the bank form shows it, as the amount hint.
     */
    private String mAmount; //存储最低提现金额提示

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void initView() {
        title_withdrawal = findViewById(R.id.title_withdrawal);
        title_withdrawal.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                startActivity(WithdrawalRecordActivity.class);
            }
        });

        accountTypeIv = findViewById(R.id.account_type_iv);
        accountTypeTv = findViewById(R.id.account_type_tv);
        ll_account_type = findViewById(R.id.ll_account_type);
        ll_account_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置选择的样式，仿Picker
                PickOption pickOption = getPickDefaultOptionBuilder(WithdrawalActivity.this)
                        .setMiddleTitleText("请选择")
                        .setItemTextColor(Color.BLACK)
                        .setItemLineColor(Color.parseColor("#2c000000"))
                        .setItemTextSize((int)WithdrawalActivity.this.getResources().getDimension(R.dimen.sp_14))
                        .setItemSpace((int)WithdrawalActivity.this.getResources().getDimension(R.dimen.dp_15))
                        .build();
                // The first entry is the initial selection, so the picker opens only once
                // PersonalCenterDataMsg or initUser filled mAccountTypeList.
                if (mAccountTypeList == null || mAccountTypeList.isEmpty()) {
                    return;
                }
                DataPicker.pickData(WithdrawalActivity.this, mAccountTypeList.get(0), mAccountTypeList, pickOption, new OnDataPickListener<String>() {
                    @Override
                    public void onDataPicked(int position, String data, String result) {
                        accountTypeTv.setText(result);
                        //判断点击的状态
                        if (result.equals("银行卡")) {
                            GlideApp.with(WithdrawalActivity.this).load(R.mipmap.yhktx).into(accountTypeIv);
                            mExtractType = "bank";
                            initWithdrawalType(mExtractType);
                        } else if (result.equals("支付宝")) {
                            GlideApp.with(WithdrawalActivity.this).load(R.mipmap.zfbtx).into(accountTypeIv);
                            mExtractType = "alipay";
                            initWithdrawalType(mExtractType);
                        } else if (result.equals("微信")) {
                            GlideApp.with(WithdrawalActivity.this).load(R.mipmap.wxtx).into(accountTypeIv);
                            mExtractType = "weixin";
                            initWithdrawalType(mExtractType);
                        }
                    }
                });
            }
        });

        // Created before the submit listener, which reads it to tell whether a form exists.
        mStack = new Stack<>();

        mRootView = findViewById(R.id.root_view);

        current = findViewById(R.id.current);
        poundage = findViewById(R.id.poundage);
        withdrawal = findViewById(R.id.withdrawal);
        withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No form is shown until the account types and the bank information arrived.
                if (mStack.isEmpty()) {
                    return;
                }
                SubmitWithdrawal(mExtractType);
            }
        });

    }

    /**
     * 初始化点击事件的渲染的布局
     *
     * @param type
     */
    private void initWithdrawalType(String type) {
        rootRemoveView();
        LayoutInflater layoutInflater = LayoutInflater.from(WithdrawalActivity.this);
        View inflaterView = null;
        switch (type) {
            case "bank":
                //银行卡
                inflaterView = layoutInflater.inflate(R.layout.item_bank_withdrawal, null);
                mStack.push(inflaterView);
                cardholder = inflaterView.findViewById(R.id.cardholder);
                cardNumber = inflaterView.findViewById(R.id.card_number);

                city_area = inflaterView.findViewById(R.id.city_area);
                // The dialog's parts are joined with no separator, e.g. province "P", city "C" and
                // district "D" give "PCD", which is both shown and kept for the request.
                city_area.setOnClickListener(v -> new AddressDialog.Builder(this)
                        .setTitle(getString(R.string.address_title))
                        .setListener(new AddressDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, String province, String city, String district) {
                                mCityArea = province + city + district;
                                city_area.setText(mCityArea);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show());

                branch = inflaterView.findViewById(R.id.branch);
                selectBank = inflaterView.findViewById(R.id.select_bank);
                selectBank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PickOption pickOption = getPickDefaultOptionBuilder(WithdrawalActivity.this)
                                .setMiddleTitleText("请选择")
                                .setItemTextColor(Color.BLACK)
                                .setItemLineColor(Color.parseColor("#2c000000"))
                                .setItemTextSize((int)WithdrawalActivity.this.getResources().getDimension(R.dimen.sp_14))
                                .setItemSpace((int)WithdrawalActivity.this.getResources().getDimension(R.dimen.dp_15))
                                .build();
                        // mBankList is filled only by eventBusAfterData, so the bank picker opens
                        // only after that response succeeded with at least one bank.
                        if (mBankList == null || mBankList.isEmpty()) {
                            return;
                        }
                        // Opens with the first bank preselected; the chosen name is written into
                        // selectBank, whose text is read back as the bank name at submit.
                        DataPicker.pickData(WithdrawalActivity.this, mBankList.get(0), mBankList, pickOption, new OnDataPickListener<String>() {
                            @Override
                            public void onDataPicked(int position, String data, String result) {
                                selectBank.setText(result);
                            }
                        });
                    }
                });
                withdrawalAmount = inflaterView.findViewById(R.id.withdrawal_amount);
                // Only the bank form is prefilled, with the stored holder, card number and
                // minimum-amount hint; the "weixin" and "alipay" forms always start blank.
                cardholder.setText(mCardholder);
                cardNumber.setText(mCardNumber);
                withdrawalAmount.setHint(mAmount);
                break;
            case "weixin":
                //微信
                inflaterView = layoutInflater.inflate(R.layout.item_wechat_withdrawal, null);
                mStack.push(inflaterView);
                wechat_number = inflaterView.findViewById(R.id.wechat_number);
                wechat_withdrawal_amount = inflaterView.findViewById(R.id.wechat_withdrawal_amount);


                break;
            case "alipay":
                //支付宝
                inflaterView = layoutInflater.inflate(R.layout.item_alipay_withdrawal, null);
                mStack.push(inflaterView);
                ali_cardholder = inflaterView.findViewById(R.id.ali_cardholder);
                alipay_number = inflaterView.findViewById(R.id.alipay_number);
                alipay_withdrawal_amount = inflaterView.findViewById(R.id.alipay_withdrawal_amount);

                break;
        }
        // Runs for every type, so the new form is attached right after the old one was removed.
        mRootView.addView(inflaterView);
    }

    @Override
    protected void initData() {
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Because the subscriber is sticky, registering at once delivers the last posted
            // MineApi.DataBean to PersonalCenterDataMsg, which starts the data flow.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * eventBus传值以后获取当前可提现的金额
     */
    private void eventBusAfterData(){
        EasyHttp.get(this)
                .api(new BankInformationApi())
                .request(new HttpCallback<HttpData<BankInformationApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BankInformationApi.DataBean> result) {
                        if (result.getStatus() == 200) {
                            mAmount = "最低提现金额" + result.getData().getMinPrice();
                            // mAmount is set first so that the rebuilt bank form picks up the new
                            // hint.
                            initWithdrawalType(mExtractType);
                            current.setText("当前可提现金额:¥ " + result.getData().getCommissionCount());
                            // The fee is shown as a percentage, e.g. an extract fee of 0.6 gives
                            // "说明:手续费 0.6%".
                            poundage.setText("说明:手续费 " + result.getData().getExtractFee() + "%");
                            mBankList = new ArrayList<String>();
                            mBankList.clear();
                            mBankList.addAll(result.getData().getExtractBank());
                        }

                    }
                });
    }

    /**
     * 接收EventBus传过来的个人中心数据
     * @param dataBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void PersonalCenterDataMsg(MineApi.DataBean dataBean) {
        LUtil.e("eventBus传递的数据-->> " + dataBean.getExtract_type());
        mAccountTypeList = new ArrayList<>();
        mAccountTypeList.clear();
        for (int i = 0; i < dataBean.getExtract_type().size(); i++) {
            if (dataBean.getExtract_type().get(i).equals("0")) {
                mAccountTypeList.add("银行卡");
            } else if (dataBean.getExtract_type().get(i).equals("1")) {
                mAccountTypeList.add("微信");
            } else if (dataBean.getExtract_type().get(i).equals("2")) {
                mAccountTypeList.add("支付宝");
            }
        }
        // The first type becomes the default. With no recognised code there is nothing to
        // withdraw to, so no form is built.
        if (mAccountTypeList.isEmpty()) {
            return;
        }
        // Sets only the default icon and type here; the form is built by eventBusAfterData once
        // the bank data succeeds.
        if (mAccountTypeList.get(0).equals("银行卡")){
            //银行卡
            mExtractType = "bank";
            GlideApp.with(this).load(R.mipmap.yhktx).into(accountTypeIv);
        }else if (mAccountTypeList.get(0).equals("微信")){
            mExtractType = "weixin";
            GlideApp.with(this).load(R.mipmap.wxtx).into(accountTypeIv);
        }else if (mAccountTypeList.get(0).equals("支付宝")){
            mExtractType = "alipay";
            GlideApp.with(this).load(R.mipmap.zfbtx).into(accountTypeIv);
        }
        accountTypeTv.setText(mAccountTypeList.get(0));
        eventBusAfterData();
    }

    /**
     * 获取个人中心数据，用接口处理方式
     */
    private void initUser() {
        EasyHttp.get(this)
                .api(new MineApi())
                .request(new HttpCallback<HttpData<MineApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineApi.DataBean> result) {
                        poundage.setText("说明:手续费 " + result.getData().getExtractFee() + "%");
                        mAccountTypeList = new ArrayList<>();
                        mAccountTypeList.clear();
                        for (int i = 0; i < result.getData().getExtract_type().size(); i++) {
                            if (result.getData().getExtract_type().get(i).equals("0")) {
                                mAccountTypeList.add("银行卡");
                            } else if (result.getData().getExtract_type().get(i).equals("1")) {
                                mAccountTypeList.add("微信");
                            } else if (result.getData().getExtract_type().get(i).equals("2")) {
                                mAccountTypeList.add("支付宝");
                            }
                        }
                        if (mAccountTypeList.isEmpty()) {
                            return;
                        }
                        if (mAccountTypeList.get(0).equals("银行卡")){
                            //银行卡
                            mExtractType = "bank";
                            GlideApp.with(WithdrawalActivity.this).load(R.mipmap.yhktx).into(accountTypeIv);
                        }else if (mAccountTypeList.get(0).equals("微信")){
                            mExtractType = "weixin";
                            GlideApp.with(WithdrawalActivity.this).load(R.mipmap.wxtx).into(accountTypeIv);
                        }else if (mAccountTypeList.get(0).equals("支付宝")){
                            mExtractType = "alipay";
                            GlideApp.with(WithdrawalActivity.this).load(R.mipmap.zfbtx).into(accountTypeIv);
                        }
                        accountTypeTv.setText(mAccountTypeList.get(0));
                        initWithdrawalType(mExtractType);
                    }
                });

    }

    /**
     * 接收选择的银行
     * @param value
     */
    @Override
    public void oneReturnData(String value) {
        LUtil.e("返回的数据--->>> " + value);
        selectBank.setText(value);
    }

    /**
     * 接收选择的提现方式
     * @param value
     */
    @Override
    public void oneBankReturnData(String value) {
        accountTypeTv.setText(value);
        //判断点击的状态
        if (value.equals("银行卡")) {
            GlideApp.with(this).load(R.mipmap.yhktx).into(accountTypeIv);
            mExtractType = "bank";
            initWithdrawalType(mExtractType);
        } else if (value.equals("支付宝")) {
            GlideApp.with(this).load(R.mipmap.zfbtx).into(accountTypeIv);
            mExtractType = "alipay";
            initWithdrawalType(mExtractType);
        } else if (value.equals("微信")) {
            GlideApp.with(this).load(R.mipmap.wxtx).into(accountTypeIv);
            mExtractType = "weixin";
            initWithdrawalType(mExtractType);
        }
    }

    /**
     * Describes the execution of SubmitWithdrawal; it is set once, at class load, by
     * ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Runs at class load, so the static part exists before the first submit.
        ajc$preClinit();
    }

    /**
     * Caches the SingleClick annotation after the first reflective lookup.
     */
    private static Annotation ajc$anno$0;

    /**
     * 提现按钮点击事件
     *
     * @param extractType 提现的类型 由接口确定的字段 ps:别瞎搞！！！！
     */
    @SingleClick
    private void SubmitWithdrawal(String extractType) {
        // Wraps the call in a join point carrying this and extractType, gets the aspect instance
        // and the annotation, and passes everything to the advice body, which decides whether the
        // real submission runs.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, extractType);
            SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
            ProceedingJoinPoint pjp = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                // Reflection runs only on the first submit; later calls reuse the cached
                // annotation.
                annotation = WithdrawalActivity.class.getDeclaredMethod("SubmitWithdrawal", new Class[]{String.class}).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            SubmitWithdrawal_aroundBody1$advice(this, extractType, joinPoint, aspectOf, pjp, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged without being declared.
            throw sneakyThrow(throwable);
        }
    }

    private static void ajc$preClinit() {
        // Records the declaring class, name, parameter type and name, and return type of
        // SubmitWithdrawal; the advice reads the declaring type and name back from this signature
        // to build its key.
        Factory factory = new Factory("WithdrawalActivity.java", WithdrawalActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "SubmitWithdrawal", "com.garlevo.spendfunlife.activity.mine.WithdrawalActivity", "java.lang.String", "extractType", "", "void"), 370);
    }

    /**
     * Performs the submission for the chosen type. Bank inputs are trimmed, while "alipay" and
     * "weixin" inputs are sent exactly as typed. Status 200 shows the server message and closes
     * the screen; any other status only shows the message. An unrecognised type sends nothing.
     */
    private static final void SubmitWithdrawal_aroundBody0(WithdrawalActivity withdrawalActivity, String extractType, JoinPoint jp) {
        if (extractType.equals("bank")) {

            //银行卡
            EasyHttp.post(withdrawalActivity)
                    .api(new WithdrawalBankApi()
                            .setBankName(withdrawalActivity.selectBank.getText().toString().trim()) //银行名字
                            .setCardNum(withdrawalActivity.cardNumber.getText().toString().trim()) // 银行卡卡号
                            .setExtractType(extractType) //提现类型(bank:银行卡，alipay:支付宝，weixin:微信)
                            .setMoney(withdrawalActivity.withdrawalAmount.getText().toString().trim()) //提现金额
                            .setName(withdrawalActivity.cardholder.getText().toString().trim()) //持卡人
                            .setBankRegion(withdrawalActivity.mCityArea) //银行卡地区
                            .setBankStart(withdrawalActivity.branch.getText().toString().trim()) //银行卡支行
                    )
                    .request(new HttpCallback<HttpData<WithdrawalBankApi.DataBean>>(withdrawalActivity) {
                        @Override
                        public void onSucceed(HttpData<WithdrawalBankApi.DataBean> result) {
                            if (result.getStatus() == 200) {
                                withdrawalActivity.toast(result.getMessage());
                                withdrawalActivity.finish();
                            } else {
                                withdrawalActivity.toast(result.getMessage());
                            }
                        }
                    });
        } else if (extractType.equals("alipay")) {
            //支付宝
            EasyHttp.post(withdrawalActivity)
                    .api(new WithdrawalAlipayApi()
                            .setExtractType(extractType)//提现类型(bank:银行卡，alipay:支付宝，weixin:微信)
                            .setMoney(withdrawalActivity.alipay_withdrawal_amount.getText().toString())//提现金额
                            .setName(withdrawalActivity.ali_cardholder.getText().toString())//持卡人
                            .setAlipayCode(withdrawalActivity.alipay_number.getText().toString()))//支付宝账号

                    .request(new HttpCallback<HttpData<WithdrawalAlipayApi.DataBean>>(withdrawalActivity) {
                        @Override
                        public void onSucceed(HttpData<WithdrawalAlipayApi.DataBean> result) {
                            if (result.getStatus() == 200) {
                                withdrawalActivity.toast(result.getMessage());
                                withdrawalActivity.finish();
                            } else {
                                withdrawalActivity.toast(result.getMessage());
                            }
                        }
                    });
        } else if (extractType.equals("weixin")) {
            //微信
            EasyHttp.post(withdrawalActivity)
                    .api(new WithdrawalWechatApi()
                            .setExtractType(extractType)//提现类型(bank:银行卡，alipay:支付宝，weixin:微信)
                            .setMoney(withdrawalActivity.wechat_withdrawal_amount.getText().toString())//提现金额
                            .setWeixin(withdrawalActivity.wechat_number.getText().toString()))//微信号

                    .request(new HttpCallback<HttpData<WithdrawalWechatApi.DataBean>>(withdrawalActivity) {
                        @Override
                        public void onSucceed(HttpData<WithdrawalWechatApi.DataBean> result) {
                            if (result.getStatus() == 200) {
                                withdrawalActivity.toast(result.getMessage());
                                withdrawalActivity.finish();
                            } else {
                                withdrawalActivity.toast(result.getMessage());
                            }
                        }
                    });
        }


    }

    private static final void SubmitWithdrawal_aroundBody1$advice(WithdrawalActivity withdrawalActivity, String extractType, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint pjp, SingleClick singleClick) {
        // Reads the signature from the join point that SubmitWithdrawal built.
        CodeSignature signature = (CodeSignature) pjp.getSignature();
        // 以 类名.方法名(参数) 作为点击的标识
        StringBuilder builder = new StringBuilder(signature.getDeclaringType().getName() + "." + signature.getName());
        builder.append("(");
        Object[] args = pjp.getArgs();
        // Arguments are joined with ", ", which gives a key like
        // "com.garlevo.spendfunlife.activity.mine.WithdrawalActivity.SubmitWithdrawal(bank)".
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            if (i == 0) {
                builder.append(obj);
            } else {
                builder.append(", ");
                builder.append(obj);
            }
        }
        // The finished key ends with the closing parenthesis, so calls with different arguments
        // get different keys.
        String key = builder.append(")").toString();
        // Wall-clock time in milliseconds, compared with the last time the aspect let a call
        // through.
        long elapsedTime = System.currentTimeMillis();
        // A call passes if enough time has gone by or the key differs. E.g. if value() were 1000,
        // a second "bank" tap 400 ms after an accepted one is dropped since 400 < 1000, while an
        // "alipay" tap at that moment passes because its key differs.
        if (elapsedTime - SingleClickAspect.ajc$inlineAccessFieldGet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTime(aspectOf) >= singleClick.value() || !key.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTag(aspectOf))) {
            // Time and tag are updated only for accepted calls, so a burst of taps is measured
            // from the last accepted one. Both values live on the aspect instance, not on this
            // activity.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTime(aspectOf, elapsedTime);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTag(aspectOf, key);
            SubmitWithdrawal_aroundBody0(withdrawalActivity, extractType, pjp);
            return;
        }
        // A rejected tap is only logged, at info level under the tag "SingleClick", with the
        // window length and the key.
        Timber.tag("SingleClick");
        Timber.i("%s 毫秒内发生快速点击：%s", new Object[]{Long.valueOf(singleClick.value()), key});
    }

    /**
     * 移除当前渲染的View
     */
    private void rootRemoveView() {
        // Does nothing when no form has been built; otherwise it detaches the current form.
        if (mStack.size() > 0) mRootView.removeView(mStack.pop());
    }

    /**
     * 设置选取豆腐块样式
     */
    private PickOption.Builder getPickDefaultOptionBuilder(Context context) {
        // Shared title-bar styling for both pickers; callers add item styling and call build.
        return PickOption.getPickDefaultOptionBuilder(context)
                .setLeftTitleColor(0xFF007AFF)
                .setRightTitleColor(0xFF007AFF)
                .setMiddleTitleColor(0xFF333333)
                .setTitleBackground(0xFFDDDDDD)
                .setTitleHeight((int)getResources().getDimension(R.dimen.dp_40))
                .setLeftTitleText("取消")
                .setRightTitleText("确定");
    }


    /**
     * 取消绑定
     */
    @Override
    public void onDestroy() {
        // Unregistering lets EventBus drop its reference, so no sticky event reaches a destroyed
        // activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
    }

    /**
     * 原样抛出异常，不需要声明受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked exception passes
        // through undeclared; this method never returns, and the caller's throw only marks that
        // the flow ends there.
        throw (T) thrown;
    }
}
