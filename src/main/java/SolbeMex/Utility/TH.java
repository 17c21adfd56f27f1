/*
 * Reports a throwable to every listener of throwEvent, with null as sender, instead of throwing
 * it.
 */
package SolbeMex.Utility;

public class TH 
{
	public static final Event<Throwable> throwEvent = new Event<Throwable>(); 
	public static void Throw(Throwable e)
	{
		Throw(e, null);
	}
	public static void Throw(Throwable e, String _msg)
	{
		String msg = _msg;
		if(msg == null)
			msg = e.getMessage(); 
		if(msg == null)
			msg = e.getClass().getName(); 

		throwEvent.Trigger(null, e);
	}
	
	public static Event<Throwable> getThrowEvent()
	{
		return throwEvent;
	}
}
