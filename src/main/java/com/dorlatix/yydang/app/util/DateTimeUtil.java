/*
 * Formats times for display and measures elapsed spans. The current-time helpers use the device
 * time zone through Android's DateFormat. Each method that takes a seconds string parses it as
 * Unix seconds, multiplies by 1000 and formats it in Asia/Shanghai with a fresh SimpleDateFormat.
 * getEndTime builds on the field getters: it compares the stored date with today and picks a "今天"
 * or "昨天" label, a month-day form or a month-day-time form.
 */
package com.dorlatix.yydang.app.util;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {

	public static String getCurrentTime() {
        // Uses the device's default time zone, unlike the seconds-string formatters below.
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis())).toString();
    }

    public static String getCurrentTime(String format) {
        // A null format falls back to the same pattern as the no-argument overload.
        return DateFormat.format((format == null ? "yyyy-MM-dd HH:mm:ss" : format), new Date(System.currentTimeMillis())).toString();
    }

    public static long getUnixTimeStamp() {
        // Integer division drops the milliseconds, so the result is whole seconds since the epoch.
        return System.currentTimeMillis() / 1000;
    }

    public static long getUnixTimeStamp(Date d) {
        return d.getTime() / 1000;
    }

    public static int getAge(long unixTimeStamp) {
        Date beginDate = new Date(unixTimeStamp * 1000);
        Date endDate = new Date(System.currentTimeMillis());
        // The millisecond difference becomes whole days and is then divided by a flat 365, so leap
        // days are not counted; for example, 3652 days gives 10. A future timestamp makes the
        // difference negative, giving zero or a negative age.
        return (int) ((endDate.getTime() - beginDate.getTime()) / 24 / 60 / 60 / 1000 / 365);
    }

    public static int getSecondToNow(long unixTimeStamp) {
        Date beginDate = new Date(unixTimeStamp * 1000);
        Date endDate = new Date(System.currentTimeMillis());
        // Gives the seconds from the given Unix second until now, narrowed to int; the value is
        // negative for a future timestamp.
        return (int) ((endDate.getTime() - beginDate.getTime()) / 1000);
    }
    
    /**
   	 * 获取时长
   	 * @param timeLen 毫秒
   	 */
   	public static String getDuration(long timeLen) {
   		// The output grows from "00:SS" to "00:MM:SS" to "HH:MM:SS" once the span passes 60
   		// seconds and then 60 minutes. Both tests are strict, so exactly 60 seconds stays in the
   		// two-field form as "00:60". Example: 3725000 ms is 3725 s, which is 62 minutes and 1
   		// hour, giving "01:02:05".
   		String resultStr = "";
   		long second = timeLen / 1000;
   		if (second > 60) {
   			int minute = (int) (second / 60);
   			if (minute > 60) {
   				int hour = minute / 60;
   				resultStr = get0Num(hour) + ":" + get0Num(minute % 60) + ":" + get0Num((int) second % 60);
   			} else {
   				resultStr = "00:" + get0Num(minute) + ":"  + get0Num((int) second % 60);
   			}
   		} else {
   			resultStr = "00:" + get0Num((int) second);
   		}
   		return resultStr;
   	}

   	public static String get0Num(int i) {
   		String result = "";
   		// Only values below 10 get one leading zero, so 7 becomes "07" and 123 stays "123".
   		if (i < 10) {
   			result = "0" + i;
   		} else {
   			result = String.valueOf(i);
   		}
   		return result;
   	}
    
    //获取完整时间
    public static String getUnixLongDate(String cc_time)
    {
    	// Long.parseLong throws NumberFormatException for a non-numeric string; the parsed value
    	// is seconds and is scaled to the milliseconds that Date expects.
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Pinning the zone makes the output independent of the device setting; the other
		// seconds-string formatters repeat these same steps with other patterns.
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
    
  //获取日期
    public static String getUnixDate(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
  //获取月-日
    public static String getUnixDateSecMin(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
  //获取年
    public static String getUnixDateYear(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
  //获取月
    public static String getUnixDateMonth(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
  //获取日
    public static String getUnixDateDay(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
    //获取完整日期+时间 没有秒
    public static String getUnixDateMonDayHouMin(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
  //获取缩短的日期
    public static String getUnixShortDate(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		// Uses the same "yyyy" pattern as getUnixDateYear, so it returns only the four-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
  //获取时间
    public static String getDate(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
    
  //获取时间
    public static String getDateSecMin(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
  //获取分
    public static String getDateMin(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("mm");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
  //获取秒
    public static String getDateSecond(String cc_time)
    {
    	Long timestamp = Long.parseLong(cc_time)*1000;  
		SimpleDateFormat sdf = new SimpleDateFormat("ss");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(timestamp));
    }
    
    public static String getEndTime(String endTime){
    	// Today's month-day comes from the device zone, while endDay is computed in Asia/Shanghai,
    	// so the two can differ near midnight when the zones differ.
    	String nowTime = DateFormat.format("MM-dd", new Date(System.currentTimeMillis())).toString();
    	Long timestamp = Long.parseLong(endTime)*1000;  
    	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    	sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    	String endDay = sdf.format(new Date(timestamp)); 
    	if(nowTime.equals(endDay)){
    		String time = getDateSecMin(endTime);
    		return "今天"+" "+time;
    	}
    	else{
    		Calendar now = Calendar.getInstance(); 

    		// These fields come from the device-zone Calendar; MONTH is zero-based, hence the +1
    		// to match the "MM" value parsed below.
    		int NowTime_year = now.get(Calendar.YEAR);
    		int NowTime_month = now.get(Calendar.MONTH)+1;
    		int NowTime_day = now.get(Calendar.DAY_OF_MONTH);
    		int dataTime_year = Integer.parseInt(getUnixDateYear(endTime));
    		int dataTime_month = Integer.parseInt(getUnixDateMonth(endTime));
    		int dataTime_day = Integer.parseInt(getUnixDateDay(endTime));
    		// An earlier year returns the month-day form; the month test that follows compares
    		// months alone, without the year.
    		if(NowTime_year>dataTime_year){
    			//如果不是今年的则剪掉 年
    			return getUnixDateSecMin(endTime);
    		}
    		else if(NowTime_month>dataTime_month){
    			return getUnixDateSecMin(endTime);
    		}
    		else{
    			// Reached when the stored month is not before the current one. Example: today is
    			// the 5th and the stored day is the 4th, giving 1 and "昨天 HH:mm"; any difference
    			// other than 0 or 1 gives "MM-dd HH:mm".
    			int dayDiff = NowTime_day-dataTime_day;
    			if(dayDiff==0){
    				return "今天 "+getDateSecMin(endTime);
    			}
    			else if(dayDiff==1){
    				return "昨天 "+getDateSecMin(endTime);
    			}
    			else{
    				return getUnixDateMonDayHouMin(endTime);
    			}
    		}
    	}
    }
}
