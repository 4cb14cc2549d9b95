/*
 * Launches the app to the home tab and checks its categories, that the first scrolling notice
 * starts with 恭喜, and that moving the list to position 6 brings a product from api.db into view.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

/** The launcher intent leads through the guide to the home tab with the stand-in's data. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherLeadsToHomeTabWithProductsCategoriesAndNotice() throws Exception {
		MainActivity main = launchHome();
		View home = main.findViewById(R.id.contanierMain);
		List<String> top = texts(home);
		assertTrue(top.toString(), top.contains("十元专区") && top.contains("招募徒弟"));
		assertTrue(top.toString(), texts(main.findViewById(R.id.home_msg_scroll)).get(0).startsWith("恭喜"));
		((ListView) main.findViewById(R.id.xlistview)).setSelection(6);
		waitFor(() -> texts(home).contains("Apple iPhone 7 128G 玫瑰金"));
	}
}
