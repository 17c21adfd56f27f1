/*
 * Tests the collection and stream helpers. It covers ListEx queries driven by a Predicate and
 * anonymous delegates, MapEx key equality and order, AQueue order, the blocking IOStream,
 * MemoryStream reads across written arrays, and ObjectPool allocation and release. Create and the
 * created counter act as the factory for the pool-growth test, which reaches Create by name
 * through Fun.
 */
package SolbeMex.Utility;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;

public class CollectionTest {

	private int created = 0;

	/**
	 * Factory called by name; each call returns a new numbered string and bumps created, so the
	 * test can count how many objects the pool made.
	 */
	public String Create(Object o) {
		return "obj" + (++created);
	}

	private static final Predicate<Integer> EVEN = new Predicate<Integer>() {
		public boolean Test(Integer i) {
			return i % 2 == 0;
		}
	};

	@Test
	public void listExQueries() {
		// The same list feeds every query below; its sum is 18 and its even values are 2 and 8.
		ListEx<Integer> list = new ListEx<Integer>(new Integer[] { 5, 2, 8, 3 });
		assertEquals("[2, 8]", list.Where(EVEN).toString());
		assertEquals("[10, 4, 16, 6]", list.Select(new ISelect<Integer, Integer>() {
			public Integer Select(Integer i) {
				return i * 2;
			}
		}).toString());
		// Skip(4) on four items gives an empty list rather than failing.
		assertEquals("[8, 3]", list.Skip(2).toString());
		assertEquals(0, list.Skip(4).size());
		// Take beyond the size returns every item.
		assertEquals("[5, 2, 8, 3]", list.Take(9).toString());
		assertEquals(Integer.valueOf(2), list.FirstOrDefault(EVEN));
		// Index is the position of the first match: 2 sits at index 1.
		assertEquals(1, list.Index(EVEN));
		assertTrue(list.Exists(EVEN));
		ListEx<Object> objects = list.ToList().Change();
		assertEquals(4, objects.Count());

		final int[] sum = { 0 };
		list.ForEach(new IAction<Integer>() {
			public void invoke(Integer i) {
				sum[0] += i;
			}
		});
		// 5 + 2 + 8 + 3 = 18.
		assertEquals(18, sum[0]);

		// RemoveAll changes the list in place, whereas Where returned a new one; afterwards every
		// even query reports no match.
		list.RemoveAll(EVEN);
		assertEquals("[5, 3]", list.toString());
		assertNull(list.FirstOrDefault(EVEN));
		assertEquals(-1, list.Index(EVEN));
		assertFalse(list.Exists(EVEN));
		assertEquals("[3, 5]", list.OrderBy(new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return a - b;
			}
		}).toString());
	}

	@Test
	public void mapExSetReplacesAnExistingKey() {
		MapEx<Integer, String> map = new MapEx<Integer, String>();
		// 1000 lies outside the small Integer cache, so the two keys are distinct boxed objects;
		// the second Set still replaces the first, leaving a count of 2.
		map.Set(1000, "a");
		map.Set(1000, "b");
		map.Set(7, "c");
		assertEquals(2, map.Count());
		assertEquals("b", map.Get(1000));
		assertTrue(map.HasKey(1000));
		assertFalse(map.HasKey(8));
		assertNull(map.Get(8));
		// Keys and values come back in insertion order.
		assertEquals("[1000, 7]", map.GetKeys().toString());
		assertEquals("[b, c]", map.GetValues().toString());

		MapEx<String, Integer> names = new MapEx<String, Integer>();
		names.Set("k", 1);
		// new String makes a distinct object with equal content, so keys match by equals, not
		// identity.
		names.Set(new String("k"), 2);
		assertEquals(1, names.Count());
		assertTrue(names.HasKey(new String("k")));
		assertEquals(Integer.valueOf(2), names.Get("k"));
	}

	@Test
	public void aQueueIsFirstInFirstOut() {
		// Items from the constructor array come first, then enqueued ones; Dequeue on an empty
		// queue returns null.
		AQueue<String> q = new AQueue<String>(new String[] { "a" });
		q.Enqueue("b");
		assertEquals(2, q.size());
		assertArrayEquals(new String[] { "a", "b" }, q.toArray(new String[0]));
		assertEquals("a", q.Dequeue());
		assertEquals("b", q.Dequeue());
		assertNull(q.Dequeue());
	}

	@Test
	public void ioStreamReadGetsBytesWrittenOnAnotherThread() throws Exception {
		// Read(3) blocks until three bytes are buffered. The writer adds 1,2 and then 3,4, the two
		// bytes at offset 1 of its array, so the reader gets 1,2,3 and 4 stays behind for ToArray.
		final IOStream stream = new IOStream();
		final byte[][] got = new byte[1][];
		Thread reader = new Thread() {
			public void run() {
				got[0] = stream.Read(3);
			}
		};
		reader.start();
		// Gives the reader time to block before any bytes exist.
		Thread.sleep(100);
		Thread writer = new Thread() {
			public void run() {
				stream.Write(new byte[] { 1, 2 });
				stream.Write(new byte[] { 9, 3, 4, 9 }, 1, 2);
			}
		};
		writer.start();
		writer.join(3000);
		reader.join(3000);
		assertFalse(writer.isAlive());
		assertArrayEquals(new byte[] { 1, 2, 3 }, got[0]);
		assertArrayEquals(new byte[] { 4 }, stream.ToArray());
	}

	@Test
	public void memoryStreamReadsAcrossWrittenArrays() {
		// The empty write adds nothing; after read takes 1, the remaining bytes span two arrays
		// plus a later write, and ToBytes drains them all, so a further read throws.
		MemoryStream ms = new MemoryStream();
		ms.write(new byte[] { 1, 2 });
		ms.write(new byte[0]);
		ms.write(new byte[] { 3 });
		assertEquals(1, ms.read());
		ms.write(new byte[] { 4, 5 });
		assertEquals(4, ms.available());
		assertArrayEquals(new byte[] { 2, 3, 4, 5 }, ms.ToBytes());
		assertEquals(0, ms.available());
		try {
			ms.read();
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void objectPoolFromArray() {
		// Two items from the array and no more.
		ObjectPool<String> pool = new ObjectPool<String>(new String[] { "x", "y" });
		ObjectPool<String>.Item a = pool.AllowItem();
		ObjectPool<String>.Item b = pool.AllowItem();
		assertEquals("[x, y]", Arrays.asList(a.Obj, b.Obj).toString());
		assertNull(pool.AllowItem());

		// DelRef returns item a to the pool.
		a.DelRef();
		assertSame(a, pool.AllowItem());
		// Releasing an object the pool never held changes nothing.
		pool.ReleaseObject("not pooled");
		assertNull(pool.AllowItem());
		pool.ReleaseObject(b.Obj);
		assertSame(b, pool.AllowItem());
	}

	@Test
	public void objectPoolGrowsFromFactoryUpToMax() {
		// Starts with 1 object made at once and a maximum of 2, so the second AllowItem creates
		// obj2 and the third returns null.
		ObjectPool<String> pool = new ObjectPool<String>(1, 2, new Fun<String, Object>(this, "Create", Object.class));
		assertEquals(1, created);
		assertEquals("obj1", pool.AllowItem().Obj);
		assertEquals("obj2", pool.AllowItem().Obj);
		assertEquals(2, created);
		assertNull(pool.AllowItem());
	}
}
