/*
 * Checks the 招募徒弟 screen reached from the fourth home category: logged out it opens the login
 * screen; for user 1 it shows totals, records and ranking and switches to the record page; once no
 * user has a referrer, both lists show their empty texts.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorlatix.yydang.app.activity.LoginActivity;
import com.dorlatix.yydang.app.activity.home.RecruitApprenticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import apistub.Db;

/** 招募徒弟 (home category of type 4): totals, rule, record and ranking tabs. */
public class RecruitTest extends AppTestBase {

	@Test
	public void recruitCategoryShowsTotalsRuleRecordAndRanking() throws Exception {
		MainActivity main = launchHome();
		View recruit = ((ViewGroup) main.findViewById(R.id.home_cate_layout)).getChildAt(3);
		recruit.performClick();
		// Logged out, the click starts LoginActivity; the same view is clicked again after
		// loginAs.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		loginAs("1");
		recruit.performClick();
		Activity rec = next(main);
		ViewPager pager = (ViewPager) rec.findViewById(R.id.viewpager);
		// 徒弟 2 and 3 (1's level 1); income 52838 over levels 1-3, 35367 of it from the 徒弟
		waitFor(() -> texts(rec.findViewById(android.R.id.content)).containsAll(Arrays.asList("52838", "0", "35367", "2位",
				"+18741积分", "阿琳", "一元党老李", "第1名", "幸运小王", "2位徒弟")) && texts(pager).toString().contains("推广ID 1"));
		screenshot(rec, "recruit");
		rec.findViewById(R.id.ll_recruit_record).performClick();
		// Advances the main looper a second so that the switch to the record page has run before
		// the pager is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Page 1 of the pager is the record page.
		assertEquals(1, pager.getCurrentItem());
		screenshot(rec, "recruit-record");
	}

	@Test
	public void emptyRecordAndRanking() throws Exception {
		loginAs("3");
		// Clearing every referrer leaves nobody with 徒弟 and nothing to rank.
		for (Db.User u : api.db.users) {
			u.tid = null;
		}
		Activity rec = Robolectric.buildActivity(RecruitApprenticeActivity.class).setup().get();
		waitFor(() -> texts(rec.findViewById(R.id.viewpager)).containsAll(Arrays.asList("还没有招到徒弟哦", "还没有排行哦")));
	}
}
