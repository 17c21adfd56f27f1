/*
 * Wraps a plain Socket as DataInput and DataOutput, reading and writing little-endian values
 * through Guava's stream adapters, so writeInt(1) sends the bytes 01 00 00 00. The adapters are
 * made in the constructor when the socket is already connected, and otherwise by connect once the
 * socket connects. Every read and write goes through them, so an unconnected socket must be
 * connected first. Failures in the constructor and in the string-address connect surface as
 * unchecked RuntimeExceptionEx.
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

public class SocketEx implements DataInput, DataOutput
{ 
	/**
	 * Supplied by the caller; nothing in this class closes it.
	 */
	private Socket _sock = null; 
	private LittleEndianDataInputStream _di = null; 
	private LittleEndianDataOutputStream _do = null; 
	
	public SocketEx(Socket sock) 
	{
		_sock = sock;
		if(sock.isConnected())
		{ 
			try 
			{ 
				_di = new LittleEndianDataInputStream(_sock.getInputStream()); 
				_do = new LittleEndianDataOutputStream(_sock.getOutputStream());
			} 
			catch (Exception e)
			{ 
				throw RuntimeExceptionEx.Create(e);
			} 
		}
	}
	
	public void connect(String ip, int port)
	{
		// The default timeout of 15000 ms bounds the wait for the connection to 15 seconds.
		connect(ip, port, 15000);
	}
	/**
	 * IOException and address errors are rethrown unchecked through RuntimeExceptionEx.Create.
	 */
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
	 * The adapters are built only after the socket connect returns; if it throws, they are left as
	 * they were.
	 */
	public void connect(SocketAddress endpoint, int timeout) throws IOException
	{
		_sock.connect(endpoint, timeout);
		
		_di = new LittleEndianDataInputStream(_sock.getInputStream());
		_do = new LittleEndianDataOutputStream(_sock.getOutputStream());
	}
	
	/**
	 * Allocates exactly len bytes and blocks until all of them arrive; as DataInput requires, a
	 * stream that ends early raises EOFException.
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



	/**
	 * Output methods pass straight to the little-endian adapter, so multi-byte numbers go out
	 * least significant byte first.
	 */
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
}
