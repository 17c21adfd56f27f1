/*
 * Sends and receives IByteObj payloads over the StreamSocket it extends, using one of two
 * framings. In Fixed mode each payload is preceded by its int length via writeInt and readInt. In
 * NoFixed mode no length is sent and the reader takes the count from the target object's getSize.
 */
package SolbeMex.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import SolbeMex.Model.IByteObj;

public class ByteObjSocket extends StreamSocket {

	public final ProtocolMode Model;

	public enum ProtocolMode {
		Fixed(0), NoFixed(1);

		private int id;

		private ProtocolMode(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	public ByteObjSocket(ProtocolMode mode) {
		Model = mode;
	}

	public void read(IByteObj obj) throws Exception
	{
		int len = 0;
		if (Model == ProtocolMode.Fixed )
		{
			len = readInt();
		}
		else
		{
			len = obj.getSize();
		}

		if (len < 0)
		{
			throw new IOException("invalid length: " + len);
		}

		byte[] buf = readBlock(len);
		obj.setBytes(buf);
	}

	private byte[] readBlock(int len) throws Exception
	{
		// Reads in pieces of at most 8192 bytes, e.g. 20000 bytes arrive as 8192, 8192 and 3616; a
		// length of 0 returns an empty array.
		byte[] chunk = new byte[Math.min(len, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = len;
		while (remaining > 0)
		{
			int n = Math.min(remaining, chunk.length);
			byte[] part = n == chunk.length ? chunk : new byte[n];
			this.readFully(part);
			out.write(part, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public void write(IByteObj obj) throws Exception
	{
		int len = obj.getSize();
		if( Model == ProtocolMode.Fixed )
		{
			writeInt(len);
		}

		byte[] buf = obj.getBytes();
		write(buf);
	}
}
