/*
 * Wraps a named public one-argument method of an object as an IAction, called through reflection.
 * The method is resolved at construction when a parameter class is given, otherwise from the
 * runtime class of the first invoke's argument. It is then reused for all later calls, so later
 * arguments must suit that first resolution.
 */
package SolbeMex.Utility;

import java.lang.reflect.Method;

public class Action<T> implements IAction<T>{

	private Object _form = null;
	private String _methodName = null;
	private Class<? extends Object> _formType = null;
	private Method _method = null;
	
	public Action(Object form,String methodName)
	{
		init(form,methodName,null);
	}
	
	public Action(Object form,String methodName,Class<? extends T> type)
	{
		init(form,methodName,type);
	}
	
	private void init(Object form,String methodName,Class<? extends T> type)
	{
		_form = form;
		_methodName = methodName;
		_formType = _form.getClass();
		if(type!= null){
			init_gt(type);
		}
	}
	
	private void init_gt(Class<? extends T> type)
	{	
		Method method = null;
		try
		{
			// getMethod matches parameter classes exactly, so a method declared for a supertype of
			// type is not found.
			method = _formType.getMethod(_methodName,type);
		}
		catch(Exception ex)
		{
			RuntimeExceptionEx.GetStackTraceString(ex);
			throw new RuntimeException(String.format("未找到%s方法,方法必须为public",_methodName),ex);
		}
		_method = method;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void invoke(T obj) 
	{
		if(_method == null){ 
			// resolve the method from the runtime type of the argument
			if(obj == null)throw new RuntimeException("未找到类型");
		 	init_gt((Class<? extends T>) obj.getClass());
		}
		
		try{
			_method.invoke(_form, obj);
		}catch(Exception e){ 
			RuntimeExceptionEx.GetStackTraceString(e);
			throw new RuntimeExceptionEx("反射调用方法出错",e);
		}
	}
	
}
