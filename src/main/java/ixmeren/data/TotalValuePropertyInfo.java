/*
 * Presents one map entry as a read-only property: the entry's key is the name, and its value is
 * returned whatever object or index is passed.
 */
package ixmeren.data;

import java.util.Map;

public class TotalValuePropertyInfo<TValue> implements IPropertyInfoEx{

	private Map.Entry<String, TValue> _item;
	
	public TotalValuePropertyInfo(Map.Entry<String, TValue> item) {
		_item = item;
    }

	@Override
	public final Object GetValue(Object obj, Object[] index) {
		return _item.getValue();
	}

	@Override
	public final String getName() {
		return _item.getKey();
	}

	@Override
	public final Class<?> getPropertyType() {
		// The type comes from the value's runtime class, so a null value throws
		// NullPointerException.
		return _item.getValue().getClass();
	}

	@Override
	public final void SetValue(Object obj, Object value, Object[] index) {
		throw new RuntimeException("不支持");
	}

	@Override
	public final boolean getCanRead() {
		return true;
	}

	@Override
	public final boolean getCanWrite() {
		// SetValue is not supported.
		return false;
	}
}
