/*
 * Base for the screens. It stores the activity as mContext and wires the top navigation bar from a
 * few layout ids. Clicks go to overridable hooks (leftNavBack, RightFunction, NavMoreBtn,
 * NavRefresh); all of them do nothing by default except back, which finishes. Subclasses call the
 * initNav variant that fits their layout, then their own initViews and initDatas, because the base
 * never calls those two itself. It also provides the jumps to main screen tabs and the completion
 * helper used after paged loads.
 */
package com.dorlatix.yydang.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.util.DateTimeUtil;
import com.dorlatix.yydang.app.util.RemindUtil;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

/**
 * 所有界面的基类：顶部导航栏与公共跳转
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Set in onCreate, so subclasses can rely on it only after calling super.onCreate.
	 */
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	/** 标题 + 返回 */
	protected void initNav(String title) {
		((TextView) findViewById(R.id.Nav_title)).setText(title);
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftNavBack();
			}
		});
	}

	/** 标题 + 返回(可隐藏) + 右边文字按钮 */
	protected void initNav(boolean leftBtnIsShow, String title, String rightTxt) {
		initNav(title);
		// INVISIBLE rather than GONE keeps the back button's space, so the title does not shift
		// when the button is hidden.
		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setText(rightTxt);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RightFunction();
			}
		});
	}

	/** 标题 + 返回 + 右边更多按钮 */
	protected void initNav(int type, String title) {
		initNav(title);
		View more = findViewById(R.id.Nav_more);
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavMoreBtn();
			}
		});
	}

	/** 标题 + 返回 + 右边刷新按钮 */
	protected void initNav2(String title) {
		initNav(title);
		View refresh = findViewById(R.id.Nav_refresh);
		refresh.setVisibility(View.VISIBLE);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavRefresh();
			}
		});
	}

	public void RightFunction() {
	}

	protected void NavMoreBtn() {
	}

	protected void NavRefresh() {
	}

	protected void leftNavBack() {
		finish();
	}

	/** 回到首页 */
	protected void NavHome() {
		toMain(0);
	}

	/** 去购物车 */
	protected void NavCar() {
		toMain(3);
	}

	/**
	 * With both flags set, if the main screen is already in the task, everything above it is
	 * finished and the existing instance receives this intent through onNewIntent instead of being
	 * recreated.
	 */
	private void toMain(int tab) {
		Intent intent = AppIntent.getMainActivity(mContext);
		intent.putExtra(MainActivity.KEY_ACTION, tab);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/** 登录失效，重新登录 */
	protected void loginAgain() {
		RemindUtil.loginAgain(mContext);
	}

	/** 收起软键盘 */
	protected void collapseSoftInputMethod(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	// 停止刷新和加载更多
	public void onComplete(XListView listview, int state) {
		// State 1 ends a pull-to-refresh and 0 takes the branch used after a first load; any other
		// value, such as 2, ends a load-more. Only the first two branches stamp the refresh time.
		if (state == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}
}
