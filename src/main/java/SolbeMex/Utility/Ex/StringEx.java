package SolbeMex.Utility.Ex;

import java.nio.charset.StandardCharsets;

public class StringEx
{
	/**
	 * Content equality; two nulls are equal.
	 */
	public static boolean equals(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static void WriteTxtFile(String file, String text)
	{
		FunEx.setFile(file, text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Returns null for a missing file, as FunEx.getFile does.
	 */
	public static String ReadFile(String file)
	{
		byte[] data = FunEx.getFile(file);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}
}
