package SolbeMex.Utility;

/**
 * A completion flag plus a result, with a lock that Finish signals to wake a waiting thread.
 */
public class WaitResult<T> {

	private boolean _isFinish = false;// 是否完成标记

	private Thread _waitThread = null;// 等待任务线程句柄
	private Object _lockObject = new Object();// 锁对象

	public T Result;// 返回结果

	// 构造等待任务
	public WaitResult() {

	}

	// 等待
	public void Wait() {
		_waitThread = Thread.currentThread();
		try {
			synchronized (_lockObject) {
				while (!_isFinish)
					_lockObject.wait();
			}
		} catch (Exception e) {
			// An interrupt while waiting is rethrown wrapped.
			throw new RuntimeExceptionEx(e);
		}
	}
	/**
	 * The wait ends silently on timeout. Check GetIsFinish to tell a timeout from completion.
	 */
	public void Wait(long timeout) {
		_waitThread = Thread.currentThread();
		try {
			synchronized (_lockObject) {
				if (!_isFinish)
					_lockObject.wait(timeout);
			}
		} catch (Exception e) {
			throw new RuntimeExceptionEx(e);
		}
	}

	// 完成
	public void Finish(T result) {
		// Set under the lock, so a Wait that comes later returns at once and one already
		// waiting is woken.
		synchronized(_lockObject) {
			Result = result;
			_isFinish = true;
			_lockObject.notifyAll();
		}
	}

	// 获得是否完成
	public boolean GetIsFinish() {
		return _isFinish;
	}

}
