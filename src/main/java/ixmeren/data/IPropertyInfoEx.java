/*
 * Property accessor whose type is a Class and whose get and set take an index array.
 */
package ixmeren.data;

public interface IPropertyInfoEx {
	Class getPropertyType();

	boolean getCanRead();

	boolean getCanWrite();

	String getName();

	Object GetValue(Object obj, Object[] index);

	void SetValue(Object obj, Object value, Object[] index) throws Exception;
}
