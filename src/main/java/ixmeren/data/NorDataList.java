/*
 * A DataPacket that holds an ArrayList of DataPacket items and forwards list operations to it. The
 * item class comes from the generic argument of the concrete subclass, or from _itemType when that
 * is set first. createNewItem and addNew build items from that class by reflection. Jackson reads
 * and writes the list under "_Items" through getFDataList and setFDataList, while getItems and
 * setItems are hidden from JSON. assignFrom makes a deep copy by cloning each source item.
 */
package ixmeren.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ixmeren.utils.TypeUtils;

/**
 * 一般数据类型列表
 * 
 *
 * @param <T>子项类型
 */
public class NorDataList<T extends DataPacket> extends DataPacket
		implements Iterable<T> {
	/**
	 * Backing list, which getters return live. setFDataList adopts the caller's list, while
	 * setItems copies it.
	 */
	private ArrayList<T> _Items = new ArrayList<T>();

	// Set by DataPacket.ReadXmlElement for a list whose item type only its declaration names.
	Class<?> _itemType = null;

	public NorDataList() {

	}

	public NorDataList(Collection<T> c) {
		_Items.addAll(c);
	}

	/**
	 * clear only empties the items, and assignFrom relies on this after super.assignFrom has run.
	 */
	@Override
	public void clear() {

		clearItems();
	}

	public void clearItems() {
		_Items.clear();
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);

		// The items are emptied even when the source is not a NorDataList, so the result is then
		// an empty list.
		clearItems();

		if (sou instanceof NorDataList<?>) {
			clear();
			NorDataList<T> s = (NorDataList<T>) sou;

			for (int i = 0; i < s._Items.size(); i++) {
				// Every source item is cloned, so the two lists share no item objects.
				T item = (T) s._Items.get(i).clone();

				_Items.add(item);
			}
		}
	}

	/**
	 * Json序列化用的内部数据源
	 * 
	 * @return 内部数据源
	 */
	@JsonProperty("_Items")
	public ArrayList<T> getFDataList() {
		return _Items;
	}

	/**
	 * Json反序列化用，设置内部数据源
	 * 
	 * @param value 内部数据源值，为null时清空列表
	 */
	@JsonProperty("_Items")
	public void setFDataList(ArrayList<T> value) {
		if (value == null) {
			_Items.clear();
		} else {
			// The passed list is kept by reference, not copied, so later changes to it show in
			// this packet.
			_Items = value;
		}
	}

	/**
	 * 获得数据源
	 * 
	 * @return 内部数据源
	 */
	@JsonIgnore
	public List<T> getItems() {
		return _Items;
	}
	

	@JsonIgnore
	public void setItems(List<T> value) {
		// Copies into a new ArrayList; a null value throws NullPointerException from the ArrayList
		// constructor.
		_Items = new ArrayList<T>(value);
	}

	/**
	 * 可以访问_Items[index]属性
	 * @param index
	 * @return
	 */
	public final T get(int index) {
		return _Items.get(index);
	}

	/**
	 * 可以同样设置_Items[index]属性
	 * @param index
	 * @param value
	 */
	public final void set(int index, T value) {
		_Items.set(index, value);
	}

	/**
	 * 获得枚举器
	 */
	@Override
	public final Iterator<T> iterator() {
		return _Items.iterator();
	}

	/**
	 * 获得子元素类型
	 * 
	 * @return Class
	 */
	@JsonIgnore
	public Class<?> getItemType() {
		// Resolved once and cached. A value already set in _itemType skips the reflection. For
		// class Orders extends NorDataList<Order>, the result is Order.
		if (_itemType == null) {
			Class<?> clazz = getClass();

			// 首先确定泛类型
			Type paramType = clazz.getGenericSuperclass();

			while (!(paramType instanceof ParameterizedType)) {
				paramType = ((Class<?>) paramType).getGenericSuperclass();
			}
			paramType = ((ParameterizedType) paramType)
					.getActualTypeArguments()[0];

			_itemType = TypeUtils.getRawClass(paramType);
		}

		return _itemType;
	}

	/**
	 * 新建一个子项，但不添加到列表中
	 * 
	 * @return 新子项，如果创建失败，返回null
	 */

	public T createNewItem() {
		T obj = null;
		try {
			// Any failure, such as an abstract type or no no-argument constructor, yields null
			// instead of an exception.
			obj = (T) getItemType().newInstance();
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	/**
	 * 创建并添加一个子项
	 * 
	 * @return
	 */
	public T addNew() {
		T newItem = createNewItem();

		// The result is added even when createNewItem returned null.
		_Items.add(newItem);

		return newItem;
	}

	/**
	 * 添加一个子项
	 * 
	 * @param item
	 *            需要添加的子项
	 * @return
	 */
	public boolean add(T item) {
		return _Items.add(item);
	}

	/**
	 * 插入一个子项
	 * 
	 * @param item
	 *            需要插入的子项
	 */
	public final void insert(int index, T item) {
		_Items.add(index, item);
	}

	/**
	 * 删除一个子项
	 * 
	 * @param item
	 *            要删除的子项
	 */
	public void Remove(T item) {
		// Removes only the first item equal to the argument, as ArrayList.remove does.
		_Items.remove(item);
	}

	/**
	 * 从另一集合添加子项（不复制）
	 * 
	 * @param c
	 *            参照Collection
	 */
	public void addFrom(Collection<T> c) {
		_Items.addAll(c);
	}

	/**
	 * 使用另一个集合中子项的副本添加
	 * 
	 * @param c
	 */
	public final void addCopyFrom(Collection<T> c) {
		for (T obj : c) {
			T rec = (T) obj.clone();

			_Items.add(rec);
		}
	}

	@Override
	public String toString() {
		return "NorDataList [_Items=" + _Items + "]";
	}
	
	

	public boolean isEmpty() {
		return _Items.isEmpty();
	}

	public int size() {
		return _Items.size();
	}

	public boolean addAll(Collection<? extends T> c) {
		return _Items.addAll(c);
	}

	public boolean contains(Object o) {
		return _Items.contains(o);
	}

	public boolean containsAll(Collection<?> c) {
		return _Items.containsAll(c);
	}

	public boolean remove(Object o) {
		return _Items.remove(o);
	}

	public boolean removeAll(Collection<?> c) {
		return _Items.removeAll(c);
	}

	public boolean retainAll(Collection<?> c) {
		return _Items.retainAll(c);
	}

	public Object[] toArray() {
		return _Items.toArray();
	}

	/**
	 * This T is the method's own type parameter and shadows the class's T.
	 */
	public <T> T[] toArray(T[] a) {
		return _Items.toArray(a);
	}

	
}
