package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorlatix.yydang.app.activity.user.AddressManagerActivity;
import com.dorlatix.yydang.app.activity.user.AddressManagerInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Addresses from the user tab's row: add with regions from the sheng endpoint, edit, delete. */
public class AddressTest extends AppTestBase {

	@Test
	public void addEditAndDeleteAnAddressFromTheUserTab() throws Exception {
		loginAs("1");
		MainActivity main = userTab();
		main.findViewById(R.id.user_tab_address).performClick();
		AddressManagerActivity list = next(main);
		View empty = list.findViewById(R.id.tv_empty);
		ListView rows = (ListView) list.findViewById(R.id.xlistview);
		// User 1 has no addresses at this point. Waiting for tv_empty also confirms that the
		// list's first load has answered.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);

		list.findViewById(R.id.rightBtn).performClick();
		AddressManagerInfoActivity add = next(list);
		fill(add, "张三", 1);
		// This picks the city at index 1, waits until its first county, 南山区, appears, and then
		// picks county index 1. The checks later show that county as 福田区.
		choose(add, R.id.layout_city, 1);
		waitFor(() -> "南山区".equals(text(add, R.id.sp_county)));
		choose(add, R.id.layout_county, 1);
		screenshot(add, "address_add");
		save(add);
		backTo(list, null);
		// The new row shows 默认 even though isDefaltAddress was never tapped while adding it.
		waitFor(() -> first(rows).equals(Arrays.asList("张三  13900000001", "默认", "广东省深圳市福田区科技路1号")));
		screenshot(list, "address_list");

		AddressManagerInfoActivity edit = open(rows);
		assertEquals("广东省深圳市福田区", text(edit, R.id.sp_province) + text(edit, R.id.sp_city) + text(edit, R.id.sp_county));
		type(edit, R.id.tv_detail_address, "科技路2号");
		// Tapping the default switch here clears the flag, which is why the edited row below has
		// no 默认.
		edit.findViewById(R.id.isDefaltAddress).performClick();
		save(edit);
		backTo(list, null);
		waitFor(() -> first(rows).equals(Arrays.asList("张三  13900000001", "广东省深圳市福田区科技路2号")));
		assertEquals("222", api.db.addresses.get(0).dis_id);  // 福田区's id, kept by the edit

		AddressManagerInfoActivity delete = open(rows);
		delete.findViewById(R.id.layout_delete_address).performClick();
		// dialog_btn_left confirms the delete. After that the form finishes and the list goes back
		// to empty.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		waitFor(delete::isFinishing);
		backTo(list, null);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void aNewDefaultAddressTakesTheFlagFromTheOthers() throws Exception {
		loginAs("1");
		for (String name : new String[] { "李四", "王五", "赵六" }) {
			// This opens the form directly, without going through the list, with the extra
			// NEW_ADDRESS set to "2".
			AddressManagerInfoActivity add = Robolectric.buildActivity(AddressManagerInfoActivity.class,
					new Intent().putExtra("NEW_ADDRESS", "2")).setup().get();
			fill(add, name, 0);
			if (name.equals("赵六")) {
				// Only 赵六's form gets the switch tapped. The other two keep whatever state the
				// form starts in.
				add.findViewById(R.id.isDefaltAddress).performClick();
			}
			save(add);
		}
		ListView rows = (ListView) Robolectric.buildActivity(AddressManagerActivity.class).setup().get().findViewById(R.id.xlistview);
		waitFor(() -> texts(rows).contains("赵六  13900000001"));
		List<String> shown = texts(rows);
		assertEquals(1, Collections.frequency(shown, "默认"));
		// 默认 appears exactly once, and it comes directly after 王五's name line, so 王五's row is the
		// one holding the flag.
		assertEquals(shown.indexOf("王五  13900000001") + 1, shown.indexOf("默认"));
	}

	/** Types name, mobile and street, chooses the province: its first city and county come with it. */
	private static void fill(Activity add, String name, int province) throws Exception {
		type(add, R.id.tv_name, name);
		type(add, R.id.tv_number, "13900000001");
		type(add, R.id.tv_detail_address, "科技路1号");
		choose(add, R.id.layout_province, province);
		// The county field fills in only after the chosen province's regions have arrived.
		waitFor(() -> !text(add, R.id.sp_county).isEmpty());
	}

	/** Taps the row and picks the item in the list dialog it opens (tapping again while the list is still loading). */
	private static void choose(Activity activity, int row, int item) throws Exception {
		waitFor(() -> {
			activity.findViewById(row).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			CharSequence[] items = shadowOf(dialog).getItems();
			// Fewer than item + 1 entries means the region list is still loading. The dialog is
			// dismissed so that the next poll's tap opens a fresh one.
			if (items == null || items.length <= item) {
				dialog.dismiss();
				return false;
			}
			shadowOf(dialog).clickOnItem(item);
			return true;
		});
	}

	private static void save(Activity info) throws Exception {
		info.findViewById(R.id.btn_submit).performClick();
		// The form finishing is the sign that the save completed.
		waitFor(info::isFinishing);
	}

	/** The texts of the list's first address (the header is row 0). */
	private static List<String> first(ListView rows) {
		// This stays empty while only the header is laid out, so the waits keep polling instead of
		// failing on a missing child.
		return rows.getChildCount() > 1 ? texts(rows.getChildAt(1)) : Collections.<String>emptyList();
	}

	/** Taps the list's first address: its form, once filled. */
	private static AddressManagerInfoActivity open(ListView rows) throws Exception {
		// row scrolls position 1, the first address after the header, into view, and the same
		// position is given to the item click.
		rows.performItemClick(row(rows, 1), 1, 0);
		AddressManagerInfoActivity info = next((Activity) rows.getContext());
		// The stored name showing up means the form has loaded the address.
		waitFor(() -> text(info, R.id.tv_name).equals("张三"));
		return info;
	}
}
