package SolbeMex.Model;

/**
 * 对像的引用
 * @param <T> 类型
 */
public class RefObject<T> {
	/**
	 * 初始对像引用
	 * @param value 初始对像
	 */
	public RefObject(T value) {
		// A holder that lets a callee replace the value its caller sees.
		this.Value = value;
	}
	
	/**
	 * 对像
	 */
	public T Value;
}
