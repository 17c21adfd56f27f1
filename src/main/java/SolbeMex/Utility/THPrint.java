/*
 * Prints a throwable's stack text, causes included, to Console under the tag "TH.err", one call
 * per line; the constructor prints six filler lines.
 */
package SolbeMex.Utility;

public class THPrint
{
	public THPrint()
	{
		Console.d("TH.err", " ");
		Console.d("TH.err", " ");
		Console.d("TH.err", " ");
		Console.d("TH.err", " ");
		Console.d("TH.err", " ");
		Console.d("TH.err", " ");
	}
	
	public void Print(EventArg<Throwable> erg)
	{
		Throwable e = erg.e;
		String stack = RuntimeExceptionEx.GetStackTraceString(e);
		// Splits on "\r" because GetStackTraceString ends every entry with it.
		String[] lines = stack.split("\r"); 
		for(String line:lines)
		{
			Console.d("TH.err", line);
		} 
		Console.d("TH.err", "________________________________________________________________________");
	}
}
