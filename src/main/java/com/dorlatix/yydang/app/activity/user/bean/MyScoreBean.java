/*
 * Holds check-in and points data as raw strings: total points, points today's check-in would give,
 * the consecutive check-in count and the check-in status.
 */
package com.dorlatix.yydang.app.activity.user.bean;

public class MyScoreBean {
	
	private String integral;   //总积分
	private String proportion;   //今日签到可得积分
	private String continuous;  //连续签到
	/**
	 * The possible status values are not defined here, so callers must match the exact text.
	 */
	private String status;  //签到状态
	
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getProportion() {
		return proportion;
	}
	public void setProportion(String proportion) {
		this.proportion = proportion;
	}
	public String getContinuous() {
		return continuous;
	}
	public void setContinuous(String continuous) {
		this.continuous = continuous;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	

}
