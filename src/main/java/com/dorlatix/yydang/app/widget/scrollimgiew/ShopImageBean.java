/*
 * Immutable holder of one image address, Serializable so it can travel in Intent extras.
 */
package com.dorlatix.yydang.app.widget.scrollimgiew;

import java.io.Serializable;

/**
 * 类说明   商品大图浏览的一张图，随Intent传给ScrollImgActivity
 */
public class ShopImageBean implements Serializable {

	private String img;  //图片地址

	public ShopImageBean(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}
}
