/*
 * Drives the logged-in app's settings, account, password, cache and region flows end to end
 * through the inherited host, which runs text actions and returns the screen as text that each
 * test searches with contains. Most tests start from loggedIn() or home(), then chain runAll
 * calls, and only the screen after a chain's last action comes back, so each assertion checks the
 * state after the final step. Verification codes are read back from server.lastCode for the same
 * phone number, so the request that sends one must come first.
 */
package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hjq.http.EasyConfig;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** J153-J163: settings, account, password, cache, the region sheet. */
public class SettingsJobsTest extends AppTest {

    /**
     * Logs in first, then opens settings; callers check the screen returned after that tap.
     */
    private String settings() {
        loggedIn();
        return reach("设置").run("tap 设置");
    }

    /** J155 and the version shown: both agreements open from settings. */
    @Test
    public void versionAndAgreements() {
        String s = settings();
        // The version is matched as rendered: the id name current_version and a space between "v"
        // and the number.
        assertTrue(s, s.contains("current_version: v 1.0.1"));
        s = host.run("tap user_agreement");
        assertTrue(s, s.contains("用户协议") && s.contains("欢迎使用本应用"));
        // runAll returns only the last screen, so this checks the privacy page reached after going
        // back from the user agreement.
        s = host.runAll("back", "tap privacy_policy");
        assertTrue(s, s.contains("隐私协议") && s.contains("我们仅为提供服务收集必要的信息"));
    }

    /** J153, J157, J158: account security shows the phone; cancellation takes the SMS code, removes the account and signs out. */
    @Test
    public void accountSecurityAndCancellation() {
        home();
        host.runAll("tap 个人中心", "tap quick_login", "type phone 13900000002", "type password 123456", "tap tv_agreement", "tap login");
        reach("设置").run("tap 设置");
        String s = host.run("tap account_security");
        assertTrue(s, s.contains("activity: AccountSecurityActivity") && s.contains("mobile: 13900000002"));
        s = host.runAll("tap cancellation", "tap send");
        assertTrue(s, s.contains("activity: CancellationActivity") && s.contains("toast: 验证码已发送"));
        // 000000 is not the code the server sent, so confirming must keep CancellationActivity on
        // top with an error toast.
        s = host.runAll("type verification 000000", "tap determine");
        assertTrue(s, s.contains("确认注销该账户?"));
        s = host.run("tap 确认");
        assertTrue(s, top().equals("CancellationActivity") && s.contains("toast: 验证码错误"));
        // The real code is fetched only now, after "tap send" made the server issue it; confirming
        // with it returns to HomeActivity.
        s = host.runAll("type verification " + server.lastCode("13900000002"), "tap determine", "tap 确认");
        assertTrue(s, top().equals("HomeActivity") && s.contains("toast: 账号已注销"));
        // Repeating the earlier login must now fail and leave LoginActivity on top, which shows
        // the account is gone.
        s = host.runAll("tap 个人中心", "tap quick_login", "type phone 13900000002", "type password 123456", "tap tv_agreement", "tap login");
        assertTrue(s, top().equals("LoginActivity") && s.contains("toast: 账号或密码错误"));
    }

    /** J154, J161: general settings show the cache size, which drops when cleared. */
    @Test
    public void clearCache() throws IOException {
        settings();
        // Writes 3 << 20 = 3,145,728 bytes (3 MiB) into the top activity's cache directory before
        // general settings opens, so the size it reads shows as 3.0MB; the check relies on the
        // page counting in 1024s.
        try (FileOutputStream out = new FileOutputStream(new File(host.top().getCacheDir(), "w1.tmp"))) {
            out.write(new byte[3 << 20]);
        }
        String before = host.run("tap comm_setting");
        assertTrue(before, before.contains("cache: 3.0MB"));
        // The wait gives the clearing a second beyond the tap's own settling before the size is
        // read again.
        String s = host.runAll("tap clear_cache", "wait 1");
        assertTrue(s, s.contains("cache: 0.0KB"));
    }

    /** J159, J160, J156: the reset code and the new password; logging out, the gate, the new password logs in. */
    @Test
    public void changePasswordLogOutLogInWithIt() {
        home();
        host.runAll("tap 个人中心", "tap quick_login", "type phone 13900000001", "type password 123456",
                "tap tv_agreement", "tap login", "tap iv_editor");
        String s = host.runAll("tap change_password", "tap get_verification");
        assertTrue(s, s.contains("当前手机号: 139****0001") && s.contains("toast: 验证码已发送"));
        // The confirmation differs in its last digit, so saving must fail; the toast is read with
        // lastToast because this runAll's screen is not kept.
        host.runAll("type new_password 654321", "type confirm_new_password 654320", "tap save");
        assertEquals("两次密码不一致", host.lastToast());
        // Only the confirmation is retyped; the new password field still holds 654321.
        s = host.runAll("type confirm_new_password 654321", "type verification " + server.lastCode("13900000001"), "tap save");
        assertTrue(s, s.contains("activity: PersonalDataActivity") && s.contains("toast: 密码修改成功"));
        host.run("back");
        s = reach("设置").runAll("tap 设置", "tap logged_out", "tap 确认");
        assertTrue(s, s.contains("activity: HomeActivity") && s.contains("每日好货"));
        assertNull(host.find("设置")); // the mine tab's page is hidden: nothing to tap there
        // After logout the token is null, so the header reads "Bearer null"; the header name is
        // spelled exactly as the app sets it.
        assertEquals("Bearer null", EasyConfig.getInstance().getHeaders().get("Authori-zation"));
        host.runAll("tap 个人中心", "tap quick_login", "type password 654321", "tap tv_agreement", "tap login");
        reach("user_name"); // the mine tab is as it was left, scrolled down
        assertEquals("小花", text("user_name"));
    }

    /** J162, J163: province, city (a tab goes back a level), area, street; the form shows the region. */
    @Test
    public void regionSheet() {
        loggedIn();
        reach("地址信息").runAll("tap 地址信息", "tap new_add", "tap city_area", "tap 广东省", "tap 深圳市");
        // Tapping the chosen city's tab again goes back a level, where the province's other cities
        // show.
        String s = host.run("tap 深圳市");
        assertTrue(s, s.contains("广州市"));
        s = host.runAll("tap 深圳市", "tap 南山区");
        assertTrue(s, s.contains("粤海街道"));
        // The wait lets the sheet close so the form shows the four chosen names joined by commas.
        s = host.runAll("tap 粤海街道", "wait 1");
        assertTrue(s, s.contains("city_area: 广东省,深圳市,南山区,粤海街道"));
    }
}
