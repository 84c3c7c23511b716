/*
 * Exercises the online and store merchant applications, the audit record list and real-name
 * verification. The checks cover the validation message each empty field gives, what the backend
 * received and which screen each submit opens. Form commands go through form(), and photo slots
 * are filled through pick(). The @Before resets the backend before every test so each application
 * starts from the same state.
 */
package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Shop applications, audit records and real-name verification (J138-J152). */
public class MerchantJobsTest extends AppTest {
    /** Each application starts from the seed: a pending application blocks the next one. */
    @Before
    public void freshBackend() {
        backend();
    }

    /**
     * Taps the prompt control and returns everything after the first "popup: " marker, where 7 is
     * the marker's length. When no popup appears it returns an empty string, so a missing popup
     * fails the startsWith check instead of throwing.
     */
    private String prompt() {
        String s = form("tap prompt");
        return s.contains("popup: ") ? s.substring(s.indexOf("popup: ") + 7) : "";
    }

    /**
     * An empty online application is rejected with its first missing field as the reason. Filled
     * in and with all five photos, it is submitted and then listed as pending in the audit
     * records.
     */
    @Test
    public void onlineApplicationFailsThenSucceedsAndShowsInAuditRecords() {
        loggedIn();
        form("tap 申请入驻", "tap online_in");
        assertEquals("OnlineInActivity", top());
        String s = form("tap submit_audit");
        // Nothing is filled yet, so the reason names the merchant name, the first field checked.
        assertTrue(s, s.contains("reason: 原因:请填写商户名称"));
        form("tap again_in", "type full_name 花生商贸有限公司", "type referred_as 花生商贸", "type business_license 91440300MA5G0001XQ", "type contrary_account 6222020200112233",
                "type phone_number 13900000000", "type branch_address 南山支行", "tap management_fee", "tap 980 元",
                "tap select_bank_provinces", "tap 广东省", "tap 深圳市");
        s = form("tap 南山区");
        // The dump must show both the picked fee and the province, so the fee dialog and the
        // region picker each wrote back to the form.
        assertTrue(s, s.contains("管理费: 980") && s.contains("广东省"));
        // Every one of the five photo slots must hold a picture before the prompt and the submit.
        for (String t : new String[]{"rl_business_license", "rl_positive", "rl_reverse", "rl_taxpayers", "rl_brought_account"}) pick(t);
        assertTrue(prompt().startsWith("审核说明"));
        s = form("tap submit_audit");
        // The submit button is gone from the dump after success, so the form no longer offers a
        // second submit.
        assertTrue(s, s.contains("资料已提交") && !s.contains("submit_audit"));
        // the licence number and the fee the form took go out with it
        assertEquals("91440300MA5G0001XQ", server.lastReview("business_license"));
        assertEquals("980", server.lastReview("fee"));
        // Back returns to the entry page, whose audit record entry then lists the new application.
        form("back");
        s = form("tap 审核记录");
        assertEquals("AuditRecordActivity", top());
        assertTrue(s, s.contains("花生商贸有限公司") && s.contains("待审核"));
    }

    /**
     * A store application first demands both opening times, then a merchant type. Once complete,
     * its submit opens BrowserActivity with the fee passed along.
     */
    @Test
    public void storeApplicationChecksHoursAndTypeThenOpensFeePayment() {
        loggedIn();
        form("tap 申请入驻", "tap offline_in");
        assertEquals("OfflineInActivity", top());
        assertTrue(form("tap submit_audit").contains("请选择完整的时间段"));
        // Each time picker is confirmed separately, and both the morning and evening values must
        // show before validation moves past the hours.
        String s = form("tap early", "tap 确定", "tap evening", "tap 确定");
        assertTrue(s, s.contains("早上 ") && s.contains("晚上 "));
        // With the hours set, the merchant type is the next field reported as missing.
        assertTrue(form("tap submit_audit").contains("toast: 商家类型"));
        form("type full_name 花生便利店", "type referred_as 花生店", "type contrary_account 6222020200112233",
                "type phone_number 13900000000", "tap business_type", "tap 个人商户", "tap management_fee", "tap 980 元",
                "tap select_provinces", "tap 广东省", "tap 深圳市", "tap 南山区", "tap 南头街道", "wait 3", "type detailed_address 科技园1号");
        // The store form has six photo slots; rl_facade is the one the online form lacks.
        for (String t : new String[]{"rl_business_license", "rl_positive", "rl_reverse", "rl_taxpayers", "rl_brought_account", "rl_facade"}) pick(t);
        assertTrue(prompt().startsWith("审核说明"));
        s = form("tap submit_audit");
        assertEquals(s, "BrowserActivity", top());
        // The chosen fee of 980 travels in the browser activity's intent extras, as seen in the
        // Bundle's text form.
        assertTrue(host.top().getIntent().getExtras().toString().contains("fee=980"));
    }

    /**
     * Real-name verification with a name, an ID number and both card photos succeeds and returns
     * to HomeActivity. Withdrawal is then reachable from the earnings entry.
     */
    @Test
    public void realNameWithBothPhotosThenWithdrawalOpens() {
        loggedIn();
        form("tap 实名认证", "type real_name 王五", "type id_card 11010519491231002X");
        pick("ll_positive");
        pick("ll_reverse");
        String s = form("tap save");
        assertTrue(s, s.contains("认证成功") && s.contains("activity: HomeActivity"));
        form("tap ll_total_earning", "tap withdrawal");
        assertEquals("WithdrawalActivity", top());
    }
}
