/*
 * Drives the home tab of MainActivity against the api stub and checks where each tappable part
 * leads. tap turns the intent that a click started into one short string: the activity's class
 * name plus its extras. That lets one assertEquals check both the target and its parameters. The
 * product list is addressed by row position: a header at 0, six block rows after it, the sort tabs
 * in row 6, products from row 7, and a footer last. open maps a product id to the id of its
 * current issue, which is the id the details screen receives.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorlatix.yydang.app.bean.HomeShopBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Home tab: its blocks open their screens; the product list's sort tabs, cart badge, paging and refresh. */
public class HomeTest extends AppTestBase {

	/** Taps the view: the started screen and its extras, e.g. "ShopDetailsActivity{SHOP_ID=1000}". */
	static String tap(Activity a, View v) {
		v.performClick();
		// getNextStartedActivity takes the intent off the queue, so each tap sees only what its
		// own click started; if the click started nothing, i is null and the next line throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		// For example, a component ending in ".ShopDetailsActivity" loses everything up to the
		// last dot, and extras printed as "Bundle[{SHOP_ID=1000}]" lose "Bundle[" and "]", which
		// gives "ShopDetailsActivity{SHOP_ID=1000}"; with no extras, "null" is removed and only
		// the class name remains.
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "")
				+ String.valueOf(i.getExtras()).replaceAll("^Bundle\\[|\\]$|null", "");
	}

	/** The open issue of a product. */
	static String open(String sid) {
		// The product is found by its id, then its current issue, so the expected SHOP_ID follows
		// the stub's data rather than a fixed number.
		return api.db.current(api.db.product(sid)).id;
	}

	/** The first words of the titles of the first two products. */
	static String firstTwo(ListView list) {
		// Rows 7 and 8 are the first two products, after the header and the six blocks. Only the
		// first word of each title is kept, so "佳能 Apple" means a title starting with 佳能 followed
		// by one starting with Apple.
		return ((HomeShopBean) list.getItemAtPosition(7)).getTitle().split(" ")[0] + " "
				+ ((HomeShopBean) list.getItemAtPosition(8)).getTitle().split(" ")[0];
	}

	@Test
	public void blocksOpenTheirScreens() throws Exception {
		MainActivity main = launchHome();
		ViewGroup cates = (ViewGroup) main.findViewById(R.id.home_cate_layout);
		// While logged out, this block opens LoginActivity instead of its own screen.
		assertEquals("LoginActivity", tap(main, cates.getChildAt(1)));  // 专区, logged out
		main.findViewById(R.id.rightBtn).performClick();  // message centre, logged out
		// The message centre, logged out, shows a toast and starts nothing, so tap's intent lookup
		// cannot be used here.
		waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));

		loginAs("1");
		assertEquals("ClassifyActivity", tap(main, cates.getChildAt(0)));
		assertEquals("NewRedEnvelopeActivity", tap(main, cates.getChildAt(2)));
		assertEquals("RecruitApprenticeActivity", tap(main, cates.getChildAt(3)));
		// Unlike the other blocks, this one is checked by the text its screen loads rather than by
		// the intent.
		cates.getChildAt(1).performClick();
		waitForText(next(main), "十元专区", "MacBook", "佳能");
		main.findViewById(R.id.rightBtn).performClick();
		// The message centre's page URL carries the uid of the logged-in user.
		assertEquals("http://www.shop-api.example/tongzhi.html?uid=1", BrowseTest.loaded(started(main)));

		ViewPager slides = (ViewPager) main.findViewById(R.id.home_slide_pager);
		slides.setCurrentItem(1);
		// After moving to item 1, the pager holds that page and its two neighbours, so all three
		// slides can be tapped.
		waitFor(() -> slides.getChildCount() == 3);
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			opened.add(tap(main, slides.getChildAt(i)));
		}
		// The pager's child order need not follow page order, so containsAll is used instead of
		// comparing the lists.
		assertTrue(opened.toString(), opened.containsAll(List.of("ShopDetailsActivity{SHOP_ID=" + open("1") + "}",
				"SearchResultListActivity{SEARCH_INFO=Apple}",
				"InnerWebActivity{KEY_URL=http://www.shop-api.example/help/guide.html}")));

		main.findViewById(R.id.home_msg_scroll).performClick();  // the notice's product
		String notice = texts(main.findViewById(R.id.home_msg_scroll)).get(0);
		// The part of the notice after 获得 is expected to show on the screen the notice opened.
		waitForText(next(main), notice.substring(notice.indexOf("获得") + 2));

		ListView list = (ListView) main.findViewById(R.id.xlistview);
		// Rows 4 and 5 are the newest block and the recommended block.
		View newest = row(list, 4), recommended = row(list, 5);
		screenshot(main, "home-blocks");
		View item = newest.findViewById(R.id.home_block_item2);
		item.performClick();
		// The item's second line uses a different word on the home tab than on the opened screen,
		// so it is rewritten before the wait.
		waitForText(next(main), texts(item).get(0), texts(item).get(1).replace("获得者", "获奖者"));
		assertEquals("ShopDetailsActivity{SHOP_ID=" + open("14") + "}",
				tap(main, recommended.findViewById(R.id.home_block_item1)));
		recommended.findViewById(R.id.home_block_more).performClick();
		waitForText(next(main), "新品推荐", "新人专享 中国移动话费");
		newest.findViewById(R.id.home_block_more).performClick();
		// The newest block's "more" intent is handed back to main; MainActivity then shows its
		// second fragment and hides the first.
		backTo(main, shadowOf(main).getNextStartedActivity());
		assertTrue(main.mFragments[1].isVisible() && main.mFragments[0].isHidden());
	}

	@Test
	public void sortTabsCartAndDetails() throws Exception {
		MainActivity main = launchHome();
		ListView list = (ListView) main.findViewById(R.id.xlistview);
		// 人气 (人次 sold), 最新 (newest product), 进度 (fewest left), 高价值, 低价值
		int[] tabs = { R.id.home_adapter_tab1, R.id.home_adapter_tab2, R.id.home_adapter_tab3,
				R.id.home_adapter_tab4, R.id.home_adapter_tab5 };
		// Each entry is the firstTwo value expected after tapping the tab at the same index.
		String[] first = { "佳能 Apple", "新人专享 戴森", "新人专享 美的", "Apple 佳能", "新人专享 罗技" };
		for (int i = 0; i < tabs.length; i++) {
			// Copied into a local because the lambda can only capture an effectively final
			// variable, and the loop counter is not one.
			String expected = first[i];
			row(list, 6).findViewById(tabs[i]).performClick();
			// the loading dialog keeps the next tab from being tapped until this answer is in
			waitFor(() -> firstTwo(list).equals(expected) && !ShadowDialog.getLatestDialog().isShowing());
		}
		row(list, 9);  // scrolled: the tabs stay on top
		// Once the list is scrolled past row 6, the sort tabs are shown in a bar above the list;
		// home_shop_tab4 is the tab from that bar, and it gives the same order as the fourth list
		// tab.
		assertTrue(main.findViewById(R.id.Nav_buy).isShown());
		main.findViewById(R.id.home_shop_tab4).performClick();
		waitFor(() -> firstTwo(list).equals("Apple 佳能"));

		row(list, 7).findViewById(R.id.home_shop_add).performClick();
		row(list, 8).findViewById(R.id.home_shop_add).performClick();
		// Two different products were added, so the cart badge reads 2; the details screen shows
		// the same count.
		assertEquals("[2]", texts(main.findViewById(R.id.main_list_num)).toString());
		row(list, 7).performClick();
		Activity details = next(main);
		waitForText(details, "Apple MacBook Pro", "总需 13000 人次", "剩余 7500 人次");
		assertEquals("[2]", texts(details.findViewById(R.id.shop_details_car_num)).toString());
	}

	@Test
	public void loadMoreStopsAtCountAndRefreshStartsOver() throws Exception {
		MainActivity main = launchHome();
		ListView list = (ListView) main.findViewById(R.id.xlistview);
		// 18 rows: the header, six blocks, the first page of 10 out of 17 products, and the
		// footer.
		assertEquals(1 + 6 + 10 + 1, list.getCount());  // header, blocks, page 1 of 17, footer
		assertEquals("[查看更多]", texts(row(list, 17)).toString());
		row(list, 17).performClick();
		// All 17 products are now listed, giving 25 rows, with the footer at index 24.
		waitFor(() -> list.getCount() == 1 + 6 + 17 + 1);
		View footer = row(list, 24);
		assertEquals("[没有更多了]", texts(footer).toString());
		footer.performClick();
		// This gives the click on "no more" a turn before the count is checked: it must load
		// nothing.
		waitFor(() -> true);
		assertEquals(25, list.getCount());

		row(list, 6).findViewById(R.id.home_adapter_tab5).performClick();
		// Changing the sort tab starts again from page 1, which is why the count drops back to 18.
		waitFor(() -> list.getCount() == 18 && firstTwo(list).equals("新人专享 罗技"));
		pullToRefresh(list);  // back to 人气, page 1
		waitFor(() -> list.getCount() == 18 && firstTwo(list).equals("佳能 Apple"));
		assertEquals("[查看更多]", texts(row(list, 17)).toString());
	}
}
