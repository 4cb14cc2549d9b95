/*
 * Central factory for explicit Intents, with one static method per screen. Each call returns a new
 * Intent bound to the given Context and target Activity class, with no extras or flags. Because a
 * fresh object is built every time, extras added for one launch never carry over into the next.
 * Callers own the returned Intent: they add ids, titles, URLs or launch flags and then start it
 * themselves.
 */
package com.dorlatix.yydang.app.constants;

import android.content.Context;
import android.content.Intent;

import com.dorlatix.yydang.app.MainActivity;
import com.dorlatix.yydang.app.activity.InnerWebActivity;
import com.dorlatix.yydang.app.activity.LoginActivity;
import com.dorlatix.yydang.app.activity.home.ClassifyActivity;
import com.dorlatix.yydang.app.activity.home.ClassifyListActivity;
import com.dorlatix.yydang.app.activity.home.RecruitApprenticeActivity;
import com.dorlatix.yydang.app.activity.home.SearchActivity;
import com.dorlatix.yydang.app.activity.home.SearchResultListActivity;
import com.dorlatix.yydang.app.activity.order.OrderActivity;
import com.dorlatix.yydang.app.activity.order.OrderResultActivity;
import com.dorlatix.yydang.app.activity.shop.ShopDetailsActivity;
import com.dorlatix.yydang.app.activity.user.AddressManagerActivity;
import com.dorlatix.yydang.app.activity.user.FindPwd1Activity;
import com.dorlatix.yydang.app.activity.user.GeneralizeActivity;
import com.dorlatix.yydang.app.activity.user.GeneralizeShareActivity;
import com.dorlatix.yydang.app.activity.user.IndianaDetailsActivity;
import com.dorlatix.yydang.app.activity.user.IndianaRecordActivity;
import com.dorlatix.yydang.app.activity.user.InviteFriendsActivity;
import com.dorlatix.yydang.app.activity.user.ModifyNickNameActivity;
import com.dorlatix.yydang.app.activity.user.ModifyPhoneNumberActivity;
import com.dorlatix.yydang.app.activity.user.MyBaskListActivity;
import com.dorlatix.yydang.app.activity.user.MyExchaneActivity;
import com.dorlatix.yydang.app.activity.user.MyIncomeActivity;
import com.dorlatix.yydang.app.activity.user.MyRedPacketActivity;
import com.dorlatix.yydang.app.activity.user.MyScoreActivity;
import com.dorlatix.yydang.app.activity.user.NewRedEnvelopeActivity;
import com.dorlatix.yydang.app.activity.user.PersonalInfoActivity;
import com.dorlatix.yydang.app.activity.user.RechargeActivity;
import com.dorlatix.yydang.app.activity.user.RechargeRecordActivity;
import com.dorlatix.yydang.app.activity.user.RegActivity;
import com.dorlatix.yydang.app.activity.user.RegPhoneActivity;
import com.dorlatix.yydang.app.activity.user.ScoreExchangActivity;
import com.dorlatix.yydang.app.activity.user.SetItemActivity;
import com.dorlatix.yydang.app.activity.user.WinningRecordActivity;

/**
 * 界面跳转：每个界面一个Intent工厂
 */
public class AppIntent {

	/**
	 * BaseFragment.goShopping adds KEY_ACTION 0 plus CLEAR_TOP and SINGLE_TOP to this Intent, so
	 * an existing MainActivity already in the task receives it instead of a second copy being
	 * stacked.
	 */
	public static Intent getMainActivity(Context context) {
		return new Intent(context, MainActivity.class);
	}

