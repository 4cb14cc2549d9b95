package com.dorlatix.yydang.app;

import android.widget.ListView;

import org.junit.Test;

/**
 * The start command (README): starts the API stand-in and the app from its launcher intent, goes
 * through the guide to the home tab, prints the texts on screen and writes target/start.png.
 * Not part of the test run.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = launchHome();
		System.out.println("首页: " + texts(main.getWindow().getDecorView()));
		screenshot(main, "start");
		((ListView) main.findViewById(R.id.xlistview)).setSelection(6);
		// A condition that is always true idles the main looper once, so the rows scrolled to get
		// laid out.
		waitFor(() -> true);
		System.out.println("商品: " + texts(main.getWindow().getDecorView()));
		System.out.println("截图: " + screenshot(main, "start-products").getAbsolutePath());
	}
}
