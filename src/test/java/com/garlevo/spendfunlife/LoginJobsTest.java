/*
 * Drives the login, register and agreement screens end to end through a Host that replays text
 * commands such as "tap", "type", "back" and "launch". Each command returns a text dump of the
 * resulting screen, and the assertions search that dump for labels and field values. Each test
 * builds its own Host, either by launching SplashActivity directly or by reaching home through the
 * inherited helpers. The checks cover the top activity name, the last toast, the code the backend
 * recorded for a phone, and the Authority account fields after login. Code logins only work
 * because the test reads the issued code back from server for the same phone it typed.
 */
package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garlevo.spendfunlife.BasicInformation.Authority;

import host.Host;

/** J01-J14: splash, agreement dialog and text, login, register. */
public class LoginJobsTest extends AppTest {

    /**
     * Reads the shown text of a view on the top activity. A TitleBar keeps its text in an inner
     * title view, so it is read through getTitleView. Every other id is cast to TextView, so an id
     * naming any other kind of view fails with a ClassCastException rather than returning empty.
     */
    private String text(int id) {
        android.view.View v = host.top().findViewById(id);
        return v instanceof com.hjq.bar.TitleBar ? ((com.hjq.bar.TitleBar) v).getTitleView().getText() + ""
                : ((android.widget.TextView) v).getText().toString();
    }

    /** J01, J02: agreeing leads through the guide home; a returning launch fades into home. */
    @Test
    public void agreeThenReturningLaunchGoesHome() {
        // Starting a new Host at SplashActivity puts the agreement dialog up, and tv_ui_confirm is
        // its accept button.
        host = new Host(System.out).launch(SplashActivity.class);
        host.run("tap tv_ui_confirm");
        assertEquals("GuideActivity", top());
        // The guide must be skipped before relaunching, otherwise the second launch would not be a
        // returning launch that ends at home.
        host.run("tap 跳过");
        // (the host's choreographer runs the 3 s fade at its first frame)
        String s = host.run("launch");
        assertTrue(s, !s.contains("同意并接受") && s.contains("每日好货"));
        assertEquals("HomeActivity", top());
    }

    /** J03: declining closes the app, and the next launch asks again. */
    @Test
    public void declineClosesAndAsksAgain() {
        host = new Host(System.out).launch(SplashActivity.class);
        host.run("tap 暂不同意");
        // "none" means no activity is left on top, so declining closed the app rather than moving
        // on to the guide.
        assertEquals("none", top());
        // A second launch in the same Host shows the prompt again, so declining was not stored as
        // an answer.
        String s = host.run("launch");
        assertTrue(s, s.contains("同意并接受"));
    }

    /** J04, J05: both names in the dialog open their agreement, loaded from the backend. */
    @Test
    public void dialogOpensBothAgreements() {
        host = new Host(System.out).launch(SplashActivity.class);
        host.run("tap 《用户协议》");
        assertEquals("用户协议", text(R.id.user_agree_title));
        assertTrue(text(R.id.content).contains("欢迎使用本应用"));
        // "back" returns from the first agreement to the dialog, which must still be open for the
        // privacy link to be tapped.
        host.runAll("back", "tap 《隐私政策》");
        // The screen title differs from the link label that opened it, so the assertion pins the
        // title the screen actually sets.
        assertEquals("隐私协议", text(R.id.user_agree_title));
        assertTrue(text(R.id.content).contains("我们仅为提供服务收集必要的信息"));
    }

    /** J06, J07: the mode label swaps the form; the agreement line ticks and opens the privacy text. */
    @Test
    public void switchModeTickAndOpenAgreement() {
        home();
        // The mine tab opens login while logged out; the first quick_login tap leaves the form in
        // password mode, with the label naming the other mode.
        String s = host.runAll("tap 个人中心", "tap quick_login");
        assertTrue(s, s.contains("quick_login: 快速登录") && s.contains("password: [请输入密码]"));
        // Each tap flips the mode, so the second tap brings back the code form with its
        // get_verification button and the label changes to match.
        s = host.run("tap quick_login");
        assertTrue(s, s.contains("quick_login: 密码登录") && s.contains("get_verification"));
        s = host.run("tap tv_agreement");
        // "☑" in the dump shows the agreement line is ticked after a single tap.
        assertTrue(s, s.contains("☑"));
        s = host.run("tap 《隐私协议》");
        assertTrue(s, s.contains("activity: UserAgreementActivity") && s.contains("隐私政策"));
    }

