package SolbeMex.Utility;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A blocking queue whose size, Dequeue, Enqueue and toArray also serialize on one extra lock, so
 * callers can hold GetLock() to make several steps atomic.
 */
public class AQueue<T> extends LinkedBlockingQueue<T> {

	private  Object _lockMode1 = new Object();
	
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
    	synchronized (_lockMode1) {
	        return super.size();
		} 
    } 

	/**
	 * Returns null when the queue is empty instead of waiting.
	 */
	public T Dequeue()
    {
		synchronized (_lockMode1) {
			return super.poll();	
		}
    }

	public void Enqueue(T item)
    { 
		synchronized (_lockMode1) {
			offer(item);  
    	}
    }

	@Override
	public <T> T[] toArray( T[] a) {
		synchronized (_lockMode1) {
			return super.toArray(a);
		} 
	}
	
	/**
	 * Holding this lock keeps Size, Dequeue, Enqueue and toArray on other threads waiting.
	 */
	public Object GetLock()
    { 
		return _lockMode1;
    }
}
