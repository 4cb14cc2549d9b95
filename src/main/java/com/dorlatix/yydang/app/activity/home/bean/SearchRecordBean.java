/*
 * Read-only holder for one record's content, shown by SearchHotAdapter.
 */
package com.dorlatix.yydang.app.activity.home.bean;

/**
 * 类说明   搜索记录
 */
public class SearchRecordBean {

	private String content;  //搜索内容

	public String getContent() {
		return content;
	}
}
