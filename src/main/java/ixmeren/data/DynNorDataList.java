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

		// Only a DynNorDataList carries a type id to copy here; the base class copies the items.
		DynNorDataList s = (sou instanceof DynNorDataList) ? (DynNorDataList) sou : null;

		if (s != null) {
			_TypeId = s._TypeId;
		}
	}
}
