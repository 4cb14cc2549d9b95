package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorlatix.yydang.app.activity.LoginActivity;
import com.dorlatix.yydang.app.bean.CarBean;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

/** Cart tab (ListFragment): the stored cart's rows, quantities, edit mode, empty cart, checkout. */
public class CartTest extends AppTestBase {

	/** Launches, stores the cart (product's open issue, 人次) as add buttons do, opens the cart tab. */
	static MainActivity cart(String... items) throws Exception {
		MainActivity main = launch();
		for (int i = 0; i < items.length; i += 2) {
			// Keyed by the product's open issue, not by the product id.
			SharedPreferencesUtil.writeCar(main, api.db.current(api.db.product(items[i])).id, items[i + 1], "1");
		}
		main.findViewById(R.id.Btn_tab_list).performClick();
		waitFor(() -> {
			ListView list = tab(main) == null ? null : (ListView) tab(main).findViewById(R.id.xlistview);
			// Rows plus two more adapter items, and more children than rows, so the rows are laid
			// out and not only counted.
			return list != null && list.getAdapter().getCount() == items.length / 2 + 2 && list.getChildCount() > items.length / 2;
		});
		return main;
	}

	static View tab(MainActivity main) {
		return main.mFragments[3].getView();
	}

	/** The i-th cart row (0-based). */
	static View item(MainActivity main, int i) {
		// +1 skips the header.
		return row((ListView) tab(main).findViewById(R.id.xlistview), i + 1);
	}

	/** Types into a row's quantity field and presses done. */
	static void typeNum(View item, String text) {
		EditText num = (EditText) item.findViewById(R.id.list_item_num);
		num.requestFocus();
		shadowOf((Activity) num.getContext()).setCurrentFocus(num);  // Robolectric keeps its own
		num.setText(text);
		num.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	static void tap(MainActivity main, int i, int id) {
		item(main, i).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));  // a frame, as between real taps
	}

	/** The stored 人次 of each row, as checkout sends them. */
	static String nums(MainActivity main) {
		StringBuilder b = new StringBuilder();
		for (CarBean c : new Gson().fromJson(SharedPreferencesUtil.readCar(main, "CAR_LIST"), CarBean[].class)) {
			b.append(c.getNum()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void cartRowsChangeDeleteToGuessAndCheckoutAsksLogin() throws Exception {
		MainActivity main = cart("1", "1", "16", "10");
		// 11 is the starting total, 1 + 10.
		assertTrue(texts(tab(main)).containsAll(Arrays.asList("Apple iPhone 7 128G 玫瑰金", "剩余 7500 人次", "11")));
		tap(main, 0, R.id.list_item_plus);
		tap(main, 0, R.id.list_item_plus);
		tap(main, 0, R.id.list_item_minus);
		typeNum(item(main, 1), "30");
		tap(main, 0, R.id.list_item_baowei);
		// 包尾 takes row 0 to all 3388 that are left, so the total is 3388 + 30 = 3418.
		assertTrue(texts(tab(main)).containsAll(Arrays.asList("3388", "30", "3418")));
		screenshot(main, "cart_rows");
		main.findViewById(R.id.Btn_Jiesuan).performClick();
		// Not logged in, checkout opens the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.Nav_rightBtn).performClick();  // 编辑
		// In edit mode a tap selects the row. Deleting it leaves the second row's 30.
		item(main, 0).performClick();
		main.findViewById(R.id.Btn_Del).performClick();
		assertEquals("30", nums(main));
		main.findViewById(R.id.Nav_rightBtn).performClick();
		main.findViewById(R.id.layout_addDel).performClick();  // 全选
		main.findViewById(R.id.Btn_Del).performClick();
		GridView guess = (GridView) main.findViewById(R.id.guess_grid);
		// With every row deleted, the empty cart shows six guessed products.
		waitFor(() -> guess.getAdapter() != null && guess.getAdapter().getCount() == 6);
		assertTrue(texts(tab(main)).containsAll(Arrays.asList("您的清单还是空的", "猜你喜欢")));
		screenshot(main, "cart_empty");
	}

	@Test
	public void quantityRules() throws Exception {
		api.db.buy(api.db.current(api.db.product("16")), "2", 7475, "2017-03-20 10:00:00.000");  // 25 left, step 10
		MainActivity main = cart("16", "10", "15", "1");  // 15: 5 人次 a user
		typeNum(item(main, 0), "37");  // 30 at most what is left
		assertEquals("25 1", nums(main));
		typeNum(item(main, 0), "5");  // one step at least
		assertEquals("10 1", nums(main));
		// Rounds down to a multiple of the step: 24 becomes 20.
		typeNum(item(main, 0), "24");
		assertEquals("20 1", nums(main));
		// Plus from 20 would make 30 but stops at the 25 that are left.
		tap(main, 0, R.id.list_item_plus);
		assertEquals("25 1", nums(main));
		// An empty field falls back to one step: 10.
		typeNum(item(main, 0), "");
		assertEquals("10 1", nums(main));
		// 9, then a plus, still leaves 5, the per-user limit of product 15.
		typeNum(item(main, 1), "9");
		tap(main, 1, R.id.list_item_plus);
		assertEquals("10 5", nums(main));
		tap(main, 0, R.id.list_item_baowei);  // 包尾: all that is left, and back to one step
		assertEquals("25 5", nums(main));
		tap(main, 0, R.id.list_item_baowei);
		assertEquals("10 5", nums(main));
		// Buys out again (25) before the quantity is typed down to 20.
		tap(main, 0, R.id.list_item_baowei);
		typeNum(item(main, 0), "20");
		tap(main, 0, R.id.list_item_baowei);  // no longer bought out: buys out again
		assertEquals("25 5", nums(main));
	}
}
