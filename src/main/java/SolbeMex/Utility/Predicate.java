/*
 * Single-method test on a value; ReleaseObject passes one to find an item.
 */
package SolbeMex.Utility;

public interface Predicate<T>
{
	boolean Test(T t);
}
