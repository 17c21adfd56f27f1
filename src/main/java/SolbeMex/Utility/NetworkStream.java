/*
 * Presents a socket as a DataInput and DataOutput in little-endian byte order, wrapping its
 * streams in Guava's LittleEndianDataInputStream and LittleEndianDataOutputStream. Each method
 * forwards to the matching call on one of the two wrappers. Multi-byte numbers therefore go low
 * byte first, the reverse of java.io.DataInputStream.
 */
package SolbeMex.Utility;

import com.google.common.io.LittleEndianDataInputStream;
import com.google.common.io.LittleEndianDataOutputStream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.net.Socket;

/**
 * 网络流
 */
public class NetworkStream implements DataInput, DataOutput  {

	private LittleEndianDataInputStream _di = null;
	private LittleEndianDataOutputStream _do = null;

	private Socket _sock = null;
	
	public NetworkStream(Socket sock)
	{
		_sock = sock; 
		// Failure getting either socket stream is rethrown unchecked through
		// RuntimeExceptionEx.Create, so an instance exists only with both wrappers in place.
		try
		{
			_di = new LittleEndianDataInputStream(_sock.getInputStream());
			_do = new LittleEndianDataOutputStream(_sock.getOutputStream());
		}
		catch(Exception e){
			RuntimeExceptionEx.GetStackTraceString(e);
			throw RuntimeExceptionEx.Create(e);
		}
	}
	
	/**
	 * Blocks until exactly len bytes arrive; end of stream first raises EOFException.
	 */
	public byte[] readFully(int len) throws IOException {
		byte[] buf = new byte[len];
		_di.readFully(buf);
		return buf;
	}

	@Override
	public void readFully(byte[] b) throws IOException {
		_di.readFully(b);
	}

	@Override
	public void readFully(byte[] b, int off, int len) throws IOException {
		_di.readFully(b, off, len);
	}

	@Override
	public int skipBytes(int n) throws IOException {
		// May skip fewer than n bytes; the return value is the count actually skipped.
		return _di.skipBytes(n);
	}
 
    @Override
	public boolean readBoolean() throws IOException {
		return _di.readBoolean();
	}

	@Override
	public byte readByte() throws IOException {
		return _di.readByte();
	}

	@Override
	public int readUnsignedByte() throws IOException {
		// Result lies in 0 to 255.
		return _di.readUnsignedByte();
	}

	@Override
	public short readShort() throws IOException {
		// E.g. the bytes 0x34 then 0x12 read as 0x1234.
		return _di.readShort();
	}

	@Override
	public int readUnsignedShort() throws IOException {
		// Same byte order as readShort, result in 0 to 65535.
		return _di.readUnsignedShort();
	}

	@Override
	public char readChar() throws IOException {
		return _di.readChar();
	}

	@Override
	public int readInt() throws IOException {
		return _di.readInt();
	}

	@Override
	public long readLong() throws IOException {
		return _di.readLong();
	}

	@Override
	public float readFloat() throws IOException {
		return _di.readFloat();
	}

	@Override
	public double readDouble() throws IOException {
		return _di.readDouble();
	}
 
	@Override
	public String readLine() throws IOException {
		return _di.readLine();
	}

	@Override
	public String readUTF() throws IOException {
		return _di.readUTF();
	}
 
    public void flush() throws IOException {
    	_do.flush();
    }

	@Override
	public void write(int b) throws IOException { 
		_do.write(b);
	}

	@Override
	public void write(byte[] b) throws IOException {
		_do.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		_do.write(b, off, len);
	}
	
	@Override
	public void writeBoolean(boolean v) throws IOException {
		_do.writeBoolean(v);
	}

	@Override
	public void writeByte(int v) throws IOException {
		// Only the low eight bits of v are sent.
		_do.writeByte(v);
	}

	@Override
	public void writeShort(int v) throws IOException {
		_do.writeShort(v);
	}  
 
	@Override
	public void writeChar(int v) throws IOException {
		_do.writeChar(v);
	}

	@Override
	public void writeInt(int v) throws IOException {
		// E.g. 0x01020304 goes out as 04 03 02 01.
		_do.writeInt(v);
	}

	@Override
	public void writeLong(long v) throws IOException {
		_do.writeLong(v);
	}

	@Override
	public void writeFloat(float v) throws IOException {
		_do.writeFloat(v);
	}

	@Override
	public void writeDouble(double v) throws IOException {
		_do.writeDouble(v);
	}

	@Override
	public void writeBytes(String s) throws IOException {
		// Per the DataOutput contract only the low eight bits of each char are written, so
		// characters above U+00FF lose their high byte.
		_do.writeBytes(s);
	}

	@Override
	public void writeChars(String s) throws IOException {
		// Each char goes out as two bytes, low byte first.
		_do.writeChars(s);
	} 

	@Override
	public void writeUTF(String s) throws IOException {
		_do.writeUTF(s);
	}
}
