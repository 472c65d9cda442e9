/*
 * Describes one reflectively accessed property: its type, its first generic argument, whether it
 * can be read or written, its XML attribute flag and value access.
 */
package ixmeren.data;

import java.lang.reflect.Type;

public interface IPropertyInfo {
	Type getPropertyType();

	Type getPropertyParamType();

	boolean getCanRead();

	boolean getCanWrite();

	boolean getXmlAttrib();

	String getName();

	Object GetValue(Object obj) throws Exception;

	void SetValue(Object obj, Object value) throws Exception;

}
