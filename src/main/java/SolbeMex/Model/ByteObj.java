/*
 * Serializes an object to and from a fixed binary layout by reflecting over its public fields
 * annotated with ByteObjMember. getBytes and setBytes build a DataOutput or DataInput over an
 * in-memory buffer, little-endian by default. autoGetBytes or autoSetBytes then walk the member
 * list from getByteObjMembers in ascending index order, writing or reading each supported field
 * type in turn. The member list for each concrete class is built once and kept in a static map
 * shared by all instances and subclasses. Subclasses supply getSize and can override
 * IsLittleEndian to switch to big-endian streams.
 */
package SolbeMex.Model;

import SolbeMex.Utility.BitConverter;
import SolbeMex.Utility.ListEx;
import SolbeMex.Utility.RuntimeExceptionEx;

import com.google.common.io.LittleEndianDataInputStream;
import com.google.common.io.LittleEndianDataOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashMap;

public abstract class ByteObj implements IByteObj {
	/**
	 * Keyed by the concrete runtime class and filled lazily by getByteObjMembers; it is never
	 * cleared, so the first list built for a class is reused on every later call.
	 */
	protected static final HashMap<Class<? extends ByteObj>, ListEx<ByteObjFieldDes>> classFieldGroupCacheHashMap = new HashMap<>();

	/**
	 * 是否为小端序
	 */
	protected boolean IsLittleEndian() {
		// With Guava's little-endian streams an int 1 is written as 01 00 00 00; returning false
		// gives 00 00 00 01 instead.
		return true;
	}

	@Override
	public abstract int getSize();

	/**
	 * 获取对象的字节数组表示形式
	 *
	 * @return 字节数组
	 */
	@Override
	public byte[] getBytes() {
		// getSize is not consulted; the array length is whatever the annotated members produce.
		ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
		DataOutput output = this.createDataOutput(bOutput);

		this.autoGetBytes(output);

		return bOutput.toByteArray();
	}

	/**
	 * 读取对象的字节数组表示形式
	 *
	 * @param bytes 字节数组
	 */
	@Override
	public void setBytes(byte[] bytes) {
		// Fields are overwritten in index order from the start of the array. Bytes beyond the last
		// member are ignored, and too few bytes make a read fail, which is rethrown through
		// RuntimeExceptionEx.Create.
		DataInput input = this.createDataInput(bytes);

		this.autoSetBytes(input);
	}

	/**
	 * Pairs a reflected field with its annotation and type, so the read and write loops can switch
	 * on type without repeating reflection lookups.
	 */
	protected class ByteObjFieldDes {
		public Field field;
		public ByteObjMember des;
		public Class<?> type;
		public String Name;

		public ByteObjFieldDes(Field field, ByteObjMember des, Class<?> type) {
			this.field = field;
			this.des = des;
			this.type = type;
			this.Name = field.getName();
		}
	}

	protected ListEx<ByteObjFieldDes> getByteObjMembers() {
		Class<? extends ByteObj> _formType = this.getClass();

		ListEx<ByteObjFieldDes> list = new ListEx<>();
		if (!classFieldGroupCacheHashMap.containsKey(_formType)) {
			// getFields returns only public fields, including inherited ones, so non-public
			// annotated fields are never serialized.
			for (Field f : _formType.getFields()) {
				ByteObjMember m = f.getAnnotation(ByteObjMember.class);
				if (m == null)
					continue;

				// Annotated fields of any other type are dropped here and take no bytes in the
				// layout.
				if (f.getType() == int.class || f.getType() == byte.class || f.getType() == short.class
						|| f.getType() == long.class || f.getType() == String.class || f.getType() == byte[].class) {
					list.add(new ByteObjFieldDes(f, m, f.getType()));
				}
			}

			// Sorts ascending by the annotation's index; members left at the default index 1
			// compare equal to each other.
			list.OrderBy(new Comparator<ByteObjFieldDes>() {
				@Override
				public int compare(ByteObjFieldDes o1, ByteObjFieldDes o2) {
					if (o1.des.index() == o2.des.index())
						return 0;

					return o1.des.index() > o2.des.index() ? 1 : -1;
				}
			});

			classFieldGroupCacheHashMap.put(_formType, list);

			return list;
		} else {
			list = classFieldGroupCacheHashMap.get(_formType);
			return list;
		}
	}

