package com.dorlatix.yydang.app.util;

/**
 * Console logging helper used by the util classes.
 */
public class OurSystem {

	public static void out(String ss){
		System.out.println(ss);
	}
	
}
