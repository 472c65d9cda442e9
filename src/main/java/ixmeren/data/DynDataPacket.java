/*
 * Holds a dynamic object, like a JavaScript object: the declared serial properties of a DataPacket
 * subclass plus an ordered list of named DynDataPacketItem entries added at runtime. Name lookups
 * go through FindPropertyEx, which matches case-insensitively and checks declared properties
 * before dynamic items; get, set, GetPropValue, SetPropValue, UpdateProperty and AddProperty's
 * existence check build on it. Static helpers walk dotted paths across nested objects and convert
 * the value found into double, int, long or a boxed number. XmlEncode writes a _TypeId attribute
 * and one child element per item tagged with _TypeName, and XmlDecode rebuilds items from children
 * that match no declared property.
 */
package ixmeren.data;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

import ixmeren.utils.OutObject;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;
import ixmeren.utils.TypeUtils;

/**
 * 动态对象(类似于JavaScript对象)
 *
 */
@JsonSerialize(using = DynDataPacketJsonSerialize.class)
@JsonDeserialize(using = DynDataPacketJsonDescrialize.class)
public class DynDataPacket extends DataPacket {

	/**
	 * 发送DataPacket时传输该属性，用以方便DataPacket对象识别
	 */
	private String __TypeId;

	public final String get_TypeId() {
		return __TypeId;
	}

	public final void set_TypeId(String value) {
		__TypeId = value;
	}

	/**
	 * Default root element name; RootNodeName returns whatever this holds, so changing it renames
	 * the root written by XmlEncode.
	 */
	private String _XmlRootName = "PsDataPacket";
	/**
	 * XmlEncode使用的根节点名
	 */
	public final String getXmlRootName() {
		return _XmlRootName;
	}

	public final void setXmlRootName(String value) {
		_XmlRootName = value;
	}

	/**
	 * Items in insertion order; when two items share a name, lookups return the first one.
	 */
	private ArrayList<DynDataPacketItem> _Items;

	/**
	 * get子项
	 * 
	 * @return
	 */
	public final ArrayList<DynDataPacketItem> getDynItems() {
		// Returns the live list, so adding or removing through it changes this packet directly.
		return _Items;
	}

	@Override
	protected String RootNodeName() {
		return _XmlRootName;
	}

	/**
	 * 根据属性名取值
	 * 
	 * @param name 属性名
	 * @return 值
	 * @throws Exception 异常
	 */
	public final Object get(String name) throws Exception
	{
		// Only a single top-level name is resolved here, and an unknown name throws.
		return GetPropValue(name);
	}

	/**
	 * 根据属性名设置值
	 * 
	 * @param name 属性名
	 * @param value 值
	 * @throws Exception 异常
	 */
	public final void set(String name, Object value) throws Exception
	{
		// Goes through UpdateProperty, so an unknown name adds a new dynamic item instead of
		// throwing.
		UpdateProperty(name, value);
	}

	public DynDataPacket() {
		_Items = new ArrayList<DynDataPacketItem>();
	}

	/**
	 * 创建新的子项
	 * 
	 * @return 子项
	 */
	protected DynDataPacketItem CreateNewItem() {
		// Every path that creates items (assignFrom, AddDynPropertyFrom, UpdatePropertyFrom,
		// GetEmptyItem, AddProperty, XmlDecode) calls this, so a subclass can override it to
		// supply a derived item type.
		return new DynDataPacketItem();
	}

	/**
	 * 清除
	 */
	@Override
	public void clear() {
		super.clear();
		__TypeId = null;
		_Items.clear();
	}

