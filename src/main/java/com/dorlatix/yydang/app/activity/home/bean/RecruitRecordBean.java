/*
 * One recruit record, filled by Gson in RecruitListFragment; RecruitRecordFragment shows all three
 * fields as text.
 */
package com.dorlatix.yydang.app.activity.home.bean;

/**
 * 类说明   招募记录：招到的一位徒弟
 */
public class RecruitRecordBean {

	private String username;   //徒弟昵称
	private String money;      //得到的奖励
	private String time;       //招募时间

	public String getUsername() {
		return username;
	}
	public String getMoney() {
		return money;
	}
	public String getTime() {
		return time;
	}
}
