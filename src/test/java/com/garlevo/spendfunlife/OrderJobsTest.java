package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Orders, refunds, reviews, logistics (J91-J126). The stand-in keeps its state for the class, so
 * the steps that use up a seeded order (delete, cancel) run last (names z*).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrderJobsTest extends AppTest {
    /** Robolectric does not draw, so a pager's smooth scroll (ended in computeScroll) is driven here. */
    private String tab(String title) {
        host.run("tap " + title);
        View d = host.top().getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
            host.settle(300);
        }
        return host.screen();
    }

    /** A finger tap at (x, y) inside a view that reads touches (stars, wheels). */
    private void touch(String key, float x, float y) {
        touch(host.find(key), x, y);
    }

    private void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(1000);
    }

    /** Turns the open picker's wheel by n rows (a tap n rows under its middle line), then confirms. */
    private void pick(int n) {
        View w = wheel(host.dialog().getWindow().getDecorView());
        touch(w, 10, w.getHeight() / 2f + n * w.getHeight() / 5f);
        host.run("tap 确定");
    }

    private static View wheel(View v) {
        if (v instanceof com.weigan.loopview.LoopView) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View w = wheel(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    private int rows() {
        return ((androidx.recyclerview.widget.RecyclerView) host.find("rv_home")).getAdapter().getItemCount();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private String top() {
        return host.top().getClass().getSimpleName();
    }

    @Test
    public void a01_j091_tabsShowCountsAndTotals() {
        String s = loggedIn().run("tap 待付款");
        assertTrue(s, s.contains("待付款(") && s.contains("已完成(") && s.contains("消费订单(笔): ") && s.contains("总消费(元): "));
        s = tab("已完成(");
        assertTrue(s, s.contains("state: 已完成"));
        host.run("tap close");
        assertEquals("HomeActivity", top());
    }

    @Test
    public void a02_j092_unpaidRowOpensDetail() {
        String s = loggedIn().runAll("tap 待付款", "tap ll_order");
        assertEquals("PaymentOrderDetailActivity", top());
        assertTrue(s, s.contains("针织开衫") && s.contains("immediate_payment"));
    }

    @Test
    public void a03_j094_listPayOffersOnlyStoredType() {
        String s = loggedIn().runAll("tap 待付款", "tap immediate_payment");
        assertTrue(s, s.contains("dialog: BottomSheetDialog") && s.contains("支付宝支付") && !s.contains("微信支付"));
    }

    @Test
    public void a04_j095_j098_eachListOpensItsDetail() {
        loggedIn().runAll("tap 待发货", "tap check_details");
        assertEquals("SendGoodOrderDetailActivity", top());
        host.run("back");
        tab("待收货(");
        host.run("tap check_details");
        assertEquals("TheGoodOrderDetailActivity", top());
        host.run("back");
        tab("待评价(");
        host.run("tap check_details");
        assertEquals("EvaluationOrderDetailActivity", top());
        host.run("back");
        tab("已完成(");
        host.run("tap check_details");
        assertEquals("CompleteOrderDetailActivity", top());
    }

    @Test
    public void a05_j100_supportChatAboutOrder() {
        loggedIn().runAll("tap 待付款", "tap check_details", "tap contact_customer");
        assertEquals("CustomerServiceActivity", top());
        String url = host.top().getIntent().getStringExtra("url");
        assertTrue(url, url.contains("&orderId=") && url.endsWith("&isReturen=0") && !url.contains("orderId=&"));
    }

    @Test
    public void a06_j101_copyOrderNumber() {
        loggedIn().runAll("tap 待付款", "tap check_details", "tap copy");
        assertEquals("复制成功", host.lastToast());
        ClipboardManager cm = (ClipboardManager) host.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text("order_no"), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void a07_j102_productFromOrder() {
        loggedIn().runAll("tap 待付款", "tap check_details", "tap ll_detail");
        assertEquals("GoodDetailActivity", top());
        assertTrue(host.top().getIntent().getStringExtra("productId") != null);
    }

    @Test
    public void a08_j104_detailPayOffersEnabledMethods() {
        String s = loggedIn().runAll("tap 待付款", "tap check_details", "tap immediate_payment");
        assertTrue(s, s.contains("pay_price: 支付 ¥129.00") && s.contains("支付宝支付") && s.contains("微信支付"));
    }

    @Test
    public void a09_j126_paySheetLeavesOrderUnpaid() {
        loggedIn().runAll("tap 待付款", "tap check_details", "tap immediate_payment", "tap 支付宝支付", "tap go_payment", "wait 6");
        assertEquals("PaySuccActivity", top());
        assertTrue(host.screen().contains("支付失败"));
        host.run("back");
        assertTrue(host.runAll("tap 个人中心", "tap 待付款").contains("针织开衫"));
    }

    @Test
    public void a10_j105_toShipRowRefundOpensForm() {
        String s = loggedIn().runAll("tap 待发货", "tap check_details", "tap refund");
        assertEquals("RefundActivity", top());
        assertTrue(s, s.contains("休闲衬衫") && !s.contains("海苔脆片"));
    }

    @Test
    public void a11_j113_refundReasonWheel() {
        loggedIn().runAll("tap 待发货", "tap check_details", "tap batch_refund", "tap refund_reason");
        assertTrue(host.screen().contains("请选择"));
        pick(1);
        assertEquals("拍错了/多拍了", text("refund_reason"));
    }

    @Test
    public void a12_j115_j120_j121_refundSubmitListWithdraw() {
        loggedIn().runAll("tap 待发货", "tap check_details", "tap refund", "tap apply_refund");
        assertEquals("请填写备注说明", host.lastToast());
        String s = host.runAll("type descr 发错了颜色", "tap apply_refund");
        assertEquals("RefundGoodListActivity", top());
        assertTrue(s, s.contains("申请成功") && s.contains("申请退款中"));
        s = host.run("tap ll_detail");
        assertEquals("RefundOrderDetailActivity", top());
        assertTrue(s, s.contains("休闲衬衫") && s.contains("取消申请"));
        s = host.runAll("tap cancel_request", "tap 确认");
        assertEquals("RefundGoodListActivity", top());
        assertTrue(s, s.contains("已取消申请") && !s.contains("申请退款中"));
    }

    @Test
    public void a13_j106_j125_trackParcelAndCopyNumber() {
        String s = loggedIn().runAll("tap 待收货", "tap check_details", "tap check_logistics");
        assertEquals("LogisticsActivity", top());
        assertTrue(s, s.contains("顺丰速运") && s.contains("快递员正在派送"));
        host.run("tap copy");
        assertEquals("复制成功", host.lastToast());
        ClipboardManager cm = (ClipboardManager) host.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text("courier_number"), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void a14_j107_confirmReceipt() {
        String s = loggedIn().runAll("tap 待收货", "tap check_details", "tap confirm_goods", "tap 确认");
        assertEquals("AllOrderActivity", top());
        assertTrue(s, s.contains("收货成功") && s.contains("待收货(0)"));
    }

    @Test
    public void a15_j108_reviewOpensForItem() {
        String s = loggedIn().runAll("tap 待评价", "tap check_details");
        String item = text("title");
        s = host.run("tap evaluation");
        assertEquals("EvaluationActivity", top());
        assertTrue(s, s.contains(item) && s.contains("immediate_evaluation"));
    }

    @Test
    public void a16_j124_reviewWithStarsAndText() {
        loggedIn().runAll("tap 待评价", "tap check_details", "tap evaluation", "tap immediate_evaluation");
        assertEquals("请填写你对宝贝的心得!", host.lastToast());
        touch("quality_star", host.find("quality_star").getWidth() - 1, 1);
        touch("attitude_star", host.find("attitude_star").getWidth() - 1, 1);
        String s = host.runAll("type descr 很新鲜，包装好", "tap immediate_evaluation");
        assertTrue(s, s.contains("评价成功"));
        assertEquals("EvaluationOrderDetailActivity", top());
    }

    @Test
    public void a17_j109_buyAgainFromReviewOrder() {
        String s = loggedIn().runAll("tap 待评价", "tap check_details", "tap again_buy");
        assertEquals("ConfirmOrderActivity", top());
        assertTrue(s, s.contains("submit_order"));
    }

    @Test
    public void a18_j110_afterSaleRowRefundOpensForm() {
        loggedIn().run("tap 待付款");
        tab("已完成(");
        String s = host.runAll("tap check_details", "tap refund");
        assertEquals("CompleteRefundActivity", top());
        assertTrue(s, s.contains("refund_type: 仅退款") && s.contains("refund_reason: 不想要了"));
    }

    @Test
    public void a19_j116_j117_j119_afterSaleReturnSubmit() {
        loggedIn().run("tap 待付款");
        tab("已完成(");
        host.runAll("tap check_details", "tap refund", "tap refund_type");
        pick(1);
        assertEquals("退货并退款", text("refund_type"));
        host.run("tap refund_reason");
        pick(2);
        assertEquals("商品质量问题", text("refund_reason"));
        host.run("tap apply_refund");
        assertEquals("请填写备注说明", host.lastToast());
        String s = host.runAll("type descr 有划痕", "tap apply_refund");
        assertEquals("RefundGoodListActivity", top());
        assertTrue(s, s.contains("申请成功") && s.contains("申请退款中"));
    }

    @Test
    public void a20_j112_buyAgainFromCompletedOrder() {
        loggedIn().run("tap 待付款");
        tab("已完成(");
        String s = host.runAll("tap check_details", "tap again_buy");
        assertEquals("ConfirmOrderActivity", top());
        assertTrue(s, s.contains("submit_order"));
    }

    @Test
    public void a21_j122_deleteRefundedRecord() {
        String s = loggedIn().runAll("tap 售后/退款", "tap 已退款", "tap ll_detail");
        assertEquals("RefundOrderDetailActivity", top());
        assertTrue(s, s.contains("双肩背包") && s.contains("删除订单"));
        s = host.runAll("tap cancel_request", "tap 确认");
        assertEquals("RefundGoodListActivity", top());
        assertTrue(s, s.contains("删除成功") && !s.contains("双肩背包"));
    }

    @Test
    public void z1_j099_deleteCompletedFromList() {
        loggedIn().run("tap 待付款");
        String s = tab("已完成(");
        int n = rows();
        host.runAll("tap delete_order", "tap 确认");
        assertEquals(n - 1, rows());
    }

    @Test
    public void z2_j111_deleteFromDetail() {
        loggedIn().run("tap 待付款");
        tab("已完成(");
        String s = host.runAll("tap check_details", "tap delete", "tap 确认");
        assertEquals("AllOrderActivity", top());
        assertTrue(s, s.contains("删除成功"));
    }

    @Test
    public void z3_j093_cancelFromList() {
        loggedIn().run("tap 待付款");
        int n = rows();
        host.runAll("tap cancel", "tap 确认");
        assertEquals(n - 1, rows());
    }

    @Test
    public void z4_j103_cancelFromDetail() {
        loggedIn().runAll("tap 待评价", "tap check_details", "tap again_buy", "tap submit_order", "wait 6");
        assertEquals("PaySuccActivity", top());
        host.run("back");
        String s = host.runAll("tap 个人中心", "tap 待付款", "tap check_details", "tap cancel", "tap 确认");
        assertEquals("AllOrderActivity", top());
        assertTrue(s, s.contains("取消成功"));
    }
}
