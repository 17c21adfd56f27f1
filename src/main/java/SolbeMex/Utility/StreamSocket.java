/*
 * Gives the same little-endian DataInput and DataOutput as SocketEx, but as a Socket subclass, so
 * the object itself connects and closes. The constructor asks for 4096-byte send and receive
 * buffers. The adapter streams appear only once connect(SocketAddress, int) succeeds, and the
 * string-address overloads go through that method, so reads and writes need a completed connect
 * first.
 */
package SolbeMex.Utility;

import com.google.common.io.LittleEndianDataInputStream;
import com.google.common.io.LittleEndianDataOutputStream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class StreamSocket extends Socket implements DataInput, DataOutput
{ 
	private LittleEndianDataInputStream _di = null; 
	private LittleEndianDataOutputStream _do = null;
	/**
	 * Both buffer sizes are set before any connection; a failure is rethrown unchecked.
	 */
	public StreamSocket()
	{
		try 
		{
			setReceiveBufferSize(4096);
			setSendBufferSize(4096);
		} 
		catch (Exception ex) 
		{
			throw RuntimeExceptionEx.Create(ex);
		}
	}

	public void connect(String ip, int port)
	{
		// Uses a default timeout of 15000 ms, that is 15 seconds.
		connect(ip, port, 15000);
	}
	public void connect(String ip, int port, int timeout)
	{
		try 
		{ 
			SocketAddress addr = new InetSocketAddress(ip, port);
			connect(addr, timeout);
		} 
		catch (Exception e) 
		{
			RuntimeExceptionEx.GetStackTraceString(e);
			throw RuntimeExceptionEx.Create(e);
		}
	}
	/**
	 * Socket's one-argument connect also calls this override, with a zero timeout that Socket
	 * treats as no limit, so the adapters are built on that path too.
	 */
	@Override
	public void connect(SocketAddress endpoint, int timeout) throws IOException
	{
		super.connect(endpoint, timeout);
		
		_di = new LittleEndianDataInputStream(getInputStream());
		_do = new LittleEndianDataOutputStream(getOutputStream());
	}

	/**
	 * The number of bytes the adapter reports as readable without blocking, taken from the
	 * socket's input stream.
	 */
	public int available() throws IOException { return _di.available(); }

	/**
	 * Returns a new array of len bytes, blocking until it is full.
	 */
	public byte[] readFully(int len) throws IOException
	{ 
		byte[] buf = new byte[len];  
		_di.readFully(buf); 
		return buf; 
	}
	
	public void readFully(byte[] b) throws IOException { _di.readFully(b); }
	public void readFully(byte[] b, int off, int len) throws IOException { _di.readFully(b, off, len); }
	public int skipBytes(int n) throws IOException { return _di.skipBytes(n); }
	public boolean readBoolean() throws IOException { return _di.readBoolean(); }
	public byte readByte() throws IOException { return _di.readByte(); }
	public int readUnsignedByte() throws IOException { return _di.readUnsignedByte(); }
	public short readShort() throws IOException { return _di.readShort(); }
	public int readUnsignedShort() throws IOException { return _di.readUnsignedShort(); }
	public char readChar() throws IOException { return _di.readChar(); }
	public int readInt() throws IOException { return _di.readInt(); }
	public long readLong() throws IOException { return _di.readLong(); }
	public float readFloat() throws IOException { return _di.readFloat(); }
	public double readDouble() throws IOException { return _di.readDouble(); }
	public String readLine() throws IOException { return _di.readLine(); }
	public String readUTF() throws IOException { return _di.readUTF(); }



	public void flush() throws IOException { _do.flush(); }
	public void write(int b) throws IOException { _do.write(b); }
	public void write(byte[] b) throws IOException { _do.write(b); }
	public void write(byte[] b, int off, int len) throws IOException { _do.write(b, off, len); }
	public void writeBoolean(boolean v) throws IOException { _do.writeBoolean(v); }
	public void writeByte(int v) throws IOException {  _do.writeByte(v); }
	public void writeShort(int v) throws IOException {  _do.writeShort(v); }
	public void writeChar(int v) throws IOException {  _do.writeChar(v); }
	public void writeInt(int v) throws IOException {  _do.writeInt(v); }
	public void writeLong(long v) throws IOException {  _do.writeLong(v); }
	public void writeFloat(float v) throws IOException {  _do.writeFloat(v); }
	public void writeDouble(double v) throws IOException {  _do.writeDouble(v); }
	public void writeBytes(String s) throws IOException {  _do.writeBytes(s); }
	public void writeChars(String s) throws IOException {  _do.writeChars(s); }
	public void writeUTF(String s) throws IOException {  _do.writeUTF(s); }
	

	/**
	 * Socket.close declares IOException; this override drops it and rethrows any failure as
	 * RuntimeExceptionEx, so callers need no checked handling.
	 */
	@Override
	public void close() 
	{
		try
		{
			super.close();
		}
		catch(Exception e)
		{
			throw RuntimeExceptionEx.Create(e);
		}
	}

}
