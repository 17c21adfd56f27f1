/*
 * Hands out pooled objects wrapped in reference-counted Item holders, keeping idle items in a
 * queue and handed-out items in a list. AllowItem takes an idle item, or makes a new one through
 * the callback while the total stays under the maximum. An item goes back to the queue when its
 * count drops to zero through DelRef or ReleaseObject. Where both locks are held, the queue lock
 * is taken before the list lock.
 */
package SolbeMex.Utility;

public class ObjectPool<T>
{ 
	private int _min = 0; 
	private int _max = 0;
	
	/**
	 * Counts every item ever created, idle or in use; it only grows, so creation stops once it
	 * reaches _max.
	 */
	private int _count = 0;
	private AQueue<Item> _qIdle = new AQueue<Item>(); 
	private ListEx<Item> _listUsed = new ListEx<Item>();
	
	private Fun<T, Object> _getObjectItemCallback = null;
	
	public class Item
	{ 
		private int _refCount = 0;
		private Object _lockObj = new Object();
		private ObjectPool<T> _control = null;
		
		public T Obj; 
		public Item(ObjectPool<T> control, T object) 
		{ 
			Obj = object; 
			_control = control;
		} 
		
		public void AddRef()
		{
			synchronized(_lockObj)
			{ 
				_refCount++;
			}
		}
		
		/**
		 * Reaching zero hands the item back through ReleaseItem, so one AllowItem followed by one
		 * DelRef returns it to the queue.
		 */
		public void DelRef()
		{
			synchronized(_lockObj)
			{ 
				_refCount--;
				if(_refCount == 0)
					_control.ReleaseItem(this); 
			}
		}
	} 
	
	public ObjectPool(int count, Fun<T, Object> getObjectItemCallback)
	{
		this(count, count, getObjectItemCallback);
	}
	public ObjectPool(int min, int max, Fun<T, Object> getObjectItemCallback)
	{
		_min = min;
		_max = max;
		
		_getObjectItemCallback = getObjectItemCallback;
		Init();
	} 
	/**
	 * No callback is set here, but min, max and _count all equal the array length, so AllowItem
	 * never reaches the growing branch.
	 */
	public ObjectPool(T[] arr) 
	{ 
		_min = arr.length; 
		_max = arr.length; 
		synchronized(_qIdle)
		{
			for(T t : arr) 
			{ 
				Item item = new Item(this, t);
				_qIdle.Enqueue(item);
				_count++;
			} 
		}
	} 

	private void Init()
	{
		for(int i = 0; i < _min; i++) 
		{ 
			AddItem();
		} 
	} 
	
	private void AddItem() 
	{ 
		synchronized(_qIdle)
		{
			T t = _getObjectItemCallback.invoke(null); 
			Item item = new Item(this, t);
			_qIdle.Enqueue(item);
			_count++;
		}
	} 
	
	
	/**
	 * Example: with min 2 and max 3, a third call finds the queue empty, creates one item (count
	 * 3) and the recursive call dequeues it; a fourth call returns null.
	 */
	public Item AllowItem() 
	{ 
		synchronized(_qIdle)
		{
			if(_qIdle.size() > 0)
			{ 
				Item item = _qIdle.Dequeue();
				item.AddRef(); 
				synchronized(_listUsed) {
					// Keeps each item listed at most once in the used list.
					if(!_listUsed.contains(item))
						_listUsed.add(item); 
				} 
				return item;
			}
			else if(_count < _max)
			{
				// grow the pool up to the maximum, then retry
				AddItem();
				return AllowItem();
			} 
			else 
				return null; 
		}
	} 
	
	
	public void ReleaseItem(Item item) 
	{ 
		synchronized (_qIdle)
		{
			synchronized (_listUsed)
			{
				_listUsed.remove(item);
			}
			_qIdle.Enqueue(item);
		}
	} 
	
	
	/**
	 * Gives back the item in use that holds t, as Item.DelRef does; an object not in use is left
	 * alone.
	 */
	public void ReleaseObject(final T t)
	{
		Item item = null;
		synchronized(_listUsed)
		{
			item = _listUsed.FirstOrDefault(new Predicate<Item>() {
				@Override
				public boolean Test(Item i) {
					return i.Obj == t;
				}
			});
		}
		if(item != null)
			item.DelRef();
	}
}
