/*
 * Tests the socket layer against a live SocketService on a free local port. start finds the port
 * by opening and closing a ServerSocket on port 0, registers OnAccepted and starts accepting, and
 * stop ends accepting after each test. OnAccepted counts connections and passes each socket to the
 * current serve action, which each test sets before it connects. The tests cover ByteObjSocket
 * round trips in both protocol modes, stopping and restarting the listener, and the little-endian
 * encoding of SocketEx and NetworkStream.
 */
package SolbeMex.Utility;

import static org.junit.Assert.*;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import SolbeMex.Model.ByteObjTest;

public class SocketTest {

	private int port;
	private SocketService service;
	/**
	 * Atomic because the accept handler updates it while the test thread polls it.
	 */
	private final AtomicInteger accepted = new AtomicInteger();
	private final ListEx<Exception> threadErrors = new ListEx<Exception>();
	/** What the server does with each accepted socket. */
	private volatile IAction<Socket> serve;

	public void OnAccepted(EventArg<Socket> e) {
		accepted.incrementAndGet();
		if (serve != null)
			serve.invoke(e.e);
	}

	public void OnThreadError(EventArg<Exception> e) {
		threadErrors.add(e.e);
	}

	@Before
	public void start() throws Exception {
		// Port 0 makes the system pick a free port, which the service then binds itself.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		service = new SocketService(port);
		service.Accepted.add(this, "OnAccepted");
		service.StartAccept();
	}

	@After
	public void stop() {
		service.StopAccept();
	}

	/** Echoes one message: a length and that many bytes when fixed, else size bytes. */
	private IAction<Socket> echo(final boolean fixed, final int size) {
		// In Fixed mode the server reads a 4-byte length prefix and echoes it before the payload;
		// in NoFixed mode it must be told the size, since no prefix arrives.
		return new IAction<Socket>() {
			public void invoke(Socket sock) {
				try {
					SocketEx s = new SocketEx(sock);
					int len = fixed ? s.readInt() : size;
					byte[] buf = s.readFully(len);
					if (fixed)
						s.writeInt(len);
					s.write(buf);
					s.flush();
				} catch (Exception e) {
					throw RuntimeExceptionEx.Create(e);
				}
			}
		};
	}

	private void roundTrip(ByteObjSocket.ProtocolMode mode) throws Exception {
		ByteObjTest.Msg m = new ByteObjTest.Msg();
		m.I = 77;
		m.Text = "abc";
		// Msg is 26 bytes, the count the NoFixed echo reads.
		serve = echo(mode == ByteObjSocket.ProtocolMode.Fixed, m.getSize());
		ByteObjSocket client = new ByteObjSocket(mode);
		client.connect("127.0.0.1", port);
		// A protocol mismatch then fails the read within 5 s instead of hanging.
		client.setSoTimeout(5000);
		client.write(m);
		client.flush();
		ByteObjTest.Msg back = new ByteObjTest.Msg();
		client.read(back);
		client.close();
		assertEquals(77, back.I);
		assertEquals("abc", back.Text);
	}

	@Test
	public void byteObjSocketFixedMode() throws Exception {
		roundTrip(ByteObjSocket.ProtocolMode.Fixed);
	}

	@Test
	public void byteObjSocketNoFixedMode() throws Exception {
		roundTrip(ByteObjSocket.ProtocolMode.NoFixed);
	}

	@Test
	public void stopAcceptRefusesNewConnections() throws Exception {
		ThreadEx.ThreadExceptionEvent.add(this, "OnThreadError");
		try {
			new Socket("127.0.0.1", port).close();
			// Waits up to 500 sleeps for the accept handler to run.
			for (int i = 0; i < 500 && accepted.get() == 0; i++)
				ThreadEx.sleep();
			assertEquals(1, accepted.get());

			service.StopAccept();
			// With the listener stopped the connect is refused, and the count must stay 1.
			try {
				new Socket("127.0.0.1", port).close();
				fail("connected after StopAccept");
			} catch (ConnectException expected) {
			}
			assertEquals(1, accepted.get());

			service.StartAccept();
			new Socket("127.0.0.1", port).close();
			for (int i = 0; i < 500 && accepted.get() == 1; i++)
				ThreadEx.sleep();
			assertEquals(2, accepted.get());
			// Stopping and restarting must not report any exception through ThreadExceptionEvent.
			assertEquals(0, threadErrors.size());
		} finally {
			ThreadEx.ThreadExceptionEvent.remove(this, "OnThreadError");
		}
	}

	@Test
	public void socketExAndNetworkStreamAreLittleEndian() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final byte[][] seen = new byte[1][];
		serve = new IAction<Socket>() {
			public void invoke(Socket sock) {
				try {
					NetworkStream ns = new NetworkStream(sock);
					seen[0] = ns.readFully(4);
					ns.writeLong(ns.readLong() + 1);
					ns.flush();
					done.countDown();
				} catch (Exception e) {
					throw RuntimeExceptionEx.Create(e);
				}
			}
		};
		Socket sock = new Socket();
		SocketEx client = new SocketEx(sock);
		client.connect("127.0.0.1", port);
		sock.setSoTimeout(5000);
		// 0x01020304 should arrive as 4,3,2,1; the server adds 1 to -10 and replies -9, which
		// checks that writeLong and readLong agree on byte order.
		client.writeInt(0x01020304);
		client.writeLong(-10);
		client.flush();
		assertEquals(-9, client.readLong());
		// The latch ensures the server has filled seen before it is checked.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertArrayEquals(new byte[] { 4, 3, 2, 1 }, seen[0]);
		sock.close();
	}
}
