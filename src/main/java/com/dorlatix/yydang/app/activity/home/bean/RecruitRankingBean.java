/*
 * One ranking row, filled by Gson in RecruitListFragment; num is kept as text.
 */
package com.dorlatix.yydang.app.activity.home.bean;

/**
 * 类说明   招募排行：按招到的徒弟数排名
 */
public class RecruitRankingBean {

	private String username;   //昵称
	private String num;        //徒弟人数

	public String getUsername() {
		return username;
	}
	public String getNum() {
		return num;
	}
}
