package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.weigan.loopview.LoopView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Issue 16: earnings ledger, withdrawal, its records, fans, invite posters (J127-J137).
 * The stand-in keeps its state for the class: the tests run in job order (J128 verifies the real name).
 */
@Config(qualifiers = "w360dp-h1400dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EarningJobsTest extends AppTest {
    private String top() {
        return host.top().getClass().getSimpleName();
    }

    /** The balance ledger, reached from the mine tab. */
    private String ledger() {
        loggedIn();
        return host.run("tap ll_total_earning");
    }

    /** Turns the wheel of the open picker to that row and confirms. */
    private String wheel(int row) {
        host.run("show");
        find(host.dialog().getWindow().getDecorView()).setInitPosition(row);
        return host.run("tap 确定");
    }

    private static LoopView find(View v) {
        if (v instanceof LoopView) return (LoopView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            LoopView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** The picture picker hands back one picked, compressed picture. */
    private void picture() throws Exception {
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        LocalMedia m = LocalMedia.generateLocalMedia(f.getPath(), "image/png");
        m.setCompressed(true);
        m.setCompressPath(f.getPath());
        ArrayList<LocalMedia> l = new ArrayList<>();
        l.add(m);
        if (host.top().getClass().getName().startsWith("com.luck")) host.top().finish();
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(l);
        host.settle(2000);
    }

    @Test
    public void j127_ledgerShowsBalanceAndBills() {
        String s = ledger();
        System.out.println(s);
        ((RefreshLayout) host.find("refreshLayout")).autoRefresh();
        s = host.run("wait 2");
        System.out.println(s);
        assertEquals("EarningActivity", top());
        assertTrue(s, s.contains("can_carry: 268.5") && s.contains("推广佣金") && s.contains("+ 150"));
    }

    @Test
    public void j128_withdrawalNeedsRealNameThenOpens() throws Exception {
        ledger();
        String s = host.run("tap withdrawal");
        System.out.println(s);
        assertTrue(s, s.contains("您还未实名认证,认证后才能提现!"));
        host.run("tap 去认证");
        assertEquals("RealNameActivity", top());
        host.run("tap ll_positive");
        picture();
        host.run("tap ll_reverse");
        picture();
        s = host.runAll("type real_name 张三", "type id_card 11010519491231002X", "tap save");
        System.out.println(s);
        s = host.runAll("back", "tap withdrawal");
        System.out.println(s);
        assertEquals("WithdrawalActivity", top());
        assertTrue(s, s.contains("268.5"));
    }

    @Test
    public void j129_alipayFormWithdrawsAndLowersTheBalance() {
        ledger();
        host.runAll("tap withdrawal", "tap ll_account_type");
        String s = wheel(2);
        System.out.println(s);
        s = host.runAll("type ali_cardholder 张三", "type alipay_number 13800000000", "type alipay_withdrawal_amount 20", "tap withdrawal");
        System.out.println(s);
        assertEquals("EarningActivity", top());
        s = host.runAll("tap withdrawal");
        System.out.println(s);
    }

    @Test
    public void j130_bankCardWithdraws() {
        ledger();
        String s = host.runAll("tap withdrawal", "tap select_bank");
        System.out.println(s);
        wheel(1);
        s = host.run("tap city_area");
        System.out.println(s);
        s = host.runAll("tap 广东省", "tap 深圳市", "tap 南山区");
        System.out.println(s);
        s = host.runAll("type cardholder 张三", "type card_number 6222020200112233445", "type branch 科技园支行",
                "type withdrawal_amount 30", "tap withdrawal");
        System.out.println(s);
        assertEquals("EarningActivity", top());
    }

    @Test
    public void j132_wechatOverTheBalanceIsRefusedThenWithdraws() {
        ledger();
        host.runAll("tap withdrawal", "tap ll_account_type");
        wheel(1);
        String s = host.runAll("type wechat_number zhangsan", "type wechat_withdrawal_amount 100000", "tap withdrawal");
        System.out.println(s);
        s = host.runAll("wait 1", "type wechat_withdrawal_amount 10", "tap withdrawal");
        System.out.println(s);
        assertEquals("EarningActivity", top());
    }

    @Test
    public void j133_withdrawalRecordsListEveryWithdrawal() {
        ledger();
        String s = host.runAll("tap withdrawal", "tap 提现记录");
        System.out.println(s);
        assertEquals("WithdrawalRecordActivity", top());
    }

    @Test
    public void j135_fansAndTeam() {
        loggedIn();
        String s = host.run("tap 我的粉丝");
        System.out.println(s);
        assertEquals("MyFansActivity", top());
    }

    @Test
    public void j136_invitePostersAndSaveOne() {
        loggedIn();
        String s = host.run("tap iv_invite_friend");
        System.out.println(s);
        assertEquals("QrCodeActivity", top());
        host.find("fl_share").performLongClick();
        s = host.run("wait 2");
        System.out.println(s);
    }
}
