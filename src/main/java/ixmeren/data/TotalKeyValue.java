/*
 * A string key paired with a double total. Ordering and comparison use the value alone, so sorting
 * these runs from the smallest total to the largest.
 */
package ixmeren.data;

/**
 * 用于统计分组，作为键值对使用
 * 
 *
 */
public final class TotalKeyValue implements ITotalValueItem, Comparable {
	private String _Key = null;
	private double _Value = 0.0;

	public String getKey() {
		return _Key;
	}

	public void setKey(String value) {
		_Key = value;
	}
	
	@Override
	public double getValue() {
		return _Value;
	}
	
	@Override
	public void setValue(double value) {
		_Value = value;
	}
	
	public TotalKeyValue() {
		
	}
	
	public TotalKeyValue(String key, double value) {
		_Key = key;
		_Value = value;
	}
	


	@Override
	public int compareTo(Object obj) {

		// Only the values are compared, through Double.compareTo, so two entries with different
		// keys and equal values compare as 0. An argument that is not a TotalKeyValue throws
		// ClassCastException.
		return new Double(_Value).compareTo(((TotalKeyValue) obj).getValue());
	}
	
	@Override
	public TotalKeyValue clone() {
		// The copy is built by hand rather than through Object.clone, copying both fields.
		TotalKeyValue varCopy = new TotalKeyValue();
		varCopy._Key= this._Key;
		varCopy._Value = this._Value;
		return varCopy;
	}
}
