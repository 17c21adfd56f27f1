package SolbeMex.Utility;

import java.nio.charset.StandardCharsets;

/**
 * Text to bytes and back for fixed-size String members, as UTF-8.
 */
public class BitConverter {

	public static byte[] GetBytes(String str) {
		return str.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * The text ends at the first zero byte, so the padding of a fixed-size field is dropped.
	 */
	public static String ToString(byte[] bytes) {
		int len = 0;
		while (len < bytes.length && bytes[len] != 0)
			len++;
		return new String(bytes, 0, len, StandardCharsets.UTF_8);
	}
}
