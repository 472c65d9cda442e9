package ixmeren.data;

import java.util.Collection;

public class DynNorDataList extends NorDataList<DynDataPacket> {
	private String _TypeId = null;

	public final String getTypeId() {
		return _TypeId;
	}

	public final void setTypeId(String value) {
		_TypeId = value;
	}

	public DynNorDataList() {

	}

	public DynNorDataList(int capacity) {

	}

	public DynNorDataList(Collection c) {
		super(c);
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);

		// sou must be a DynNorDataList or null. Only the type id is copied here; the base class
		// copies the items.
		DynNorDataList s = (DynNorDataList) sou;

		if (s != null) {
			_TypeId = s._TypeId;
		}
	}
}
