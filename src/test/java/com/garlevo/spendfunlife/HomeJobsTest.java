/*
 * Exercises the home screen and the pages it leads to: bottom tabs, back-to-exit, daily sign-in,
 * search, the top category tabs with sorting and paging, the banner, menu icons, announcements,
 * the feed, the version check, topics and the product web page with its JavaScript hooks. Lists
 * are read through their BaseQuickAdapter data rather than on-screen views, and names() gets each
 * item's getStore_name by reflection, so the item class is never named. Paging checks expect a
 * first page of 10 and a fling that brings the next 10. A guest who opens a product always reaches
 * login first, then the product page after login().
 */
package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Jobs J16-J41: the home tabs, the home header and feed, category, search, topic, article and product pages. */
public class HomeJobsTest extends AppTest {
    /** A fling to the end of a list, which loads the next page. */
    private int scrollToEnd(String list) {
        // Scrolls far past the end so load-more fires, waits for the page, and returns the new
        // data size, for example 10 to 20.
        RecyclerView rv = (RecyclerView) host.find(list);
        rv.scrollBy(0, 100000);
        host.run("wait 2");
        return count(list);
    }

    private int count(String list) {
        // Counts the adapter's data, so rows scrolled off screen count too.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) host.find(list)).getAdapter()).getData().size();
    }

    /** The goods of the category list, in order. */
    private String names() {
        return names("rv_home");
    }

