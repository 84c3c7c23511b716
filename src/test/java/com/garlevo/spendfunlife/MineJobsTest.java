package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The mine tab and the screens it opens (J61-J90). */
public class MineJobsTest extends AppTest {
    private String top() {
        return host.top().getClass().getSimpleName();
    }

    /** Logged in on the mine tab, then the given lines; the last screen. */
    private String mine(String... lines) {
        loggedIn();
        return lines.length == 0 ? host.screen() : host.runAll(lines);
    }

    @Test
    public void mineTabShowsProfileAndBalancesBehindLogin() {
        home();
        host.run("tap 个人中心");
        assertEquals("LoginActivity", top());
        String s = host.runAll("tap quick_login", "type phone 13800000000", "type password 123456", "tap tv_agreement", "tap login");
        assertTrue(s, s.contains("user_name: 花生小铺") && s.contains("sub_name: VIP会员") && s.contains("total_earning: 268.50"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        mine();
        String[][] entries = {{"iv_editor", "PersonalDataActivity"}, {"ll_total_earning", "EarningActivity"},
                {"ll_total_spend", "EarningActivity"}, {"ll_total_dollar_notes", "EarningActivity"}, {"我的收益", "EarningActivity"},
                {"iv_invite_friend", "QrCodeActivity"}, {"ll_order", "AllOrderActivity"}, {"待发货", "AllOrderActivity"},
                {"售后/退款", "RefundGoodListActivity"}, {"申请入驻", "WantOpenShopActivity"}, {"商户管理", "WantOpenShopActivity"},
                {"我的粉丝", "MyFansActivity"}, {"我的收藏", "CollectionActivity"}, {"地址信息", "AddActivity"},
                {"实名认证", "RealNameActivity"}, {"商学院", "SchoolBusinessActivity"}, {"联系客服", "CustomerServiceActivity"},
                {"设置", "SettingActivity"}};
        for (String[] e : entries) {
            String s = host.run("tap " + e[0]);
            System.out.println("=== " + e[0] + "\n" + s);
            assertEquals(e[0], e[1], top());
            host.top().finish();
            host.settle(500);
            assertEquals("HomeActivity", top());
        }
    }

    @Test
    public void makerCentreOpensOnLongPress() {
        mine();
        host.find("iv_maker_center").performLongClick();
        host.settle(1000);
        System.out.println(host.screen());
        assertEquals("BrowserActivity", top());
    }
}
