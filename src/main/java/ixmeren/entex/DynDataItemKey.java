/*
 * Adds a string key to a dynamic packet item. StatisticsItem creates these items, so
 * GetPropertyKey can read a key back for each property.
 */
package ixmeren.entex;

import ixmeren.data.DynDataPacketItem;

/**
 * 特殊项，提供一个Key属性。
 * 
 */
public class DynDataItemKey extends DynDataPacketItem {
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

	/**
	 * 清除。
	 */
	@Override
	public void clear() {
		super.clear();
		_Key = null;
	}

	/**
	 * 从兄弟对象复制属性。
	 * 
	 * @param sou
	 */
	@Override
	public void assignFrom(DynDataPacketItem sou) {
		super.assignFrom(sou);
		DynDataItemKey s=(DynDataItemKey)sou;
		if (s!=null){
			_Key=s._Key;
		}
	}
}
