/*
 * Tests ThreadEx, WaitResult and Task. Public methods of this class are work items reached by name
 * through CallBack and Action: Run and Take count down ran, Slow sleeps until interrupted and then
 * counts down interrupted, Fail throws, and OnError collects what ThreadExceptionEvent reports.
 * The tests check that waits return once work finishes or throws, that timed waits end slow work,
 * and how threads are named.
 */
package SolbeMex.Utility;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadTest {

	/**
	 * Three counts, one for each call in threadCallsRunTheWork.
	 */
	private final CountDownLatch ran = new CountDownLatch(3);
	private final CountDownLatch interrupted = new CountDownLatch(1);
	private final ListEx<Exception> errors = new ListEx<Exception>();

	public void Empty() {
	}

	public void Run() {
		ran.countDown();
	}

	public void Take(String s) {
		ran.countDown();
	}

	public void Slow() {
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			interrupted.countDown();
		}
	}

	public void Fail() {
		throw new IllegalStateException("boom");
	}

	public void OnError(EventArg<Exception> e) {
		errors.add(e.e);
	}

	@Test(timeout = 10000)
	public void waitReturnsOnceWorkHasFinished() throws Exception {
		// Repeated many times so that a wait missing a fast finish would hang into the test
		// timeout.
		for (int i = 0; i < 300; i++)
			ThreadEx.ThreadCallWait(new CallBack(this, "Empty"));

		WaitResult<Integer> done = new WaitResult<Integer>();
		// Finish comes before Wait, so Wait must return at once.
		done.Finish(1);
		done.Wait();
		assertEquals(Integer.valueOf(1), done.Result);

		final WaitResult<Integer> later = new WaitResult<Integer>();
		Thread t = ThreadEx.GetThreadHandle(new ICallback() {
			public void invoke() {
				ThreadEx.sleep(50);
				later.Finish(2);
			}
		});
		t.start();
		later.Wait();
		assertTrue(later.GetIsFinish());

		Task task = new Task(new CallBack(this, "Empty"));
		task.Start();
		task.Wait();
		// A second Wait after the thread has ended must also return.
		ThreadEx.join(task.WorkThread, 0);
		task.Wait();
	}

	@Test(timeout = 10000)
	public void waitEndsWhenTheWorkThrows() throws Exception {
		ThreadEx.ThreadExceptionEvent.add(this, "OnError");
		try {
			// Fail throws on the work thread, yet both waits must return, and the loop waits for
			// the two errors that ThreadExceptionEvent is expected to report.
			ThreadEx.ThreadCallWait(new CallBack(this, "Fail"));
			Task task = new Task(new CallBack(this, "Fail"));
			task.Start();
			task.Wait();
			while (errors.size() < 2)
				ThreadEx.sleep(10);
		} finally {
			ThreadEx.ThreadExceptionEvent.remove(this, "OnError");
		}
	}

	@Test
	public void threadCallsRunTheWork() throws Exception {
		ThreadEx.ThreadCall(new CallBack(this, "Run"));
		ThreadEx.ThreadPoolCall(new CallBack(this, "Run"));
		ThreadEx.ThreadCall(new Action<String>(this, "Take"), "x");
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		Thread t = ThreadEx.GetThreadHandle(new CallBack(this, "Run"));
		// The default thread name is the target's class followed by .Run.
		assertEquals(getClass() + ".Run", t.getName());
		assertEquals("named", ThreadEx.GetThreadHandle(new CallBack(this, "Run"), "named").getName());
	}

	@Test
	public void timedWaitsStopSlowWork() throws Exception {
		WaitResult<Object> never = new WaitResult<Object>();
		never.Wait(20);
		assertFalse(never.GetIsFinish());

		long start = System.currentTimeMillis();
		// A 50 ms wait with true is expected to interrupt Slow long before its 5 s sleep ends, so
		// the call returns within 2 s and interrupted is counted down.
		ThreadEx.ThreadCallWait(new CallBack(this, "Slow"), 50, true);
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertTrue(interrupted.await(2, TimeUnit.SECONDS));

		Task task = new Task(new CallBack(this, "Slow"));
		task.Start();
		// A 20 ms WaitStop, like waitStop below, must end Slow within the 2 s join.
		task.WaitStop(20);
		ThreadEx.join(task.WorkThread, 2000);
		assertFalse(task.WorkThread.isAlive());

		Thread t = ThreadEx.GetThreadHandle(new CallBack(this, "Slow"));
		t.start();
		ThreadEx.waitStop(t, 20);
		ThreadEx.join(t, 2000);
		assertFalse(t.isAlive());
	}

	@Test
	public void threadExceptionEventGetsTheError() throws Exception {
		ThreadEx.ThreadExceptionEvent.add(this, "OnError");
		try {
			Thread t = ThreadEx.GetThreadHandle(new CallBack(this, "Fail"));
			// Swallows the uncaught exception on the thread itself, and ThreadExceptionEvent is
			// still expected to get it exactly once.
			t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
				}
			});
			t.start();
			t.join(5000);
		} finally {
			ThreadEx.ThreadExceptionEvent.remove(this, "OnError");
		}
		assertEquals(1, errors.size());
		// The reported exception wraps one that wraps the IllegalStateException, two levels deep.
		assertTrue(errors.get(0).getCause().getCause() instanceof IllegalStateException);
	}
}
