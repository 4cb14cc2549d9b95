package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlatix.yydang.app.activity.InnerWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The newest and find tabs, classify and search, and the in-app browser's url rule. */
public class BrowseTest extends AppTestBase {

	/**
	 * This returns null until the webview has loaded something.
	 */
	static String loaded(Activity web) {
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void newestAndFindTabs() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.Btn_tab_new).performClick();
		// The fragment's view exists only after the tab switch has been handled. Without this
		// wait, findViewById would be called on null.
		waitFor(() -> main.mFragments[1].getView() != null);
		ListView list = (ListView) main.mFragments[1].getView().findViewById(R.id.xlistview);
		// The 1 before and the 1 after count the list's own extra rows around the seven issues.
		waitFor(() -> list.getCount() == 1 + 7 + 1);  // the 7 drawn issues, newest first
		waitForText(main, "iPhone 7 128G 玫瑰金, 期号：第1期, 获奖者：幸运小王（本期参与 3000 人次）, 幸运号码：10003287");
		screenshot(main, "newest");
		// Position 2 is the second issue, because the extra row sits at position 0.
		tapRow(list, 2);
		waitForText(next(main), "小米 红米Note", "本期已揭晓", "获奖者：夺宝达人");

		main.findViewById(R.id.Btn_tab_find).performClick();
		waitFor(() -> main.mFragments[2].getView() != null);
		ListView finds = (ListView) main.mFragments[2].getView().findViewById(R.id.find_list);
		// All three rows are items, tapped below at positions 0 to 2.
		waitFor(() -> finds.getCount() == 3);
		tapRow(finds, 0);
		Activity web = next(main);
		waitForText(web, "新手指南");
		assertEquals("http://www.shop-api.example/help/guide.html", loaded(web));
		tapRow(finds, 1);
		waitForText(next(main), "iPhone 7", "期号：第2期", "加入清单");
		tapRow(finds, 2);
		waitForText(next(main), "搜索结果", "贵州茅台");
	}

	@Test
	public void classifyAndSearch() throws Exception {
		loginAs("1");
		MainActivity main = launch();
		main.findViewById(R.id.Nav_left).performClick();
		Activity classify = next(main);
		ListView cates = (ListView) classify.findViewById(R.id.classify_list);
		waitFor(() -> cates.getCount() == 6);
		tapRow(cates, 0);
		Activity phones = next(classify);
		waitForText(phones, "手机数码", "iPhone 7", "华为 Mate 9", "小米 红米Note");
		tapRow((ListView) phones.findViewById(R.id.xlistview), 3);  // 人气 order: iPhone, 小米, 华为
		waitForText(next(phones), "华为 Mate 9", "期号：第1期");

		classify.findViewById(R.id.rightBtn).performClick();  // 搜索: hot words, no history yet
		Activity search = next(classify);
		waitFor(() -> texts(search.findViewById(R.id.ll_hotsearch_moreline)).contains("茅台"));
		EditText box = (EditText) search.findViewById(R.id.search_info);
		// With an empty box, the search only shows a toast and starts no screen.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		// The word is padded with spaces here, yet the history row later sends "iphone". So the
		// stored word is trimmed.
		box.setText(" iphone ");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity results = next(search);
		waitForText(results, "搜索结果", "iPhone 7");
		tapRow((ListView) results.findViewById(R.id.xlistview), 1);
		waitForText(next(results), "iPhone 7", "期号：第2期");

		backTo(search, null);  // the word is in the history now; its row searches it again
		ListView history = (ListView) search.findViewById(R.id.search_hot_list);
		// The history list must be visible, not just filled. After clearing, the hot words take
		// its place again.
		waitFor(() -> history.getCount() == 1 && history.isShown());
		screenshot(search, "search-history");
		tapRow(history, 0);
		assertEquals("iphone", next(search).getIntent().getStringExtra("SEARCH_INFO"));
		search.findViewById(R.id.tv_delete_search_record).performClick();
		waitFor(() -> search.findViewById(R.id.ll_hotsearch_moreline).isShown());
		// Clearing the history also removes user 1's searches from the server.
		assertNull(api.db.searches.get("1"));
	}

	@Test
	public void innerWebAddsHttpWhenMissing() throws Exception {
		String[] urls = { "www.shop-api.example/a", "http://www.shop-api.example/a", "https://www.shop-api.example/b",
				"https://www.shop-api.example/b" };
		for (int i = 0; i < urls.length; i += 2) {
			assertEquals(urls[i + 1], loaded(DetailsTest.open(InnerWebActivity.class, "KEY_URL", urls[i])));
		}
	}
}
