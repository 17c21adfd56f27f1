/*
 * Tests ByteObj serialization, where annotated public fields are written to and read from a byte
 * array in index order. The byte order is little-endian unless IsLittleEndian is overridden, and
 * String and byte[] members have fixed sizes. Msg is the shared fixture: fill sets it and
 * assertSame compares it field by field. ExMsg extends ByteObjEx1 and sends its Date and TimeUnit
 * fields through the autoGetObjBytes, autoSetObjBytes and CreateFieldValue hooks. Failures are
 * expected as RuntimeExceptionEx, either with the underlying cause or with a message naming the
 * field.
 */
package SolbeMex.Model;

import static org.junit.Assert.*;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import SolbeMex.Utility.RuntimeExceptionEx;

public class ByteObjTest {

	public static class Msg extends ByteObj {
		@ByteObjMember(index = 1)
		public int I;
		@ByteObjMember(index = 2)
		public byte B;
		@ByteObjMember(index = 3)
		public short S;
		@ByteObjMember(index = 4)
		public long L;
		@ByteObjMember(index = 5, size = 8)
		public String Text;
		@ByteObjMember(index = 6, size = 3)
		public byte[] Data;

		@Override
		public int getSize() {
			// Must match the annotated layout: int 4, byte 1, short 2, long 8, Text 8, Data 3, so
			// 26 bytes; the round-trip test checks that getBytes returns exactly this length.
			return 4 + 1 + 2 + 8 + 8 + 3;
		}
	}

	/**
	 * Same layout as Msg, with only the byte order switched.
	 */
	public static class BigEndianMsg extends Msg {
		@Override
		protected boolean IsLittleEndian() {
			return false;
		}
	}

	/**
	 * A String member with no size; stringOrBytesWithoutSizeFail expects both getBytes and
	 * setBytes to fail with an IllegalArgumentException cause, as for NoSizeData.
	 */
	public static class NoSizeText extends ByteObj {
		@ByteObjMember
		public String Text;

		@Override
		public int getSize() {
			return 0;
		}
	}

	public static class NoSizeData extends ByteObj {
		@ByteObjMember
		public byte[] Data;

		@Override
		public int getSize() {
			return 0;
		}
	}

	/**
	 * Enum with explicit codes; Big's 200 lies above the signed byte range, and K in ExMsg is one
	 * unsigned byte, so the round trip of Big checks that the code survives.
	 */
	public enum Kind implements IByteObj.IByteObjEnum {
		One(1), Big(200);

		private int value;

		Kind(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Ignores the receiver and scans all constants for the code, returning null when none
		 * matches.
		 */
		public IByteObj.IByteObjEnum byValue(int value) {
			for (Kind k : values())
				if (k.value == value)
					return k;
			return null;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}

	/** Date and a plain enum go through the subclass hooks. */
	public static class ExMsg extends ByteObjEx1 {
		/**
		 * Flag takes one byte on the wire, 0x55 for true and 0x22 for false, as extendedRoundTrip
		 * checks at bytes[0].
		 */
		@ByteObjMember(index = 1, trueValue = 0x55, falseValue = 0x22)
		public boolean Flag;
		@ByteObjMember(index = 2, size = 1, unsigned = true)
		public Kind K;
		/**
		 * The nested Msg contributes its full 26 bytes to the outer layout.
		 */
		@ByteObjMember(index = 3)
		public Msg Inner = new Msg();
		@ByteObjMember(index = 4)
		public Date When;
		@ByteObjMember(index = 5)
		public TimeUnit Unit;

		/**
		 * Used here for the Date and TimeUnit fields: a Date goes out as an 8-byte long of its
		 * millisecond time, anything else as one byte holding the TimeUnit ordinal, which gives
		 * the 8 and 1 in the expected length.
		 */
		@Override
		protected void autoGetObjBytes(DataOutput output, ByteObjFieldDes fd) {
			try {
				if (fd.type == Date.class)
					output.writeLong(When.getTime());
				else
					output.writeByte(Unit.ordinal());
			} catch (Exception e) {
				// DataOutput throws the checked IOException, so it is wrapped to fit the hook's
				// unchecked signature.
				throw RuntimeExceptionEx.Create(e);
			}
		}

		@Override
		protected void autoSetObjBytes(DataInput input, ByteObjFieldDes fd) {
			try {
				// Reads back in the same widths and order; the ordinal byte indexes
				// TimeUnit.values().
				if (fd.type == Date.class)
					When = new Date(input.readLong());
				else
					Unit = TimeUnit.values()[input.readByte()];
			} catch (Exception e) {
				throw RuntimeExceptionEx.Create(e);
			}
		}

		/**
		 * Returns the same constant whatever the data, yet extendedRoundTrip expects Big back
		 * after reading, so this return is not the final decoded value.
		 */
		@Override
		protected Object CreateFieldValue(ByteObjFieldDes fd, byte[] data) {
			return Kind.One;
		}
	}

	/**
	 * Values chosen to expose order and sign: I's four bytes differ, B and S are negative, L needs
	 * more than 32 bits, and Text's accented letter takes two UTF-8 bytes, 6 bytes in all within
	 * the 8-byte field.
	 */
	static Msg fill(Msg m) {
		m.I = 0x01020304;
		m.B = -5;
		m.S = -300;
		m.L = 1L << 40;
		m.Text = "h\u00e9llo";
		m.Data = new byte[] { 7, 8, 9 };
		return m;
	}

	static void assertSame(Msg a, Msg b) {
		assertEquals(a.I, b.I);
		assertEquals(a.B, b.B);
		assertEquals(a.S, b.S);
		assertEquals(a.L, b.L);
		assertEquals(a.Text, b.Text);
		assertArrayEquals(a.Data, b.Data);
	}

	@Test
	public void roundTripIsLittleEndianInIndexOrder() {
		Msg m = fill(new Msg());
		byte[] bytes = m.getBytes();
		assertEquals(m.getSize(), bytes.length);
		assertArrayEquals(new byte[] { 4, 3, 2, 1, -5 }, Arrays.copyOf(bytes, 5));
		Msg back = new Msg();
		back.setBytes(bytes);
		assertSame(m, back);
	}

	@Test
	public void bigEndianWhenIsLittleEndianIsFalse() {
		Msg m = fill(new BigEndianMsg());
		byte[] bytes = m.getBytes();
		// Big-endian puts the most significant byte of 0x01020304 first.
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Arrays.copyOf(bytes, 4));
		Msg back = new BigEndianMsg();
		back.setBytes(bytes);
		assertSame(m, back);
	}

