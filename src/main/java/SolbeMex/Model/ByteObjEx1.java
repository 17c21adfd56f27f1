/*
 * Extends the reflective binary layout of ByteObj with booleans, enums and nested IByteObj
 * members, and hands other annotated field types to subclass hooks. Its getByteObjMembers keeps
 * every annotated public field. autoGetBytes and autoSetBytes then dispatch each member by type:
 * primitives, strings and byte arrays are handled as in ByteObj, and booleans as one marker byte.
 * IByteObjEnum values take a 1, 2 or 4 byte integer, nested byte objects use their own getBytes
 * and setBytes, and the rest go through autoGetObjBytes and autoSetObjBytes. A failure on a member
 * is rethrown with that field's name and type in the message.
 */
package SolbeMex.Model;

import SolbeMex.Utility.BitConverter;
import SolbeMex.Utility.ListEx;
import SolbeMex.Utility.RuntimeExceptionEx;

import java.io.DataInput;
import java.io.DataOutput;
import java.lang.reflect.Field;
import java.util.Comparator;

public abstract class ByteObjEx1 extends ByteObj {

	@Override
	public int getSize() {
		// Returns 0 unless a subclass overrides it. autoSetIByteObjBytes sizes its read from this
		// value when an instance is nested in another, so a nested instance left at 0 consumes no
		// bytes.
		return 0;
	}

	@Override
	protected void autoSetBytes(DataInput input) {
		ListEx<ByteObjFieldDes> list = this.getByteObjMembers();
		for (ByteObjFieldDes fd : list) {
			try {
				if (fd.type == int.class) {
					fd.field.setInt(this, input.readInt());
				} else if (fd.type == byte.class) {
					fd.field.setByte(this, (byte) (fd.des.unsigned() ? input.readUnsignedByte() : input.readByte()));
				} else if (fd.type == short.class) {
					fd.field.setShort(this,
							(short) (fd.des.unsigned() ? input.readUnsignedShort() : input.readShort()));
				} else if (fd.type == long.class) {
					fd.field.setLong(this, input.readLong());
				} else if (fd.type == boolean.class) {
					// Reads one byte. A value equal to neither trueValue nor falseValue leaves the
					// field unchanged, and when the two values are equal the true branch wins.
					byte b = input.readByte();

					if (b == fd.des.trueValue())
						fd.field.setBoolean(this, true);
					else if (b == fd.des.falseValue())
						fd.field.setBoolean(this, false);

				} else if (fd.type == String.class) {
					if (fd.des.size() == -1)
						throw new IllegalArgumentException("\u672a\u8bbe\u7f6e\u5b57\u7b26\u4e32\u957f\u5ea6");

					byte[] data = new byte[fd.des.size()];
					input.readFully(data);
					String str = BitConverter.ToString(data);
					fd.field.set(this, str);
				} else if (fd.type == byte[].class) {
					if (fd.des.size() == -1)
						throw new IllegalArgumentException("\u672a\u8bbe\u7f6e\u6570\u7ec4\u957f\u5ea6");

					byte[] data = new byte[fd.des.size()];
					input.readFully(data);
					fd.field.set(this, data);
				} else if (fd.type.isEnum() && IEnum.class.isAssignableFrom(fd.type)) {
					if (IByteObjEnum.class.isAssignableFrom(fd.type)) {
						if (fd.des.size() == -1)
							throw new IllegalArgumentException("\u672a\u8bbe\u7f6eEnum\u957f\u5ea6");

						int size = fd.des.size();

						// byValue is an instance method, so an existing constant, or one from
						// CreateFieldValue when the field is null, is needed to look up the
						// constant for the number read.
						Object obj = fd.field.get(this);
						if (obj == null)
							obj = CreateFieldValue(fd, null);

						if (size == 1) {
							// An unsigned member reads 0..255 (0..65535 for size 2).
							IByteObjEnum value = ((IByteObjEnum) obj)
									.byValue(fd.des.unsigned() ? input.readUnsignedByte() : input.readByte());
							fd.field.set(this, value);
						} else if (size == 2) {
							IByteObjEnum value = ((IByteObjEnum) obj)
									.byValue(fd.des.unsigned() ? input.readUnsignedShort() : input.readShort());
							fd.field.set(this, value);
						} else if (size == 4) {
							// A size other than 1, 2 or 4 reads nothing and leaves the field as it
							// was, so the next member is read from this same position.
							IByteObjEnum value = ((IByteObjEnum) obj).byValue(input.readInt());
							fd.field.set(this, value);
						}
					} else {
						// Enums implementing IEnum but not IByteObjEnum go to this hook, which
						// does nothing here unless overridden.
						autoSetIEnumObjBytes(input, fd);
					}
				} else if (IByteObj.class.isAssignableFrom(fd.type)) {
					autoSetIByteObjBytes(input, fd);
				} else {
					autoSetObjBytes(input, fd);
				}
			} catch (Exception e) {
				RuntimeExceptionEx.GetStackTraceString(e);
				// Wraps the cause with the member's name and type, so a failure names the field
				// being read.
				String msg = String.format("set '%s[%s]' field error", fd.Name, fd.type);
				throw RuntimeExceptionEx.Create(new RuntimeException(msg, e));
			}
		}
	}

	/**
	 * Subclasses must consume exactly the bytes their autoGetObjBytes writes for the same member,
	 * or every later member is read from the wrong offset.
	 */
	protected abstract void autoSetObjBytes(DataInput input, ByteObjFieldDes fd);

	protected void autoSetIEnumObjBytes(DataInput input, ByteObjFieldDes fd) {
	}

