/*
 * Runs a callback on its own thread made by ThreadEx. Start launches the thread, and Wait or
 * WaitStop block on a WaitResult that the thread completes when the callback ends.
 */
package SolbeMex.Utility;

public class Task
{
	public Thread WorkThread;
	private WaitResult<Object> _wait = new WaitResult<Object>();
	private ICallback _callback = null;
	private boolean _isFinish = false;
	
	public Task(ICallback callback) 
	{
		_callback = callback;
		WorkThread = ThreadEx.GetThreadHandle(new ICallback() {
			@Override
			public void invoke() {
				// The flag and the wait result are set even if the callback throws.
				try {
					_callback.invoke();
				} finally {
					_isFinish = true;
					_wait.Finish(new Object());
				}
			}
		});
	}
	
	public void Start()
	{
		WorkThread.start();
	}
	
	public void Wait()
	{
		WaitStop(0);
	}
	/**
	 * Returns at once if the task has finished; otherwise it waits up to time, and stops the
	 * thread if the task is still not done.
	 */
	public void WaitStop(int time)
	{
		if (_isFinish)
			return;

		_wait.Wait(time);

		if (!_isFinish && !_wait.GetIsFinish())
		{
			ThreadEx.stop(WorkThread);
		}
	}
}
