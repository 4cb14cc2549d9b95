/*
 * Holds the header figures for the promotion page as four strings; getters and setters only copy
 * values in and out.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
* 类说明     推广我的 头部数据
*/
public class RecruitBean {

	/**
	 * All four fields start as null until set, so a value never filled reaches callers as null
	 * rather than empty text.
	 */
	private String yaoqing;
	private String shouyi;
	private String hongbao;
	private String baishi;
	public String getBaishi() {
		return baishi;
	}
	public void setBaishi(String baishi) {
		this.baishi = baishi;
	}
	public String getHongbao() {
		return hongbao;
	}
	public void setHongbao(String hongbao) {
		this.hongbao = hongbao;
	}
	public String getShouyi() {
		return shouyi;
	}
	public void setShouyi(String shouyi) {
		this.shouyi = shouyi;
	}
	public String getYaoqing() {
		return yaoqing;
	}
	public void setYaoqing(String yaoqing) {
		this.yaoqing = yaoqing;
	}
	
	
	
}
