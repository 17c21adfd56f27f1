/*
 * Wraps Date, Calendar and SimpleDateFormat to compare dates with each other or with the current
 * time, shift them by calendar fields, convert between strings, epoch milliseconds and Date, and
 * measure gaps. The parse and format helpers return null on blank input instead of throwing, and
 * parsing also returns null on text it cannot read. Each call builds its own Calendar or
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package SolbeMex.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	
	public static final String YYYY = "yyyy";
	public static final String YYYY_MM = "yyyy-MM";
	public static final String MM_YYYY = "MM/yyyy";
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String MM_DD_YYYY = "MM/dd/yyyy";
	public static final String DD_MM_YYYY = "dd/MM/yyyy";
	public static final String YYYY_HOUR = "yyyy-MM-dd HH";
	public static final String YYYY_MINUTE = "yyyy-MM-dd HH:mm";
	public static final String YYYY_SECOND = "yyyy-MM-dd HH:mm:ss";
	public static final String YYYY_MILLISECOND = "yyyy-MM-dd HH:mm:ss.SSS";
	// A Date holds milliseconds, so the last six digits are zero. ToDate cannot read it back,
	// as S takes all nine digits.
	public static final String YYYY_NANOSECOND = "yyyy-MM-dd HH:mm:ss.SSS'000000'";
	
	/**
	 * The DY methods are true only when t1 is strictly later. The XY methods are true when t1 is
	 * equal or earlier.
	 */
	public static boolean DYNow(Date t1){
		return t1.after(TimeUtil.GetCurrentUtilDate());
   }
   	public static boolean XYNow(Date t1){
		return !t1.after(TimeUtil.GetCurrentUtilDate());
   }
   	public static boolean DYTime(Date t1,Date t2){
		return t1.after(t2);
   }
   	public static boolean XYTime(Date t1,Date t2){
		return !t1.after(t2);
   }
   	/**
   	 * Calendar.add carries into larger fields, so adding 90 seconds to 10:00:30 gives 10:02:00.
   	 * The Calendar uses the default time zone.
   	 */
   	public static Date AddMilliseconds(Date date,int millisecond){
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.MILLISECOND, millisecond);
		return ca.getTime();
   }
	public static Date AddSeconds(Date date,int second){
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.SECOND, second);
		return ca.getTime();
   }
	public static Date AddMinutes(Date date,int minute){
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.MINUTE, minute);
		return ca.getTime();
   }
	public static Date AddHours(Date date,int hour){
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		// GregorianCalendar.add treats HOUR as a plain count of hours, so adding 13 moves the time
		// 13 hours.
		ca.add(Calendar.HOUR, hour);
		return ca.getTime();
   }
   	
	public static Date AddMonths(Date date,int month){
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		// If the new month is shorter, the day is clamped to its last day, so the 31st plus one
		// month lands on the last day of the next month.
		ca.add(Calendar.MONTH, month);
		return ca.getTime();
   }
	public static Date AddYears(Date date,int year){
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.YEAR, year);
		return ca.getTime();
   }
    
	public static Date ToDate(String string){
		return TimeUtil.ToDate(string, YYYY_SECOND);
   }

	public static Date ToDate(String string, String format){
		// A null or whitespace-only string or format returns null, and the string is trimmed.
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
		// failing, and text after a parsed prefix is ignored.
		if((string==null) ||  string.trim().length()==0 ||(format==null) ||  format.trim().length()==0)
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			return sdf.parse(string.trim());
		} catch (ParseException e){
			return null;
		}
	}

	public static String ToString(Date uDate, String format){
		if((uDate==null) ||(format==null) ||  format.trim().length()==0)
			return null;
		return new SimpleDateFormat(format).format(uDate);
	}
    
	public static String ToString(Date uDate){
        return TimeUtil.ToString(uDate, YYYY_SECOND);
    }

	public static String uDate2str(Date uDate, String format){
		if((uDate==null) ||(format==null) ||  format.trim().length()==0)
			return null;
		return new SimpleDateFormat(format).format(uDate);
   }

	public static long Tolong(Date uDate){
		// Null maps to 0 here and 0 maps back to null in ToDate(long), so a Date at the epoch
		// itself reads back as null.
		if(uDate==null)
			return 0;
		return uDate.getTime();
   }

	public static Date ToDate(long time){
		if(time==0)
			return null;
		return new Date(time);
   }
    
	public static long GetCurrentTime(){
		return System.currentTimeMillis();
   }

	public static long GetCurrentSecond(){
		return System.currentTimeMillis()/1000;
   }

	public static long GetCurrentNano(){
		return System.nanoTime();
   }

	public static Date GetCurrentUtilDate(){
		return new Date();
   }
    
	public static Date getCurrentUtilDate(){
		return new Date();
   }
    
	public static TimeSpan GetTimeSpan(Date d1,Date d2) {
		// The earlier date is subtracted from the later one, so the span is never negative.
		if(TimeUtil.DYTime(d1,d2))
			return new TimeSpan(d1.getTime()-d2.getTime());
		else
			return new TimeSpan(d2.getTime()-d1.getTime());
	}

	// 计算两个日期相差的天数(date2-date1)
    public static int daysBetween(Date date1, Date date2) {
        // The Calendar round trip gives the same milliseconds as getTime. The gap is divided by
        // 86,400,000 and truncated toward zero, so 47 hours gives 1 and minus 47 hours gives -1.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date2);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }
    
    // 获得星期
    public static String getWeek(Date date){
    	// Returns one Chinese numeral for the weekday, with Sunday as 天; exactly one of the seven
    	// tests matches. A null date fails in setTime and is rethrown through
    	// RuntimeExceptionEx.Create.
    	String Week = "";
    	Calendar c = Calendar.getInstance();
    	try {
    		c.setTime(date);
    	} catch (Exception e) {
    		throw RuntimeExceptionEx.Create(e);
    	}
    	if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
    		Week += "天";
    	}
    	if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
    		Week += "一";
    	}
    	if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
    		Week += "二";
    	}
    	if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
    		Week +="三";
    	}
    	if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
    		Week += "四";
    	}
    	if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
    		Week += "五";
    	}
    	if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
    		Week += "六";
    	}
    	return Week;
    }
}
