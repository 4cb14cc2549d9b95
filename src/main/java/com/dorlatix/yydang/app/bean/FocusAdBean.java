package com.dorlatix.yydang.app.bean;

/**
 * 类说明   首页轮播广告
 */
public class FocusAdBean {

	private String img;   //图片地址
	/**
	 * Uses the same type and val codes as FindBean.
	 */
	private String type;  //3:商品 4:内链搜索 其他:网页链接
	private String val;   //商品id、搜索词或网址

	public String getImg() {
		return img;
	}
	public String getType() {
		return type;
	}
	public String getVal() {
		return val;
	}
}
