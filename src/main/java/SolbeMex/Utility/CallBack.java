/*
 * Binds a public no-argument method, looked up by name on the object's class in the constructor,
 * and calls it on each invoke, rethrowing any failure as RuntimeExceptionEx naming the class and
 * method.
 */
package SolbeMex.Utility;

import java.lang.reflect.Method;

public class CallBack implements ICallback {
	
	private Object _form = null;
	private String _methodName = null;
	private Class<? extends Object> _formType = null;
	private Method _method = null;

	public CallBack(Object form,String methodName)
	{
		_form = form;
		_methodName = methodName;
		_formType = _form.getClass();
		try
		{
			// A wrong name fails here, where the callback is built, not at first call.
			_method = _formType.getMethod(_methodName);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(String.format("未找到%s方法,方法必须为public",_methodName),ex);
		}
	}
	
	@Override
	public void invoke()
	{
		try{
			_method.invoke(_form);
		}catch(Exception e){
			RuntimeExceptionEx.GetStackTraceString(e);
			String methodName = String.format("%s.%s",_formType.getName(), _method.getName());
			throw new RuntimeExceptionEx(String.format("反射调用%s出错", methodName), e);
		}
	}

	public String GetMethodName()
	{
		return _methodName;
	}
	public Class<? extends Object> GetForm()
	{
		return _formType;
	}
}
