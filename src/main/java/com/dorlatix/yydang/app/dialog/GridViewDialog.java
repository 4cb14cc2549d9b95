/*
 * Shows a header built from count and a grid with one cell per map. Each map must carry its code
 * under the key list_value, which SimpleAdapter binds to the cell's text view. Because count is
 * concatenated as given, a null count appears as the text null.
 */
package com.dorlatix.yydang.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorlatix.yydang.app.R;

import java.util.HashMap;
import java.util.List;

/**
 * 夺宝号码对话框：以格子列出全部号码("list_value")
 */
public class GridViewDialog extends Dialog {

	public GridViewDialog(Context context, List<HashMap<String, Object>> list, String count) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_grid);
		((TextView) findViewById(R.id.dialog_grid_count)).setText("共" + count + "个夺宝号码");
		((GridView) findViewById(R.id.dialog_grid)).setAdapter(new SimpleAdapter(context, list,
				R.layout.view_grid_code_item, new String[] { "list_value" },
				new int[] { R.id.grid_code_txt }));
	}

	/**
	 * Only the caller's listener runs on OK; the dialog does not close unless that listener
	 * dismisses it.
	 */
	public void setOnDismissOkClickListener(View.OnClickListener l) {
		findViewById(R.id.dialog_grid_ok).setOnClickListener(l);
	}
}
