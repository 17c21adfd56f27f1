package SolbeMex.Model;

/**
 * 字节对象接口
 */
public interface IByteObj {

	/**
	 * Byte length consumed when this object is read as a nested member.
	 */
	int getSize();

	/**
	 * 获取对象的字节数组表示形式
	 * 
	 * @return 字节数组
	 */
	byte[] getBytes();

	/**
	 * 还原对象的字节数组表示形式
	 * 
	 * @param bytes 字节数组
	 */
	void setBytes(byte[] bytes);

	interface IEnum {
	}

	/**
	 * 字节对象枚举值
	 */
	interface IByteObjEnum extends IEnum {
		int getValue();

		IByteObjEnum byValue(int value);

		void setValue(int value);
	}

}