	@Test
	public void fixedSizeFieldsCutLongTextAndPadShortData() {
		Msg m = fill(new Msg());
		m.Text = "abcdefghij";
		m.Data = new byte[] { 1 };
		Msg back = new Msg();
		back.setBytes(m.getBytes());
		// Text is cut to its 8-byte field and Data is zero-padded to its 3 bytes.
		assertEquals("abcdefgh", back.Text);
		assertArrayEquals(new byte[] { 1, 0, 0 }, back.Data);
	}

	@Test
	public void stringOrBytesWithoutSizeFail() {
		for (ByteObj o : new ByteObj[] { new NoSizeText(), new NoSizeData() }) {
			try {
				o.getBytes();
				fail();
			} catch (RuntimeExceptionEx e) {
				assertTrue(e.getCause() instanceof IllegalArgumentException);
			}
			try {
				o.setBytes(new byte[8]);
				fail();
			} catch (RuntimeExceptionEx e) {
				assertTrue(e.getCause() instanceof IllegalArgumentException);
			}
		}
	}

	@Test
	public void extendedRoundTrip() {
		ExMsg m = new ExMsg();
		m.Flag = true;
		m.K = Kind.Big;
		fill(m.Inner);
		m.When = new Date(1234567890123L);
		m.Unit = TimeUnit.HOURS;
		byte[] bytes = m.getBytes();
		// Flag 1 + K 1 + Inner 26 + Date 8 + Unit 1 = 37 bytes.
		assertEquals(1 + 1 + 26 + 8 + 1, bytes.length);
		assertEquals(0x55, bytes[0]);

		ExMsg back = new ExMsg();
		back.setBytes(bytes);
		assertTrue(back.Flag);
		assertEquals(Kind.Big, back.K);
		assertSame(m.Inner, back.Inner);
		assertEquals(m.When, back.When);
		assertEquals(TimeUnit.HOURS, back.Unit);

		m.Flag = false;
		m.K = Kind.One;
		bytes = m.getBytes();
		// With Flag false the first byte becomes falseValue.
		assertEquals(0x22, bytes[0]);
		back.setBytes(bytes);
		assertFalse(back.Flag);
		assertEquals(Kind.One, back.K);
	}

	@Test
	public void extendedErrorsNameTheField() {
		ExMsg m = new ExMsg();
		m.When = new Date();
		m.Unit = TimeUnit.DAYS;
		// K is left null, so writing fails, and the message is expected to name K.
		try {
			m.getBytes();
			fail();
		} catch (RuntimeExceptionEx e) {
			assertTrue(e.getMessage(), e.getMessage().contains("get 'K["));
		}
		try {
			// Ten zero bytes cover Flag and K, leaving 8 for Inner's 26, so reading fails at Inner
			// and the message names it.
			new ExMsg().setBytes(new byte[10]);
			fail();
		} catch (RuntimeExceptionEx e) {
			assertTrue(e.getMessage(), e.getMessage().contains("set 'Inner["));
		}
	}
}
