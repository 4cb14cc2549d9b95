/*
 * Carries the income figures for the invite-reward explanation, three per-level incomes plus a
 * total, each as the string it arrives in, with plain getters and setters.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
* 类说明      邀请好友 - 奖励说明
*/
public class InviteExplainBean {

	private String firstIncome;     //一级收益
	private String secondIncome;    //二级收益
	private String threeIncome;     //三级收益
	/**
	 * Stored on its own; nothing in this class adds the three level incomes up to produce this
	 * total.
	 */
	private String shareshouyi;     //我的总收益
	public String getFirstIncome() {
		return firstIncome;
	}
	public void setFirstIncome(String firstIncome) {
		this.firstIncome = firstIncome;
	}
	public String getSecondIncome() {
		return secondIncome;
	}
	public void setSecondIncome(String secondIncome) {
		this.secondIncome = secondIncome;
	}
	public String getThreeIncome() {
		return threeIncome;
	}
	public void setThreeIncome(String threeIncome) {
		this.threeIncome = threeIncome;
	}
	public String getShareshouyi() {
		return shareshouyi;
	}
	public void setShareshouyi(String shareshouyi) {
		this.shareshouyi = shareshouyi;
	}
	
	
	
}
