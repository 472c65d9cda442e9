/*
 * A dynamic data packet that carries its own string key, and that makes each dynamic item it
 * creates a DynDataItemKey so that a property can hold a key too. JSON input is read through
 * StatisticsItemJsonDescrialize. GetPropertyKey looks a property up by name and returns its item
 * key, or an empty string when the property is not a dynamic item.
 */
package ixmeren.entex;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import ixmeren.data.DataPacket;
import ixmeren.data.DynDataPacket;
import ixmeren.data.DynDataPacketItem;
import ixmeren.data.PropertyInfoEx;
import ixmeren.data.PropertyTypeEx;

/**
 * 统计项。
 * 
 */
@JsonDeserialize(using = StatisticsItemJsonDescrialize.class)
public class StatisticsItem extends DynDataPacket
{
	private String _Key;

	/**
	 * 键。
	 */
	public final String getKey() {
		return _Key;
	}

	public final void setKey(String value) {
		_Key = value;
	}

	@Override
	public void clear() {
		super.clear();
		_Key = null;
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		StatisticsItem s = (sou instanceof StatisticsItem) ? (StatisticsItem) sou : null;
		if (s != null) {
			_Key = s._Key;
		}
	}

	@Override
	protected DynDataPacketItem CreateNewItem() {
		// This factory override is what lets GetPropertyKey treat property items as
		// DynDataItemKey.
		return new DynDataItemKey();
	}

	public final String GetPropertyKey(String pName) {
		PropertyInfoEx valInfo = super.FindPropertyEx(pName);
		if(valInfo.Type == PropertyTypeEx.PT_DynItem) {
			return ((valInfo.DynItem instanceof DynDataItemKey) ? (DynDataItemKey) (valInfo.DynItem) : null).getKey();
		} else {
			return "";
		}
	}
}
