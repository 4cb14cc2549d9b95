package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorlatix.yydang.app.activity.SlideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The guide and its indicators, the five main tabs, and back on the main screen. */
public class TabsTest extends AppTestBase {

	/** The guide's indicator dots: o selected, . not. */
	static String dots(Activity guide) {
		// Drawables are separate instances, so the dots are matched by constant state.
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.contanierIndicator);
		String s = "";
		for (int i = 0; i < dots.getChildCount(); i++) {
			s += dots.getChildAt(i).getBackground().getConstantState()
					.equals(guide.getDrawable(R.drawable.img_select_icon).getConstantState()) ? "o" : ".";
		}
		return s;
	}

	@Test
	public void guideTabsAndBack() throws Exception {
		Activity guide = Robolectric.buildActivity(SlideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals("o..", dots(guide));
		// Clicking the first page doesn't leave the guide.
		pager.getChildAt(0).performClick();
		assertNull(shadowOf(guide).getNextStartedActivity());
		pager.setCurrentItem(1);
		assertEquals(".o.", dots(guide));
		pager.setCurrentItem(2);
		assertEquals("..o", dots(guide));
		// The pager keeps only some pages attached, and the last page is among them once the pager
		// is on it.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();  // the last page (and the one before it)
		}
		MainActivity main = next(guide);
		assertTrue(guide.isFinishing());

		ListView home = (ListView) main.findViewById(R.id.xlistview);
		waitFor(() -> home.getCount() > 8);
		// Row 6's fifth sort tab changes the order of the list below it.
		row(home, 6).findViewById(R.id.home_adapter_tab5).performClick();
		waitFor(() -> home.getItemAtPosition(7) != null && HomeTest.firstTwo(home).equals("新人专享 罗技"));
		int[] btns = { R.id.Btn_tab_new, R.id.Btn_tab_find, R.id.Btn_tab_list, R.id.Btn_tab_my, R.id.Btn_tab_new,
				R.id.Btn_tab_home };
		// The fragment index expected to be visible after each button.
		int[] tab = { 1, 2, 3, 4, 1, 0 };
		for (int i = 0; i < btns.length; i++) {
			main.findViewById(btns[i]).performClick();
			// A condition that holds at once, so only the waiting step itself runs.
			waitFor(() -> true);
			for (int f = 0; f < 5; f++) {
				assertEquals(f == tab[i], main.mFragments[f] != null && main.mFragments[f].isVisible());
			}
			assertTrue(main.findViewById(btns[i]).isSelected());
		}
		// home came back with its sort tab and list as left
		assertEquals("新人专享 罗技", HomeTest.firstTwo(home));
		screenshot(main, "tabs-home-again");

		// back once: the hint, and the app stays. The second press within two seconds ends the
		// process (System.exit), which a test can't take; after two seconds a press is a first one again.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Waits just past two seconds, and clears the toast so the next check can't pass on the
		// old one.
		Thread.sleep(2100);
		ShadowToast.reset();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void tabsSwitchAfterTheScreenIsRecreated() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.Btn_tab_new).performClick();
		waitFor(() -> true);
		// Recreating keeps the selected tab.
		MainActivity main = c.recreate().get();  // e.g. turned: the newest tab comes back
		assertTrue(main.findViewById(R.id.Btn_tab_new).isSelected());
		main.findViewById(R.id.Btn_tab_find).performClick();
		waitFor(() -> texts(main.findViewById(R.id.contanierMain)).contains("新手指南"));
		main.findViewById(R.id.Btn_tab_new).performClick();
		waitFor(() -> texts(main.findViewById(R.id.contanierMain)).contains("期号：第1期"));
	}
}
