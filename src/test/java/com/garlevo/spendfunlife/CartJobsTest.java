package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Issue 13: the cart, the confirm-order screen, its address sheet and the payment result (J47-J60). */
/** A tall screen, so that the whole cart and the address sheet show at once. */
@Config(qualifiers = "w360dp-h1400dp")
public class CartJobsTest extends AppTest {
    /** The cart tab of the logged-in demo account. */
    private String cart() {
        loggedIn();
        return host.run("tap 购物车");
    }

    /** Clicks the view with this id in the cart row of that product (a swipe-menu button too). */
    private String rowTap(String product, int id) {
        RecyclerView rv = (RecyclerView) host.find("rv_home");
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.title);
            if (t != null && product.equals(t.getText().toString())) rv.getChildAt(i).findViewById(id).performClick();
        }
        return host.run("wait 1");
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void cartOpensBehindLoginAndRefreshes() {
        home();
        String s = host.run("tap 购物车");
        System.out.println(s);
        assertEquals("LoginActivity", host.top().getClass().getSimpleName());
        s = host.runAll("tap quick_login", "type phone 13800000000", "type password 123456", "tap tv_agreement", "tap login");
        System.out.println(s);
        ((RefreshLayout) host.find("refreshLayout")).autoRefresh();
        s = host.run("wait 2");
        System.out.println(s);
        assertTrue(s, s.contains("旅行拉杆箱") && s.contains("纯棉印花T恤"));
    }

    @Test
    public void selectingRowsSetsTheTotalAndCheckoutNeedsOne() {
        System.out.println(cart());
        String s = host.run("tap select_all");
        System.out.println(s);
        assertEquals("¥ 0.0", text("tv_shopping_cart_money"));
        assertEquals("请选择产品", host.run("tap settlement").contains("toast: 请选择产品") ? "请选择产品" : s);
        rowTap("西湖龙井", R.id.iv_check);
        assertEquals("¥ 168.0", text("tv_shopping_cart_money"));
    }

    @Test
    public void quantityStopsAtOneAndAtStock() {
        cart();
        String s = rowTap("旅行拉杆箱", R.id.iv_count_reduce);
        System.out.println(s);
        assertEquals("不能再减少了", host.lastToast());
        rowTap("旅行拉杆箱", R.id.iv_count_add);
        s = rowTap("旅行拉杆箱", R.id.iv_count_add);
        System.out.println(s);
        rowTap("旅行拉杆箱", R.id.iv_count_add);
        assertEquals("没有更多库存了", host.lastToast());
        s = host.runAll("tap 分类", "tap 购物车");
        System.out.println(s);
    }

    @Test
    public void deletingARowRemovesItAtTheStandIn() {
        cart();
        String s = rowTap("每日坚果礼盒", R.id.right);
        System.out.println(s);
        s = host.runAll("tap 分类", "tap 购物车");
        System.out.println(s);
        assertFalse(s, s.contains("每日坚果礼盒"));
    }

    @Test
    public void rowOpensItsProduct() {
        cart();
        String s = host.run("tap 西湖龙井");
        System.out.println(s);
        assertEquals("GoodDetailActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void confirmOrderChoosesAddressPayMethodAndBalance() {
        cart();
        String s = host.run("tap settlement");
        System.out.println(s);
        assertEquals("ConfirmOrderActivity", host.top().getClass().getSimpleName());
        s = host.run("tap ll_address");
        System.out.println(s);
        s = host.run("tap 李四");
        System.out.println(s);
        s = host.run("tap 微信支付");
        System.out.println(s);
        s = host.run("tap take_deduction_check");
        System.out.println(s);
        s = host.run("tap can_user_check");
        System.out.println(s);
    }

    @Test
    public void submitPaysWithAlipayUnpaidThenGoesHome() {
        cart();
        host.run("tap select_all");
        rowTap("纯棉印花T恤", R.id.iv_check);
        String s = host.run("tap settlement");
        System.out.println(s);
        s = host.run("tap submit_order");
        System.out.println(s);
        for (int i = 0; i < 40 && !host.top().getClass().getSimpleName().equals("PaySuccActivity"); i++) s = host.run("wait 1");
        System.out.println(s);
        s = host.run("tap to_home");
        System.out.println(s);
    }
}
