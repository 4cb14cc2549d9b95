/*
 * Immutable ticker line with a coloured span; the constructor does not check start and end against
 * the text length.
 */
package com.dorlatix.yydang.app.bean;

/**
 * 类说明   上下滚动的一条文字，start到end之间的字着色
 */
public class ScrollTextBean {

	private String text;
	private int start;
	private int end;

	public ScrollTextBean(String text, int start, int end) {
		this.text = text;
		this.start = start;
		this.end = end;
	}

	public String getText() {
		return text;
	}
	public int getStart() {
		return start;
	}
	public int getEnd() {
		return end;
	}
}
