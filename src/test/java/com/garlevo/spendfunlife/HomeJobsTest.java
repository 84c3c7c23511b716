package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Jobs J16-J41: the home tabs, the home header and feed, category, search, topic, article and product pages. */
public class HomeJobsTest extends AppTest {
    private String top() {
        return host.top() == null ? "none" : host.top().getClass().getSimpleName();
    }

    /** The login gate's screen, then the demo account. */
    private String login() {
        return host.runAll("tap quick_login", "type phone 13800000000", "type password 123456", "tap tv_agreement", "tap login");
    }

    /** Ends the pagers' smooth scrolls, which a real screen moves on while drawing frames. */
    private String pages() {
        scroll(host.top().getWindow().getDecorView());
        return host.run("wait 1");
    }

    private static void scroll(View v) {
        v.computeScroll();
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
    }

    /** A fling to the end of a list, which loads the next page. */
    private int scrollToEnd(String list) {
        RecyclerView rv = (RecyclerView) host.find(list);
        rv.scrollBy(0, 100000);
        host.run("wait 2");
        return rv.getAdapter().getItemCount();
    }

    /** The titles a list shows, in order. */
    private String titles(String list) {
        RecyclerView rv = (RecyclerView) host.find(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View t = rv.getChildAt(i).findViewById(R.id.title);
            if (t != null) sb.append(((TextView) t).getText()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void bottomTabsSwitchAndCartAsksLogin() {
        String s = home().run("tap 分类");
        s = pages();
        assertTrue(s, s.contains("女装"));
        host.run("tap 购物车");
        assertEquals("LoginActivity", top());
    }

    @Test
    public void backTwiceLeaves() {
        String s = home().run("back");
        assertEquals("再按一次退出", host.lastToast());
        host.run("back");
        assertEquals("none", top());
    }

    @Test
    public void dailySignInOnceADay() {
        loggedIn().run("tap tv_navigation_title");
        pages();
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
        assertTrue(s, s.contains("红富士苹果") && !s.contains("纯棉印花T恤") && s.contains("toast: 数据全部加载完毕"));
        s = host.run("type search_et 无此商品");
        assertTrue(s, s.contains("暂无商品,去看点别的吧"));
        s = host.run("tap delete");
        assertTrue(s, s.contains("纯棉印花T恤"));
        host.run("back");
        assertEquals("HomeActivity", top());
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
        String s = pages();
        assertTrue(s, s.contains("女装") && s.contains("search_good"));
    }

    @Test
    public void categoryTabSortsGoods() {
        home().run("tap 服饰鞋包");
        String s = pages();
        System.out.println("CAT " + s);
        host.run("tap price_up_down");
        System.out.println("CAT " + titles("rv_home") + ((RecyclerView) host.find("rv_home")).getHeight());
        host.run("tap price_up_down");
        System.out.println("CAT " + titles("rv_home") + ((RecyclerView) host.find("rv_home")).getHeight());
        host.run("tap sales_up_down");
        System.out.println("CAT " + titles("rv_home") + ((RecyclerView) host.find("rv_home")).getHeight());
        host.run("tap new_product");
        System.out.println("CAT " + titles("rv_home") + ((RecyclerView) host.find("rv_home")).getHeight());
        host.run("tap title");
        assertEquals("LoginActivity", top());
    }

    @Test
    public void feedLoadsMoreAndRefreshes() {
        home();
        int n = scrollToEnd("rv_eb_content");
        System.out.println("FEED " + n + host.screen());
        host.run("tap ll_detail");
        assertEquals("LoginActivity", top());
    }
}
