/*
 * Referral statistics for three levels of invited friends: avatar, total friend count, total
 * income and the count at each level. It also holds the friend list for the page that was
 * requested. Counts and income are strings.
 */
package com.dorlatix.yydang.app.activity.user.bean;

import java.util.List;

/**
 * 类说明   三级分销：邀请好友统计与某一级的好友列表
 */
public class InviteFriendsBean {

	private String img;                //头像地址
	private String friend_all;         //好友总数
	private String all_shouyi;         //总收益
	private String friend_num1;        //一级好友数
	private String friend_num2;        //二级好友数
	private String friend_num3;        //三级好友数
	private List<FriendsBean> friend;  //本页好友

	public String getImg() {
		return img;
	}
	public String getFriend_all() {
		return friend_all;
	}
	public String getAll_shouyi() {
		return all_shouyi;
	}
	public String getFriend_num1() {
		return friend_num1;
	}
	public String getFriend_num2() {
		return friend_num2;
	}
	public String getFriend_num3() {
		return friend_num3;
	}
	public List<FriendsBean> getFriend() {
		return friend;
	}

	/**
	 * One invited friend in the page: nickname, avatar, registration time and the income that
	 * friend has brought in.
	 */
	public static class FriendsBean {
		private String username;  //昵称
		private String img;       //头像地址
		private String time;      //注册时间
		private String shouyi;    //带来的收益

		public String getUsername() {
			return username;
		}
		public String getImg() {
			return img;
		}
		public String getTime() {
			return time;
		}
		public String getShouyi() {
			return shouyi;
		}
	}
}
