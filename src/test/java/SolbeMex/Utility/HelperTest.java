/*
 * Tests the JSON, XML, time, console and file helpers. Settings is a plain field bag that
 * JSONHelper writes to a string, to a file and, through MapConfig, to a GeneralConfig backed by a
 * MapEx. TimeUtil date arithmetic, comparisons and TimeSpan values are checked against fixed
 * instants. Console output is captured by swapping Console.CPrint and restored in a finally block.
 * FunEx GUID, array, hex and file routines run against the working directory and a
 * TemporaryFolder.
 */
package SolbeMex.Utility;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

import SolbeMex.Utility.Ex.FunEx;
import SolbeMex.Utility.Ex.H16Str;
import SolbeMex.Utility.Ex.Config.GeneralConfig;

public class HelperTest {

	/**
	 * JUnit creates the folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static class Settings {
		public String Name;
		public Date At;
	}

	/**
	 * Only Save and Read are overridden, and the test expects HasKey, SaveForJSON and ReadForJSON
	 * to work on top of these two through the in-memory store.
	 */
	static class MapConfig extends GeneralConfig {
		final MapEx<String, String> store = new MapEx<String, String>();

		public void Save(String key, String value) {
			store.Set(key, value);
		}

		public String Read(String key) {
			return store.Get(key);
		}
	}

	private static Date date(String s) {
		return TimeUtil.ToDate(s, TimeUtil.YYYY_MILLISECOND);
	}

	@Test
	public void jsonAndSettings() throws Exception {
		Settings s = new Settings();
		s.Name = "n";
		s.At = date("2024-01-02 03:04:05.678");
		String json = JSONHelper.toJSON(s);
		// Date fields are written as strings in the millisecond pattern, so the round trip keeps
		// the milliseconds and the Date compares equal.
		assertTrue(json, json.contains("\"At\":\"2024-01-02 03:04:05.678\""));
		assertEquals(s.At, JSONHelper.forJSON(json, Settings.class).At);

		// The sub folder does not exist yet, and toFile is expected to write the file there
		// anyway.
		String file = new File(tmp.getRoot(), "sub/settings.json").getPath();
		JSONHelper.toFile(s, file);
		assertEquals("n", JSONHelper.forFile(file, Settings.class).Name);

		MapConfig config = new MapConfig();
		config.SaveForJSON("s", s);
		assertTrue(config.HasKey("s"));
		assertFalse(config.HasKey("t"));
		assertEquals(s.At, config.ReadForJSON("s", Settings.class).At);
		// A missing key gives null instead of an error.
		assertNull(config.ReadForJSON("t", Settings.class));
	}

	@Test
	public void xml() {
		Element root = XMLHelper.GetRootElement(XMLHelper.Parse("<root><a>5</a><b><c>text</c></b></root>"));
		assertEquals("root", root.getTagName());
		assertEquals("text", XMLHelper.GetElementStringValue(XMLHelper.GetElement(root, "b"), "c"));
		assertEquals(5, XMLHelper.GetElementIntValue(root, "a"));
		// For a missing child the string getter gives an empty string, while GetElement gives
		// null.
		assertEquals("", XMLHelper.GetElementStringValue(root, "x"));
		assertNull(XMLHelper.GetElement(root, "x"));
		try {
			// An unclosed root makes parsing fail with RuntimeExceptionEx.
			XMLHelper.Parse("<root>");
			fail();
		} catch (RuntimeExceptionEx expected) {
		}
	}

