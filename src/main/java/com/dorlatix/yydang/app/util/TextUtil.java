package com.dorlatix.yydang.app.util;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TextUtil {
	
	/**
	 * 判断字符串是否为空
	 * @param str
	 * @return true 为空 false 不为空
	 */
	public static boolean isEmpty(String str){
		if(null==str || "".equals(str) || str.length()==0)return true;
		return false;
	}
	
	public static String getScaleValue(float ft,int num){
		int model=BigDecimal.ROUND_HALF_UP;
		// BigDecimal(float) keeps the float's exact binary value, so rounding works on that value,
		// not on the decimal text the float prints as.
		BigDecimal bd =new BigDecimal(ft);
		bd=bd.setScale(num, model);
		return bd.toString();
	}
	
	/**
	 * 将字符串转换为浮点数
	 * @param str 需要转换的字符串
	 * @param deVal 转换失败默认的值
	 * @return
	 */
	public static float  toFloat(String str,float deVal){
		try {
			// A null or unparsable string leaves deVal unchanged, so the caller's default comes
			// back.
			if(str!=null)deVal=Float.valueOf(str);
		} catch (Exception e) {}
		return deVal;
	}
	
	/**
	 * 将字符串转换为整数
	 * @param str 需要转换的字符串
	 * @param deVal 转换失败默认的值
	 * @return
	 */
	public static int  toInt(String str,int deVal){
		try {
			if(str!=null)deVal=Integer.valueOf(str);
		} catch (Exception e) {}
		return deVal;
	}
	
	/**
	 * 转换时间为指定格式的时间格式
	 * @param f 时间格式
	 * @param str 需要转换的字符串，转换失败时原样返回
	 * @return
	 */
	public static String  toDate(String f,String str){
		SimpleDateFormat sdf=new SimpleDateFormat(f);
		try {
			// Parsing then formatting with the same pattern normalises the text; on a parse
			// failure the input string is returned unchanged.
			Date d=sdf.parse(str);
			str=sdf.format(d);
		} catch (Exception e) {}
		return str;
	}
	
	public static String fomat(Object obj){
		 // Pattern "#" prints no fraction digits, so 12.5 rounds half-even to "12".
		 DecimalFormat df=new DecimalFormat("#");
		return df.format(obj);
	}
	
	/**
	 * 密码验证
	 * @param pwd
	 * @return
	 */
	public static boolean isCheckPwd(String pwd) {
	    // Six to twenty ASCII letters or digits; the two lookaheads reject an all-digit or
	    // all-letter password, so both kinds must appear.
	    String rex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
	    if(pwd==null)return false;		
	    return pwd.matches(rex);
	}	

	public static boolean isCheckACode(String acode){
		String rex="[0-9]{6}";
		if(acode==null)return false;
		return acode.matches(rex);
	}
}
