package com.dorlatix.yydang.app.constants;

import android.support.v4.app.Fragment;

import com.dorlatix.yydang.app.activity.user.fragment.FriendsFirstClassFragment;
import com.dorlatix.yydang.app.activity.user.fragment.FriendsRankListFragment;
import com.dorlatix.yydang.app.activity.user.fragment.FriendsSecondClassFragment;
import com.dorlatix.yydang.app.activity.user.fragment.FriendsThirdClassFragment;
import com.dorlatix.yydang.app.activity.user.fragment.InviteFriendsFragment;
import com.dorlatix.yydang.app.fragment.FindFragment;
import com.dorlatix.yydang.app.fragment.HomeFragment;
import com.dorlatix.yydang.app.fragment.ListFragment;
import com.dorlatix.yydang.app.fragment.NewFragment;
import com.dorlatix.yydang.app.fragment.UserFragment;

/**
 * 应用配置
 */
public class AppConfig {

	/** 主界面五个tab，顺序与底部按钮一致 */
	@SuppressWarnings("unchecked")
	public static final Class<? extends Fragment>[] MAIN_TAB_FRAGMENTS = new Class[] {
			HomeFragment.class, NewFragment.class, FindFragment.class,
			ListFragment.class, UserFragment.class };

	/** 邀请好友五个tab：邀请说明、排行榜、一级、二级、三级好友 */
	@SuppressWarnings("unchecked")
	public static final Class<? extends Fragment>[] INVITE_FRIENDS_FRAGMENTS = new Class[] {
			InviteFriendsFragment.class, FriendsRankListFragment.class,
			FriendsFirstClassFragment.class, FriendsSecondClassFragment.class,
			FriendsThirdClassFragment.class };
}
