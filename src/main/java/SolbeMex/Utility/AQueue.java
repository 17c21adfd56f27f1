/*
 * A FIFO queue on LinkedBlockingQueue that puts size, Dequeue, Enqueue and toArray under an extra
 * monitor exposed by GetLock, so a caller such as IOStream can hold it across several queue steps.
 */
package SolbeMex.Utility;

import java.util.concurrent.LinkedBlockingQueue;

public class AQueue<T> extends LinkedBlockingQueue<T> {

	private  Object _lock = new Object();
	
	public AQueue() {
		
	}
	
	public AQueue(T[] source)
	{
		for(T t : source)
        {
			offer(t);
        }
	}
	
	public AQueue(ListEx<T> source)
	{
		for(T t : source)
        {
			offer(t);
        }
	}
	 
    @Override
    public int size()
    { 
    	synchronized (_lock) {
	        return super.size();
		} 
    } 

	public T Dequeue()
    {
		synchronized (_lock) {
			// Uses poll, so an empty queue yields null instead of waiting.
			return super.poll();	
		}
    }

	public void Enqueue(T item)
    { 
		synchronized (_lock) {
			offer(item);  
    	}
    }

	@Override
	public <T> T[] toArray( T[] a) {
		synchronized (_lock) {
			return super.toArray(a);
		} 
	}
	
	public Object GetLock()
    { 
		return _lock;
    }
}
