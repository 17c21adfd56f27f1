/*
 * Parameterless callback, implemented by CallBack through reflection.
 */
package SolbeMex.Utility;

public interface ICallback {
	public void invoke();
}
