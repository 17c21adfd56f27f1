/*
 * Tests the reflection-based delegates and events. It covers Event handlers registered by object
 * and method name or as an EventReceiver, RuntimeExceptionEx wrapping and stack text, TH.Throw
 * reporting through THPrint, and Console formatting. It also checks that CallBack, Action and Fun
 * reach this class's public methods by name. Handlers append to calls so the order of invocation
 * can be asserted. capture redirects Console.CPrint into printed, and restoreConsole puts the
 * system console back after every test.
 */
package SolbeMex.Utility;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationTargetException;

import org.junit.After;
import org.junit.Test;

public class ReflectionTest {

	private final ListEx<Object> calls = new ListEx<Object>();
	private final ListEx<String> printed = new ListEx<String>();

	/**
	 * Event target found by name; it records sender and payload.
	 */
	public void OnValue(EventArg<String> e) {
		calls.add(e.sender + ":" + e.e);
	}

	public void Run() {
		calls.add("run");
	}

	public void Fail() {
		throw new IllegalStateException("boom");
	}

	public void Take(String s) {
		calls.add(s);
	}

	public Integer Twice(Integer i) {
		return i * 2;
	}

	private void capture() {
		Console.CPrint = new Console.IConsolePrint() {
			public void print(String tag, Object msg) {
				printed.add(tag + "|" + msg);
			}
		};
	}

	@After
	public void restoreConsole() {
		Console.CPrint = new Console.SysConsole();
	}

	@Test
	public void eventCallsEachHandlerOnceUntilRemoved() {
		Event<String> ev = new Event<String>();
		ev.add(this, "OnValue");
		// Adding the same object and method twice counts once, so with the receiver the count is 2
		// and a trigger calls OnValue once.
		ev.add(this, "OnValue");
		Event.EventReceiver<String> receiver = new Event.EventReceiver<String>(new IAction<EventArg<String>>() {
			public void invoke(EventArg<String> e) {
				calls.add("receiver:" + e.e);
			}
		});
		ev.add(receiver);
		assertEquals(2, ev.getHandleCount());

		ev.Trigger("s", "x");
		assertEquals("[s:x, receiver:x]", calls.toString());

		ev.remove(this, "OnValue");
		ev.Trigger("s", "y");
		// After the named handler is removed, only the receiver fires.
		assertEquals("[s:x, receiver:x, receiver:y]", calls.toString());
		ev.remove(receiver);
		assertEquals(0, ev.getHandleCount());
	}

	@Test
	public void errorReporting() {
		RuntimeExceptionEx ex = RuntimeExceptionEx.Create("outer", new IllegalStateException("inner"));
		// Create hands back an existing RuntimeExceptionEx unchanged, even when given a new
		// message.
		assertSame(ex, RuntimeExceptionEx.Create(ex));
		assertSame(ex, RuntimeExceptionEx.Create("other", ex));
		assertTrue(RuntimeExceptionEx.Create(new IllegalStateException()).getCause() instanceof IllegalStateException);
		String trace = RuntimeExceptionEx.GetStackTraceString(ex);
		// The trace joins each throwable and its message with -->, separates lines with carriage
		// returns and indents causes by four spaces.
		assertTrue(trace.startsWith(ex.toString() + "-->outer\r"));
		assertTrue(trace.contains("\r    java.lang.IllegalStateException: inner-->inner\r"));

		capture();
		THPrint print = new THPrint();
		// THPrint is registered by name and removed in finally, so later throws do not print
		// through it.
		TH.throwEvent.add(print, "Print");
		try {
			TH.Throw(ex);
		} finally {
			TH.throwEvent.remove(print, "Print");
		}
		assertTrue(printed.contains("TH.err|" + ex.toString() + "-->outer"));
		assertTrue(printed.contains("TH.err|    java.lang.IllegalStateException: inner-->inner"));
		// The report ends with a separator line of underscores.
		assertTrue(printed.lastElement().startsWith("TH.err|____"));

		printed.clear();
		// d formats its arguments under the given tag, with %% giving a literal percent sign,
		// while t prints under the tag trace.
		Console.d("tag", "%d%%", 5);
		Console.t("n=%s", "a");
		assertEquals("[tag|5%, trace|n=a]", printed.toString());
	}

	@Test
	public void delegatesCallPublicMethodsByName() {
		new CallBack(this, "Run").invoke();
		new Action<String>(this, "Take").invoke("taken");
		new Action<String>(this, "Take", String.class).invoke("typed");
		assertEquals("[run, taken, typed]", calls.toString());
		assertEquals(Integer.valueOf(42), new Fun<Integer, Integer>(this, "Twice").invoke(21));
		assertEquals(Integer.valueOf(8), new Fun<Integer, Integer>(this, "Twice", Integer.class).invoke(4));
	}

	@Test
	public void delegateErrors() {
		try {
			// A missing method fails already when the CallBack is built, with
			// NoSuchMethodException as the cause.
			new CallBack(this, "Missing");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
		try {
			new CallBack(this, "Fail").invoke();
			fail();
		} catch (RuntimeExceptionEx e) {
			// An exception from the target arrives as RuntimeExceptionEx around
			// InvocationTargetException.
			assertTrue(e.getCause() instanceof InvocationTargetException);
		}
		try {
			new Action<String>(this, "Missing").invoke("x");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
		try {
			// A null argument fails with a RuntimeException that has no cause.
			new Action<String>(this, "Take").invoke(null);
			fail();
		} catch (RuntimeException e) {
			assertNull(e.getCause());
		}
		try {
			// A String does not match Twice(Integer), so the lookup by argument type fails with
			// NoSuchMethodException.
			new Fun<Integer, String>(this, "Twice").invoke("x");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
	}
}
