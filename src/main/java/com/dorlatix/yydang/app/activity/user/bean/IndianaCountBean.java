/*
 * Plain holder for three counts kept as strings, for all, in-progress and finished entries; it
 * does no parsing, so callers turn the text into numbers themselves.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明      进行中 已结束 全部
 */
public class IndianaCountBean{

	private String all;//全部
	private String jinxing;//进行中
	private String jiexiao;//结束
	
	public String getAll() {
		return all;
	}
	public void setAll(String all) {
		this.all = all;
	}
	public String getJinxing() {
		return jinxing;
	}
	public void setJinxing(String jinxing) {
		this.jinxing = jinxing;
	}
	public String getJiexiao() {
		return jiexiao;
	}
	public void setJiexiao(String jiexiao) {
		this.jiexiao = jiexiao;
	}
	
	
}
