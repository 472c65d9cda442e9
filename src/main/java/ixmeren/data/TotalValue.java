/*
 * Keeps a running total together with named sub-items, each an item object carrying its own value,
 * so that a sum can be split by name and combined with other totals. AddValue is the single path
 * that raises the total and either merges into an existing item or stores a new one. Add and Sub
 * feed it copied items from another total, while OpMul, OpDiv, OpNegative, OpPlus and OpSub build
 * new totals and leave the operands unchanged. Copies come from CopyItem, which clones items as
 * TotalKeyValue, and new instances come from reflection, so subclasses need an accessible
 * no-argument constructor.
 */
package ixmeren.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 总额
 */
public class TotalValue<TValue extends ITotalValueItem> extends DataPacket {

	/**
	 * Total of all values added through AddValue; setValue changes it without touching the items,
	 * so it can differ from their sum.
	 */
	private double _Value;

	/**
	 * 总值
	 * @return value
	 */
	public final double getValue() { return _Value; }

	public final void setValue(double value) { _Value = value; }

	private String _ElmName;

	public final String getElmName() { return _ElmName; }

	public final void setElmName(String value) { _ElmName = value; }

	private HashMap<String, TValue> _List;

	/**
	 * Returns the live map; editing it changes the items without updating the total.
	 */
	public final HashMap<String, TValue> getList() { return _List; }

	public final double get(String name) {
		return GetSubValue(name);
	}

	public TotalValue() {
		_Value = 0.0;
		_ElmName = "";
		_List = new HashMap<String, TValue>();
	}

	public TotalValue(String name, TValue value) {
		_Value = value.getValue();
		_ElmName = "";
		_List = new HashMap<String, TValue>();
		_List.put(name, value);
	}

