/*
 * Walks the order screens reached from the mine tab: status tabs with counts, each status's detail
 * screen, payment sheets, refunds and after-sales, reviews with photos, logistics, deleting and
 * cancelling. Backend state lasts for the whole class, so NAME_ASCENDING ordering makes the test
 * names the run order. Later tests build on earlier ones (a18b before a19, a19d and a19e after
 * it), and z-tests consume orders. go(), entry() and tab() pair each command with a wait for the
 * texts it should bring. The detail helpers each open one status's first order, and photo() picks
 * into the upload grid and waits out the uploads.
 */
package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlevo.spendfunlife.beanApi.TransferCartData;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Orders, refunds, reviews, logistics (J91-J126). The stand-in keeps its state for the class, so
 * the steps that use up a seeded order (delete, cancel) run last (names z*).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrderJobsTest extends AppTest {
    /** Runs a line, then waits for the texts it should bring. */
    private String go(String line, String... texts) {
        // The command's own dump is ignored; until() waits for the expected texts and the screen
        // is read afterwards.
        host.run(line);
        return until(texts).screen();
    }

    /** Taps the mine tab's entry, reached first, then waits for the texts it should bring. */
    private String entry(String name, String... texts) {
        // reach() runs before the tap so the entry is found before it is tapped.
        reach(name);
        return go("tap " + name, texts);
    }

    /** Taps the tab, then waits for its list. */
    private String tab(String title) {
        host.run("tap " + title);
        // The first three characters of a tab title name its state, for example "已完成(" waits for
        // "state: 已完成". The count in brackets that follows is left out.
        return until("state: " + title.substring(0, 3)).screen();
    }

    /** Picks a picture into the photo grid and waits out its uploads ("上传中"); the grid's cells. */
    private int photo() {
        pick("tv_grid_add");
        // Waits at least six rounds of 500 (3000 in all), then keeps waiting while a dialog is
        // open, up to 30 rounds. A picture counts as uploaded once no dialog remains after the
        // first six rounds.
        for (int i = 0; i < 30 && (i < 6 || host.dialog() != null); i++) host.settle(500);
        // The count includes the add cell while it still shows, so two photos give 3.
        return ((androidx.recyclerview.widget.RecyclerView) host.find("recyclerview")).getAdapter().getItemCount();
    }

    private int rows() {
        // Counts the adapter's items, not the attached views, so rows scrolled out of view still
        // count.
        return ((androidx.recyclerview.widget.RecyclerView) host.find("rv_home")).getAdapter().getItemCount();
    }

    @Test
    public void a01_j091_tabsShowCountsAndTotals() {
        loggedIn();
        String s = entry("待付款", "state: 待付款");
        // The unpaid tab opens with every status count and the consumption totals in its header.
        assertTrue(s, s.contains("待付款(") && s.contains("已完成(") && s.contains("消费订单(笔): ") && s.contains("总消费(元): "));
        assertTrue(tab("已完成(").contains("state: 已完成"));
        // close leaves the order list for home, not for another tab.
        host.run("tap close");
        assertEquals("HomeActivity", top());
    }

    /** A tab shown again after one two away still lists its rows. */
    @Test
    public void a01b_j091_tabShownAgainKeepsItsRows() {
        loggedIn();
        entry("待付款", "state: 待付款");
        tab("已完成(");
        assertTrue(tab("待付款(").contains("state: 待付款"));
    }

    @Test
    public void a02_j092_unpaidRowOpensDetail() {
        loggedIn();
        entry("待付款", "state: 待付款");
        // "address:" appears only once the detail has loaded, so the wait also proves the unpaid
        // row opens a detail screen.
        String s = go("tap ll_order", "address:");
        assertEquals("PaymentOrderDetailActivity", top());
        assertTrue(s, s.contains("针织开衫") && s.contains("immediate_payment"));
    }

    @Test
    public void a03_j094_listPayOffersOnlyStoredType() {
        loggedIn();
        entry("待付款", "state: 待付款");
        String s = go("tap immediate_payment", "pay_price");
        // The list's sheet offers only Alipay. The detail's sheet in a08 also offers WeChat, so
        // the two sheets are built differently.
        assertTrue(s, s.contains("dialog: BottomSheetDialog") && s.contains("支付宝支付") && !s.contains("微信支付"));
    }

    @Test
    public void a04_j095_j098_eachListOpensItsDetail() {
        loggedIn();
        // Each status opens its own detail activity, and back returns to the list before tab()
        // switches status.
        entry("待发货", "state: 待发货");
        go("tap ll_order", "address:");
        assertEquals("SendGoodOrderDetailActivity", top());
        host.run("back");
        tab("待收货(");
        go("tap ll_order", "address:");
        assertEquals("TheGoodOrderDetailActivity", top());
        host.run("back");
        tab("待评价(");
        go("tap ll_order", "address:");
        assertEquals("EvaluationOrderDetailActivity", top());
        host.run("back");
        tab("已完成(");
        go("tap ll_order", "address:");
        assertEquals("CompleteOrderDetailActivity", top());
    }

    /** The unpaid order's detail screen (where J100-J104 run). */
    private String unpaidDetail() {
        entry("待付款", "state: 待付款");
        // reach() brings the row's check_details button up before it is tapped.
        reach("check_details");
        return go("tap check_details", "address:");
    }

    @Test
    public void a05_j100_supportChatAboutOrder() {
        loggedIn();
        unpaidDetail();
        reach("contact_customer").run("tap contact_customer");
        assertEquals("CustomerServiceActivity", top());
        String url = host.top().getIntent().getStringExtra("url");
        // The order id must be filled, since "orderId=&" would mean an empty value. The parameter
        // isReturen must close the URL with 0 for an order that is not a return.
        assertTrue(url, url.contains("&orderId=") && url.endsWith("&isReturen=0") && !url.contains("orderId=&"));
    }

    @Test
    public void a06_j101_copyOrderNumber() {
        loggedIn();
        unpaidDetail();
        String s = reach("copy").run("tap copy");
        // The clipboard line must hold exactly the order number shown, since the following newline
        // rules out extra characters.
        assertTrue(s, s.contains("clipboard: " + text("order_no") + "\n") && s.contains("toast: 复制成功"));
    }

    @Test
    public void a07_j102_productFromOrder() {
        loggedIn();
        unpaidDetail();
        host.run("tap ll_detail");
        assertEquals("GoodDetailActivity", top());
        // The unpaid order's product is product 2, passed as the productId extra.
        assertEquals(2, host.top().getIntent().getIntExtra("productId", 0));
    }

    @Test
    public void a08_j104_detailPayOffersEnabledMethods() {
        loggedIn();
        unpaidDetail();
        String s = go("tap immediate_payment", "pay_price");
        // The sheet states the order's price of 129.00 on its pay button.
        assertTrue(s, s.contains("pay_price: 支付 ¥129.00") && s.contains("支付宝支付"));
        assertTrue(reach("微信支付").screen().contains("微信支付")); // further down the sheet's list
    }

    @Test
    public void a09_j126_paySheetLeavesOrderUnpaid() {
        loggedIn();
        unpaidDetail();
        // Paying through Alipay does not complete here: PaySuccActivity shows the failure text.
        host.runAll("tap immediate_payment", "tap 支付宝支付");
        reach("go_payment").run("tap go_payment");
        String s = until("activity: PaySuccActivity").screen();
        assertEquals("PaySuccActivity", top());
        assertTrue(s, s.contains("支付失败"));
        backToMine();
        // Back on the mine tab, the knitwear order is still listed as unpaid, so the failed
        // payment left it untouched.
        assertTrue(entry("待付款", "state: 待付款").contains("针织开衫"));
    }

    /** The to-ship order's detail screen. */
    private String toShipDetail() {
        entry("待发货", "state: 待发货");
        return go("tap ll_order", "address:");
    }

    @Test
    public void a10_j105_toShipRowRefundOpensForm() {
        loggedIn();
        toShipDetail();
        // The row's refund form lists only that row's item, not the order's other item.
        String s = go("tap refund", "cart_num");
        assertEquals("RefundActivity", top());
        assertTrue(s, s.contains("休闲衬衫") && !s.contains("海苔脆片"));
    }

    @Test
    public void a11_j113_refundReasonWheel() {
        loggedIn();
        toShipDetail();
        // batch_refund opens the same form as a single refund; cart_num marks it loaded.
        go("tap batch_refund", "cart_num");
        reach("refund_reason").run("tap refund_reason");
        assertTrue(host.screen().contains("请选择"));
        // The reason wheel shows its placeholder first; the choice is written back only after 确定
        // is tapped.
        host.runAll("tap 拍错了/多拍了", "tap 确定");
        assertEquals("拍错了/多拍了", text("refund_reason"));
    }

    @Test
    public void a12_j115_j120_j121_refundSubmitListWithdraw() {
        loggedIn();
        toShipDetail();
        go("tap refund", "cart_num");
        host.run("tap apply_refund");
        // A refund without a note is refused before anything is sent.
        assertEquals("请填写备注说明", host.lastToast());
        reach("descr").run("type descr 发错了颜色");
        // The submit returns to the refund list, where the new entry shows as pending.
        String s = go("tap apply_refund", "申请退款中");
        assertEquals("RefundGoodListActivity", top());
        assertTrue(s, s.contains("申请成功"));
        s = go("tap ll_detail", "cancel_request");
        assertEquals("RefundOrderDetailActivity", top());
        assertTrue(s, s.contains("休闲衬衫") && s.contains("取消申请"));
        // Withdrawing asks for confirmation. The list then shows the withdrawal toast and no
        // pending entry.
        s = host.runAll("tap cancel_request", "tap 确认");
        assertEquals("RefundGoodListActivity", top());
        assertTrue(s, s.contains("已取消申请") && !s.contains("申请退款中"));
    }

    @Test
    public void a13_j106_j125_trackParcelAndCopyNumber() {
        loggedIn();
        entry("待收货", "state: 待收货");
        go("tap ll_order", "address:");
        String s = go("tap check_logistics", "tv_name");
        assertEquals("LogisticsActivity", top());
        // The logistics screen shows the courier and the latest tracking line.
        assertTrue(s, s.contains("顺丰速运") && s.contains("快递员正在派送"));
        s = reach("copy").run("tap copy");
        // The copied courier number must equal the shown one exactly, since the following newline
        // rules out extra characters.
        assertTrue(s, s.contains("clipboard: " + text("courier_number") + "\n") && s.contains("toast: 复制成功"));
    }

    @Test
    public void a14_j107_confirmReceipt() {
        loggedIn();
        entry("待收货", "state: 待收货");
        host.run("scroll"); // on to load-more: the list shown again must start from its first page
        go("tap ll_order", "address:");
        String s = host.run("tap confirm_goods");
        assertTrue(s, s.contains("为保障权益"));
        // Confirming receipt returns to the list, which must end up empty of that order.
        s = go("tap 确认", "暂无订单");
        assertEquals("AllOrderActivity", top());
        assertTrue(s, s.contains("收货成功") && !s.contains("红富士苹果"));
    }

    /** The first to-review order's detail screen. */
    private String toReviewDetail() {
        entry("待评价", "state: 待评价");
        return go("tap ll_order", "address:");
    }

    @Test
    public void a15_j108_reviewOpensForItem() {
        loggedIn();
        toReviewDetail();
        // The item title is read from the detail before leaving, so the review form can be checked
        // against it.
        String item = text("title");
        String s = go("tap evaluation", "price");
        assertEquals("EvaluationActivity", top());
        assertTrue(s, s.contains(item) && s.contains("immediate_evaluation"));
    }

    @Test
    public void a16_j123_j124_reviewWithStarsAndText() {
        loggedIn();
        toReviewDetail();
        go("tap evaluation", "price");
        host.run("tap immediate_evaluation");
        // Submitting with no stars and no text gives the write-your-impression message.
        assertEquals("请填写你对宝贝的心得!", host.lastToast());
        // Sets both ratings to five before the text and photos are added.
        host.runAll("tap quality_star 5", "tap attitude_star 5");
        reach("descr").run("type descr 很新鲜，包装好");
        photo();
        assertEquals(3, photo()); // two photos and the add cell
        String s = go("tap immediate_evaluation", "评价成功");
        assertTrue(s, s.contains("评价成功"));
        assertEquals("EvaluationOrderDetailActivity", top());
        // Both pictures reach the backend with the review.
        assertEquals(2, server.lastPictures().size());
    }

    @Test
    public void a17_j109_buyAgainFromReviewOrder() {
        loggedIn();
        toReviewDetail();
        // Buying again opens ConfirmOrderActivity with the combined-total field.
        String s = go("tap again_buy", "submit_order");
        assertEquals("ConfirmOrderActivity", top());
        assertTrue(s, s.contains("combined_two"));
    }

    /** The first completed order's detail screen. */
    private String completeDetail() {
        entry("待付款", "state: 待付款");
        tab("已完成(");
        return go("tap ll_order", "address:");
    }

    @Test
    public void a18_j110_afterSaleRowRefundOpensForm() {
        loggedIn();
        completeDetail();
        String s = go("tap refund", "refund_reason");
        assertEquals("CompleteRefundActivity", top());
        // The after-sale form opens preset to refund-only with a default reason.
        assertTrue(s, s.contains("refund_type: 仅退款") && s.contains("refund_reason: 不想要了"));
    }

    /** The batch refund of a completed order of two items, none in refund yet (a19 runs later), takes each item once with its quantity. */
    @Test
    public void a18b_j110_batchRefundTakesEachItemOnce() {
        loggedIn();
        entry("待付款", "state: 待付款");
        tab("已完成(");
        reach("赣南脐橙");
        go("tap ll_order 赣南脐橙", "address:");
        go("tap batch_refund", "refund_reason");
        assertEquals("CompleteRefundActivity", top());
        // The items are read back from the form's cartData parcelable list.
        List<TransferCartData> sent = host.top().getIntent().getExtras().getParcelableArrayList("cartData");
        assertEquals(sent.toString(), 2, sent.size());
        // Two entries with different cart ids, each with quantity 1, show that no item was
        // doubled.
        assertTrue(sent.toString(), !sent.get(0).getCart_id().equals(sent.get(1).getCart_id()) && sent.get(0).getCart_num() == 1 && sent.get(1).getCart_num() == 1);
    }

    @Test
    public void a19_j116_j117_j118_j119_afterSaleReturnSubmit() {
        loggedIn();
        completeDetail();
        go("tap refund", "refund_reason");
        // The type picker switches the form to return-and-refund; the choice takes effect only
        // after 确定.
        host.runAll("tap refund_type", "tap 退货并退款", "tap 确定");
        assertEquals("退货并退款", text("refund_type"));
        reach("refund_reason").runAll("tap refund_reason", "tap 商品质量问题", "tap 确定");
        assertEquals("商品质量问题", text("refund_reason"));
        host.run("tap apply_refund");
        assertEquals("请填写备注说明", host.lastToast());
        // A note is required here too before the after-sale request is sent.
        reach("descr").run("type descr 有划痕");
        String s = go("tap apply_refund", "申请退款中");
        assertEquals("RefundGoodListActivity", top());
        assertTrue(s, s.contains("申请成功"));
    }

    /** Back on the refund list after a load-more, a withdrawn refund no longer shows as pending. */
    @Test
    public void a19d_j121_listFromLoadMoreShowsWithdrawal() {
        loggedIn();
        entry("售后/退款", "申请退款中");
        // "scroll" moves the list past its first page before the pending entry is opened.
        host.run("scroll");
        host.run("tap ll_detail 申请退款中");
        until("cancel_request");
        String s = host.runAll("tap cancel_request", "tap 确认");
        assertEquals("RefundGoodListActivity", top());
        // Back on the list after withdrawing, no entry is still pending, even though the list had
        // been scrolled to a later page.
        assertTrue(s, !s.contains("申请退款中"));
    }

    /** Back on a completed order after refunding one of its items, the batch refund leaves that item out. */
    @Test
    public void a19e_j110_batchRefundLeavesItemJustRefunded() {
        loggedIn();
        entry("待付款", "state: 待付款");
        tab("已完成(");
        reach("赣南脐橙");
        go("tap ll_order 赣南脐橙", "address:");
        go("tap refund", "refund_reason");
        // Keeps the single item this refund takes, so the batch refund can later be checked
        // against its cart id.
        List<TransferCartData> one = host.top().getIntent().getExtras().getParcelableArrayList("cartData");
        reach("descr").run("type descr 有划痕");
        go("tap apply_refund", "申请退款中");
        host.run("back");
        // Back on the order detail, the wait of 1000 lets it reload before batch_refund is tapped.
        host.settle(1000);
        go("tap batch_refund", "refund_reason");
        List<TransferCartData> sent = host.top().getIntent().getExtras().getParcelableArrayList("cartData");
        // None of the batch's items may share a cart id with the item just refunded.
        assertTrue(sent.toString(), sent.stream().noneMatch(c -> c.getCart_id().equals(one.get(0).getCart_id())));
    }

    @Test
    public void a20_j112_buyAgainFromCompletedOrder() {
        loggedIn();
        completeDetail();
        String s = go("tap again_buy", "submit_order");
        assertEquals("ConfirmOrderActivity", top());
        assertTrue(s, s.contains("combined_two"));
    }

    @Test
    public void a21_j122_deleteRefundedRecord() {
        loggedIn();
        entry("售后/退款", "双肩背包");
        // The refunded backpack's detail shows delete instead of withdraw, on the same
        // cancel_request button.
        host.run("tap ll_detail 双肩背包");
        String s = until("cancel_request").screen();
        assertEquals("RefundOrderDetailActivity", top());
        assertTrue(s, s.contains("双肩背包") && s.contains("删除订单"));
        s = host.runAll("tap cancel_request", "tap 确认");
        assertEquals("RefundGoodListActivity", top());
        // Deleting returns to the list with the success toast, and the record is gone.
        assertTrue(s, s.contains("删除成功") && !s.contains("双肩背包"));
    }

    @Test
    public void z0_j114_photosPickedUpToThreeAndUploaded() {
        loggedIn();
        toShipDetail();
        go("tap batch_refund", "cart_num");
        // Three picks fill the grid's limit. The third returns 3 again because the add cell leaves
        // once three photos show.
        photo();
        assertEquals(3, photo()); // two photos and the add cell
        assertEquals(3, photo());
        assertNull(host.find("tv_grid_add")); // three photos: no add cell
        // Deleting one photo leaves two, which is what the backend must receive.
        host.run("tap tv_grid_delete");
        reach("descr").run("type descr 附图");
        String s = go("tap apply_refund", "申请退款中");
        assertEquals("RefundGoodListActivity", top());
        assertTrue(s, s.contains("申请成功"));
        // Only the two remaining photos are sent with the refund.
        assertEquals(2, server.lastPictures().size());
    }

    @Test
    public void z1_j099_deleteCompletedFromList() {
        loggedIn();
        entry("待付款", "state: 待付款");
        tab("已完成(");
        // The row count before deleting; the confirmed delete must remove exactly one row.
        int n = rows();
        host.runAll("tap delete_order", "tap 确认");
        assertEquals(n - 1, rows());
    }

    @Test
    public void z2_j111_deleteFromDetail() {
        loggedIn();
        completeDetail();
        // Deleting from the detail returns to the order list with the success toast.
        String s = host.runAll("tap delete", "tap 确认");
        assertEquals("AllOrderActivity", top());
        assertTrue(s, s.contains("删除成功"));
    }

    @Test
    public void z3_j093_cancelFromList() {
        loggedIn();
        entry("待付款", "state: 待付款");
        // The row count before cancelling; the confirmed cancel must remove exactly one unpaid
        // row.
        int n = rows();
        host.runAll("tap cancel", "tap 确认");
        assertEquals(n - 1, rows());
    }

    @Test
    public void z4_j103_cancelFromDetail() {
        loggedIn();
        toReviewDetail();
        // A new order is placed from buy-again and left unpaid on PaySuccActivity before the
        // unpaid detail is opened and cancelled.
        go("tap again_buy", "submit_order");
        go("tap submit_order", "status_tv");
        assertEquals("PaySuccActivity", top());
        backToMine();
        unpaidDetail();
        String s = host.runAll("tap cancel", "tap 确认");
        assertEquals("AllOrderActivity", top());
        assertTrue(s, s.contains("取消成功"));
    }

    /** 返回首页, past the update prompt when the home feed shows it, then the mine tab. */
    private void backToMine() {
        host.run("tap to_home");
        // The update prompt appears only sometimes on the home feed, so it is dismissed only when
        // it is found.
        if (host.find("以后再说") != null) host.run("tap 以后再说");
        host.run("tap 个人中心");
    }
}
