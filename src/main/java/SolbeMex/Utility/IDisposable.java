/*
 * Declares a single Dispose method for implementing types.
 */
package SolbeMex.Utility;

public interface IDisposable {
	public void Dispose();
}
