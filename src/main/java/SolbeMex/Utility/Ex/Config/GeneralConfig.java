/*
 * Provides a string key-value store whose subclasses supply Save and Read. The other methods build
 * on those two: JSONHelper turns objects into JSON before saving and parses the text back after
 * reading.
 */
package SolbeMex.Utility.Ex.Config;

import SolbeMex.Utility.JSONHelper;

import java.lang.reflect.Type;

public abstract class GeneralConfig
{
	public static GeneralConfig Instance;
	
	public abstract void Save(String key,String value);
	public abstract String Read(String key);

	public boolean HasKey(String key)
	{
		String value=Read(key);
		if(value!=null) return true;
		return false;
	}
	public void SaveForJSON(String key,Object obj)
	{
		String string=JSONHelper.toJSON(obj);
		Save(key, string);
	}
	public <T> T ReadForJSON(String key,Class<T> clazz)
	{
		String string=Read(key);
		// A key that Read reports as absent gives null here, the same test HasKey uses.
		if(string==null) return null;
		return JSONHelper.forJSON(string, clazz);
	}
	public <T> T ReadForJSON(String key,Type typeOfT)
	{
		String string=Read(key);
		if(string==null) return null;
		return JSONHelper.forJSON(string, typeOfT);
	}
}
