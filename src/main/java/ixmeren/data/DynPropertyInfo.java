/*
 * Lets one DynDataPacketItem be used as an IPropertyInfoEx. The object and index arguments are
 * ignored, and every read or write goes to the wrapped item's object value.
 */
package ixmeren.data;

public class DynPropertyInfo implements IPropertyInfoEx {
	private DynDataPacketItem _item = null;

	public DynPropertyInfo(DynDataPacketItem item) {
		_item = item;
	}

	@Override
	public final Object GetValue(Object obj, Object[] index) {
		return _item.getObjValue();
	}

	@Override
	public final String getName() {
		return _item.getName();
	}

	@Override
	public final Class getPropertyType() {
		// The type is the runtime class of the current value, so a Long value gives Long and a
		// null value gives null.
		if (_item.getObjValue() == null) {
			return null;
		}

		return _item.getObjValue().getClass();
	}

	@Override
	public final void SetValue(Object obj, Object value, Object[] index)
			throws Exception {
		_item.setObjValue(value);
	}

	@Override
	public final boolean getCanRead() {
		return true;
	}

	@Override
	public final boolean getCanWrite() {
		return true;
	}

}
