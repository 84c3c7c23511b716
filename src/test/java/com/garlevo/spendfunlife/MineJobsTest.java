/*
 * Covers the mine tab of a logged-in account: its profile and balance fields, the screen each
 * entry opens, the profile editor, addresses, favourites, the business school, support chat and
 * the operations centre application. Most tests start through mine(), which logs in, reaches the
 * first entry, then runs the given command lines. Two helpers read views directly: texts() walks a
 * whole window, and checked() lists the address rows that show the selected icon. The address
 * tests rely on the backend reloading the list with the chosen default first.
 */
package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** The mine tab and the screens it opens (J61-J90). */
public class MineJobsTest extends AppTest {
    /** Logged in on the mine tab, then the given lines, the first a tap on an entry reached first; the last screen. */
    private String mine(String... lines) {
        // Logging in first means every entry tapped afterwards is reachable without a login
        // redirect.
        loggedIn();
        // substring(4) strips a four-character command such as "tap ", so "tap 地址信息" reaches
        // "地址信息" before all lines run. Every first line must therefore start with such a command.
        // With no lines, mine() just returns the current screen.
        return lines.length == 0 ? host.screen() : reach(lines[0].substring(4)).runAll(lines);
    }

    @Test
    public void mineTabShowsProfileAndBalancesBehindLogin() {
        home();
        host.run("tap 个人中心");
        assertEquals("LoginActivity", top());
        // login() returns the screen after logging in. That screen must show the name, the member
        // grade and the total earning of 268.50.
        String s = login();
        assertTrue(s, s.contains("user_name: ") && s.contains("sub_name: VIP会员") && s.contains("total_earning: 268.50"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        mine();
        // Each row gives the entry to tap, the activity it must open, and a text that must appear
        // on that screen. Several entries share EarningActivity or WantOpenShopActivity.
        String[][] entries = {{"iv_editor", "PersonalDataActivity", "uid: 1"}, {"ll_total_earning", "EarningActivity", "可提现"},
                {"ll_total_spend", "EarningActivity", "累计收益"}, {"ll_total_dollar_notes", "EarningActivity", "累计收益"},
                {"iv_invite_friend", "QrCodeActivity", "邀请好友"},
                {"ll_order", "AllOrderActivity", "state: 待付款"}, {"待发货", "AllOrderActivity", "全部订单"},
                {"售后/退款", "RefundGoodListActivity", "查看详情"}, {"申请入驻", "WantOpenShopActivity", "线上商家入驻"},
                {"我的粉丝", "MyFansActivity", "粉丝总数"}, {"我的收益", "EarningActivity", "所有收益明细"},
                {"我的收藏", "CollectionActivity", "price: ¥"}, {"地址信息", "AddActivity", "新增收货地址"},
                {"实名认证", "RealNameActivity", "提交认证"}, {"商学院", "SchoolBusinessActivity", "商学院"},
                {"联系客服", "CustomerServiceActivity", "联系客服"}, {"设置", "SettingActivity", "退出登录"},
                {"商户管理", "WantOpenShopActivity", "实体店入驻"}};
        for (String[] e : entries) {
            String s = reach(e[0]).run("tap " + e[0]);
            assertEquals(e[0], e[1], top());
            assertTrue(s, s.contains(e[2]));
            // The opened activity is finished directly rather than backed out of. Waiting 500 and
            // asserting HomeActivity ensures the next entry starts from the tab.
            host.top().finish();
            host.settle(500);
            assertEquals("HomeActivity", top());
        }
    }

    @Test
    public void makerCentreOpensOnLongPress() {
        mine();
        // "hold" is a long press; this test covers only the long press opening BrowserActivity.
        reach("iv_maker_center").run("hold iv_maker_center");
        assertEquals("BrowserActivity", top());
    }

    /** The texts of a window (the list page's own, under the dialog still open on the tab). */
    static String texts(View v) {
        // Walks the view tree depth first, adding a TextView's text and a newline before visiting
        // children in index order. Non-TextView leaves add nothing.
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    @Test
    public void profileTakesNewAvatarAndNicknameAndOpensPasswordChange() {
        mine("tap iv_editor");
        pick("head");
        host.runAll("type nickname 小花生");
        String s = host.run("tap save");
        assertTrue(s, s.contains("保存成功") && s.contains("user_name: 小花生"));
        host.run("tap iv_editor");
        // Opening the editor again passes the saved avatar in its intent, and a "/uploads/" path
        // shows the picked image was uploaded rather than kept local.
        assertTrue(host.top().getIntent().getStringExtra("avatar").contains("/uploads/"));
        s = host.run("tap change_password");
        assertEquals("ChangePasswordActivity", top());
    }

    @Test
    public void addressAddedWithRegionAndDefaultSwitch() {
        // mine() reaches "地址信息" first, then runs the rest, ending with the region picker open.
        mine("tap 地址信息", "tap new_add", "type real_name 王五", "type mobile 13900000000", "tap city_area");
        // Four levels are picked, then "wait 3" runs before the next field is typed.
        host.runAll("tap 浙江省", "tap 杭州市", "tap 上城区", "tap 湖滨街道", "wait 3");
        host.runAll("type detailed_address 延安路9号", "tap switch_button");
        String s = host.run("tap save");
        assertEquals("AddActivity", top());
        // The list row joins the four region levels with no separator, and puts three spaces
        // between the name and the phone.
        assertTrue(s, s.contains("浙江省杭州市上城区湖滨街道") && s.contains("王五   13900000000"));
    }

    @Test
    public void addressSetDefaultAndEdit() {
        mine("tap 地址信息");
        // "tap iv_check 李四" taps the check in the row containing that text, making it the default.
        reach("李四").run("tap iv_check 李四");
        String s = host.runAll("back", "tap 地址信息");
        // The first "address: " in the reloaded list must be that row's address, so the new
        // default is listed first.
        assertTrue(s, s.indexOf("address: ") == s.indexOf("address: 浙江省杭州市西湖区北山街道"));
        host.runAll("tap edit", "type real_name 李四四");
        // Opening the default address for editing shows its default switch already on.
        assertTrue(((SwitchButton) host.find("switch_button")).isChecked());
        s = host.run("tap save");
        assertTrue(s, s.contains("李四四") && top().equals("AddActivity"));
    }

    /** The addresses whose check shows selected, one a line. */
    private String checked() {
        // Only rows currently attached to the RecyclerView are checked, so rows scrolled out of
        // view are never listed.
        RecyclerView rv = (RecyclerView) host.find("rv_home");
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            ImageView iv = rv.getChildAt(i).findViewById(R.id.iv_check);
            // A row counts as selected when its check image was created from R.mipmap.icon_select,
            // which is read through the Robolectric drawable shadow.
            if (iv != null && shadowOf(iv.getDrawable()).getCreatedFromResId() == R.mipmap.icon_select)
                s += ((TextView) rv.getChildAt(i).findViewById(R.id.address)).getText() + "\n";
        }
        return s;
    }

    @Test
    public void addressListShowsTheServersDefaultWhenItLoadsAgain() {
        mine("tap 地址信息");
        RecyclerView rv = (RecyclerView) host.find("rv_home");
        // Takes the second row's address so a row other than the current default becomes selected.
        String second = ((TextView) rv.getChildAt(1).findViewById(R.id.address)).getText().toString();
        host.run("tap iv_check " + second);
        // Exactly one line, the second row's address, must come back, so the old default lost its
        // mark.
        assertEquals(second + "\n", checked());
        // back from editing, the list loads again with the new default first
        host.runAll("tap edit " + second, "back", "wait 1");
        assertEquals("AddActivity", top());
        assertEquals(second + "\n", checked());
    }

    @Test
    public void favouriteOpensProduct() {
        mine("tap 我的收藏", "tap ll_select");
        assertEquals("GoodDetailActivity", top());
        // The favourite opens product 1. getIntExtra falls back to 0 when the extra is missing, so
        // a missing id fails the check.
        assertEquals(1, host.top().getIntent().getIntExtra("productId", 0));
    }

    @Test
    public void businessSchoolOpensArticle() {
        String s = mine("tap 商学院", "tap school_business_img");
        assertEquals("ArticleDetailActivity", top());
        assertTrue(s, s.contains("新手开店指南"));
    }

    @Test
    public void supportChatCarriesTokenAndLoggedOutPageGoesToLogin() {
        mine("tap 联系客服");
        WebView wv = (WebView) host.top().findViewById(R.id.wv_browser_view);
        String url = shadowOf(wv).getLastLoadedUrl();
        // The chat page URL carries uid=1 and a real token rather than the text "null".
        assertTrue(url, url.contains("uid=1") && !url.contains("token=null"));
        // Replays the page-finished callback with the token rewritten to "null"; "[^&]*" replaces
        // the value only up to the next parameter. After waiting 1000, the app has moved to
        // LoginActivity.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url.replaceAll("token=[^&]*", "token=null"));
        host.settle(1000);
        assertEquals("LoginActivity", top());
    }

    @Test
    public void operationsCentreApplicationWithStreetThenList() {
        mine("tap 申请运营中心");
        host.runAll("type name 王五", "type phone 13900000000", "tap city_area", "tap 广东省", "tap 深圳市", "tap 南山区");
        String s = host.run("tap 南头街道");
        assertTrue(s, s.contains("广东省 深圳市 南山区 南头街道"));
        // a new province drops the city, area and street picked under the old one
        host.runAll("tap city_area", "tap 浙江省");
        // After the province change drops the lower levels, the confirm button refuses with the
        // choose-a-region toast.
        reach("confirm_apply").run("tap confirm_apply");
        assertEquals("请选择申请区域", host.lastToast());
        // The form is reopened and filled again in full, since the earlier attempt left the region
        // incomplete.
        host.runAll("tap 申请运营中心", "type name 王五", "type phone 13900000000", "tap city_area", "tap 广东省", "tap 深圳市", "tap 南山区", "tap 南头街道");
        s = reach("confirm_apply").run("tap confirm_apply");
        assertTrue(s, s.contains("提交成功"));
        host.runAll("tap 申请运营中心");
        host.run("tap audit_record");
        assertEquals("OperationsCenterListActivity", top());
        // The window's own texts are read with texts() because the screen dump is taken from the
        // dialog.
        s = texts(host.top().getWindow().getDecorView());
        // The list shows the region joined with " - " next to the pending status.
        assertTrue(s, s.contains("广东省 - 深圳市 - 南山区 - 南头街道") && s.contains("待审核"));
    }
}
