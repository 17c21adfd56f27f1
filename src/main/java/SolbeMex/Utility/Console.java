/*
 * Sends debug output through the replaceable static printer CPrint; the default SysConsole writes
 * only the message to standard output and ignores the tag.
 */
package SolbeMex.Utility;

public class Console {

	public static interface IConsolePrint
	{
		void print(String tag,Object msg);
	}
	
	public static class SysConsole implements IConsolePrint{
		@Override
		public void print(String tag,Object msg) {
			System.out.print(msg+"\n");
		}
	}
	
	public static IConsolePrint CPrint = new SysConsole();
	
	public static void d(String tag,Object msg){
		CPrint.print(tag, msg);
	}
	
	public static void d(String tag,Object msg,Object... objects){
		// The message is treated as a String.format pattern filled from the extra arguments.
		d(tag,String.format(String.valueOf(msg), objects));
	}
	
	/**
	 * trace
	 * @param msg
	 */
	public static void t(String msg,Object... objects){ 
		d("trace", msg,objects);
	}
}
