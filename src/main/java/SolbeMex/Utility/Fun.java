/*
 * Reflective delegate that calls a named public one-argument method of an object and returns its
 * result as R. The method is resolved at construction when a parameter class is given, otherwise
 * from the runtime class of the first argument, and cached for later calls. A null first argument
 * with no class given throws.
 */
package SolbeMex.Utility;

import java.lang.reflect.Method;

/**
 * 函数委托
 * @param <R> 返回值
 * @param <T> 参数
 */
public class Fun<R,T> {
	
	private Object _form = null;
	private String _methodName = null;
	private Class<? extends Object> _formType = null;
	private Method _method = null;
	
	public Fun(Object form,String methodName) {
		init(form,methodName,null);
	}
	
	public Fun(Object form,String methodName,Class<T> type) {
		init(form,methodName,type);
	}
	
	private void init(Object form,String methodName,Class<T> type)
	{
		_form = form;
		_methodName = methodName;
		_formType = _form.getClass();
		if(type!= null){
			init_gt(type);
		}
	}
	
	private void init_gt(Class<T> type)
	{	
		Method method = null;
		try
		{
			method = _formType.getMethod(_methodName,type);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(String.format("未找到%s方法,方法必须为public",_methodName),ex);
		}
		_method = method;
	}
	
	@SuppressWarnings("unchecked")
	public R invoke(T obj)
	{
		R result = null;
		if(_method == null){  
			if(obj == null)throw new RuntimeException("未找到类型");
		 	init_gt((Class<T>) obj.getClass());
		}
		
		try{ 
			// Unchecked cast: a return value that is not an R surfaces as ClassCastException where
			// the caller uses the result.
			result = (R) _method.invoke(_form, obj);
		}catch(Exception e){
			throw new RuntimeException(String.format("反射调用%s出错",_methodName), e);
		}
		
		return result;
	}
}
