/*
 * Carries the sender and the payload that Event.Trigger passes to each handler.
 */
package SolbeMex.Utility;

public class EventArg<T> {
	public Object sender;
	public T e;

	public EventArg(Object sender, T e) {
		this.sender = sender;
		this.e = e;
	}
}
