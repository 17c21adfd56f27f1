package SolbeMex.Utility;

import SolbeMex.Utility.Ex.StringEx;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Shared Gson instance; dates are written and parsed as "yyyy-MM-dd HH:mm:ss.SSS", so the reading
 * and writing sides must use this pattern.
 */
public class JSONHelper {
	// 格式化日期类型
	private static Gson gson = new GsonBuilder().setDateFormat(TimeUtil.YYYY_MILLISECOND).create();

	/**
	 * Convert a Java object into JSON text.
	 * 
	 * @param obj
	 *            the Java object to convert.
	 * @return the JSON text.
	 */
	public static String toJSON(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * Write the JSON text of an object to a file.
	 * 
	 * @param obj
	 *            the Java object to convert.
	 * @param file
	 *            the file to write text to.
	 */
	public static void toFile(Object obj, String file) {
		String json = gson.toJson(obj);
		StringEx.WriteTxtFile(file, json);
	}

	/**
	 * Read a Java object from JSON text.
	 * 
	 * @param json
	 *            the JSON text to parse.
	 * @param classOfT
	 *            the class of type
	 * @return a Java object.
	 */
	public static <T> T forJSON(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	/**
	 * Read a Java object from JSON text.
	 * 
	 * @param json
	 *            the JSON text to parse.
	 * @param typeOfT
	 *            the type of the object
	 * @return a Java object.
	 */
	public static <T> T forJSON(String json, Type typeOfT) {
		// Use the Type overload for generic targets such as lists, because a Class cannot carry
		// type arguments.
		return gson.fromJson(json, typeOfT);
	}

	/**
	 * Read a Java object from the JSON text of a file.
	 * 
	 * @param file
	 *            the file to parse.
	 * @param classOfT
	 *            the class of type
	 * @return a Java object.
	 */
	public static <T> T forFile(String file, Class<T> classOfT) {
		// The file text comes from StringEx.ReadFile and is parsed with the same date format.
		String json = StringEx.ReadFile(file);
		return gson.fromJson(json, classOfT);
	}

	/**
	 * Read a Java object from the JSON text of a file.
	 * 
	 * @param file
	 *            the file to parse.
	 * @param typeOfT
	 *            the type of the object
	 * @return a Java object.
	 */
	public static <T> T forFile(String file, Type typeOfT) {
		String json = StringEx.ReadFile(file);
		return gson.fromJson(json, typeOfT);
	}
}
