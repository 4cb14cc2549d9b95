/*
 * Hosts a five-tab bottom bar whose buttons swap fragments in one container. Each tab's fragment
 * is created on first use from AppConfig.MAIN_TAB_FRAGMENTS and kept in mFragments, so later
 * switches only hide and show. onCreate wires the buttons, reads the launch intent to either check
 * for updates or forward to ShopDetailsActivity, restores or creates the visible fragment, and
 * checks for winnings when MyApp.uid is set. onNewIntent can jump straight to a tab, and onResume
 * refreshes the cart badge from the CAR_NUM preference. The version reply chooses between no
 * prompt, an optional update dialog, or a dialog that cannot be dismissed.
 */
package com.dorlatix.yydang.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dorlatix.yydang.app.activity.shop.ShopDetailsActivity;
import com.dorlatix.yydang.app.constants.AppConfig;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.fragment.HomeFragment;
import com.dorlatix.yydang.app.fragment.ListFragment;
import com.dorlatix.yydang.app.fragment.NewFragment;
import com.dorlatix.yydang.app.fragment.UserFragment;
import com.dorlatix.yydang.app.manager.ActivityManager;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.DateTimeUtil;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.RemindUtil;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	/**
	 * This extra is read two ways: initDatas treats it as ACTION_NORMAL or ACTION_DETAIL, while
	 * checkToggleMenu treats it as a tab index from 0 to 4.
	 */
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final int ACTION_NORMAL = 0;
	public static final int ACTION_DETAIL = 1;
	public static final String KEY_INDEX = "KEY_INDEX";
	/**
	 * Buttons are in the same order as mFragments and AppConfig.MAIN_TAB_FRAGMENTS, so index i
	 * names the same tab in all three.
	 */
	private View[] btns;
	/**
	 * Starts at 0, so initViews highlights the first tab.
	 */
	private int preBtnIndex = 0;

	/**
	 * Holds the visible fragment. It is saved under "mContent" for recreation and lets
	 * switchContent skip a switch to itself.
	 */
	private Fragment mContent;
	/**
	 * One cached fragment per tab; a null slot is filled the first time that tab is chosen.
	 */
	public Fragment[] mFragments = new Fragment[5];

	private LoadingDialog mLoadingDlg;

	/**
	 * Tab whose fragment is hidden on the next switch; it is set to the target index after each
	 * switch.
	 */
	private int mPrevious = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		OurSystem.out("-------------- 极光推送得到Registration Id："
				+ JPushInterface.getRegistrationID(getApplicationContext()));
		ActivityManager.getInstance().addActivity(this);
		btns = new View[5];
		initViews();
		initDatas();
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
			for (int i = 0; i < mFragments.length; i++) {
				// The restored fragment is matched by class to its tab. Since mContent already
				// equals that fragment, switchContent does no transaction; only the highlight,
				// mPrevious and preBtnIndex move. For index 0 changeFragment does nothing, because
				// that tab is already selected.
				if (AppConfig.MAIN_TAB_FRAGMENTS[i].isInstance(mContent)) {
					mFragments[i] = mContent;
					changeFragment(i);
				}
			}
		}
		if (mContent == null) {
			// A fresh start creates HomeFragment and stores it in slot 0; a restored fragment was
			// put back in its own slot above, with its tab selected, so later switches hide it.
			mContent = mFragments[0] = new HomeFragment();
			mFragments[0].setArguments(getIntent().getExtras());
		}
		// replace installs the first fragment. Later switches use hide/add/show, so every fragment
		// keeps its view.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.contanierMain, mContent).commit();

		// uid is loaded from preferences in MyApp.initData and is null when no login is stored.
		if (MyApp.uid != null) {
			isCheckWinning();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		checkToggleMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		upCarnum();
	}

	private void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		// Must be found here, because onResume calls upCarnum right after onCreate.
		tv_carNum = (TextView) findViewById(R.id.main_list_num);
		btns[0] = findViewById(R.id.Btn_tab_home);
		btns[1] = findViewById(R.id.Btn_tab_new);
		btns[2] = findViewById(R.id.Btn_tab_find);
		btns[3] = findViewById(R.id.Btn_tab_list);
		btns[4] = findViewById(R.id.Btn_tab_my);
		btns[preBtnIndex].setSelected(true);
		for (int i = 0; i < btns.length; i++) {
			// Copied into a final local so each listener captures its own tab index.
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeFragment(index);
				}
			});
		}
	}

	private void initDatas() {
		// KEY_ACTION defaults to ACTION_NORMAL, so a plain launch checks for updates and
		// ACTION_DETAIL forwards the same extras to ShopDetailsActivity.
		action = getIntent().getIntExtra(KEY_ACTION, ACTION_NORMAL);
		if (action == ACTION_NORMAL) {
			String version = "";
			try {
				version = MyApp.instance.getVersionName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkVersion(version);
		}
		if (action == ACTION_DETAIL) {
			Intent i = getIntent();
			i.setClass(this, ShopDetailsActivity.class);
			startActivity(i);
		}
	}

	private int action;

	/**
	 * 切换tab页面
	 * 
	 * @param index
	 *            按钮索引
	 */
	public void changeFragment(int index) {
		// Choosing the selected tab again does nothing.
		if (index != preBtnIndex) {
			btns[preBtnIndex].setSelected(false);
			btns[index].setSelected(true);
			try {
				if (mFragments[index] == null)
					mFragments[index] = AppConfig.MAIN_TAB_FRAGMENTS[index]
							.newInstance();
				// Hides the fragment at mPrevious and shows or adds the target. For example, going
				// from tab 0 to tab 3 hides slot 0 and, on the first visit, adds the new slot-3
				// fragment.
				switchContent(mFragments[mPrevious],mFragments[index]);
				mPrevious = index;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex = index;
		}
	}

	/**
	 * Unlike changeFragment, this runs even when keyTo is already selected. An absent extra (-1)
	 * leaves the tab unchanged, and any other value must be 0 to 4 because it indexes btns and
	 * mFragments directly.
	 */
	private void checkToggleMenu() {
		int keyTo = getIntent().getIntExtra(KEY_ACTION, -1);
		if (keyTo != -1) {
			btns[preBtnIndex].setSelected(false);
			btns[keyTo].setSelected(true);
			try {
				if (mFragments[keyTo] == null)
					mFragments[keyTo] = AppConfig.MAIN_TAB_FRAGMENTS[keyTo]
							.newInstance();
				switchContent(mFragments[mPrevious],mFragments[keyTo]);
				mPrevious = keyTo;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex = keyTo;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onCreate find the visible fragment's tab after the activity is recreated.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	/**
	 * Records the target as mContent before committing. An exception in the transaction is
	 * swallowed.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			try {
				if (!to.isAdded()) { // 先判断是否被add过
					transaction.hide(from).add(R.id.contanierMain, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
				} else {
					transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
					// show() does not resume a fragment, so a reshown ListFragment or UserFragment
					// gets onResume called directly, and NewFragment gets closeView.
					if (to instanceof NewFragment) {
						((NewFragment) to).closeView();
					}
					if (to instanceof ListFragment) {
						to.onResume();
					}
					if (to instanceof UserFragment) {
						to.onResume();
					}
				}
			} catch (Exception e) {

			}
		}
	}

	// 停止刷新和加载更多
	public void onComplete(XListView listview, int state) {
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

	private void isCheckWinning() {
		mLoadingDlg.show();
		RemindUtil.getWinningInfo(this, mLoadingDlg);// 判断中奖
	}

	private void checkVersion(final String version) {
		// version is an empty string if getVersionName failed in initDatas.
		AsyncHttpClientUtil.getInstance(this).LoadVersion(version,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s, version);
					}
				});
	}

	private void doRes(String s, String version) {
		try {
			JSONObject json = new JSONObject(s);
			// Expects code 200 with "data" holding a JSON-object string that has "renew" and an
			// optional "newurl".
			if (json.getInt("code") == 200) {
				if (json.has("data")) {
					JSONObject res = new JSONObject(json.getString("data"));
					if (res.has("renew")) {
						isForceUpdate = res.getString("renew").equals("3");
					}
					String link = null;
					if (res.has("newurl")) {
						link = res.getString("newurl");
					}
					// If "renew" is absent, this getString throws JSONException, which is caught
					// below, so no dialog appears.
					if (res.getString("renew").equals("1")) {// 不提示更新
					} else if (res.getString("renew").equals("2")) {// 提示更新
						popUpdateAppWindow(link);
					} else if (res.getString("renew").equals("3")) { // 强制更新
						popForceUpdateAppWindow(link);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void popUpdateAppWindow(final String lnk) {
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("检查到新版本!")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						downloadApk(lnk);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * setCancelable(false) blocks the back key and outside touches, so the update button is the
	 * only way out.
	 */
	private void popForceUpdateAppWindow(final String lnk) {
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("检查到新版本!")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						downloadApk(lnk);
					}
				}).setCancelable(false).show();
	}

	private TextView tv_carNum;
	private Boolean isForceUpdate = false;

	/**
	 * Hands the link to whatever app handles ACTION_VIEW for it, such as a browser.
	 */
	private void downloadApk(String lnk) {
		Uri uri = Uri.parse(lnk);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * The package-archive MIME type routes the file to the system installer.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Acts only on what == -1, showing a download-failure toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case -1:
				Toast.makeText(MainActivity.this, "抱歉，下载新版本失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	// ----------退出操作start
	private long exitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first back press always shows the toast. Presses at t=0
			// and t=1500 ms exit, while presses at t=0 and t=2500 ms show the toast twice.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, R.string.app_exit, Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit ends the whole process after finish.
				System.exit(0);
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	// ----------退出操作end

	public void upCarnum() {
		// MyApp.clearCar writes 0 at each process start, so the badge stays hidden until something
		// stores a positive count.
		if (SharedPreferencesUtil.readInt(getApplicationContext(), "CAR_NUM", 0) > 0) {
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText(SharedPreferencesUtil.readInt(
					getApplicationContext(), "CAR_NUM", 0) + "");
		} else {
			tv_carNum.setVisibility(View.GONE);
		}
	}
}