    private String names(String list) {
        StringBuilder sb = new StringBuilder();
        try {
            // An item without getStore_name throws, which is rethrown as IllegalStateException and
            // fails the test.
            for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) host.find(list)).getAdapter()).getData())
                sb.append(o.getClass().getMethod("getStore_name").invoke(o)).append(',');
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Test
    public void bottomTabsSwitchAndCartAsksLogin() {
        String s = home().run("tap 分类");
        // The category tab needs a moment to load before its grid shows.
        s = host.run("wait 1");
        assertTrue(s, s.contains("女装"));
        host.run("tap 购物车");
        assertEquals("LoginActivity", top());
    }

    @Test
    public void backTwiceLeaves() {
        // The first back only warns with a toast; a second back finishes the activity, leaving
        // nothing on top.
        home().run("back");
        assertEquals("再按一次退出", host.lastToast());
        host.run("back");
        assertEquals("none", top());
    }

    @Test
    public void dailySignInOnceADay() {
        // Opens the tab that has the sign-in button; the second tap, after a wait, must be refused
        // as already signed in.
        loggedIn().run("tap tv_navigation_title");
        host.run("wait 1");
        host.run("tap home_message");
        assertEquals("签到成功，获得1花米", host.lastToast());
        host.run("wait 2");
        host.run("tap home_message");
        assertEquals("已签到", host.lastToast());
    }

    @Test
    public void searchFiltersClearsAndCloses() {
        String s = home().run("tap sll_search");
        assertTrue(s, s.contains("activity: SearchActivity") && s.contains("纯棉印花T恤"));
        s = host.run("type search_et 苹果");
        // Typing filters the list as it changes; a result that fits on one page ends with the
        // end-of-data toast.
        assertTrue(s, s.contains("红富士苹果") && !s.contains("纯棉印花T恤") && s.contains("toast: 数据全部加载完毕"));
        s = host.run("type search_et 无此商品");
        assertTrue(s, s.contains("暂无商品,去看点别的吧"));
        // The clear icon empties the keyword and brings back the full list.
        s = host.run("tap delete");
        assertTrue(s, s.contains("纯棉印花T恤"));
        host.run("back");
        assertEquals("HomeActivity", top());
    }

    /** The clear icon starts one search from page 1: the next load-more asks for page 2. */
    @Test
    public void searchClearedLoadsPageTwoNext() {
        home().runAll("tap sll_search", "type search_et 苹果", "tap delete");
        String first = names("rv_home");
        assertEquals(10, count("rv_home"));
        // 10 after clearing and 20 after one load-more, with the first ten still first and page 2
        // bringing 花生礼盒1号.
        assertEquals(20, scrollToEnd("rv_home"));
        assertTrue(names("rv_home"), names("rv_home").startsWith(first) && names("rv_home").contains("花生礼盒1号,"));
    }

    @Test
    public void searchResultOpensBehindLogin() {
        home().runAll("tap sll_search", "type search_et 苹果", "tap 红富士苹果");
        assertEquals("LoginActivity", top());
        login();
        assertEquals("GoodDetailActivity", top());
    }

    @Test
    public void allCategoriesOpensCategoryTab() {
        home().run("tap all_categories");
        String s = host.run("wait 1");
        assertTrue(s, s.contains("女装") && s.contains("search_good"));
    }

    @Test
    public void categoryTabSortsGoods() {
        home().run("tap 服饰鞋包");
        host.run("wait 1");
        host.run("tap price_up_down");
        assertEquals("纯棉印花T恤,休闲衬衫,针织开衫,商务西裤,双肩背包,旅行拉杆箱,", names());
        // The second price tap gives the exact reverse of the first.
        host.run("tap price_up_down");
        assertEquals("旅行拉杆箱,双肩背包,商务西裤,针织开衫,休闲衬衫,纯棉印花T恤,", names());
        host.run("tap sales_up_down");
        assertEquals("旅行拉杆箱,双肩背包,商务西裤,针织开衫,休闲衬衫,纯棉印花T恤,", names());
        host.run("tap new_product");
        // Newness puts 休闲衬衫 ahead of 针织开衫, unlike the price order, so the sort really changed.
        assertEquals("旅行拉杆箱,双肩背包,商务西裤,休闲衬衫,针织开衫,纯棉印花T恤,", names());
    }

    @Test
    public void categoryTabPagesAndOpensBehindLogin() {
        home().run("tap 食品生鲜");
        host.run("wait 1");
        assertEquals(10, count("rv_home"));
        assertEquals(20, scrollToEnd("rv_home"));
        host.run("tap title");
        assertEquals("LoginActivity", top());
        login();
        assertEquals("GoodDetailActivity", top());
    }

    /** The list shows its first page and pages on from page 2: the first page stays first, no good twice. */
    private void assertPagesOnFromPageTwo() {
        host.run("wait 2");
        String first = names();
        assertEquals(10, count("rv_home"));
        assertEquals(20, scrollToEnd("rv_home"));
        // split drops the trailing empty string, so 20 distinct names among 20 items means page 2
        // repeated no good from page 1.
        assertTrue(names(), names().startsWith(first) && new java.util.HashSet<>(java.util.Arrays.asList(names().split(","))).size() == 20);
    }

    /** A sort chosen while the next page is on its way: its list pages on from page 2, with no old page. */
    @Test
    public void categoryTabSortWhileLoadingMorePagesOn() {
        home().run("tap 食品生鲜");
        host.run("wait 1");
        ((RecyclerView) host.find("rv_home")).scrollBy(0, 100000);
        // idle() runs only the tasks already queued on the main looper, so the sort click lands
        // while the page request is still outstanding.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        host.find("new_product").performClick();
        assertPagesOnFromPageTwo();
    }

    /** Two sorts chosen in a row: the list shows the last one and pages on from page 2. */
    @Test
    public void categoryTabTwoSortsInARowPageOn() {
        home().run("tap 食品生鲜");
        host.run("wait 1");
        // Both clicks run with no settle between them, so the second sort starts before the first
        // reply arrives.
        host.find("price_up_down").performClick();
        host.find("new_product").performClick();
        assertPagesOnFromPageTwo();
    }

    /** After the feed's refresh, the top tabs and their pages stay paired: no page past the last tab. */
    @Test
    public void homeRefreshKeepsCategoryPagesPaired() {
        home().run("pull refreshLayout");
        host.run("wait 2");
        host.run("tap 食品生鲜");
        host.run("wait 1");
        String food = names();
        // Swiping on from this tab must leave the same list in place, which holds only when the
        // pager has no page beyond the tabs.
        host.run("scroll view_pager");
        assertEquals(food, names());
    }

    /** Swipes the banner to picture k and taps it. */
    private String banner(int k) {
        com.youth.banner.Banner b = (com.youth.banner.Banner) host.find("banner");
        // The test treats banner item k + 1 as picture k, and settle lets the page switch finish
        // before the tap.
        b.setCurrentItem(k + 1, false);
        host.settle(100);
        return host.run("tap banner");
    }

    @Test
    public void bannerOpensProductArticleAndTopic() {
        home();
        // Picture 0 links to a product, 1 to an article and 2 to a topic.
        banner(0);
        assertEquals("LoginActivity", top());
        login();
        assertEquals("GoodDetailActivity", top());
        host.run("back");
        String s = banner(1);
        assertTrue(s, top().equals("ArticleDetailActivity") && s.contains("三步开通店铺"));
        host.run("back");
        s = banner(2);
        assertTrue(s, top().equals("HomeProjectActivity") && s.contains("新品专区"));
    }

    @Test
    public void menuIconsOpenTopicAndCpsLink() {
        String s = home().run("tap 新品专区");
        assertTrue(s, top().equals("HomeProjectActivity") && s.contains("纯棉印花T恤"));
        host.run("back");
        host.run("tap 话费充值");
        // The icon opens the in-app browser, and the shadow WebView reports the last URL passed to
        // loadUrl.
        assertEquals("https://h5.app.example/cps/phone", org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.top().findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
    }

    @Test
    public void hotGoodOpensBehindLogin() {
        home();
        reach("item_daily_good").run("tap item_daily_good");
        assertEquals("LoginActivity", top());
        login();
        assertEquals("GoodDetailActivity", top());
    }

    @Test
    public void announcementOpensArticle() {
        // The notice bar shows one of two announcements at a time, so the test taps whichever is
        // on screen and checks that article.
        boolean upgrade = home().screen().contains("系统升级公告");
        String s = host.run(upgrade ? "tap 系统升级公告" : "tap 春节发货安排");
        assertEquals("ArticleDetailActivity", top());
        assertTrue(s, s.contains(upgrade ? "系统升级，期间" : "春节期间"));
    }

    @Test
    public void feedLoadsMoreAndRefreshes() {
        home();
        reach("rv_eb_content");
        int n = count("rv_eb_content");
        int more = scrollToEnd("rv_eb_content");
        // the first load-more asks for page 2: no good shows twice (this category's goods fit on page 1)
        assertEquals(n, more);
        // A set of names as large as the list proves no good appears twice.
        assertEquals(more, new java.util.HashSet<>(java.util.Arrays.asList(names("rv_eb_content").split(","))).size());
        host.run("pull refreshLayout");
        host.run("wait 2");
        // A refresh drops back to the first-page count.
        assertEquals(n, count("rv_eb_content"));
        host.run("tap ll_detail");
        assertEquals("LoginActivity", top());
    }

    @Test
    public void newerServerVersionPromptsUpdate() {
        // The logged-in activity is finished so the splash screen starts fresh against the newer
        // server version.
        loggedIn().top().finish();
        server.release("1.0.2");
        try {
            host.settle(100);
            host.launch(SplashActivity.class);
            // The wait covers the splash screen's version check and the prompt.
            String s = host.run("wait 5");
            assertTrue(s, s.contains("发现新版本") && s.contains("v1.0.2") && s.contains("修复已知问题"));
        } finally {
            // Restores the usual version even on failure so later tests see no update prompt.
            server.release("1.0.1");
        }
    }

    @Test
    public void topicListsGoodsAndOpensOneBehindLogin() {
        String s = home().run("tap 美食专区");
        assertTrue(s, s.contains("美食专区") && s.contains("每日坚果礼盒"));
        host.run("tap 每日坚果礼盒");
        assertEquals("LoginActivity", top());
        login();
        assertEquals("GoodDetailActivity", top());
    }

    /** Logged in, a hot good's page opens at once. */
    private String product() {
        // Same steps as the sign-in test, then a hot good is opened; a logged-in user skips the
        // login screen.
        loggedIn().run("tap tv_navigation_title");
        host.run("wait 1");
        return reach("item_daily_good").run("tap item_daily_good");
    }

    @Test
    public void productPageLoadsWithTokenAndBackCloses() {
        product();
        android.webkit.WebView wv = (android.webkit.WebView) host.top().findViewById(R.id.wv_browser_view);
        String url = org.robolectric.Shadows.shadowOf(wv).getLastLoadedUrl();
        // The page URL must carry the product id, the platform and a non-empty token.
        assertTrue(url, url.contains("pages/goods_details/index?id=1&platform=Android&token=") && !url.contains("token=&"));
        host.runAll("pull refreshLayout", "wait 1");
        // A pull calls reload on the WebView exactly once.
        assertEquals(1, org.robolectric.Shadows.shadowOf(wv).getReloadInvocations());
        // the reload finished: onPageFinished ended the refresh
        assertEquals(com.scwang.smartrefresh.layout.constant.RefreshState.None, ((com.scwang.smartrefresh.layout.SmartRefreshLayout) host.find("refreshLayout")).getState());
        // the page follows a link: back walks the page's history first (onKeyDown), then leaves
        wv.loadUrl(url + "&from=link");
        host.runAll("wait 1", "back");
        assertEquals("GoodDetailActivity", top());
        host.run("back");
        assertEquals("HomeActivity", top());
    }

    @Test
    public void buyNowOpensConfirmOrder() {
        product();
        // Runs the page's goOrderConfirm hook with a JSON argument, as the page itself would, and
        // must open the confirm screen for that product.
        String s = host.run("js goOrderConfirm {\"cartId\":\"1\",\"new\":\"1\"}");
        assertTrue(s, top().equals("ConfirmOrderActivity") && s.contains("纯棉印花T恤"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp")
    public void shareShowsShareDialog() {
        product();
        String s = host.run("js onShare 1");
        assertTrue(s, s.contains("分享到") && s.contains("微信好友") && s.contains("微信朋友圈"));
        // the preview under it shows the QR code of the product's share link
        android.app.Dialog preview = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.qr_code) != null).findFirst().get();
        assertQrCode(backend.StandInServer.productLink(1), preview.findViewById(R.id.qr_code));
    }

    @Test
    public void pageHooksGoHomeCartAndLogin() {
        product();
        // Already logged in, toLogin only shows a toast and stays on the page.
        host.run("js toLogin 1");
        assertEquals("去登录", host.lastToast());
        host.run("js goHome 1");
        assertEquals("HomeActivity", top());
        reach("item_daily_good").run("tap item_daily_good");
        // goCart returns to the home activity, and after a wait the cart tab shows its rows.
        String s = host.run("js goCart 1");
        s = host.run("wait 1");
        assertTrue(s, top().equals("HomeActivity") && s.contains("购物车") && s.contains("西湖龙井"));
    }
}
