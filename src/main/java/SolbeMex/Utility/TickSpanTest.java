/*
 * Logs the milliseconds elapsed since construction or since the previous Print, tagged with the
 * flag, and restarts the count.
 */
package SolbeMex.Utility;

public class TickSpanTest {

	private String _log = null;
	private long _lastTime;
 
	public TickSpanTest(String log) {
		_log = log;
		_lastTime = TimeUtil.GetCurrentTime();
	}

	public void Print(String flag) {
		
		Console.d(flag, flag + " " + (TimeUtil.GetCurrentTime() - _lastTime));
		_lastTime = TimeUtil.GetCurrentTime();
	}
}
