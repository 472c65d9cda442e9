/*
 * Converts an object to and from XML, either into a given dom4j element or as complete text.
 */
package ixmeren.data;

import org.dom4j.Element;

public interface IXmlSerializer {
	void XmlEncode(Element node) throws Exception;

	void XmlDecode(Element node) throws Exception;

	String getXmlText() throws Exception;

	void setXmlText(String text) throws Exception;
}
