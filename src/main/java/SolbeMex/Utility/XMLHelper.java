/*
 * Parses an XML string into a DOM Document and reads the first descendant element with a given tag
 * as an element, an int or a string. Parse adds a UTF-8 declaration when none is present, encodes
 * the text as UTF-8, leaves entity references unexpanded and turns off external entities where the
 * parser supports it. Any failure is rethrown through RuntimeExceptionEx.Create.
 */
package SolbeMex.Utility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLHelper {

	//解析XML为Document
	public static Document Parse(String xml)
	{
		try {
			// The check looks for the declaration anywhere in the text, not only at its start.
			if(!xml.contains("<?xml"))
			{
				xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+xml;
			}
			InputStream inputStream = new ByteArrayInputStream(
					xml.getBytes("UTF8"));
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 不解析外部实体
			factory.setExpandEntityReferences(false);
			// A factory that does not support these features throws, and parsing then goes on
			// without them.
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(inputStream);
		} catch (Exception e) {
			RuntimeExceptionEx.GetStackTraceString(e);
			throw RuntimeExceptionEx.Create(e);
		}
	}
	//获得根元素
	public static Element GetRootElement(Document doc)
	{
		return doc.getDocumentElement();
	}
	//获得节点元素
	public static Element GetElement(Element e,String tag)
	{
		// getElementsByTagName searches all descendants in document order; when the tag is
		// missing, item(0) returns null.
		return (Element) e.getElementsByTagName(tag).item(0);
	}
	//获得节点整数值
	public static int GetElementIntValue(Element e,String tag)
	{
		// A missing tag gives a NullPointerException, and non-numeric text gives a
		// NumberFormatException.
		return Integer.parseInt(e.getElementsByTagName(tag).item(0)
				.getTextContent());
	}
	//获得节点字符串值
	public static String GetElementStringValue(Element e,String tag)
	{
		String str="";
		// A missing tag yields an empty string rather than null.
		if(e.getElementsByTagName(tag).getLength()>0)
			str=e.getElementsByTagName(tag).item(0)
				.getTextContent();
		return str;
	}
}
