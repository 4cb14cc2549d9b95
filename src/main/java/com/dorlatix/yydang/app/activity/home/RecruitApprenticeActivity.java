/*
 * Builds a three-page screen: a ViewPager backed by a fixed list of three fragments, three tab
 * layouts above it whose highlight follows the selected page, and a header of four totals filled
 * from one network request. onCreate runs initNav, initViews and then initDatas, and that order
 * matters because the request callback writes into TextViews that initViews looks up. Tab clicks
 * only move the pager; the page-change listener then resets every tab and highlights the matching
 * one, so tab styling is decided in one place. A server code of 302 clears the stored user and
 * opens the login screen.
 */
package com.dorlatix.yydang.app.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.MyApp;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.home.fragment.RecruitRankingFragment;
import com.dorlatix.yydang.app.activity.home.fragment.RecruitRecordFragment;
import com.dorlatix.yydang.app.activity.home.fragment.RecruitRuleFragment;
import com.dorlatix.yydang.app.activity.user.bean.RecruitBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitApprenticeActivity extends FragmentActivity {
	/**
	 * List order fixes each page's position, and that position is shared by the adapter, the
	 * listener's switch and the tab click handlers: 0 rule, 1 record, 2 ranking.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private ViewPager viewpager;
	private Context mContext;
	
	private LinearLayout ll_recruit_rule, ll_recruit_record, ll_recruit_ranking;
	private TextView tv_recruit_rule_font, tv_recruit_record_font, tv_recruit_ranking_font,
	tv_leijishouyi, tv_leijifafang_hongbao, tv_leijiuaoqing_shouyi, tv_chenggongyaoqing;
	private RecruitRankingFragment rankingFragment;
	private RecruitRecordFragment recordFragment;
	private RecruitRuleFragment ruleFragment;
	/**
	 * Replaced by the parsed bean on each successful response; the empty instance made in
	 * initViews only holds until then.
	 */
	private RecruitBean mData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that the anonymous callback and the Toast can reach this activity as a Context.
		mContext = this;
		setContentView(R.layout.activity_recruit_apprentice);
		initNav(true, "招募徒弟");
		initViews();
		// Must follow initViews, since the success callback sets text on the header TextViews
		// found there.
		initDatas();
	}

	/**
	 * 初始化View
	 */
	protected void initViews() {
		// 初始化ViewPager等
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		mData = new RecruitBean();
		
		// tab的三个LinearLayout
		ll_recruit_rule = (LinearLayout) findViewById(R.id.ll_recruit_rule);
		ll_recruit_record = (LinearLayout) findViewById(R.id.ll_recruit_record);
		ll_recruit_ranking = (LinearLayout) findViewById(R.id.ll_recruit_ranking);
		
		// 三个LinearLayout的文字
		tv_recruit_rule_font = (TextView) findViewById(R.id.tv_recruit_rule_font);
		tv_recruit_record_font = (TextView) findViewById(R.id.tv_recruit_record_font);
		tv_recruit_ranking_font = (TextView) findViewById(R.id.tv_recruit_ranking_font);
		tv_leijishouyi = (TextView) findViewById(R.id.tv_leijishouyi); // 累计收益
		tv_leijifafang_hongbao =(TextView) findViewById(R.id.tv_leijifafang_hongbao); // 累计发放红包
		tv_leijiuaoqing_shouyi = (TextView) findViewById(R.id.tv_leijiuaoqing_shouyi); // 累计邀请收益
		tv_chenggongyaoqing = (TextView) findViewById(R.id.tv_chenggongyaoqing); // 成功邀请
		
		ruleFragment = new RecruitRuleFragment();
		recordFragment = new RecruitRecordFragment();
		rankingFragment = new RecruitRankingFragment();
		
		mFragments.add(ruleFragment);
		mFragments.add(recordFragment);
		mFragments.add(rankingFragment);
		
		// getItem hands back the instances built above rather than creating new fragments, so each
		// page keeps the same fragment object for the life of this adapter.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		
		// 设置缓存页面数为三个
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(mAdapter);
		viewpager.setCurrentItem(0);
		// The page-change listener is only attached below, so selecting item 0 fires no callback;
		// the first tab is highlighted by hand here.
		ll_recruit_rule.setBackgroundColor(getResources().getColor(R.color.txt_red_color));
		tv_recruit_rule_font.setTextColor(Color.parseColor("#FFFFFF"));
		
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Clearing all three tabs first means that exactly one tab is highlighted after
				// each page change, whether it came from a swipe or a tab click.
				resetTabBtn();
				switch (position) {
				case 0:
					tv_recruit_rule_font.setTextColor(Color.parseColor("#FFFFFF"));
					ll_recruit_rule.setBackgroundColor(getResources().getColor(R.color.txt_red_color));
					break;
				case 1:
					tv_recruit_record_font.setTextColor(Color.parseColor("#FFFFFF"));
					ll_recruit_record.setBackgroundColor(getResources().getColor(R.color.txt_red_color));
					break;
				case 2:
					tv_recruit_ranking_font.setTextColor(Color.parseColor("#FFFFFF"));
					ll_recruit_ranking.setBackgroundColor(getResources().getColor(R.color.txt_red_color));
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Clicks only change the current item; the highlighting follows through onPageSelected.
		ll_recruit_rule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		
		ll_recruit_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
		
		ll_recruit_ranking.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(2);
			}
		});
	}

	/**
	 * Returns all three tabs to the unselected text colour and a fully transparent background;
	 * meant to run right before one tab is highlighted.
	 */
	protected void resetTabBtn() {
		tv_recruit_rule_font.setTextColor(Color.parseColor("#444444"));
		ll_recruit_rule.setBackgroundColor(Color.parseColor("#00000000"));
		tv_recruit_record_font.setTextColor(Color.parseColor("#444444"));
		ll_recruit_record.setBackgroundColor(Color.parseColor("#00000000"));
		tv_recruit_ranking_font.setTextColor(Color.parseColor("#444444"));
		ll_recruit_ranking.setBackgroundColor(Color.parseColor("#00000000"));
	}
	
	/**
	 * 初始化顶部导航栏
	 * @param isShow
	 * @param title
	 */
	protected void initNav(boolean isShow, String title){
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if(isShow){
			findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
		// With isShow false the button is made INVISIBLE rather than GONE, so it still takes its
		// space and the title stays in place.
		findViewById(R.id.Nav_left).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 初始化数据
	 */
	protected void initDatas() {
		// The response is JSON text carrying an integer "code"; the branches below decide between
		// filling the header, logging in again, or showing the server's message.
		AsyncHttpClientUtil.getInstance(mContext).loadRecruit(new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if (code == 200) {
						String data = response.getString("data");
						Type typeOfT = new TypeToken<RecruitBean>() {
						}.getType();
						// "data" is read back as a JSON string and parsed by Gson into a new bean
						// that replaces mData.
						mData = new Gson().fromJson(data, typeOfT);
						tv_leijishouyi.setText(mData.getBaishi());
						tv_leijifafang_hongbao.setText(mData.getHongbao());
						tv_leijiuaoqing_shouyi.setText(mData.getShouyi());
						// The count gets the suffix 位 appended; the other three values are shown
						// exactly as the bean returns them.
						tv_chenggongyaoqing.setText(mData.getYaoqing() + "位");
					} else if(code == 302){
						loginAgain();
					}else {
						// If "msg" is absent, getString throws a JSONException, which the empty
						// catch swallows, so no toast appears.
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

				}
			}
		});
	}
	/**
	 * Clears the static uid and the stored user before opening the login screen; this activity is
	 * not finished, so it stays on the back stack.
	 */
	protected void loginAgain(){
		MyApp.uid = null;
		SharedPreferencesUtil.clearUser(mContext);
		Intent intent = AppIntent.getLoginActivity(mContext);
		startActivity(intent);
	}
}