	/**
	 * 按 index 顺序写入成员: int 4 字节, byte 1 字节, short 2 字节, long 8 字节, String 与 byte[] 写入 size 字节
	 */
	protected void autoGetBytes(DataOutput output) {
		try {
			ListEx<ByteObjFieldDes> list = this.getByteObjMembers();
			for (ByteObjFieldDes fd : list) {
				if (fd.type == int.class) {
					output.writeInt(fd.field.getInt(this));
				} else if (fd.type == byte.class) {
					output.writeByte(fd.field.getByte(this));
				} else if (fd.type == short.class) {
					output.writeShort(fd.field.getShort(this));
				} else if (fd.type == long.class) {
					output.writeLong(fd.field.getLong(this));
				} else if (fd.type == String.class) {
					// A size left at the annotation default of -1 throws IllegalArgumentException,
					// which the catch below rethrows.
					if (fd.des.size() == -1)
						throw new IllegalArgumentException("\u672a\u8bbe\u7f6e\u5b57\u7b26\u4e32\u957f\u5ea6");

					// A String always takes exactly size bytes. With size 8, a 5-byte encoding is
					// followed by 3 zero bytes, a 10-byte one is cut to its first 8, and a null
					// string writes 8 zeros.
					byte[] buf = new byte[fd.des.size()];
					byte[] data = buf;
					String str = (String) fd.field.get(this);
					if (str != null) {
						data = BitConverter.GetBytes(str);
						System.arraycopy(data, 0, buf, 0, (data.length > buf.length ? buf.length : data.length));
					}
					output.write(buf);
				} else if (fd.type == byte[].class) {
					if (fd.des.size() == -1)
						throw new IllegalArgumentException("\u672a\u8bbe\u7f6e\u6570\u7ec4\u957f\u5ea6");

					// Same padding and truncation as strings; a null array writes size zero bytes.
					byte[] buf = new byte[fd.des.size()];
					byte[] data = (byte[]) fd.field.get(this);
					if (data != null) {
						System.arraycopy(data, 0, buf, 0, (data.length > buf.length ? buf.length : data.length));
					}
					output.write(buf);

				}
			}
		} catch (Exception e) {
			// Reflection and IO failures both leave through RuntimeExceptionEx.Create, so callers
			// see no checked exceptions.
			throw RuntimeExceptionEx.Create(e);
		}
	}

	/**
	 * Mirrors autoGetBytes member for member, so bytes written by one read back with the other
	 * only while member order, types and sizes stay the same.
	 */
	protected void autoSetBytes(DataInput input) {
		try {
			ListEx<ByteObjFieldDes> list = this.getByteObjMembers();
			for (ByteObjFieldDes fd : list) {
				if (fd.type == int.class) {
					fd.field.setInt(this, input.readInt());
				} else if (fd.type == byte.class) {
					fd.field.setByte(this, input.readByte());
				} else if (fd.type == short.class) {
					fd.field.setShort(this, input.readShort());
				} else if (fd.type == long.class) {
					fd.field.setLong(this, input.readLong());
				} else if (fd.type == String.class) {
					if (fd.des.size() == -1)
						throw new IllegalArgumentException("\u672a\u8bbe\u7f6e\u5b57\u7b26\u4e32\u957f\u5ea6");

					byte[] data = new byte[fd.des.size()];
					input.readFully(data);
					// The string is built from all size bytes, padding included; how trailing
					// zeros end up in it depends on BitConverter.ToString.
					String str = BitConverter.ToString(data);
					fd.field.set(this, str);
				} else if (fd.type == byte[].class) {
					if (fd.des.size() == -1)
						throw new IllegalArgumentException("\u672a\u8bbe\u7f6e\u6570\u7ec4\u957f\u5ea6");

					byte[] data = new byte[fd.des.size()];
					input.readFully(data);
					// The field gets a new array of exactly size bytes, replacing any array it
					// held.
					fd.field.set(this, data);
				}
			}
		} catch (Exception e) {
			throw RuntimeExceptionEx.Create(e);
		}
	}

	protected DataInput createDataInput(byte[] bytes) {
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

		if (this.IsLittleEndian())
			return new LittleEndianDataInputStream(stream);
		else
			return new DataInputStream(stream);
	}

	protected DataOutput createDataOutput(ByteArrayOutputStream stream) {
		if (this.IsLittleEndian())
			return new LittleEndianDataOutputStream(stream);
		else
			return new DataOutputStream(stream);
	}

	/**
	 * Writes into a fresh in-memory stream that the caller reaches only through the returned
	 * DataOutput.
	 */
	protected DataOutput createDataOutput() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		return this.createDataOutput(stream);
	}

	/**
	 * Reads exactly size bytes. Size 0 returns an empty array without touching the input, and a
	 * negative size throws NegativeArraySizeException before the try.
	 */
	protected static byte[] Readbytes(DataInput in, int size) {
		byte[] buf = new byte[size];
		if (size == 0)
			return buf;

		try {
			in.readFully(buf);
			return buf;
		} catch (Exception e) {
			throw new RuntimeExceptionEx(e);
		}
	}

}
