package com.dorlatix.yydang.app.bean;

/**
 * 类说明   首页栏目入口
 */
public class CateBean {

	/**
	 * All fields are strings filled by Gson, and there are no setters, so instances only change by
	 * parsing.
	 */
	private String type;    //1:分类 2:专区列表 3:新手红包 4:招募徒弟
	private String cateid;  //分类id
	private String title;   //名称
	private String img;     //图标地址

	public String getType() {
		return type;
	}
	public String getCateid() {
		return cateid;
	}
	public String getTitle() {
		return title;
	}
	public String getImg() {
		return img;
	}
}
