/*
 * Binds TotalValue to TotalKeyValue items, so that each named part carries a key string beside its
 * value.
 */
package ixmeren.data;

@SuppressWarnings("serial")
public class TotalValueEx extends TotalValue<TotalKeyValue> {

	public TotalValueEx() {
	}

	public TotalValueEx(String name, String key, double value) {
		super(name, new TotalKeyValue(key, value));
	}

	public TotalValueEx(String name, double value) {
		super(name, new TotalKeyValue("", value));
	}

	public final void AddValue(String name, String key, double value) {
		// When name already exists, only the value is added and the stored item keeps its first
		// key.
		super.AddValue(name, new TotalKeyValue(key, value));
	}

	public final String GetValueKey(String name) {
		TotalKeyValue value = GetSubValueItem(name);
		return value.getKey();
	}
}
