/*
 * Checks the category tab: keyword search, the linked left menu and right goods list, sorting,
 * sub-category lists and paging. Each test opens the tab from home and waits for its data, then
 * reads the RecyclerViews rv_menu and rv_home directly. titles() reads the title view of each
 * laid-out rv_home child, so it only sees rows on screen.
 */
package com.garlevo.spendfunlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Jobs J42-J46: the category tab and its goods lists. */
public class ClassificationJobsTest extends AppTest {
    /** The category tab. */
    private String tab() {
        home().run("tap 分类");
        // The wait lets the category data load before any list is read.
        return host.run("wait 1");
    }

    private RecyclerView list(String id) {
        return (RecyclerView) host.find(id);
    }

    /** The titles the goods list shows, in order. */
    private String titles() {
        StringBuilder sb = new StringBuilder();
        RecyclerView rv = list("rv_home");
        // Builds a comma-terminated list such as "休闲衬衫,商务西裤,".
        for (int i = 0; i < rv.getChildCount(); i++) sb.append(((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText()).append(',');
        return sb.toString();
    }

    @Test
    public void keywordSearchNeedsAKeyword() {
        tab();
        // With an empty keyword the search only toasts and the home screen stays on top.
        host.run("tap search");
        assertEquals("请填写要搜索的产品信息", host.lastToast());
        assertEquals("HomeActivity", top());
        String s = host.runAll("type search_good 苹果", "tap search");
        assertTrue(s, top().equals("ClassificationGoodListActivity") && s.contains("默认") && s.contains("红富士苹果"));
    }

    @Test
    public void menuScrollsListAndListHighlightsMenu() {
        tab();
        // Clicking the second menu entry must scroll the goods list so position 1 is the first
        // visible item.
        list("rv_menu").getChildAt(1).findViewById(R.id.ll_menu).performClick();
        host.run("wait 2");
        assertEquals(1, ((LinearLayoutManager) list("rv_home").getLayoutManager()).findFirstVisibleItemPosition());
        // Scrolling far back up returns the list to the first category, and the menu must follow
        // by giving the first entry's name the highlight color.
        list("rv_home").scrollBy(0, -100000);
        host.run("wait 2");
        TextView first = (TextView) ((ViewGroup) list("rv_menu").getChildAt(0)).findViewById(R.id.item_name);
        assertEquals(0xFFD7423E, first.getCurrentTextColor());
    }

    /** The tapped category stays highlighted while the list scrolls to it, and shows from its top. */
    @Test
    public void menuTapKeepsTheTappedCategoryHighlighted() {
        tab();
        com.garlevo.spendfunlife.adapter.classification.ClassificationMenuAdapter menu =
                (com.garlevo.spendfunlife.adapter.classification.ClassificationMenuAdapter) list("rv_menu").getAdapter();
        java.util.Set<Integer> shown = new java.util.TreeSet<>();
        // Records the menu's current item at every scroll step of the goods list; a lone [1]
        // proves the highlight never jumped to a category the list passed on its way.
        list("rv_home").addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                shown.add(menu.mCurrentItem);
            }
        });
        list("rv_menu").getChildAt(1).findViewById(R.id.ll_menu).performClick();
        host.run("wait 2");
        assertEquals("[1]", shown.toString());
        // A top of 0 means the tapped category's first row sits flush with the list top.
        assertEquals(0, list("rv_home").getChildAt(0).getTop());
    }

    /** After the last page, a new sort pages again. */
    @Test
    public void nextPageShowsAgainAfterASortChange() {
        tab();
        list("rv_menu").getChildAt(1).findViewById(R.id.ll_menu).performClick();
        host.run("wait 2");
        reach("礼盒").run("tap 礼盒");
        // Two flings to the end: the first adds the single item of page 2, taking 20 to 21; the
        // second finds nothing more.
        for (int i = 0; i < 2; i++) {
            list("rv_home").scrollBy(0, 100000);
            host.run("wait 2");
        }
        assertEquals(21, list("rv_home").getAdapter().getItemCount());
        // A new sort reloads from page 1, back to 20 items, and paging must then work again rather
        // than staying finished.
        host.run("tap new_product");
        assertEquals(20, list("rv_home").getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            list("rv_home").scrollBy(0, 100000);
            host.run("wait 2");
        }
        assertEquals(21, list("rv_home").getAdapter().getItemCount());
    }

    @Test
    public void subCategoryListsItsGoods() {
        tab();
        // the tab shown again keeps its grid
        host.runAll("tap 首页", "tap 分类");
        String s = host.run("tap 女装");
        assertTrue(s, top().equals("ClassificationGoodListActivity") && s.contains("name: 女装") && s.contains("纯棉印花T恤"));
    }

    @Test
    public void sortsReorderGoods() {
        tab();
        host.run("tap 男装");
        // Two price taps reverse the default order; the sales and newness sorts leave these two
        // goods in that order.
        assertEquals("休闲衬衫,商务西裤,", titles());
        host.runAll("tap price_up_down", "tap price_up_down");
        assertEquals("商务西裤,休闲衬衫,", titles());
        host.run("tap sales_up_down");
        assertEquals("商务西裤,休闲衬衫,", titles());
        host.run("tap new_product");
        assertEquals("商务西裤,休闲衬衫,", titles());
    }

    @Test
    public void nextPageShowsAndProductOpensBehindLogin() {
        tab();
        list("rv_menu").getChildAt(1).findViewById(R.id.ll_menu).performClick();
        host.run("wait 2");
        reach("礼盒").run("tap 礼盒");
        // The first page holds 20 goods; the 21st arrives only with the next page.
        assertEquals(20, list("rv_home").getAdapter().getItemCount());
        list("rv_home").scrollBy(0, 100000);
        host.run("wait 2");
        list("rv_home").scrollBy(0, 100000);
        String s = host.run("wait 1");
        assertTrue(s, s.contains("花生礼盒21号") && list("rv_home").getAdapter().getItemCount() == 21);
        host.run("tap 花生礼盒21号");
        assertEquals("LoginActivity", top());
        login();
        assertEquals("GoodDetailActivity", top());
    }
}
