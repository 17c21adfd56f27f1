/*
 * Declares ToValue, through which implementing types give an int value.
 */
package SolbeMex.Utility;

public interface INumberEnum {
	public int ToValue(); 
}
