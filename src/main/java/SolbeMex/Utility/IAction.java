/*
 * Callback taking one argument; Action, ListEx.ForEach and Event handlers use it.
 */
package SolbeMex.Utility;

public interface IAction<T> {
	void invoke(T obj);
}
