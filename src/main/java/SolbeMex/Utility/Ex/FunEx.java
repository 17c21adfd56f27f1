/*
 * Static helpers for random name-based UUIDs, for copying arrays into a buffer of a new size, and
 * for reading, writing, copying and moving whole files. File errors are wrapped by
 * RuntimeExceptionEx.Create and rethrown. cutFile copies through copyfile and then deletes the
 * source.
 */
package SolbeMex.Utility.Ex;

import SolbeMex.Utility.RuntimeExceptionEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.UUID;

public class FunEx
{
	/**
	 * Sixteen bytes come from a new java.util.Random on each call. GetGUID hashes them with
	 * UUID.nameUUIDFromBytes, which gives a version 3, MD5-based UUID.
	 */
	public static byte[] GetGUIDBytes()
	{
		final int size = 16;
		byte[] buffFlag = new byte[size];
		Random r = new Random();
		r.nextBytes(buffFlag);
		return buffFlag;
	}

	public static UUID GetGUID()
	{
		byte[] buffFlag = GetGUIDBytes();
		return UUID.nameUUIDFromBytes(buffFlag);
	}

	public static String GetGUIDString()
	{
		return GetGUID().toString();
	}

	/**
	 * Returns the same array, not a copy, when size matches and offset is 0. For example, an input
	 * of 4 bytes with offset 1 and size 5 copies min(5, 3) = 3 bytes.
	 */
	public static byte[] ArrayResize(byte[] in, int offset, int size)
	{
		if (in.length == size && offset == 0)
			return in;
		byte[] data = new byte[size];
		// Copies size elements from offset; those past the end of in stay zero.
		System.arraycopy(in, offset, data, 0, Math.min(size, in.length - offset));
		return data;
	}

	public static short[] ArrayResize(short[] in, int offset, int size)
	{
		if (in.length == size && offset == 0)
			return in;
		short[] data = new short[size];
		System.arraycopy(in, offset, data, 0, Math.min(size, in.length - offset));
		return data;
	}

	/**
	 * Returns null when the path is missing, is not a regular file, or is unreadable. The buffer
	 * is sized from available() and filled by a single read call.
	 */
	public static byte[] getFile(String file)
	{
		File fromFile = new File(file);
		if (!fromFile.exists()) return null;
		if (!fromFile.isFile()) return null;
		if (!fromFile.canRead()) return null;
		try (FileInputStream fosfrom = new FileInputStream(fromFile))
		{
			int len = fosfrom.available();
			byte[] buffer = new byte[len];
			fosfrom.read(buffer, 0, len);
			return buffer;
		}
		catch (Exception e)
		{
			RuntimeExceptionEx.GetStackTraceString(e);
			throw RuntimeExceptionEx.Create(e);
		}
	}

	public static void setFile(String file, byte[] buf)
	{
		// The absolute path keeps getParentFile non-null for a bare file name, so missing
		// directories can be made first. An existing file is overwritten.
		File toFile = new File(file).getAbsoluteFile();
		if (!toFile.getParentFile().exists()) toFile.getParentFile().mkdirs();
		try (FileOutputStream fosto = new FileOutputStream(toFile))
		{
			fosto.write(buf, 0, buf.length);
		}
		catch (Exception e)
		{
			RuntimeExceptionEx.GetStackTraceString(e);
			throw RuntimeExceptionEx.Create(e);
		}
	}

	public static void cutFile(String fromFile, String toFile)
	{
		cutFile(new File(fromFile), new File(toFile));
	}

	public static void cutFile(File fromFile, File toFile)
	{
		// The target is replaced because rewrite is passed as true; the source is deleted only if
		// it is a readable file, as copyfile copies nothing otherwise.
		copyfile(fromFile, toFile, true);
		if (fromFile.isFile() && fromFile.canRead()) fromFile.delete();
	}
	/**
	 * 复制单个文件
	 */

	public static void copyfile(File fromFile, File toFile, Boolean rewrite)
	{
		if (!fromFile.exists()) return;
		if (!fromFile.isFile()) return;
		if (!fromFile.canRead()) return;
		// Made absolute for the same reason, so that a bare file name still has a parent directory
		// to create.
		File toDir = toFile.getAbsoluteFile().getParentFile();
		if (!toDir.exists()) toDir.mkdirs();
		// With rewrite false an existing target is kept as it is.
		if (toFile.exists() && !rewrite) return;
		if (toFile.exists() && rewrite) toFile.delete();
		try (FileInputStream fosfrom = new FileInputStream(fromFile);
			FileOutputStream fosto = new FileOutputStream(toFile))
		{

			byte bt[] = new byte[1024];
			int c;
			// Copies in chunks of 1024 bytes until read returns -1 at the end of the stream.
			while ((c = fosfrom.read(bt)) > 0)
			{
				fosto.write(bt, 0, c); // 将内容写到新文件当中
			}
		}
		catch (Exception e)
		{
			RuntimeExceptionEx.GetStackTraceString(e);
			throw RuntimeExceptionEx.Create(e);
		}
	}

}
