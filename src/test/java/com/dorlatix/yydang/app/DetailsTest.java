package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlatix.yydang.app.activity.shop.BeforeActivity;
import com.dorlatix.yydang.app.activity.shop.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.Db;

/** Product details (by id and by issue number), its images, the cart, past issues and their lookup. */
public class DetailsTest extends AppTestBase {

	/** Opens a screen with the extras its callers give it (key, value pairs). */
	static Activity open(Class<? extends Activity> screen, String... extras) {
		// The intent names the screen class explicitly, so buildActivity can start it as if the
		// app had.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras are read in key, value pairs. For example, ("SHOP_SID", "14", "SHOP_ID", id)
		// gives two extras.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup creates, starts and resumes the screen before it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Types an issue number into the past issues' lookup and taps 查看. */
	static void look(Activity before, String qishu) {
		((EditText) before.findViewById(R.id.et_qishu)).setText(qishu);
		// The toast or started screen that callers check afterwards comes from this click.
		before.findViewById(R.id.tv_look).performClick();
	}

	@Test
	public void detailsImagesCartAndPastIssues() throws Exception {
		Activity details = open(ShopDetailsActivity.class, "SHOP_ID", HomeTest.open("1"));
		waitForText(details, "iPhone 7", "价值：￥6188", "期号：第2期", "剩余 3388 人次", "小鱼儿 参与了 1300 人次");
		screenshot(details, "details");
		((ViewGroup) ((ViewGroup) details.findViewById(R.id.shop_details_imgs)).getChildAt(0)).getChildAt(0).performClick();
		Activity images = next(details);
		((ViewPager) images.findViewById(R.id.vp_imgs)).setCurrentItem(2);
		// After paging to index 2, the counter shows the third of three images.
		assertEquals("[3/3]", texts(images.findViewById(R.id.tv_count)).toString());

		details.findViewById(R.id.shop_details_add).performClick();
		assertEquals("[1]", texts(details.findViewById(R.id.shop_details_car_num)).toString());
		details.findViewById(R.id.shop_details_buy).performClick();  // adds again, goes to the cart tab
		// 3 is the cart tab's index, the same fragment slot that CartTest reads as mFragments[3].
		assertEquals(3, shadowOf(details).getNextStartedActivity().getIntExtra(MainActivity.KEY_ACTION, -1));

		details.findViewById(R.id.shop_details_before).performClick();
		Activity before = next(details);
		ListView list = (ListView) before.findViewById(R.id.xlistview);
		// Besides the list's two extra rows, there is just one drawn issue, issue 1.
		waitFor(() -> list.getCount() == 1 + 1 + 1);
		assertEquals("[第1期  揭晓时间：2017-03-08 11:05:44.907, 获奖者：幸运小王, 幸运号码：10003287, 本期参与：3000人次]",
				texts(row(list, 1)).toString());
		tapRow(list, 1);
		waitForText(next(before), "iPhone 7", "期号：第1期", "获奖者：幸运小王", "本期已揭晓");
	}

	@Test
	public void pastIssuesPageByCountAndLookupRefusesEmptyAndTooHigh() throws Exception {
		Db.Product card = api.db.product("14");  // 10 人次 an issue: 12 draws
		for (int i = 0; i < 12; i++) {
			// "%02d" makes the times run from 10:00 to 10:11, one per issue, so the twelve draws
			// have distinct, ordered times.
			api.db.buy(api.db.current(card), "2", 10, String.format("2017-03-21 10:%02d:00.000", i));
		}
		Activity before = open(BeforeActivity.class, "SHOP_SID", "14", "SHOP_ID", HomeTest.open("14"));
		ListView list = (ListView) before.findViewById(R.id.xlistview);
		// The first page shows 10 issues, newest first, with 第12期 at the top.
		waitFor(() -> list.getCount() == 1 + 10 + 1);
		assertEquals("第12期", texts(row(list, 1)).get(0).split(" ")[0]);
		// Row 11 comes right after the ten issues. Clicking it loads the remaining two.
		row(list, 11).performClick();  // 查看更多
		waitFor(() -> list.getCount() == 1 + 12 + 1);
		// Once all 12 issues are shown, row 13 reads 没有更多了.
		assertEquals("[没有更多了]", texts(row(list, 13)).toString());

		look(before, "");
		assertEquals("请输入要查询的期数", ShadowToast.getTextOfLatestToast());
		look(before, "13");
		// 13 is above the newest drawn issue, 12, so no screen is started.
		assertEquals("输入有误，最新一期是第12期", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(before).getNextStartedActivity());
		look(before, "12");  // by issue number: SHOP_ID "00" with the product and SHOP_QISHU
		waitForText(next(before), "话费 10元", "期号：第12期", "获奖者：一元党老李");
	}
}
