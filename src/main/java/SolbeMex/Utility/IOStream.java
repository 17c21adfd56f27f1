/*
 * A byte pipe between writers and a reader. Write wraps each written range in a
 * ByteArrayInputStream and queues it. Read waits, sleeping through ThreadEx between checks, until
 * the requested count is buffered, then drains queued chunks in order into one array. _size counts
 * buffered bytes and is changed only under the queue's lock; _lock lets one reader consume at a
 * time, and _curMS keeps a partly read chunk between reads.
 */
package SolbeMex.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class IOStream {
	private AQueue<MemoryStream> _queueMS = new AQueue<MemoryStream>();
	private MemoryStream _curMS = null;
	private Object _lock = new Object();
	public volatile int _size = 0;

	private class MemoryStream extends ByteArrayInputStream {
		public MemoryStream(byte[] buf) {
			super(buf);
		}

		public MemoryStream(byte[] buf, int offset, int length) {
			super(buf, offset, length);
		}
	}

	public long Length() {
		return _size;
	}

	public int Size() {
		return _size;
	}

	public void Write(byte[] bs) {
		Write(bs, 0, bs.length);
	}

	public void Write(byte[] bs, int index, int count) {
		// Only readers share _lock; the chunk queue's own lock guards the write, so a waiting
		// Read does not block it.
		_Write(bs, index, count);
	}

	public byte[] Read(int len) {
		synchronized (_lock) {
			return _Read(len);
		}
	}

	public int Read(byte[] buf, int offset, int len) {
		byte[] tmp = Read(len);
		// Copies exactly len bytes, so buf needs room for offset plus len.
		System.arraycopy(tmp, 0, buf, offset, len);
		return tmp.length;
	}

	private void _Write(byte[] bs, int index, int count) {

		MemoryStream ms = new MemoryStream(bs, index, count);
		ms.reset();
		synchronized (_queueMS.GetLock()) {
			_queueMS.Enqueue(ms);
			_size += count;
		}
	}

	private byte[] _Read(int len) {
		// wait until enough bytes have been written
		for (;;) {
			// _size is volatile, so this check sees writers' additions without taking the queue
			// lock.
			if (_size >= len) {
				break;
			}
			ThreadEx.sleep(10);
		}

		final byte[] buf = new byte[len];

		int readed = 0;
		synchronized (_queueMS.GetLock()) {
			while (readed < len) {
				if (_curMS == null) {
					_curMS = _queueMS.Dequeue();
				}

				readed += _curMS.read(buf, readed, len - readed);

				// Dropping a drained chunk makes the next pass dequeue a fresh one.
				if (_curMS.available() == 0) {
					_curMS = null;
				}
			}
			if (readed != len) {
				throw new RuntimeExceptionEx("readed != len");
			}
			_size -= len;
		}

		return buf;
	}

	public byte[] ToArray() {
		byte[] buf = new byte[_size];
		Read(buf, 0, buf.length);
		return buf;
	}

	public void Close() {
		synchronized (_queueMS.GetLock()) {
			_queueMS.clear();
			_size = 0;
		}
		if (_curMS != null) {
			try {
				_curMS.close();
			} catch (IOException e) {
				throw RuntimeExceptionEx.Create(e);
			}
		}
	}

	public static void Test() {

	}
}