	/**
	 * Reads into the object already held by the field, so the field must be non-null. Its getSize
	 * fixes how many bytes are taken: a nested object of size 6 consumes the next 6 bytes and
	 * parses them with its own setBytes.
	 */
	protected void autoSetIByteObjBytes(DataInput input, ByteObjFieldDes fd) {
		try {
			IByteObj obj = (IByteObj) fd.field.get(this);
			byte[] buf = new byte[obj.getSize()];
			input.readFully(buf);
			obj.setBytes(buf);
		} catch (Exception e) {
			throw RuntimeExceptionEx.Create(e);
		}
	}

	@Override
	protected void autoGetBytes(DataOutput output) {
		ListEx<ByteObjFieldDes> list = this.getByteObjMembers();
		for (ByteObjFieldDes fd : list) {
			try {
				if (fd.type == int.class) {
					output.writeInt(fd.field.getInt(this));
				} else if (fd.type == byte.class) {
					output.writeByte(fd.field.getByte(this));
				} else if (fd.type == short.class) {
					output.writeShort(fd.field.getShort(this));
				} else if (fd.type == long.class) {
					output.writeLong(fd.field.getLong(this));
				} else if (fd.type == boolean.class) {
					// Writes the annotation's trueValue or falseValue, which default to 1 and 0.
					if (fd.field.getBoolean(this))
						output.writeByte(fd.des.trueValue());
					else
						output.writeByte(fd.des.falseValue());
				} else if (fd.type == String.class) {
					if (fd.des.size() == -1)
						throw new IllegalArgumentException("\u672a\u8bbe\u7f6e\u5b57\u7b26\u4e32\u957f\u5ea6");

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

					byte[] buf = new byte[fd.des.size()];
					byte[] data = (byte[]) fd.field.get(this);
					if (data != null) {
						System.arraycopy(data, 0, buf, 0, (data.length > buf.length ? buf.length : data.length));
					}
					output.write(buf);
				} else if (fd.type.isEnum() && IEnum.class.isAssignableFrom(fd.type)) {

					if (IByteObjEnum.class.isAssignableFrom(fd.type)) {
						if (fd.des.size() == -1)
							throw new IllegalArgumentException("\u672a\u8bbe\u7f6eEnum\u957f\u5ea6");

						int size = fd.des.size();
						// The field must hold a constant. Its value is narrowed to size bytes, so
						// 300 with size 1 is written as the single byte 44.
						int value = ((IByteObjEnum) fd.field.get(this)).getValue();
						// As when reading, a size other than 1, 2 or 4 writes nothing for this
						// member.
						if (size == 1)
							output.writeByte((byte) value);
						else if (size == 2)
							output.writeShort((short) value);
						else if (size == 4)
							output.writeInt(value);
					} else {
						autoGetIEnumObjBytes(output, fd);
					}
				} else if (IByteObj.class.isAssignableFrom(fd.type)) {
					autoGetIByteObjBytes(output, fd);
				} else {
					autoGetObjBytes(output, fd);
				}
			} catch (Exception e) {
				RuntimeExceptionEx.GetStackTraceString(e);
				String msg = String.format("get '%s[%s]' field error", fd.Name, fd.type);
				throw RuntimeExceptionEx.Create(new RuntimeException(msg, e));
			}
		}
	}

	protected void autoGetIEnumObjBytes(DataOutput output, ByteObjFieldDes fd) {
	}

	/**
	 * Writes the nested object's full getBytes output with no length prefix; reading it back
	 * relies on that object's getSize matching this length.
	 */
	protected void autoGetIByteObjBytes(DataOutput output, ByteObjFieldDes fd) {
		try {
			byte[] buf = ((IByteObj) fd.field.get(this)).getBytes();
			output.write(buf);
		} catch (Exception e) {
			throw RuntimeExceptionEx.Create(e);
		}
	}

	protected abstract void autoGetObjBytes(DataOutput output, ByteObjFieldDes fd);

	@Override
	protected ListEx<ByteObjFieldDes> getByteObjMembers() {
		Class<? extends ByteObj> _formType = this.getClass();

		ListEx<ByteObjFieldDes> list = new ListEx<>();
		if (!classFieldGroupCacheHashMap.containsKey(_formType)) {
			// Every annotated public field is kept whatever its type. Types not handled by a
			// branch in the loops are routed at serialization time to autoGetObjBytes and
			// autoSetObjBytes.
			for (Field f : _formType.getFields()) {
				Class<?> cls = f.getType();
				ByteObjMember m = f.getAnnotation(ByteObjMember.class);
				if (m == null)
					continue;

				if (f.getType() == int.class || f.getType() == byte.class || f.getType() == short.class
						|| f.getType() == long.class || f.getType() == String.class || f.getType() == byte[].class) {
					list.add(new ByteObjFieldDes(f, m, f.getType()));
				} else if (cls.isEnum() && IByteObj.IEnum.class.isAssignableFrom(cls)) {
					list.add(new ByteObjFieldDes(f, m, f.getType()));
				} else if (IByteObj.class.isAssignableFrom(cls)) {
					list.add(new ByteObjFieldDes(f, m, f.getType()));
				} else {
					list.add(new ByteObjFieldDes(f, m, f.getType()));
				}
			}

			// Same ascending index order as ByteObj; the list is cached in the shared static map
			// under the concrete class.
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
	 * Called with null data when an IByteObjEnum member is read while its field is still null. It
	 * must return an instance of the field's enum type so byValue can be called on it.
	 */
	protected abstract Object CreateFieldValue(ByteObjFieldDes fd, byte[] data);

}
