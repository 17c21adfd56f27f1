package SolbeMex.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Byte对象成员注记
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface ByteObjMember {

	/**
	 * 写入Byte的顺序位置 从 1 开始
	 * 
	 * @return
	 */
	int index() default 1;

	/**
	 * 写入的字节长度
	 * 
	 * @return
	 */
	int size() default -1;

	/**
	 * 无正负值的数值
	 * 
	 * @return
	 */
	boolean unsigned() default false;

	/**
	 * The byte written for a true boolean member and matched on reading. falseValue works the same
	 * way for false.
	 */
	byte trueValue() default 1;

	byte falseValue() default 0;
}
