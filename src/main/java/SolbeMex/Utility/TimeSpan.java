/*
 * Holds a length of time as a count of milliseconds and reads it back as whole totals, as clock
 * fields, or as an hh:mm:ss string.
 */
package SolbeMex.Utility;

import java.util.Date;

public class TimeSpan
{
	
	public final static TimeSpan ZERO = new TimeSpan(0);
    
	/** 表示此时间间隔的总毫秒数*/
    private long _totalMilliSeconds = 0;
    
    // 构造函数
    public TimeSpan(long totalMilliSeconds)
    {
        this._totalMilliSeconds = totalMilliSeconds;
    }
    public TimeSpan(Date afterDate, Date beforeDate)
    {
    	// The result is negative when afterDate is earlier than beforeDate.
    	this(afterDate.getTime() - beforeDate.getTime());
    }
    
    public long getMilliSeconds()
    	{return _totalMilliSeconds;}
    /**
     * Integer division truncates before Math.round sees the value, so 1999 ms gives 1 second.
     */
    public long getSeconds()
	{return Math.round(_totalMilliSeconds / 1000);}
    public long getMinutes()
	{return Math.round(_totalMilliSeconds / 60000);}
    public long getHours()
	{return Math.round(_totalMilliSeconds / (60000 * 60));}
    /**
     * Clock fields: 3,725,000 ms gives hour 1, minute 2 and second 5. getHour wraps at 24, so days
     * are dropped.
     */
    public long getSecond()
    	{return  Math.round(_totalMilliSeconds / 1000) % 60;}
    public long getMinute()
    	{return Math.round(_totalMilliSeconds / 60000) % 60;}
    public long getHour()
    	{return  Math.round(_totalMilliSeconds / (60000 * 60)) % 24;}
    
    public String ToShortString()
    {
    	// Each field is padded to two digits, so 3,725,000 ms prints as 01:02:05.
    	String sec=getSecond()>=10?String.valueOf(getSecond()):"0"+String.valueOf(getSecond());
    	String min=getMinute()>=10?String.valueOf(getMinute()):"0"+String.valueOf(getMinute());
    	String hour=getHour()>=10?String.valueOf(getHour()):"0"+String.valueOf(getHour());
    	return String.format("%s:%s:%s", hour,min,sec);
    }

}
