/*
 * Keeps a running total with named parts, where each part is a plain Double, so copies hold
 * independent numbers and no item objects are shared. AddValue is the single path that adds to
 * both the total and the named part. Add and Sub apply another instance's parts through it, and
 * assignFrom replaces the total and parts with another instance's values.
 */
package ixmeren.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class TotalValueDouble extends DataPacket {
	/**
	 * 总值
	 */
	private double _Value;

	public final double getValue() { return _Value; }

	public final void setValue(double value) { _Value = value; }

	/**
	 * 子项列表
	 */
	private HashMap<String, Double> _List;

	public final HashMap<String, Double> getList() { return _List; }

	public final double get(String name) {
		return GetSubValue(name);
	}

	public TotalValueDouble() {
		_Value = 0.0;
		_List = new HashMap<String, Double>();
	}

	public TotalValueDouble(String name, double value) {
		_Value = value;
		_List = new HashMap<String, Double>();
		_List.put(name, value);
	}
	
	@Override
	public void clear() {
		super.clear();
		_Value = 0;
		_List.clear();
	}

	/**
	 * 复制对象，将相同本类对象sou的成员复制到本对象
	 */
	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);

		// A packet of another type only gets the base-class copy; the total and parts here stay as
		// they were.
		TotalValueDouble s = (sou instanceof TotalValueDouble) ? (TotalValueDouble)sou : null;
		if (s != null) {
			_Value = s._Value;
			_List.clear();

			for (Map.Entry<String, Double> item : s._List.entrySet()) {
				_List.put(item.getKey(), item.getValue());
			}
		}
	}

	/**
	 * 子项目
	 * @param name
	 * @param value
	 */
	public final void AddValue(String name, double value) {
		_Value += value;
		double lastValue = 0.0;
		// The comparison only serves to assign lastValue inside the test; an existing name
		// receives the sum, a new name receives value.
		if (_List.containsKey(name) && ((lastValue = _List.get(name)) == lastValue)) {
			_List.put(name, lastValue + value);
		} else {
			_List.put(name, value);
		}
	}

	/**
	 * 逐项相加
	 * @param sou
	 */
	public final void Add(TotalValueDouble sou) {
		for (Map.Entry<String, Double> item : sou._List.entrySet()) {
			// The total moves by the sum of sou's parts: 1 {x:1} plus {x:2, y:4} gives 7 {x:3,
			// y:4}.
			AddValue(item.getKey(), item.getValue());
		}
	}

	/**
	 * 逐项相减
	 * @param sou
	 */
	public final void Sub(TotalValueDouble sou) {
		for (Map.Entry<String, Double> item : sou._List.entrySet()) {
			AddValue(item.getKey(), -item.getValue());
		}
	}

	/**
	 * 清除空内容(绝对值接近于0的数据)
	 */
	public final void ClearEmpty() {
		ArrayList<String> delList = new ArrayList<String>();

		for (Map.Entry<String, Double> item : _List.entrySet()) {
			// Parts whose magnitude is below 1E-9 count as empty; the total is left unchanged.
			if (Math.abs(item.getValue()) < 1E-9) {
				delList.add(item.getKey());
			}
		}
		for (String id : delList) {
			_List.remove(id);
		}
	}

	/**
	 * 获取子数据值
	 * @param name 子数据名
	 * @return
	 */
	public final double GetSubValue(String name) {
		double value = 0.0;
		if (_List.containsKey(name) && ((value = _List.get(name)) == value)) {
			return value;
		}

		throw new RuntimeException("子数据 " + name + " 不存在!");
	}
}
