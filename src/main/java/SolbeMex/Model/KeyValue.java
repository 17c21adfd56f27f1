package SolbeMex.Model;

import java.io.Serializable;

/**
 * 键值对
 * 
 * @param T 键
 * @param U 值
 */
public class KeyValue<T, U> implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 10290893913495171L;
	/**
	 * 键
	 */
	public T Key;
	/**
	 * 值
	 */
	public U Value;

	public KeyValue(T key, U value) {
		this.Key = key;
		this.Value = value;
	}

	public KeyValue() {
	}
}