	@Test
	public void time() {
		Date d = TimeUtil.ToDate("2024-01-31 10:00:00");
		// Adding a month to the 31st clamps to the last day of the shorter following month.
		assertEquals("2024-02-29 10:00:00", TimeUtil.ToString(TimeUtil.AddMonths(d, 1)));
		// 25 hours moves to the next day at 11:00, and then 2 min, 3 s and 4 ms give 11:02:03.004.
		Date later = TimeUtil.AddMilliseconds(TimeUtil.AddSeconds(TimeUtil.AddMinutes(TimeUtil.AddHours(d, 25), 2), 3), 4);
		assertEquals("2024-02-01 11:02:03.004", TimeUtil.ToString(later, TimeUtil.YYYY_MILLISECOND));
		assertEquals("2023", TimeUtil.ToString(TimeUtil.AddYears(d, -1), TimeUtil.YYYY));
		assertTrue(TimeUtil.DYTime(later, d));
		assertTrue(TimeUtil.XYTime(d, d));
		assertTrue(TimeUtil.XYNow(d));
		assertFalse(TimeUtil.DYNow(d));
		// A different layout or blank text gives null instead of throwing.
		assertNull(TimeUtil.ToDate("31/01/2024"));
		assertNull(TimeUtil.ToDate(" "));
		// The nanosecond pattern extends the 004 milliseconds with six zeros.
		assertEquals("2024-02-01 11:02:03.004000000", TimeUtil.ToString(later, TimeUtil.YYYY_NANOSECOND));

		// 36 hours counts as 1 day in either direction, so partial days are dropped toward zero.
		assertEquals(1, TimeUtil.daysBetween(d, TimeUtil.AddHours(d, 36)));
		assertEquals(-1, TimeUtil.daysBetween(d, TimeUtil.AddHours(d, -36)));
		assertEquals(TimeUtil.getWeek(d), TimeUtil.getWeek(TimeUtil.AddHours(d, 24 * 7)));
		assertNotEquals(TimeUtil.getWeek(d), TimeUtil.getWeek(TimeUtil.AddHours(d, 24)));

		// 3725999 ms is 1 h 2 min 5.999 s: whole seconds 3725, whole minutes 62, hours 1, and
		// ToShortString drops the fraction to give 01:02:05. Swapping the arguments still gives a
		// positive span.
		TimeSpan span = TimeUtil.GetTimeSpan(d, TimeUtil.AddMilliseconds(d, 3725999));
		assertEquals(3725999, TimeUtil.GetTimeSpan(TimeUtil.AddMilliseconds(d, 3725999), d).getMilliSeconds());
		assertEquals(3725, span.getSeconds());
		assertEquals(62, span.getMinutes());
		assertEquals(1, span.getHours());
		assertEquals("01:02:05", span.ToShortString());
		// 26 hours prints as 02:00:00, so the hour field wraps at a day.
		assertEquals("02:00:00", new TimeSpan(26 * 3600000L).ToShortString());

		final ListEx<String> printed = new ListEx<String>();
		Console.CPrint = new Console.IConsolePrint() {
			public void print(String tag, Object msg) {
				printed.add(tag + "|" + msg);
			}
		};
		try {
			// The expected output uses the tag as the print tag and the tag plus a number as the
			// message.
			new TickSpanTest("t").Print("step");
		} finally {
			Console.CPrint = new Console.SysConsole();
		}
		assertTrue(printed.get(0), printed.get(0).matches("step\\|step \\d+"));
	}

	@Test
	public void filesAndBytes() throws Exception {
		assertEquals(16, FunEx.GetGUIDBytes().length);
		assertEquals(36, FunEx.GetGUIDString().length());
		assertNotEquals(FunEx.GetGUIDString(), FunEx.GetGUIDString());

		byte[] in = { 1, 2, 3 };
		// The same offset and length return the original array itself, while a larger length pads
		// with zeros.
		assertSame(in, FunEx.ArrayResize(in, 0, 3));
		assertArrayEquals(new byte[] { 2, 3 }, FunEx.ArrayResize(in, 1, 2));
		assertArrayEquals(new byte[] { 2, 3, 0, 0 }, FunEx.ArrayResize(in, 1, 4));
		assertArrayEquals(new short[] { 3, 0 }, FunEx.ArrayResize(new short[] { 1, 2, 3 }, 2, 2));

		// Each byte becomes two lowercase hex digits and a space, and parsing skips the extra
		// space.
		assertEquals("01 ff ", H16Str.To16Strs(new byte[] { 1, -1 }));
		assertArrayEquals(new byte[] { 1, -1, 10 }, H16Str.To16Bytes("01 ff  0a"));

		// Bare names land in the working directory, so they are deleted in finally, after which
		// getFile returns null.
		File bare = new File("funex-test.bin");
		File copy = new File("funex-copy.bin");
		try {
			FunEx.setFile(bare.getPath(), new byte[] { 1 });
			assertArrayEquals(new byte[] { 1 }, FunEx.getFile(bare.getPath()));
			FunEx.copyfile(bare, copy, false);
			assertArrayEquals(new byte[] { 1 }, FunEx.getFile(copy.getPath()));
		} finally {
			bare.delete();
			copy.delete();
		}
		assertNull(FunEx.getFile(bare.getPath()));

		File from = tmp.newFile("from");
		File to = new File(tmp.getRoot(), "to");
		FunEx.setFile(from.getPath(), new byte[] { 5 });
		FunEx.setFile(to.getPath(), new byte[] { 6, 6 });
		// With false, copyfile leaves an existing target as it was, while cutFile replaces it and
		// removes the source.
		FunEx.copyfile(from, to, false);
		assertArrayEquals(new byte[] { 6, 6 }, FunEx.getFile(to.getPath()));
		FunEx.cutFile(from.getPath(), to.getPath());
		assertArrayEquals(new byte[] { 5 }, FunEx.getFile(to.getPath()));
		assertFalse(from.exists());
		File dir = tmp.newFolder("dir");
		// Cutting a directory is expected to leave it in place.
		FunEx.cutFile(dir, new File(tmp.getRoot(), "dir-to"));
		assertTrue(dir.exists());
	}
}
