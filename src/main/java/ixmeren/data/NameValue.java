/*
 * An immutable pair of two strings, either of which may be null.
 */
package ixmeren.data;

/** 名称-值对，用作多属性查询参数。 */
public class NameValue {
	private final String _Name;
	private final String _Value;

	public NameValue(String name, String value) {
		_Name = name;
		_Value = value;
	}

	public final String getName() {
		return _Name;
	}

	public final String getValue() {
		return _Value;
	}
}
