/*
 * A Vector-backed list with query helpers. Where, Select, Skip, Take, Change and ToList build new
 * lists, while OrderBy and RemoveAll change this one in place. The loops here iterate without
 * holding the list's monitor, so a list shared across threads needs external locking, as Event
 * does.
 */
package SolbeMex.Utility;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * 数组
 * @param <T> 列表中元素的类型
 */
public class ListEx<T> extends Vector<T>{

	public ListEx(){}
	
	public ListEx(Collection<T> collection){
		super(collection);
	}
	
	public ListEx(T[] ts){ 
		for(T t:ts){
			add(t);
		}
	}
	
	public int Count(){
		return size();
	}

	public void addAll(T[] ts) {
		for(T t:ts){
			add(t);
		} 
	}

	public ListEx<T> Where(Predicate<T> test) {
		ListEx<T> result = new ListEx<T>();
		for(T t:this)
		{
			if(test.Test(t)){
				result.add(t);
			}
		}
		return result;
	}


	/**
	 * 循环Action
	 * @param action
	 */
	public void ForEach(IAction<T> action) {
		for(T t:this)
		{ 
			action.invoke(t);
		} 
	}

	public T FirstOrDefault(Predicate<T> test)
	{
		T result = null;
		for(T t:this)
		{
			if(test.Test(t))
			{
				result = t;
				break;
			}
		}
		return result;
	}
	
	public int Index(Predicate<T> test)
	{ 
		// If nothing matches this is null, and indexOf(null) gives -1 unless the list holds a
		// null.
		T result = FirstOrDefault(test);
		return indexOf(result);
	}

	public boolean Exists(Predicate<T> test) {
		boolean result = false;
		for(T t:this)
		{
			if(test.Test(t))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	public void RemoveAll(Predicate<T> test) {
		for (Iterator<T> it = iterator(); it.hasNext();)
			if (test.Test(it.next()))
				it.remove();
	}

	public <U> ListEx<U> Select(ISelect<T,U> select) {
		ListEx<U> result = new ListEx<U>();
		for(T t:this)
		{
			result.add(select.Select(t));
		}
		return result;
	}
	
	public ListEx<T> Skip(int count){
		ListEx<T> result = new ListEx<T>();
		
		// E.g. Skip(2) on five items returns items 2 to 4; a count at or beyond size returns an
		// empty list.
		if(count>= size()){
			return result;
		}
		
		for(int i=count; i< size(); i++){ 
			result.add(get(i));
		}

		return result;
	}
	
	public ListEx<T> Take(int count){
		ListEx<T> result = new ListEx<T>();
		
		for(int i=0; i< size() && i < count;i++){
			result.add(get(i));
		}

		return result;
	}
	
	public ListEx<T> OrderBy(Comparator<T> c){ 
		Collections.sort(this,c);
		return this;
	}
	
	/**
	 * 改变类型
	 * @return 新类型数组
	 */
	@SuppressWarnings("unchecked")
	public <O>ListEx<O> Change(){  
		ListEx<O> result = new ListEx<O>();
		for(T item : this){
			// Elements are not converted, so a wrong O fails only where an element is used as O.
			result.add((O)item);
		} 
		return result;
	}
 
	public ListEx<T> ToList(){
		// Copies through toArray into a new list with the same elements in order; Event uses it as
		// a snapshot.
		return new ListEx<Object>(this.toArray()).Change();
	}
}
