/*
 * Converts bytes to two-digit lowercase hex and back. To16Strs puts a space after each byte, and
 * To16Bytes splits on single spaces and skips empty pieces, so it can read that output back.
 */
package SolbeMex.Utility.Ex;

public class H16Str
{
	public static String To16Str(byte b)
	{
		// The mask turns -1 into 255, giving "ff" rather than "ffffffff".
		int t = b & 0xFF;
		String str = Integer.toHexString(t);
		if (str.length() < 2)
			str = "0" + str;
		return str;
	}

	public static byte To16Byte(String s)
	{
		return (byte) Integer.parseInt(s, 16);
	}

	public static String To16Strs(byte[] bs)
	{
		return To16Strs(bs, 0, bs.length);
	}

	public static String To16Strs(byte[] bs, int offset, int len)
	{
		String sb = "";
		for (int i = offset; i < offset + len; i++)
			sb += To16Str(bs[i]) + " ";
		return sb;
	}

	public static byte[] To16Bytes(String s)
	{
		String[] cs = s.split(" ");
		byte[] _buff = new byte[cs.length];
		int size = 0;
		for (String c : cs)
			if (!c.trim().isEmpty())
				_buff[size++] = To16Byte(c);
		byte[] out = new byte[size];
		System.arraycopy(_buff, 0, out, 0, out.length);
		return out;
	}
}
