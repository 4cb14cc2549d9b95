/*
 * Prints each message as one line on standard output.
 */
package com.dorlatix.yydang.app.util;

/**
 * Console logging helper.
 */
public class OurSystem {

	public static void out(String ss){
		System.out.println(ss);
	}
	
}