	/**
	 * 复制对象，将相同本类对象sou的成员复制到本对象
	 * @param sou 复制源
	 */
	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);

		// The cast throws ClassCastException for a packet that is not a TotalValue; only a null
		// sou skips the copy.
		@SuppressWarnings("unchecked")
		TotalValue<TValue> s = (TotalValue<TValue>) sou;

		if (s != null)
		{
			_Value = s._Value;
			_ElmName = s._ElmName;
			_List.clear();

			// Items are copied, so a later AddValue on either total leaves the other alone.
			for (Map.Entry<String, TValue> item : s._List.entrySet())
				_List.put(item.getKey(), CopyItem(item.getValue(), item.getValue().getValue()));
		}
	}

	public final TotalValue<TValue> NewCopy() throws Exception {
		// Reflection creates an instance of the runtime subclass, so that class needs an
		// accessible no-argument constructor; the reflective exceptions are why the method
		// declares Exception.
		Object tempVar = this.getClass().newInstance();
		@SuppressWarnings("unchecked")
		TotalValue<TValue> ret = (TotalValue<TValue>) ((tempVar instanceof TotalValue) ? tempVar : null);
		ret.assignFrom(this);
		return ret;
	}

	public final TotalValue<TValue> NewData() throws Exception {
		Object tempVar = this.getClass().newInstance();
		@SuppressWarnings("unchecked")
		TotalValue<TValue> ret = (TotalValue<TValue>) ((tempVar instanceof TotalValue) ? tempVar : null);
		return ret;
	}

	/**
	 * 子项目
	 * @param name
	 * @param value
	 */
	public final void AddValue(String name, TValue value) {
		_Value += value.getValue();
		TValue lastValue = null;
		// The comparison only serves to assign lastValue inside the test; an existing item is
		// changed in place, so any caller holding that item sees the new value.
		if (_List.containsKey(name) && ((lastValue = _List.get(name)) == lastValue)) {
			lastValue.setValue(lastValue.getValue() + value.getValue());
			_List.put(name, lastValue);
		} else {
			// A new name stores the passed object itself, not a copy, so later additions under
			// that name change that object.
			_List.put(name, value);
		}
	}

	@SuppressWarnings("unchecked")
	public final void AddValue(String name, double value) {
		_Value += value;
		TValue lastValue = null;
		if (_List.containsKey(name) && ((lastValue = _List.get(name)) == lastValue)) {
			lastValue.setValue(lastValue.getValue() + value);
			_List.put(name, lastValue);
		} else {
			// A new name gets the item TotalValueEx(name, value) makes: a TotalKeyValue with an empty key.
			lastValue = (TValue) new TotalKeyValue("", value);
			_List.put(name, lastValue);
		}
	}

	/** A copy of item holding value, so that an operand's own item is never changed. */
	@SuppressWarnings("unchecked")
	private TValue CopyItem(TValue item, double value) {
		// Every item must be a TotalKeyValue, or this cast throws ClassCastException.
		TValue ret = (TValue) ((TotalKeyValue) item).clone();
		ret.setValue(value);
		return ret;
	}

	/**
	 * 逐项相加
	 * @param sou
	 */
	public final void Add(TotalValue<TValue> sou) {
		// The total grows by the sum of sou's items, not by sou's total: 5 {a:5} plus {a:2, b:3}
		// gives 10 {a:7, b:3}.
		for (Map.Entry<String, TValue> item : sou._List.entrySet()) {
			AddValue(item.getKey(), CopyItem(item.getValue(), item.getValue().getValue()));
		}
	}

	/**
	 * 逐项相减
	 * @param sou
	 */
	public final void Sub(TotalValue<TValue> sou) {
		for (Map.Entry<String, TValue> item : sou._List.entrySet()) {
			TValue value = item.getValue();
			// Items are added negated: 5 {a:5} minus {a:2, b:3} gives 0 {a:3, b:-3}, so names
			// found only in sou appear with negative values.
			AddValue(item.getKey(), CopyItem(value, -value.getValue()));
		}
	}

	/**
	 * 为负值
	 * @return 返回负
	 * @throws Exception 
	 */
	public final TotalValue<TValue> OpNegative() throws Exception {
		return OpMul(-1);
	}

	/**
	 * 乘
	 * @param value 系数
	 * @return
	 * @throws Exception 
	 */
	public final TotalValue<TValue> OpMul(double value) throws Exception {
		TotalValue<TValue> ret = NewData();
		// The total and each item are scaled separately: 10 {a:4, b:6} times -1 gives -10 {a:-4,
		// b:-6}.
		ret._Value = _Value * value;
		ret._ElmName = _ElmName;
		for (Map.Entry<String, TValue> item : _List.entrySet())
		{
			TValue val = item.getValue();
			ret._List.put(item.getKey(), CopyItem(val, val.getValue() * value));
		}
		return ret;
	}

	/**
	 * 除
	 * @param value 系数
	 * @return
	 * @throws Exception 
	 */
	public final TotalValue<TValue> OpDiv(double value) throws Exception {
		TotalValue<TValue> ret = NewData();
		// Division by zero follows double arithmetic and yields infinities or NaN rather than an
		// exception.
		ret._Value = _Value / value;
		ret._ElmName = _ElmName;
		for (Map.Entry<String, TValue> item : _List.entrySet())
		{
			TValue val = item.getValue();
			ret._List.put(item.getKey(), CopyItem(val, val.getValue() / value));
		}
		return ret;
	}

	/**
	 * 逐项相加
	 * @param value
	 * @return
	 * @throws Exception 
	 */
	public final TotalValue<TValue> OpPlus(TotalValue<TValue> value) throws Exception {
		// Working on a copy leaves both operands unchanged, because Add also copies the other
		// total's items.
		TotalValue<TValue> ret = NewCopy();
		ret.Add(value);
		return ret;
	}

	/**
	 * 逐项相减
	 * @param value
	 * @return
	 * @throws Exception 
	 */
	public final TotalValue<TValue> OpSub(TotalValue<TValue> value) throws Exception {
		TotalValue<TValue> ret = NewCopy();
		ret.Sub(value);
		return ret;
	}

	/**
	 * 清除空内容(绝对值接近于0的数据)
	 */
	public final void ClearEmpty() {
		// Keys are collected first because removing from the map while iterating its entry set
		// would throw ConcurrentModificationException; the total is not reduced by the removed
		// items.
		ArrayList<String> delList = new ArrayList<String>();

		for (Map.Entry<String, TValue> item : _List.entrySet()) {
			if (Math.abs(item.getValue().getValue()) < 1E-9) {
				delList.add(item.getKey());
			}
		}
		for (String key : delList) {
			_List.remove(key);
		}
	}

	/**
	 * 获取子数据值
	 * @param name 子数据名
	 * @return
	 */
	public final double GetSubValue(String name) {
		TValue value = null;
		if (_List.containsKey(name) && ((value = _List.get(name)) == value)) {
			return value.getValue();
		}
		// A missing name raises an error rather than returning zero.
		throw new RuntimeException("子数据 " + name + " 不存在!");
	}

	/**
	 * 获取子数据对象
	 * @param name 子数据名
	 * @return
	 */
	public final TValue GetSubValueItem(String name) {
		TValue value = null;
		if (_List.containsKey(name) && (value = _List.get(name)) == value)
		{
			return value;
		}
		throw new RuntimeException("子数据 " + name + " 不存在!");
	}

	@Override
	public String toString() {
		// Only the total is printed; the items are left out.
		return String.valueOf(_Value);
	}
}
