/*
 * Drives the cart tab, the confirm-order screen, its address sheet and the payment result through
 * scripted host commands, asserting on the returned screen text, toasts, view values and the top
 * activity. Server data changes from test to test, so the NAME_ASCENDING order matters: quantities
 * changed in one test are put back before it ends, a deleted row stays gone, a submitted order
 * shows in the unpaid count, and a default address set late changes later checkouts. cart() gives
 * each test the logged-in cart, and row() finds the list item that holds a given text.
 */
package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

/**
 * Issue 13: the cart, the confirm-order screen, its address sheet and the payment result (J47-J60).
 * The stand-in keeps its state for the class: the tests run in job order, and orders take their rows.
 * A tall screen shows the whole cart and the address sheet at once.
 */
@Config(qualifiers = "w360dp-h1400dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CartJobsTest extends AppTest {
    /** The cart tab of the logged-in demo account. */
    private String cart() {
        // Logs in first because a guest who taps the cart tab is sent to the login screen, as the
        // first cart test checks.
        loggedIn();
        return host.run("tap 购物车");
    }

    /** The list row that shows this text. */
    private View row(String text) {
        // Climbs from the view that shows the text until its parent is the RecyclerView itself, so
        // the result is the whole item row and ids such as count_num and iv_count_add can be
        // looked up inside it. A text outside any list never meets the condition, and the walk
        // fails at the top of the view tree.
        View v = host.find(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void j47_cartOpensBehindLoginAndRefreshes() {
        home();
        // A guest is diverted to login; after login a refresh must show every cart row and the ¥
        // 2349.0 total.
        host.run("tap 购物车");
        assertEquals("LoginActivity", top());
        login();
        String s = host.runAll("pull refreshLayout", "wait 1");
        assertTrue(s, s.contains("旅行拉杆箱") && s.contains("纯棉印花T恤") && s.contains("¥ 2349.0"));
    }

    @Test
    public void j48_selectingRowsSetsTheTotal() {
        cart();
        // select_all starts checked here, so one tap clears every row and the total drops to ¥
        // 0.0; checking only the tea row then gives its price of 168.0.
        host.run("tap select_all");
        assertEquals("¥ 0.0", text("tv_shopping_cart_money"));
        host.run("tap iv_check 西湖龙井");
        assertEquals("¥ 168.0", text("tv_shopping_cart_money"));
    }

    @Test
    @Config(qualifiers = "de-rDE-w360dp-h1400dp")
    public void j48b_aCommaLocaleSumsTheSame() {
        cart();
        host.runAll("tap select_all", "tap iv_check 西湖龙井");
        assertEquals("¥ 168.0", text("tv_shopping_cart_money"));
    }

    @Test
    public void j49_cartRefusesBelowOnePastStockAndEmptyCheckout() {
        cart();
        // Each button is already at its limit: the tea row is at quantity 1 and the suitcase at
        // its stock, so both answer with a toast and change nothing.
        host.run("tap iv_count_reduce 西湖龙井");
        assertEquals("不能再减少了", host.lastToast());
        host.run("tap iv_count_add 旅行拉杆箱");
        assertEquals("没有更多库存了", host.lastToast());
        // With every row cleared, settlement refuses to open the confirm screen.
        host.runAll("tap select_all", "tap settlement");
        assertEquals("请选择产品", host.lastToast());
    }

    @Test
    public void j49_quantityChangeReachesTheStandIn() {
        cart();
        host.run("tap iv_count_add 西湖龙井");
        // the tab shown again keeps its rows
        host.runAll("tap 个人中心", "tap 购物车");
        // The count goes from 1 to 2, and the total grows by one tea price: 2349.0 + 168.0 =
        // 2517.0.
        assertEquals("2", ((TextView) row("西湖龙井").findViewById(R.id.count_num)).getText().toString());
        assertEquals("¥ 2517.0", text("tv_shopping_cart_money"));
        // Undoing the add brings the cart back to what the later tests expect.
        host.run("tap iv_count_reduce 西湖龙井");
        assertEquals("1", ((TextView) row("西湖龙井").findViewById(R.id.count_num)).getText().toString());
        // two rows tapped before the first reply: each keeps its own count
        row("西湖龙井").findViewById(R.id.iv_count_add).performClick();
        row("纯棉印花T恤").findViewById(R.id.iv_count_add).performClick();
        host.settle(1000);
        assertEquals("2", ((TextView) row("西湖龙井").findViewById(R.id.count_num)).getText().toString());
        assertEquals("3", ((TextView) row("纯棉印花T恤").findViewById(R.id.count_num)).getText().toString());
        // Both counts go back down before the next test.
        host.runAll("tap iv_count_reduce 西湖龙井", "tap iv_count_reduce 纯棉印花T恤");
    }

    @Test
    public void j50_deletingARowRemovesItAtTheStandIn() {
        cart();
        assertFalse(host.run("tap right 每日坚果礼盒").contains("每日坚果礼盒"));
        // Switching away and back must still not show the row, so the deletion outlasts the first
        // list update.
        String s = host.runAll("tap 分类", "tap 购物车");
        assertFalse(s, s.contains("每日坚果礼盒"));
    }

    @Test
    public void j51_rowOpensItsProduct() {
        cart();
        host.run("tap 西湖龙井");
        assertEquals("GoodDetailActivity", top());
    }

    @Test
    public void j53_checkoutPicksAddressThenBalanceAndPointsLowerThePrice() {
        cart();
        String s = host.run("tap settlement");
        // The confirm screen opens with the first address line already filled in.
        assertTrue(s, s.contains("西湖龙井") && s.contains("张三  13800000000"));
        // the sheet hides 300 ms (real time) after the pick
        s = host.runAll("tap ll_address", "tap 李四", "wait 3");
        assertTrue(s, s.contains("浙江省杭州市西湖区北山街道") && s.contains("李四  13800000001"));
        // substring(1) drops the leading currency sign; parseDouble ignores any space left before
        // the digits.
        double before = Double.parseDouble(text("combined_two").substring(1));
        // The balance deduction takes off exactly 268.5, the figure the earnings ledger shows as
        // withdrawable; the points check must then lower the price further.
        host.run("tap take_deduction_check");
        assertEquals(before - 268.5, Double.parseDouble(text("combined_two").substring(1)), 0.001);
        host.run("tap can_user_check");
        assertTrue(Double.parseDouble(text("combined_two").substring(1)) < before - 268.5);
    }

    @Test
    public void j54_wechatPayIsNotInstalledSoTheOrderStaysUnpaid() {
        cart();
        // Same pattern as the total test: clear every row, then check one back.
        host.run("tap select_all");
        host.run("tap iv_check 西湖龙井");
        // an address picked after the pay method keeps it
        String s = host.runAll("tap settlement", "tap 微信支付", "tap ll_address", "tap 李四", "wait 3", "tap submit_order");
        // A failed payment still lands on the result screen, and the order stays in the unpaid
        // list.
        assertEquals("PaySuccActivity", top());
        assertTrue(s, s.contains("支付失败") && s.contains("您还未安装微信客户端"));
        host.runAll("back", "tap 个人中心");
        s = reach("待付款").run("tap 待付款");
        assertTrue(s, s.contains("待付款(2)"));
    }

    @Test
    public void j56_nothingDeliverableCannotBeSubmitted() {
        cart();
        host.run("tap select_all");
        // The suitcase alone cannot be delivered to the current address, so the confirm screen
        // shows the notice and leaves submit disabled.
        host.run("tap iv_check 旅行拉杆箱");
        String s = host.run("tap settlement");
        assertTrue(s, s.contains("该地区暂不支持配送"));
        assertFalse(host.find("submit_order").isEnabled());
    }

    @Test
    public void j56_submitWithAlipayLeavesItUnpaidThenGoesHome() {
        cart();
        host.run("tap select_all");
        host.run("tap iv_check 纯棉印花T恤");
        // No pay method is tapped, so submit uses the screen's default.
        String s = host.runAll("tap settlement", "tap submit_order");
        // the Alipay SDK answers after its own time-outs
        for (int i = 0; i < 60 && !top().equals("PaySuccActivity"); i++) s = host.run("wait 1");
        assertTrue(s, s.contains("status_tv: 支付失败"));
        host.run("tap to_home");
        assertEquals("HomeActivity", top());
        // the home tab, not the cart it was left on
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) host.find("vp")).getCurrentItem());
    }

    @Test
    public void j58_setDefaultAddressShowsOnTheNextCheckout() {
        cart();
        host.runAll("tap settlement", "tap ll_address");
        // The row's check icon makes the address the default, unlike tapping the row, which only
        // picks it for this order.
        host.run("tap iv_check 李四");
        // Two backs close the sheet and the confirm screen; the next settlement must prefill the
        // new default.
        String s = host.runAll("back", "back", "tap settlement");
        assertTrue(s, s.contains("李四  13800000001"));
    }

    @Test
    public void j59_addAndEditOpenTheAddressForm() {
        cart();
        // Editing an existing address fills the name, so no bracketed hint shows; new_add opens
        // the form empty with its hint in brackets.
        String s = host.runAll("tap settlement", "tap ll_address", "tap 编辑");
        assertTrue(s, top().equals("NewAddActivity") && !s.contains("real_name: ["));
        s = host.runAll("back", "tap ll_address", "tap new_add");
        assertTrue(s, top().equals("NewAddActivity") && s.contains("real_name: [请输入收货人姓名]"));
    }
}
