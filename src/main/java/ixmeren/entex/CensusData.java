/*
 * Holds one statistic as a data packet: a key, a MIME content type, a string value, a
 * last-modified time and a description, reached through the ICensusData accessors. Clear resets
 * all five fields to their starting values after the base clear, and assignFrom copies them from
 * another CensusData after the base packet copy. toString yields the value alone.
 */
package ixmeren.entex;

import java.time.LocalDateTime;

import ixmeren.data.DataPacket;

public class CensusData extends DataPacket implements ICensusData {
	private String _Key;
	/**
	 * MIME类型
	 */
	private String _ContentType;
	private String _Value;
	/**
	 * LocalDateTime.MIN marks a time that has never been set, and Clear restores this same value
	 * rather than null.
	 */
	private LocalDateTime _LastModify = LocalDateTime.MIN;
	private String _Description;

	/**
	 * 统计ID
	 */
	@Override
	public final String getKey() {
		return _Key;
	}

	@Override
	public final void setKey(String value) {
		_Key = value;
	}

	/**
	 * MIME类型
	 */
	@Override
	public final String getContentType() {
		return _ContentType;
	}

	@Override
	public final void setContentType(String value) {
		_ContentType = value;
	}

	@Override
	public final String getValue() {
		return _Value;
	}

	@Override
	public final void setValue(String value) {
		_Value = value;
	}

	@Override
	public final LocalDateTime getLastModify() {
		return _LastModify;
	}

	@Override
	public final void setLastModify(LocalDateTime value) {
		_LastModify = value;
	}

	@Override
	public final String getDescription() {
		return _Description;
	}

	@Override
	public final void setDescription(String value) {
		_Description = value;
	}

	/**
	 * 清除。
	 */
	@Override
	public void Clear() {
		super.clear();
		_Key = null;
		_ContentType = null;
		_Value = null;
		_LastModify = LocalDateTime.MIN;
		_Description = null;
	}

	/**
	 * （重载）使用Value属性作为本对象的字符串表达式。
	 * 
	 * @return 
	 */
	@Override
	public String toString() {
		// Can return null, since _Value starts null and Clear sets it back to null.
		return _Value;
	}

	/**
	 * 从一个对象复制属性。
	 * 
	 * @param sou
	 */
	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		// A source of any other DataPacket type gets only the base copy, and the five fields here
		// keep their values.
		CensusData s = sou instanceof CensusData ? (CensusData) sou : null;
		if (s!=null){
			_Key=s._Key;
			_ContentType=s._ContentType;
			_Value=s._Value;
			_LastModify=s._LastModify;
			_Description=s._Description;
		}
	}
}
