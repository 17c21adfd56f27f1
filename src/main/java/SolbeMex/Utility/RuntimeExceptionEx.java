/*
 * Unchecked exception that carries its message, a cancel flag and a flat text of its own stack
 * frames. Static helpers render any throwable and its chain of causes as carriage-return-separated
 * lines, and wrap throwables without wrapping an existing RuntimeExceptionEx again.
 */
package SolbeMex.Utility;

public class RuntimeExceptionEx extends RuntimeException
{
	private static final long serialVersionUID = -3507359152115621034L;
	
	/**
	 * True only when a non-null message was given; Create(msg, e) then returns that exception
	 * unchanged instead of wrapping it.
	 */
	private boolean _setMsged = false;
	public String Message = null;
	public boolean CanCancel = false;
	public String StackTraceString = "";

	public RuntimeExceptionEx(String msg)
	{
		super(msg);
		if (msg != null)
			_setMsged = true;
		Message = msg;
		SetStackTraceString();
	}
	public RuntimeExceptionEx(Throwable e)
	{
		super(e);
		SetStackTraceString();
	}
	public RuntimeExceptionEx(String msg, Throwable e)
	{
		this(msg, e, false);
	}
	public RuntimeExceptionEx(String msg, Throwable e, boolean canCancel)
	{
		super(msg, e);
		
		this.CanCancel = canCancel;
		if (msg != null)
			_setMsged = true;

		Message = msg;
		
		SetStackTraceString();
	}
	
	/**
	 * Writes one "class.method:line" entry per frame, each ended by a carriage return, in the
	 * order getStackTrace returns them.
	 */
	private void SetStackTraceString()
	{
		StringBuilder sBuilder = new StringBuilder();
		for (StackTraceElement stack : this.getStackTrace())
		{
			sBuilder.append(String.format("%s.%s:%d\r", stack.getClassName(), stack.getMethodName(), stack.getLineNumber()));
		} 
		StackTraceString = sBuilder.toString();
	}

	public static String GetStackTraceString(Throwable e)
	{
		return GetStackTraceString(e, "");
	}
	/**
	 * Returns null for a null throwable. Otherwise it writes a header line and a dashed separator,
	 * then the frames in reverse order, and then recurses into the cause with four more spaces of
	 * indent. Example: e caused by c gives e's block at span "" followed by c's block at "    ".
	 */
	public static String GetStackTraceString(Throwable e, String span)
	{
		if(e == null) return null;
		StringBuilder sBuilder = new StringBuilder();

		Throwable cause = e;
		if (cause instanceof IllegalStateException)
		{
			// An IllegalStateException gets an extra leading line before the common header.
			sBuilder.append(String.format("%s-->请求状态出错：\r", cause));
		}
		sBuilder.append(span + cause.toString() + "-->" + e.getMessage() + "\r" + span + "-----------------\r");
		
		StackTraceElement[] stacks = e.getStackTrace();
		for(int i = stacks.length - 1; i >= 0; i--)
		{
			StackTraceElement stack = stacks[i];
			sBuilder.append(span + String.format("%s.%s:%d\r", stack.getClassName(), stack.getMethodName(), stack.getLineNumber()));
		}
		if (cause.getCause() != null)
			sBuilder.append(GetStackTraceString(cause.getCause(), span + "    "));
		return sBuilder.toString();
	}
	public static void PrintException(Throwable e)
	{
		Console.d("PrintException", GetStackTraceString(e));
	}
	
	public static RuntimeExceptionEx Create(Throwable e)
	{
		if(e instanceof RuntimeExceptionEx)
			return (RuntimeExceptionEx)e;
		else
			return new RuntimeExceptionEx(e);
	}
	public static RuntimeExceptionEx Create(String msg)
	{
		return new RuntimeExceptionEx(msg);
	}
	public static RuntimeExceptionEx Create(String msg, Throwable e)
	{
		// Any other throwable, or a RuntimeExceptionEx built without a message, is wrapped with
		// the new message.
		if(e instanceof RuntimeExceptionEx)
		{
			RuntimeExceptionEx ex = (RuntimeExceptionEx)e;
			if(ex._setMsged)
				return ex;
		}
		
		return new RuntimeExceptionEx(msg, e);
	}
}