	/**
	 * 赋值
	 * 
	 * @param sou
	 */
	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		DynDataPacket s = (DynDataPacket) sou;
		// New item objects are created, but DynDataPacketItem.assignFrom copies the value
		// reference, so a nested DataPacket value is shared between the source and this copy.
		if (s != null) {
			__TypeId = s.__TypeId;
			_Items.clear();
			DynDataPacketItem newItem;
			for (DynDataPacketItem item : s._Items) {
				newItem = CreateNewItem();
				newItem.assignFrom(item);
				_Items.add(newItem);
			}
		}
	}

	@Override
	protected IPropertyInfo[] GetSerialProperties() {
		// _TypeId is an attribute, the items are elements of their own and XmlRootName names the root.
		return Arrays.stream(super.GetSerialProperties())
				.filter(p -> !Arrays.asList("_TypeId", "XmlRootName", "DynItems").contains(p.getName()))
				.toArray(IPropertyInfo[]::new);
	}

	/**
	 * 根据属性名获取属性值
	 * 
	 * @param obj 对象实例
	 * @param propName 属性名
	 * @return 值
	 * @throws Exception 异常
	 */
	public static Object GetPropValue(Object obj, String propName) throws Exception {
		OutObject<Boolean> fd = new OutObject<>();
		// The found flag is dropped, so callers cannot tell a missing name from a stored null.
		return GetPropValue(obj, propName, fd);
	}

	/**
	 * 
	 * @param obj 对象实例
	 * @param propName 属性名
	 * @param fd 是否找到
	 * @return 属性值
	 * @throws Exception 异常
	 */
	public static Object GetPropValue(Object obj, String propName, OutObject<Boolean> fd) throws Exception {
		Object ret = null;
		fd.argValue = false;
		// The -1 limit keeps empty segments, e.g. "a." splits into ["a", ""] and the empty segment
		// must then match a name itself.
		String[] propPath = propName.split("[.]", -1);
		Object tagobj = obj;

		for (int i = 0; i < propPath.length; i++) {
			// Reset for each segment, so ret and fd describe only the most recent step of the
			// path.
			ret = null;
			String pName = propPath[i];
			// 先判断当前对象是否是 DataPacket 或派生类的对象
			IPropertyInfo[] props = TypeUtils.getSerialProperties(tagobj.getClass());
			fd.argValue = false;
			for (IPropertyInfo prop : props) {
				if (prop.getName().compareToIgnoreCase(pName) == 0) {
					ret = prop.GetValue(tagobj);
					fd.argValue = true;
					break;
				}
			}

			// Dynamic items are consulted only when no declared property matched and the current
			// object is a DynDataPacket.
			if (!fd.argValue && tagobj instanceof DynDataPacket) {
				for (DynDataPacketItem item : ((DynDataPacket) tagobj)._Items) {
					if (item.getName().compareToIgnoreCase(pName) == 0) {
						ret = item.getValue();
						fd.argValue = true;
						break;
					}
				}
			}

			// A null stops the walk. For "student.name", a missing "student" returns null with fd
			// false, while a stored null returns null with fd true.
			if (ret == null) {
				return ret;
			}
			tagobj = ret;
		}
		return ret;
	}

	/**
	 * 按属性路径取值，比如student.name
	 * 
	 * @param propPath 属性路径
	 * @return
	 * @throws Exception 异常
	 */
	public final Object GetPropPathValue(String propPath) throws Exception {
		// Unlike the one-argument GetPropValue, this follows dotted paths and returns null for a
		// missing name instead of throwing.
		return GetPropValue(this, propPath);
	}

	/**
	 * 按属性名项取字符串值
	 * 
	 * @param propName 属性名
	 * @return 字符串属性值
	 * @throws Exception 异常
	 */
	public final String GetPropValueAsStr(String propName) throws Exception {
		// Calls the instance lookup, which throws on an unknown name; only a found null becomes
		// "".
		Object value = GetPropValue(propName);
		return (value == null ? "" : value.toString());
	}

	/**
	 * 按属性路径取字符串值
	 * 
	 * @param propName 属性名可以是路径
	 * @return 返回字符串属性值
	 */
	public static String GetPropValueAsStrExp(Object obj, String propName)
	{
		Object value = GetPropValueExp(obj, propName);
		return (value == null ? "" : value.toString());
	}

	public static Object GetPropValueExp(Object obj, String propName)
	{
		throw new RuntimeException("未实现宏相关方法");
	}
	
	/**
	 * 按属性路径取字符串值
	 * 
	 * @param propName 属性名可以是路径
	 * @return 返回字符串属性值
	 * @throws Exception 异常
	 */
	public static String GetPropValueAsStr(Object obj, String propName) throws Exception {
		// Path-aware and non-throwing on missing names, so both a missing name and a null value
		// give "".
		Object value = GetPropValue(obj, propName);
		return (value == null ? "" : value.toString());
	}

	/**
	 * 
	 * @param value
	 * @param propName
	 * @return
	 */
	public static double ObjectAsDouble(Object value, String propName)
	{
		// Null fails every instanceof test and falls through to the final throw. Strings go
		// through Double.parseDouble, so "3.5" gives 3.5 and "abc" throws NumberFormatException.
		if (value != null && ((value instanceof Double) || (value instanceof Float) || (value instanceof BigDecimal) ||
			(value instanceof Integer) || (value instanceof Integer) || (value instanceof Long) || (value instanceof Long) ||
			(value instanceof Short) || (value instanceof Short) || (value instanceof Byte) || (value instanceof String)))
		{
			return (value instanceof String) ? Double.parseDouble((String)value) : ((Number)value).doubleValue();
		}
		else if (value instanceof LocalDateTime)
		{
			// Reads the local time as UTC+8 and returns whole seconds, e.g. 1970-01-01T08:00 gives
			// 0.
			return ((LocalDateTime)value).toEpochSecond(ZoneOffset.of("+8"));
		}
		else if (value instanceof TotalValue)
		{
			TotalValue val = (value instanceof TotalValue ? ((TotalValue)value) : null);
			// The property name is passed through so TotalValue can choose the sub-value.
			return val.GetSubValue(propName);
		}
		else
			throw new RuntimeException("属性 " + propName + " 必须是数字类型!");
	}
	
	/**
	 * 
	 * @param value
	 * @param propName
	 * @return
	 */
	public static int ObjectAsInt(Object value, String propName)
	{
		// Unlike ObjectAsDouble, LocalDateTime is not accepted here. intValue truncates, so 2.9
		// gives 2, and Long values outside the int range are narrowed. A string must be integer
		// text, so "2.5" throws NumberFormatException.
		if (value != null && ((value instanceof Double) || (value instanceof Float) || (value instanceof BigDecimal) ||
			(value instanceof Integer) || (value instanceof Integer) || (value instanceof Long) || (value instanceof Long) ||
			(value instanceof Short) || (value instanceof Short) || (value instanceof Byte) || (value instanceof String)))
		{
			return (value instanceof String) ? Integer.parseInt((String)value) : ((Number)value).intValue();
		}
		else if (value instanceof TotalValue)
		{
			TotalValue val = (value instanceof TotalValue ? ((TotalValue)value) : null);
			return (int)val.getValue();
		}
		else
			throw new RuntimeException("属性 " + propName + " 必须是数字类型!");
	}
	
	/**
	 * 
	 * @param value
	 * @param propName
	 * @return
	 */
	public static long ObjectAsLong(Object value, String propName)
	{
		// Same rules as ObjectAsInt but widened to long; strings must be integer text for
		// Long.parseLong.
		if (value != null && ((value instanceof Double) || (value instanceof Float) || (value instanceof BigDecimal) ||
			(value instanceof Integer) || (value instanceof Integer) || (value instanceof Long) || (value instanceof Long) ||
			(value instanceof Short) || (value instanceof Short) || (value instanceof Byte)|| (value instanceof String)))
		{
			return (value instanceof String) ? Long.parseLong((String)value) : ((Number)value).longValue();
		}
		else if (value instanceof TotalValue)
		{
			TotalValue val = (value instanceof TotalValue ? ((TotalValue)value) : null);
			return (long)val.getValue();
		}
		else
			throw new RuntimeException("属性 " + propName + " 必须是数字类型!");
	}

	/**
	 * 对象转换为TotalValue
	 * 
	 * @param value
	 * @param propName
	 * @return
	 */
	public static TotalValue ObjectAsTotalValue(Object value, String propName)
	{
		throw new RuntimeException("ObjectAsTotalValue 暂未实现");
	}
	
	/**
	 * 
	 * @param value
	 * @param propName
	 * @return
	 */
	public static Object ObjectAsNum(Object value, String propName)
	{
		// Keeps a type category instead of forcing one type: float, double and string become
		// Double ("7" gives 7.0), BigDecimal is returned unchanged, int, short and byte become
		// Integer, and long stays Long.
		if (value != null)
		{
			if ((value instanceof Double) || (value instanceof Float) ||
				(value instanceof String))
			{
				return (value instanceof String) ? Double.parseDouble((String)value) : ((Number)value).doubleValue();
			}
			if ((value instanceof BigDecimal))
			{
				return (BigDecimal)value;
			}
			if ((value instanceof Integer) || (value instanceof Integer) ||
				(value instanceof Short) || (value instanceof Short) || (value instanceof Byte))
			{
				return ((Number)value).intValue();
			}
			if ((value instanceof Long) || (value instanceof Long))
			{
				return (long)value;
			}
			if ((value instanceof LocalDateTime))
			{
				// Returned as a Long of epoch seconds, with the local time read as UTC+8, the same
				// as ObjectAsDouble.
				return ((LocalDateTime)value).toEpochSecond(ZoneOffset.of("+8"));
			}
			if ((value instanceof TotalValue))
			{
				TotalValue val = (value instanceof TotalValue ? ((TotalValue)value) : null);
				return val;
			}
		}
		// Reached for null and for every unlisted type.
		throw new RuntimeException("属性 " + propName + " 必须是数字类型!");
	}

	/**
	 * 添加一组属性
	 * 
	 * @param value 对象实例
	 */
	public final void AddDynPropertyFrom(Object value)
	{
		DynDataPacketItem newItem;

		// Sources that are not a DynDataPacket are ignored without error.
		if ((value instanceof DynDataPacket))
		{
			DynDataPacket s = (DynDataPacket)((value instanceof DynDataPacket) ? value : null);
			for (DynDataPacketItem item : s._Items)
			{
				// Throws on the first name that already exists here, whether as a declared
				// property or an item; items copied before that point stay added.
				CheckPropExists(item.getName());
				newItem = CreateNewItem();
				newItem.assignFrom(item);
				this._Items.add(newItem);
			}
		}
	}

	/**
	 * 对于value存在但this不存在的创建动态属性
	 * 
	 * @param value for循环key
	 * @throws Exception 异常
	 */
	public final void UpdatePropertyFrom(DynDataPacket value) throws Exception
	{
		UpdatePropertyFrom(value, null);
	}

	/**
	 * 对于value存在但this不存在的创建动态属性
	 * 
	 * @param value value
	 * @param exclude 需要 跳过的key
	 * @throws Exception 异常
	 */
	public final void UpdatePropertyFrom(DynDataPacket value, String[] exclude) throws Exception
	{
		// Merges value into this one item at a time. Names unknown here get a new item copy, a
		// matching dynamic item takes over the source item's name and value reference, and a
		// matching declared property is set through SetPropValue.
		DynDataPacket s = (value instanceof DynDataPacket) ? value : null;
		for (DynDataPacketItem item : s._Items)
		{
			// The exclude check uses List.contains, which is case-sensitive, while the lookup
			// below ignores case.
			if (exclude != null && Arrays.asList(exclude).contains(item.getName())) {
				continue;
			}
			PropertyInfoEx prop = FindPropertyEx(item.getName());
			if (prop.Type == PropertyTypeEx.PT_None)
			{
				DynDataPacketItem newItem = CreateNewItem();
				newItem.assignFrom(item);
				_Items.add(newItem);
			}
			else if (prop.Type == PropertyTypeEx.PT_DynItem)
			{
				// assignFrom also copies the name, so the item takes on the source's letter case.
				prop.DynItem.assignFrom(item);
			}
			else
			{
				this.SetPropValue(item.getName(), item.getObjValue());
			}
		}
	}

	/**
	 * 获取整个对象的一个没有任何动态数据的实例
	 * 
	 * @return 返回动态对象的空实例
	 * @throws Exception 异常
	 */
	public final DynDataPacket GetEmptyItem() throws Exception
	{
		// Class.newInstance needs an accessible no-argument constructor on the runtime class, so
		// subclasses must keep one.
		Object instance = this.getClass().newInstance();
		DynDataPacket tag = (DynDataPacket)((instance instanceof DynDataPacket) ? instance : null);
		tag.__TypeId = this.__TypeId;
		for (DynDataPacketItem item : _Items)
		{
			DynDataPacketItem newItem = CreateNewItem();
			newItem.setName(item.getName());
			// Each item keeps its name, but its value becomes the empty string whatever type it
			// held. Declared properties keep the defaults of the fresh instance.
			newItem.setValue("");
			tag._Items.add(newItem);
		}
		return tag;
	}

	private void CheckPropExists(String pName)
	{
		if (FindProperty(pName))
		{
			throw new RuntimeException("属性已存在: " + pName);
		}
	}

	/**
	 * 添加选中的成员属性
	 * 
	 * @param value 对象
	 * @param fields 属性列表
	 */
	public final void AddSelectProperty(Object value, String fields)
	{
		throw new RuntimeException("未实现宏相关方法");
	}

	/**
	 * 更新选中的成员属性
	 * 
	 * @param value 对象
	 * @param fields 属性列表
	 */
	public final void UpdateSelectProperty(Object value, String fields)
	{
		throw new RuntimeException("未实现宏相关方法");
	}

	/**
	 * 按属性名项取double值
	 * 
	 * @param propName 属性名
	 * @return double
	 * @throws Exception 异常
	 */
	public static double GetPropValueAsDouble(Object obj, String propName) throws Exception
	{
		Object value = GetPropValue(obj, propName);
		// A missing path yields null, which ObjectAsDouble rejects with its "must be numeric"
		// message rather than a not-found error.
		return ObjectAsDouble(value, propName);
	}

	/**
	 * 按属性名项取double值
	 * 
	 * @param propName 属性名
	 * @return double
	 */
	public static double GetPropValueAsDoubleExp(Object obj, String propName)
	{
		throw new RuntimeException("未实现宏相关方法");
	}

	/**
	 * 按属性名项取double值
	 * 
	 * @param propName 属性名
	 * @return double
	 * @throws Exception 异常
	 */
	public final double GetPropValueAsDouble(String propName) throws Exception
	{
		Object value = GetPropValue(propName);
		// The instance overloads here and below throw "does not exist" for unknown names before
		// any conversion takes place.
		return ObjectAsDouble(value, propName);
	}

	/**
	 * 按属性名项取int值
	 * 
	 * @param propName 属性名
	 * @return int
	 * @throws Exception 异常
	 */
	public final int GetPropValueAsInt(String propName) throws Exception
	{
		Object value = GetPropValue(propName);
		return ObjectAsInt(value, propName);
	}

	/**
	 * 按属性名项取long值
	 * 
	 * @param propName 属性名
	 * @return long
	 * @throws Exception 异常
	 */
	public final long GetPropValueAsLong(String propName) throws Exception
	{
		Object value = GetPropValue(propName);
		return ObjectAsLong(value, propName);
	}

	/**
	 * 按属性名项取TotalValue值
	 * 
	 * @param propName 属性名
	 * @return TotalValue
	 * @throws Exception 异常
	 */
	public final TotalValue GetPropValueAsTotalValue(String propName) throws Exception
	{
		Object value = GetPropValue(propName);
		return ObjectAsTotalValue(value, propName);
	}

	/**
	 * 按属性名取num值
	 * 
	 * @param propName 属性名
	 * @return Object
	 * @throws Exception 异常
	 */
	public final Object GetPropValueAsNum(String propName) throws Exception
	{
		Object value = GetPropValue(propName);
		return ObjectAsNum(value, propName);
	}

	/**
	 * 
	 * @param obj
	 * @param propName
	 * @return
	 * @throws Exception
	 */
	public static Object GetPropValueAsNum(Object obj, String propName) throws Exception
	{
		Object value = GetPropValue(obj, propName);
		return ObjectAsNum(value, propName);
	}
	
	/**
	 * 按属性名项取num值
	 * 
	 * @param propName 属性名
	 * @return Object
	 */
	public static Object GetPropValueAsNumExp(Object obj, String propName)
	{
		throw new RuntimeException("未实现宏相关方法");
	}

	private static char[] _ops = { '(', '+', '-', '*', '/' };

	/**
	 * True when the name contains any of the characters in _ops, e.g. "a*b" or "sum(x)"; "a.b" is
	 * false because '.' is not listed.
	 */
	private static boolean IsExpress(String propName)
	{
		return StringHelper.indexOfAny(propName, _ops) >= 0;
	}

	public final PropertyInfoEx FindPropertyEx(String propName)
	{
		// Defaults to not throwing, so a miss comes back as PT_None.
		return FindPropertyEx(propName, false);
	}
	public final PropertyInfoEx FindPropertyEx(String propName, boolean findException)
	{
		return DynDataPacket.FindPropertyEx(this, propName, findException);
	}
	
	/**
	 * 
	 * @param obj
	 * @param propName
	 * @param findException
	 * @return
	 */
	public static PropertyInfoEx FindPropertyEx(Object obj, String propName, boolean findException) {
		PropertyInfoEx ret = new PropertyInfoEx();
		ret.Type = PropertyTypeEx.PT_None;
		// Declared properties are searched first, so a dynamic item whose name matches a declared
		// property ignoring case is never reached.
		IPropertyInfo[] props = TypeUtils.getSerialProperties(obj.getClass());

		boolean fd = false;
		for (IPropertyInfo prop : props) {
			if (prop.getName().compareToIgnoreCase(propName) == 0) {
				ret.Type = PropertyTypeEx.PT_Property;
				ret.Property = prop;
				fd = true;
				break;
			}
		}

		DynDataPacketItem item;

		if (!fd && obj instanceof DynDataPacket) {
			DynDataPacket dynData = (DynDataPacket) ((obj instanceof DynDataPacket) ? obj : null);
			for (DynDataPacketItem dynItem : dynData._Items) {
				item = dynItem;
				if (item.getName().compareToIgnoreCase(propName) == 0) {
					ret.Type = PropertyTypeEx.PT_DynItem;
					ret.DynItem = item;
					fd = true;
					break;
				}
			}
		}

		// Without findException, a miss returns a result typed PT_None rather than null, so
		// callers can read Type without a null check.
		if (findException && !fd) {
			throw new RuntimeException("属性 " + propName + " 不存在!");
		}
		return ret;
	}

	/**
	 * 属性是否存在
	 * 
	 * @param propName 属性名
	 * @return 是否存在
	 */
	public final boolean FindProperty(String propName) {
		return FindPropertyEx(propName).Type != PropertyTypeEx.PT_None;
	}

	/**
	 * 取属性值
	 * 
	 * @param propName 属性名
	 * @return 返回属性值
	 * @throws Exception 异常
	 */
	public final Object GetPropValue(String propName) throws Exception {
		Object ret = null;

		// With findException true a miss throws, so ret stays null only when the stored value is
		// null. The whole string is one name: "a.b" is not split.
		PropertyInfoEx prop = FindPropertyEx(propName, true);
		if (prop.Type == PropertyTypeEx.PT_Property) {
			ret = prop.Property.GetValue(this);
		} else if (prop.Type == PropertyTypeEx.PT_DynItem) {
			ret = prop.DynItem.getValue();
		}
		return ret;
	}

	/**
	 * 设置属性值
	 * 
	 * @param propName 属性名
	 * @param value 值
	 * @throws Exception 异常
	 */
	public final void SetPropValue(String propName, Object value) throws Exception {
		// Unlike UpdateProperty, an unknown name throws here rather than adding an item.
		PropertyInfoEx prop = FindPropertyEx(propName, true);
		if (prop.Type == PropertyTypeEx.PT_Property) {
			prop.Property.SetValue(this, value);
		} else if (prop.Type == PropertyTypeEx.PT_DynItem) {
			prop.DynItem.setValue(value);
		}
	}

	/**
	 * 添加属性
	 * 
	 * @param propName 属性名称
	 * @param value 属性值
	 * @return 返回DynDataPacketItem
	 */
	public final DynDataPacketItem AddProperty(String propName, Object value)
	{
		return AddProperty(propName, value, true);
	}

	/**
	 * 添加属性
	 * 
	 * @param propName 属性名称
	 * @param value 属性值
	 * @param checkExists 是否检查属性名
	 * @return 返回DynDataPacketItem
	 */
	public final DynDataPacketItem AddProperty(String propName, Object value, boolean checkExists)
	{
		// With checkExists false no check is made, so a duplicate name can be added. Lookups then
		// find only the earlier entry.
		if (checkExists && FindProperty(propName))
		{
			throw new RuntimeException("属性 " + propName + " 已存在!");
		}
		DynDataPacketItem item = CreateNewItem();
		item.setName(propName);
		item.setValue(value);
		// Added only when ObjectManager can name the value's type; otherwise nothing is stored and
		// an exception is thrown.
		if (!StringHelper.isNullOrEmpty(item.getTypeName()))
		{
			_Items.add(item);
			return item;
		}
		else
		{
			throw new RuntimeException("不支持类型 " + value.getClass().getName());
		}
	}

	/**
	 * 
	 * @param propName
	 * @param value
	 * @throws Exception
	 */
	public final void UpdateProperty(String propName, Object value) throws Exception
	{
		// Upsert: existing declared properties or items are overwritten, and anything else becomes
		// a new item. AddProperty skips its own existence check because this lookup has already
		// missed.
		PropertyInfoEx prop = FindPropertyEx(propName, false);
		if (prop.Type == PropertyTypeEx.PT_Property)
		{
			prop.Property.SetValue(this, value);
		}
		else if (prop.Type == PropertyTypeEx.PT_DynItem)
		{
			prop.DynItem.setValue(value);
		}
		else
		{
			AddProperty(propName, value, false);
		}
	}

	/**
	 * 从xml文本解码属性
	 * 
	 * @param node 节点
	 * @throws Exception 异常
	 */
	@Override
	public void XmlDecode(Element node) throws Exception {
		super.XmlDecode(node);
		__TypeId = node.attributeValue("_TypeId");
		// Items are rebuilt from scratch, while declared properties are left to super.XmlDecode.
		_Items.clear();
		IPropertyInfo[] props = this.GetSerialProperties();

		List<Element> nodes = node.elements();
		for (int i = 0; i < nodes.size(); i++) {
			Element child = nodes.get(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				DynDataPacketItem dynDataPacketItem;
				String nodeName = child.getName();
				// A missing _TypeName falls back to "string".
				String typeName = child.attributeValue("_TypeName");
				if (StringHelper.isNullOrEmpty(typeName))
				{
					typeName = "string";
				}
				boolean dynItem = true;
				for (IPropertyInfo prop : props) {
					// Child elements matching a declared serial property ignoring case are skipped
					// here, as super.XmlDecode already handles them.
					if (prop.getName().compareToIgnoreCase(nodeName) == 0) {
						dynItem = false;
						break;
					}
				}
				// 不存在则为动态子节点
				if (dynItem) {
					dynDataPacketItem = CreateNewItem();
					dynDataPacketItem.setName(nodeName);
					// setTypeName replaces the value with a fresh object created from the type
					// name, and the branches below test that object.
					dynDataPacketItem.setTypeName(typeName);
					if (!StringHelper.isNullOrEmpty(dynDataPacketItem.getTypeName())) {
						if ((dynDataPacketItem.getValue() instanceof DataPacket)) {
							Object itemValue = dynDataPacketItem.getValue();
							((DataPacket) itemValue).XmlDecode(child);
						} else if (child.elements().size() > 0 && child.elements().get(0) != null
								&& child.elements().get(0).elements().size() > 0
								&& child.elements().get(0).getNodeType() == Node.ELEMENT_NODE) {
							dynDataPacketItem.setValue(new DynDataPacket());
							Object itemValue = dynDataPacketItem.getValue();
							((DataPacket) itemValue).XmlDecode(child);
						} else {
							dynDataPacketItem
									.setValue(SysUtils.GetStringValue(dynDataPacketItem.getValue().getClass(), child.getText(), false));
						}
						_Items.add(dynDataPacketItem);
					} else {
						throw new RuntimeException("不支持类型 " + typeName);
					}
				}
			}
		}
	}

	/**
	 * 把属性写入xml格式文本
	 * 
	 * @param node 节点
	 * @throws Exception 异常
	 */
	@Override
	public void XmlEncode(Element node) throws Exception {
		super.XmlEncode(node);
		// The type id goes out as an attribute so XmlDecode can read it back from the root node.
		WriteXmlAttrib(node, "_TypeId", this.__TypeId);
		for (DynDataPacketItem item : _Items) {
			Element newChild = DocumentHelper.createElement(item.getName());
			node.add(newChild);
			// Recorded so XmlDecode can recreate a value of the same type.
			WriteXmlAttrib(newChild, "_TypeName", item.getTypeName());
			item.XmlDecode(newChild);
			// Simple values are written as text, with null becoming empty text. DataPacket values
			// encode recursively into the child element.
			if (item.getIsValue()) {
				if (item.getValue() == null) {
					newChild.setText("");
				} else {
					newChild.setText(SysUtils.GetValueString(item.getValue(), false));
				}
			} else {
				((DataPacket) item.getValue()).XmlEncode(newChild);
			}
		}
	}

	@Override
	public String getJsonText() {
		return super.getJsonText();
	}
}
