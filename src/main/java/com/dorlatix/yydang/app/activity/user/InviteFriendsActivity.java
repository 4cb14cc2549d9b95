/*
 * Shows the invite-friends screen: a header of counts, income and avatar filled from one server
 * response, above a five-tab area whose content fragments are swapped in place. onCreate wires the
 * title bar and views, starts the load while the loading dialog is up, and attaches the first
 * fragment. A tab click goes to changeFragment, which creates that tab's fragment class from
 * AppConfig.INVITE_FRIENDS_FRAGMENTS by reflection on first use and hands it to switchContent to
 * hide and show. mContent tracks the visible fragment; it is saved in onSaveInstanceState and
 * matched back to its slot in onCreate. btns, mFragments and INVITE_FRIENDS_FRAGMENTS share the
 * indexes 0 to 4.
 */
package com.dorlatix.yydang.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.InviteFriendsBean;
import com.dorlatix.yydang.app.activity.user.fragment.InviteFriendsFragment;
import com.dorlatix.yydang.app.constants.AppConfig;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.widget.circleimageview.RoundImageView;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CutPasteId")
public class InviteFriendsActivity extends FragmentActivity {
	private FrameLayout contanier;
	/**
	 * A slot stays null until its tab is first opened or a saved fragment is restored into it.
	 */
	public Fragment[] mFragments = new Fragment[5];// 声明Fragment数组，存储所有Fragment的实例对象
	private LinearLayout[] btns;// 声明导航按钮数组，服务于Fragment数组，用于存储所有导航按钮的实例对象
	private int preBtnIndex = 0;// 上一次点击的导航按钮的下标，默认为0.
	/**
	 * The fragment on screen; switchContent compares against it to skip a switch to the fragment
	 * already shown.
	 */
	private Fragment mContent;
	/**
	 * Index of the fragment to hide on the next switch; unlike preBtnIndex, it is not moved when
	 * creating the new fragment throws.
	 */
	private int mPrevious = 0;
	private InviteFriendsBean mData;
	private TextView friend_all_friend, friend_all_income,
			friend_tv_first_class_num, friend_tv_second_class,
			friend_tv_second_class_num, friend_tv_third_class,
			friend_tv_third_class_num, friend_tv_invite_explain,
			friend_tv_rank_list, friend_tv_first_class;
	private RoundImageView friend_head_img;
	private int p, type;
	private LinearLayout friend_ll_first_class, friend_ll_second_class,
			friend_ll_third_class;
	/**
	 * Shown in initViews and handed to the callback of the load request.
	 */
	private LoadingDialog mlLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		initNav(true, "邀请好友");
		initViews();
		initDatas();
		if (savedInstanceState != null) {
			// 在程序异常被系统杀死时恢复前一个Fragment实例
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
			for (int i = 0; i < mFragments.length; i++) {
				// isInstance maps the restored fragment to its class slot, e.g. a restored
				// instance of the class at index 2 goes into mFragments[2] and tab 2 is selected.
				if (AppConfig.INVITE_FRIENDS_FRAGMENTS[i].isInstance(mContent)) {
					mFragments[i] = mContent;
					changeFragment(i);
				}
			}
		}
		// A fresh start creates slot 0; a restored fragment was put back in its own slot above,
		// with its tab selected, so later switches hide it.
		if (mContent == null) {
			mFragments[0] = new InviteFriendsFragment();
			mContent = mFragments[0];
		}
		// replace gives the container a single starting fragment; every later switch goes through
		// switchContent's hide and show instead.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.contanier, mContent).commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the latest intent when the activity is reused.
		setIntent(intent);
	}

	/**
	 * 初始化所有布局组件
	 */
	protected void initViews() {
		// Five entries, matching mFragments and the five tab layouts found below.
		btns = new LinearLayout[5];
		// 初始化加载框
		mlLoadingDialog = new LoadingDialog(this);
		// Shown before initDatas starts the request, so it is up for the whole load.
		mlLoadingDialog.show();
		friend_head_img = (RoundImageView) findViewById(R.id.friend_head_img);
		friend_all_friend = (TextView) findViewById(R.id.friend_all_friend);
		friend_all_income = (TextView) findViewById(R.id.friend_all_income);
		friend_tv_first_class_num = (TextView) findViewById(R.id.friend_tv_first_class_num);
		friend_tv_second_class = (TextView) findViewById(R.id.friend_tv_second_class);
		friend_tv_second_class_num = (TextView) findViewById(R.id.friend_tv_second_class_num);
		friend_tv_third_class = (TextView) findViewById(R.id.friend_tv_third_class);
		friend_tv_third_class_num = (TextView) findViewById(R.id.friend_tv_third_class_num);

		btns[0] = (LinearLayout) findViewById(R.id.friend_ll_invite_explain);
		btns[1] = (LinearLayout) findViewById(R.id.friend_ll_rank_list);
		btns[2] = (LinearLayout) findViewById(R.id.friend_ll_first_class);
		btns[3] = (LinearLayout) findViewById(R.id.friend_ll_second_class);
		btns[4] = (LinearLayout) findViewById(R.id.friend_ll_third_class);
		// Tab 0 starts highlighted to match the slot 0 fragment that onCreate attaches.
		btns[preBtnIndex].setSelected(true);
		btns[preBtnIndex].setBackgroundColor(getResources().getColor(
				R.color.nav_bg_color));
		for (int i = 0; i < btns.length; i++) {
			// A final copy so each listener passes its own tab index rather than the loop
			// variable.
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeFragment(index);
				}
			});
		}
	}

	/**
	 * 改变显示的Fragment
	 * 
	 * @param in
	 *            点击的导航按钮的下标
	 */
	private void changeFragment(int in) {
		if (in != preBtnIndex) {// 不是同一个Fragment，上一个fragment要被替换
			btns[preBtnIndex].setSelected(false);// 原来选中的导航按钮取消选中
			btns[in].setSelected(true);// 点击的导航按钮设置为选中
			// The old background is cleared by mPrevious, the fragment index, while the selected
			// state above uses preBtnIndex.
			btns[mPrevious].setBackgroundColor(getResources().getColor(
					R.color.bg_invite_friends_color));
			btns[in].setBackgroundColor(getResources().getColor(
					R.color.nav_bg_color));

			try {
				if (mFragments[in] == null) {
					// newInstance needs a public no-argument constructor; on failure the catch
					// leaves the slot null and the visible fragment unchanged.
					mFragments[in] = AppConfig.INVITE_FRIENDS_FRAGMENTS[in]
							.newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[in]);
				mPrevious = in;// 把点击的导航按钮的下标记录下来，为下一次替换之前Fragment服务

			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			preBtnIndex = in;// 把点击的导航按钮的下标记录下来，为下一次替换之前Fragment服务
		}
	}

	/**
	 * 替换Fragment，如果新的fragment还未被add，则用add方法，否则用hide和show
	 * 
	 * @param from
	 *            当前显示的fragment
	 * @param to
	 *            要显示的fragment
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			try {
				// A fragment is added once and afterwards only hidden and shown, so its views and
				// state survive tab switches.
				if (!to.isAdded()) { // 先判断是否被add过
					transaction.hide(from).add(R.id.contanier, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
				} else {
					transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads back; putFragment needs mContent to be
		// attached to this fragment manager.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	/**
	 * 初始化数据
	 */
	protected void initDatas() {
		LoadDatas();

	}

	private void LoadDatas() {
		AsyncHttpClientUtil.getInstance(this).LoadInviteFriendsInfo(
				1, 1,
				new DefaultAsyncCallback(InviteFriendsActivity.this,
						mlLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							OurSystem.out("邀请好友：" + s);
							// Only code 200 fills the header; any other code leaves the views as
							// laid out.
							if (code == 200) {
								// "data" is read as a string and parsed into InviteFriendsBean by
								// Gson.
								String data = json.getString("data");
								Type type = new TypeToken<InviteFriendsBean>() {
								}.getType();
								InviteFriendsBean temp = new Gson().fromJson(
										data, type);
								friend_all_friend.setText(temp.getFriend_all());
								friend_all_income
										.setText(temp.getAll_shouyi());
								friend_tv_first_class_num.setText(temp
										.getFriend_num1());
								friend_tv_second_class_num.setText(temp
										.getFriend_num2());
								friend_tv_third_class_num.setText(temp
										.getFriend_num3());
								// ImageLoader loads the image from the URL in the background and
								// sets it on the round view.
								ImageLoader.getInstance().displayImage(
										temp.getImg(), friend_head_img);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Sets the title; when leftBtnIsShow is true the left button finishes the activity, otherwise
	 * it is made invisible, which keeps its space in the layout.
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		// 左边按钮的操作
		if (leftBtnIsShow)
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					});

		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

}
