/*
 * Runs callbacks on new threads or on a shared cached pool, and offers helpers to sleep, join,
 * interrupt and wait for threads. Every callback started here goes through Invoke. On an exception
 * Invoke builds a stack trace string through RuntimeExceptionEx, raises ThreadExceptionEvent if it
 * has handlers, and rethrows the exception wrapped with the thread's name. ThreadCallWait pairs a
 * new thread with a WaitResult that is finished in a finally block, so the caller's wait ends
 * whether the callback returns or throws.
 */
package SolbeMex.Utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadEx {

	/**
	 * A cached pool reuses idle threads and creates new ones as needed; every ThreadPoolCall
	 * shares it.
	 */
	private static final ExecutorService _pool=Executors.newCachedThreadPool();

	
	public static final Event<Exception> ThreadExceptionEvent = new Event<Exception>();
	private static void OnThreadExceptionEvent(Exception e)
	{
		// The event fires only when a handler is registered, and the sender is passed as null.
		if (ThreadExceptionEvent.getHandleCount() > 0)
		{
			ThreadExceptionEvent.Trigger(null, e);
		}
	}
	
	// 休眠
	public static void sleep(int millis) {
		// A zero delay skips Thread.sleep. Any Throwable, interruption included, is swallowed, so
		// an early wake-up returns without throwing.
		if(millis==0)
			return ;
		try {
			Thread.sleep(millis);
		} catch (Throwable e) {
		}
	}
	// 休眠
	public static void sleep()
	{
		sleep(10);
	}
	
	public static void join(Thread t,int millis)
	{
		try
		{
			// A millis of zero or less waits with no limit.
			if(millis>0)
				t.join(millis);
			else
				t.join();
		} catch (InterruptedException e) {
		}
	}

	// 停止线程
	public static void stop(Thread t) {
		try {
			if(t!=null) {
				t.interrupt();
			}
		} catch (Exception e) {
			RuntimeExceptionEx.GetStackTraceString(e);
		}
	}
	public static void stop(Thread t, Object lockObj)
	{
		try
		{
			lockObj.notifyAll();
		}catch(Exception e){}
		try
		{
			if(t!=null) {
				t.interrupt();
			}
		}
		catch(Exception e){}
	}
	public static void waitStop(Thread t,Object lockObj, int time)
	{
		try
		{
			// Calling notifyAll while holding the monitor wakes threads blocked on lockObj before
			// the grace period in waitStop starts.
			synchronized(lockObj)
			{
				lockObj.notifyAll();
			}
		}catch(Exception e){}
		waitStop(t,time);
	}
	// 等待线程停止
	public static void waitStop(Thread t, int time) {
		// Example: t alive and time 500 means it sleeps 500 ms, finds t still alive and interrupts
		// it, then returns without waiting for t to end. A null t only sleeps.
		if(t!=null && (t.isAlive()==false) )
			return;
		sleep(time);
		if(t!=null && (t.isAlive()==false) )
			return;
			
		if(t!=null) {
			t.interrupt();
		}
	}

	private static void Invoke(ICallback d)
	{
		try
		{
			d.invoke();
		}
		catch (Exception e)
		{
			// The name is read on the worker thread, so the message names the thread that failed.
			String nameString=Thread.currentThread().getName();
			RuntimeExceptionEx.GetStackTraceString(e);
			try
			{
				// A failing handler is swallowed, so the callback's own exception is still the one
				// rethrown.
				OnThreadExceptionEvent(e);
			}
			catch (Throwable e1 ) { }
			throw new RuntimeExceptionEx(nameString+"线程调用出错",e);
		}
	}
	private static <T>void Invoke(IAction<T> d, T t)
	{
		try
		{
			d.invoke(t);
		}
		catch (Exception e)
		{
			String nameString=Thread.currentThread().getName();
			RuntimeExceptionEx.GetStackTraceString(e);
			try
			{
				OnThreadExceptionEvent(e);
			}
			catch (Throwable e1 ) { }
			throw new RuntimeExceptionEx(nameString+"线程调用出错",e);
		}
	}

	// 构造线程句柄
	public static Thread GetThreadHandle(final ICallback d)
	{
		Thread thread = new Thread(new Runnable()
			{public void run()
				{
					Invoke(d);
				}
			});
		// A CallBack names its thread from its form and method name; any other ICallback keeps the
		// default thread name.
		if (d instanceof CallBack)
		{
			CallBack cb = (CallBack)d;
			thread.setName(cb.GetForm().toString() + "." + cb.GetMethodName());

		}
		return thread;
	}
	public static Thread GetThreadHandle(final ICallback d, String name)
	{
		Thread t = GetThreadHandle(d);
		t.setName(name);
		return t;
	}
	public static <T>Thread GetThreadHandle(final IAction<T> d, final T t)
	{		
		return new Thread(new Runnable()
			{public void run()
				{
					Invoke(d, t);
				}
			});
	}

	// 线程调用
	public static void ThreadCall(final ICallback d)
	{
		new Thread(new Runnable()
			{public void run()
				{
					Invoke(d);
				}
			}).start();
	}
	public static <T>void ThreadCall(final IAction<T> d, final T t)
	{
		new Thread(new Runnable()
			{public void run()
				{
					Invoke(d, t);
				}
			}).start();
	}


	// 后台线程调用
	public static void ThreadPoolCall(final ICallback d)
	{
		_pool.execute(new Runnable()
			{public void run()
				{
					Invoke(d);
				}
			});
	}
    
    //线程调用等待结束
    public static void ThreadCallWait(final ICallback d)
    {
    	ThreadCallWait(d, 0);
    }
    public static void ThreadCallWait(final ICallback d, int ms)
    {
    	ThreadCallWait(d, ms, false);
    }
    public static void ThreadCallWait(final ICallback d, int ms, boolean timeOutStop)
    {
        // Finish runs in a finally block, so the wait below also ends when d throws.
        final WaitResult<Boolean> _wr = new WaitResult<Boolean>();
        Thread thread = GetThreadHandle(new ICallback() { public void invoke()
        {
            try
            {
                d.invoke();
            }
            finally
            {
                _wr.Finish(true);
            }
        }});
        thread.start();
        // With a limit, Wait(ms) returns after the timeout without looping. The thread keeps
        // running unless timeOutStop is set, and even then it is only interrupted.
        if (ms > 0)
        {
            _wr.Wait(ms);
            if (_wr.GetIsFinish() == false && timeOutStop)
            {
            	stop(thread);
            }
        }
        else
        {
            // With ms of zero or less, the call blocks until the callback ends.
            _wr.Wait();           
        }
    }

}
