/*
 * One row of the discovery list as the server sends it; FindFragment reads type to decide whether
 * val opens a product, a search or a web page.
 */
package com.dorlatix.yydang.app.bean;

/**
 * 类说明   发现页的一行
 */
public class FindBean {

	private String title;    //标题
	private String content;  //说明
	private String img;      //图标地址
	private String type;     //3:商品 4:内链搜索 其他:网页链接
	private String val;      //商品id、搜索词或网址

	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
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
