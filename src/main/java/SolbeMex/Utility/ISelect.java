/*
 * Maps a T to a U; ListEx.Select applies it to each element.
 */
package SolbeMex.Utility;

public interface ISelect<T,U> {
	public U Select(T obj);
}