    /** J08-J10 checks: each mistake shows its message and sends nothing. */
    @Test
    public void loginChecks() {
        home();
        host.run("tap 个人中心");
        host.run("tap get_verification");
        assertEquals("请输入手机号", host.lastToast());
        host.runAll("type verification_phone 1380000000", "tap get_verification");
        assertEquals("手机号输入不正确", host.lastToast());
        assertNull(server.lastCode("1380000000"));
        // With a valid-looking phone but the agreement unticked, the agreement check fires before
        // any field check.
        host.run("tap login");
        assertEquals("请同意用户协议", host.lastToast());
        // "type" with no text clears the field, so once the agreement is ticked the empty-phone
        // message comes back.
        host.runAll("tap tv_agreement", "type verification_phone", "tap login");
        assertEquals("请输入手机号", host.lastToast());
        host.runAll("tap quick_login", "type phone 13800000000", "tap login");
        assertEquals("请输入账号或者密码", host.lastToast());
        assertEquals("LoginActivity", top());
    }

    /** J08, J09: an SMS code is sent and logs in; the mine tab then loads the account with the new token. */
    @Test
    public void codeLogin() {
        home();
        host.runAll("tap 个人中心", "type verification_phone 13800000000", "tap get_verification");
        assertEquals("验证码已发送", host.lastToast());
        // The code typed is the one the backend issued for this phone, so the login can only
        // succeed if the request really went out.
        String s = host.runAll("type verification " + server.lastCode("13800000000"), "tap tv_agreement", "tap login");
        assertEquals("HomeActivity", top());
        assertTrue(s, s.contains("user_name: 花生小铺"));
        // The account fields are joined with spaces, so the expected value reads as phone
        // 13800000000, uid 1 and the nickname.
        assertEquals("13800000000 1 花生小铺", Authority.phone() + " " + Authority.uid() + " " + Authority.nickName());
    }

    /** J10: a product opened from the home feed asks for login; the password login then opens it. */
    @Test
    public void passwordLoginRunsHeldAction() {
        home();
        // Opening the product while logged out redirects to login instead of the product.
        reach("item_daily_good").run("tap item_daily_good");
        assertEquals("LoginActivity", top());
        // After login the held action opens the product detail, not home.
        login();
        assertEquals("GoodDetailActivity", top());
    }

    /** J11, J13, J14: register from login; the code and the form; back at login with the phone filled in. */
    @Test
    public void registerReturnsToLoginPrefilled() {
        home();
        // The register button on the login screen opens the form, and asking for a code with no
        // phone gives the empty-phone toast.
        String s = host.runAll("tap 个人中心", "tap registered", "tap get_verification");
        assertEquals("请输入手机号", host.lastToast());
        // Nine digits fail the phone check here as ten digits do on the login form.
        host.runAll("type phone 139000000", "tap get_verification");
        assertEquals("手机号输入不正确", host.lastToast());
        host.runAll("type phone 13900000009", "tap get_verification");
        assertEquals("验证码已发送", host.lastToast());
        // The second tap on registered submits the filled form, using the code the backend
        // recorded for 13900000009.
        s = host.runAll("type verification " + server.lastCode("13900000009"), "type password abc123", "tap registered");
        assertEquals("LoginActivity", top());
        // Registering returns to login with the success toast and with the registered phone
        // already filled into the code form's phone field.
        assertTrue(s, s.contains("注册成功") && s.contains("verification_phone: 13900000009"));
    }

    /** J12: leaving login lands on home: the home tab, also when the mine tab asked for it. */
    @Test
    public void backLeavesLogin() {
        home();
        // Backing out of a login opened from a product lands on home rather than on the product.
        String s = reach("item_daily_good").runAll("tap item_daily_good", "back");
        assertEquals(s, "HomeActivity", top());
        // A login opened by the mine tab also leaves to home. The search box text proves the home
        // tab is showing, not the mine tab that asked for login.
        s = host.runAll("tap 个人中心", "back");
        assertEquals(s, "HomeActivity", top());
        assertTrue(s, s.contains("搜索商品"));
    }
}
