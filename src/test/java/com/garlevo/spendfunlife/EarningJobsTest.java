/*
 * Walks the logged-in user through the balance ledger, real-name verification, withdrawals to
 * three account types, the withdrawal records, the fans list and the invite posters. The tests
 * change server data in sequence, which the NAME_ASCENDING order keeps: verification comes before
 * any withdrawal form opens, each withdrawal lowers the withdrawable balance the next test sees,
 * and the records test expects all earlier withdrawals. ledger() opens the ledger from the mine
 * tab, and wheel() completes any open wheel picker by tapping a row and confirming.
 */
package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import backend.StandInServer;

import java.util.List;

/**
 * Issue 16: earnings ledger, withdrawal, its records, fans, invite posters (J127-J137).
 * The stand-in keeps its state for the class: the tests run in job order (J128 verifies the real name).
 */
@Config(qualifiers = "w360dp-h1400dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EarningJobsTest extends AppTest {
    /** The balance ledger, reached from the mine tab. */
    private String ledger() {
        loggedIn();
        return host.run("tap ll_total_earning");
    }

    /** Taps that row of the open picker's wheel and confirms. */
    private String wheel(String row) {
        return host.runAll("tap " + row, "tap 确定");
    }

    @Test
    public void j127_ledgerShowsBalanceAndBills() {
        ledger();
        // A pull to refresh loads the balance figures and the first page of bills.
        String s = host.runAll("pull refreshLayout", "wait 1");
        assertEquals("EarningActivity", top());
        assertTrue(s, s.contains("can_carry: 268.5") && s.contains("have_withdrawal: 32.0") && s.contains("推广佣金") && s.contains("- 32.00"));
        // Scrolling past the last bill asks for more and gets the end-of-data toast.
        host.runAll("scroll refreshLayout", "wait 1");
        assertEquals("数据全部加载完毕", host.lastToast());
    }

    @Test
    public void j128_withdrawalNeedsRealNameThenOpens() throws Exception {
        ledger();
        // An unverified user gets a dialog whose button leads to the verification screen.
        String s = host.run("tap withdrawal");
        assertTrue(s, s.contains("您还未实名认证,认证后才能提现!"));
        host.run("tap 去认证");
        assertEquals("RealNameActivity", top());
        // Both images are picked before the text fields are filled and the form is saved.
        pick("ll_positive");
        pick("ll_reverse");
        host.runAll("type real_name 张三", "type id_card 11010519491231002X", "tap save");
        // Once verified, the same button opens the form directly, with bank card as the default
        // type and the full 268.50 available.
        s = host.run("tap withdrawal");
        assertEquals("WithdrawalActivity", top());
        assertTrue(s, s.contains("当前可提现金额:¥ 268.50") && s.contains("account_type_tv: 银行卡"));
    }

    @Test
    public void j129_alipayFormWithdrawsAndLowersTheBalance() {
        ledger();
        host.runAll("tap withdrawal", "tap ll_account_type");
        // wheel() returns the screen text after the confirm, which must show the chosen type.
        assertTrue(wheel("支付宝").contains("account_type_tv: 支付宝"));
        String s = host.runAll("type ali_cardholder 张三", "type alipay_number 13800000000", "type alipay_withdrawal_amount 20", "tap withdrawal");
        assertEquals("EarningActivity", top());
        assertEquals("提现申请已提交，请等待审核", host.lastToast());
        s = host.run("tap withdrawal");
        // 268.50 − 20 = 248.50: the balance falls by the requested amount right away, before any
        // review.
        assertTrue(s, s.contains("当前可提现金额:¥ 248.50"));
    }

    @Test
    public void j130_bankCardWithdraws() {
        ledger();
        host.runAll("tap withdrawal", "tap select_bank");
        wheel("中国建设银行");
        // The region picker takes province, city and district in three taps and joins them with no
        // separator.
        String s = host.runAll("tap city_area", "tap 广东省", "tap 深圳市", "tap 南山区");
        assertTrue(s, s.contains("select_bank: 中国建设银行") && s.contains("city_area: 广东省深圳市南山区"));
        host.runAll("type cardholder 张三", "type card_number 6222020200112233445", "type branch 科技园支行",
                "type withdrawal_amount 30", "tap withdrawal");
        assertEquals("EarningActivity", top());
        assertEquals("提现申请已提交，请等待审核", host.lastToast());
    }

    @Test
    public void j132_wechatOverTheBalanceIsRefusedThenWithdraws() {
        ledger();
        host.runAll("tap withdrawal", "tap ll_account_type");
        wheel("微信");
        host.runAll("type wechat_number zhangsan", "type wechat_withdrawal_amount 100000", "tap withdrawal");
        // 248.50 − 30 = 218.50 remains after the bank-card withdrawal, so the refusal quotes that
        // limit.
        assertEquals("提现金额不能大于可提现余额218.50元", host.lastToast());
        // the submit button takes one tap a second
        host.runAll("wait 6", "type wechat_withdrawal_amount 10", "tap withdrawal");
        assertEquals("EarningActivity", top());
        assertEquals("提现申请已提交，请等待审核", host.lastToast());
    }

    @Test
    public void j133_withdrawalRecordsListEveryWithdrawal() {
        ledger();
        String s = host.runAll("tap withdrawal", "tap 提现记录");
        assertEquals("WithdrawalRecordActivity", top());
        // The card number is masked to its last four digits, and each record shows its review
        // status.
        assertTrue(s, s.contains("微信: zhangsan") && s.contains("***3445") && s.contains("支付宝: 13800000000") && s.contains("审核通过"));
        assertEquals("数据全部加载完毕", host.lastToast());
    }

    @Test
    public void j135_fansAndTeam() {
        loggedIn();
        String s = host.runAll("tap 我的粉丝", "wait 2");
        assertEquals("MyFansActivity", top());
        assertTrue(s, s.contains("number_fans: 2") && s.contains("fans_name: 小花") && s.contains("fans_name: 小米"));
    }

    /**
     * Native graphics mode renders real bitmaps, which the QR check and the saved JPEG both need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j136_invitePostersShowTheQrCodeAndALongPressSavesOne() {
        loggedIn();
        // The wait lets the posters load into the carousel.
        host.runAll("tap iv_invite_friend", "wait 4");
        assertEquals(2, ((RecyclerView) host.find("ds_share")).getAdapter().getItemCount());
        // the poster's code is the real QR code of the user's invite text
        assertQrCode(StandInServer.shareCode(1), (ImageView) host.find("qr_code"));
        // One scroll moves the carousel on by one poster, so the current holder is at position 1.
        host.runAll("scroll ds_share", "wait 1");
        assertEquals(1, ((com.yarolegovich.discretescrollview.DiscreteScrollView) host.find("ds_share")).getCurrentHolder().getAdapterPosition());
        host.runAll("hold fl_share", "wait 1");
        // the gallery: a picture published through the media store
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(host.top().getContentResolver()).getInsertStatements();
        assertTrue(saved.stream().anyMatch(i -> "image/jpeg".equals(i.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE))));
    }
}