	public static Intent getLoginActivity(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	/**
	 * The shown callers pass KEY_TITLE and KEY_URL. FindFragment uses this screen as the fallback
	 * for every row type other than "3" and "4".
	 */
	public static Intent getInnerWebActivity(Context context) {
		return new Intent(context, InnerWebActivity.class);
	}

	/**
	 * The shown callers put the product id under SHOP_ID. NewFragment also adds PRIZE_ID, taken
	 * from NewBean.getQ_uid(), while the guess grid and the discovery list send SHOP_ID alone.
	 */
	public static Intent getShopDetailsActivity(Context context) {
		return new Intent(context, ShopDetailsActivity.class);
	}

	public static Intent getClassifyActivity(Context context) {
		return new Intent(context, ClassifyActivity.class);
	}

	public static Intent getClassifyListActivity(Context context) {
		return new Intent(context, ClassifyListActivity.class);
	}

	public static Intent getSearchActivity(Context context) {
		return new Intent(context, SearchActivity.class);
	}

	/**
	 * FindFragment passes the row's val as SEARCH_INFO for rows whose type is "4".
	 */
	public static Intent getSearchResultListActivity(Context context) {
		return new Intent(context, SearchResultListActivity.class);
	}

	public static Intent getRecruitApprenticeActivity(Context context) {
		return new Intent(context, RecruitApprenticeActivity.class);
	}

	public static Intent getOrderActivity(Context context) {
		return new Intent(context, OrderActivity.class);
	}

	public static Intent getOrderResultActivity(Context context) {
		return new Intent(context, OrderResultActivity.class);
	}

	public static Intent getRegPhoneActivity(Context context) {
		return new Intent(context, RegPhoneActivity.class);
	}

	public static Intent getRegActivity(Context context) {
		return new Intent(context, RegActivity.class);
	}

	public static Intent getFindPwd1Activity(Context context) {
		return new Intent(context, FindPwd1Activity.class);
	}

	public static Intent getPersonalInfoActivity(Context context) {
		return new Intent(context, PersonalInfoActivity.class);
	}

	public static Intent getModifyNickNameActivity(Context context) {
		return new Intent(context, ModifyNickNameActivity.class);
	}

	public static Intent getModifyPhoneNumberActivity(Context context) {
		return new Intent(context, ModifyPhoneNumberActivity.class);
	}

	public static Intent getAddressManagerActivity(Context context) {
		return new Intent(context, AddressManagerActivity.class);
	}

	public static Intent getSetItemActivity(Context context) {
		return new Intent(context, SetItemActivity.class);
	}

	public static Intent getGeneralizeActivity(Context context) {
		return new Intent(context, GeneralizeActivity.class);
	}

	public static Intent getGeneralizeShareActivity(Context context) {
		return new Intent(context, GeneralizeShareActivity.class);
	}

	public static Intent getInviteFriendsActivity(Context context) {
		return new Intent(context, InviteFriendsActivity.class);
	}

	public static Intent getMyIncomeActivity(Context context) {
		return new Intent(context, MyIncomeActivity.class);
	}

	public static Intent getMyExchaneActivity(Context context) {
		return new Intent(context, MyExchaneActivity.class);
	}

	public static Intent getIndianaRecordActivity(Context context) {
		return new Intent(context, IndianaRecordActivity.class);
	}

	public static Intent getIndianaDetailsActivity(Context context) {
		return new Intent(context, IndianaDetailsActivity.class);
	}

	public static Intent getWinningRecordActivity(Context context) {
		return new Intent(context, WinningRecordActivity.class);
	}

	public static Intent getMyBaskListActivity(Context context) {
		return new Intent(context, MyBaskListActivity.class);
	}

	public static Intent getMyRedPacketActivity(Context context) {
		return new Intent(context, MyRedPacketActivity.class);
	}

	public static Intent getNewRedEnvelopeActivity(Context context) {
		return new Intent(context, NewRedEnvelopeActivity.class);
	}

	public static Intent getMyScoreActivity(Context context) {
		return new Intent(context, MyScoreActivity.class);
	}

	public static Intent getScoreExchangActivity(Context context) {
		return new Intent(context, ScoreExchangActivity.class);
	}

	public static Intent getRechargeActivity(Context context) {
		return new Intent(context, RechargeActivity.class);
	}

	public static Intent getRechargeRecordActivity(Context context) {
		return new Intent(context, RechargeRecordActivity.class);
	}
}
