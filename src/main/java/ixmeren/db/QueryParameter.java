package ixmeren.db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import ixmeren.data.NameValue;
import ixmeren.utils.SysUtils;

/**
 * 查询条件 多条件查询用的参数数据
 */
public class QueryParameter extends HashMap<String, Object> {
	/**
	 * The typed addParameter overloads leave a key out entirely for their default value, so the
	 * statement sees it as absent.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param value 原始数据，不建议使用
	 */
	public void addParameter(String name, Object value) {
		// Unlike the typed overloads, this stores any value, null included.
		this.put(name, value);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param value 值为空或者null则不参与查询
	 */
	public void addParameter(String name, String value) {
		if(!SysUtils.isNullOrEmpty(value)) {
			this.put(name, value);
		}
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param value 值为0则不参与查询
	 */
	public void addParameter(String name, int value) {
		// Zero means unset here, so filtering on 0 needs the Object overload, for example
		// addParameter(name, (Object) 0).
		if(value != 0) {
			this.put(name, value);
		}
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param value 值为0则不参与查询
	 */
	public void addParameter(String name, long value) {
		if(value != 0) {
			this.put(name, value);
		}
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param value 值为0则不参与查询
	 */
	public void addParameter(String name, short value) {
		if(value != 0) {
			this.put(name, value);
		}
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param value 值为0则不参与查询
	 */
	public void addParameter(String name, float value) {
		// -0.0 equals 0 and is skipped. NaN is not equal to 0 and is stored.
		if(value != 0) {
			this.put(name, value);
		}
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param value 值为0则不参与查询
	 */
	public void addParameter(String name, double value) {
		if(value != 0) {
			this.put(name, value);
		}
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param value 值
	 */
	public void addParameter(String name, boolean value) {
		// Booleans are always stored, false included.
		this.put(name, value);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param value 值为空则不参与查询
	 */
	public void addParameter(String name, Date value) {
		// Date(0), the epoch instant, is treated as unset, the same as null.
		if(value != null && !new Date(0).equals(value)) {
			this.put(name, value);
		}
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param value 值为null则不参与查询
	 */
	public void addParameter(String name, UUID value) {
		// UUID(0,0) is treated as unset, the same as null.
		if(value != null && !new UUID(0,0).equals(value)) {
			this.put(name, value);
		}
	}

	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 */
	public void addParameterByRange(String name, Date startDate, Date endDate) {
		// The bounds are stored unchecked, nulls included. For example, "Created" gives
		// "Created_S" and "Created_E".
		this.put(name +"_S", startDate);
		this.put(name +"_E", endDate);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param low 
	 * @param high 
	 * 说明 筛选字段值在low到high的值
	 */
	public void addParameterByRange(String name, int low, int high) {
		// The bounds are stored as given, zeros included, with no check that low <= high. For
		// example, "Age" gives "Age_L" and "Age_H".
		this.put(name +"_L", low);
		this.put(name +"_H", high);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param low 
	 * @param high 
	 * 说明 筛选字段值在low到high的值
	 */
	public void addParameterByRange(String name, long low, long high) {
		this.put(name +"_L", low);
		this.put(name +"_H", high);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param low 
	 * @param high 
	 * 说明 筛选字段值在low到high的值
	 */
	public void addParameterByRange(String name, short low, short high) {
		this.put(name +"_L", low);
		this.put(name +"_H", high);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param low 
	 * @param high 
	 * 说明 筛选字段值在low到high的值
	 */
	public void addParameterByRange(String name, float low, float high) {
		this.put(name +"_L", low);
		this.put(name +"_H", high);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param low 
	 * @param high 
	 * 说明 筛选字段值在low到high的值
	 */
	public void addParameterByRange(String name, double low, double high) {
		this.put(name +"_L", low);
		this.put(name +"_H", high);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param low 
	 * @param high 
	 * 说明 筛选字段值在low到high的值
	 */
	public void addParameterByRange(String name, BigDecimal low, BigDecimal high) {
		this.put(name +"_L", low);
		this.put(name +"_H", high);
	}

	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param values 在这些值内参与查询
	 */
	public void addParameterByEnum(String name, int... values) {
		// The array itself is stored under name + "_Enum". Calling again with the same name
		// replaces it, and calling with no values stores an empty array.
		this.put(name + "_Enum", values);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param values 在这些值内参与查询
	 */
	public void addParameterByEnum(String name, long... values) {
		this.put(name + "_Enum", values);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param values 在这些值内参与查询
	 */
	public void addParameterByEnum(String name, short... values) {
		this.put(name + "_Enum", values);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param values 在这些值内参与查询
	 */
	public void addParameterByEnum(String name, float... values) {
		this.put(name + "_Enum", values);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param values 在这些值内参与查询
	 */
	public void addParameterByEnum(String name, double... values) {
		this.put(name + "_Enum", values);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param values 在这些值内参与查询
	 */
	public void addParameterByEnum(String name, BigDecimal... values) {
		this.put(name + "_Enum", values);
	}

	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param values 在这些值内参与查询
	 */
	public void addParameterByEnum(String name, String... values) {
		this.put(name + "_Enum", values);
	}
	
	/**
	 * 添加参数
	 * @param name 字段名称
	 * @param values 在这些值内参与查询
	 */
	public void addParameterByEnum(String name, Enum... values) {
		this.put(name + "_Enum", values);
	}
	/**
	 * 添加子属性查询参数
	 * @param name 
	 * @param itemName
	 * @param itemValue
	 */
	@SuppressWarnings("unchecked")
	public void addMulAttrParameter(String name, String itemName, String itemValue) {
		// The list is created on first use and later calls append to it. If the key already holds
		// a non-list value, the cast below throws ClassCastException.
		if(!this.containsKey(name)) this.put(name, new ArrayList<NameValue>());
		
		((List<NameValue>)this.get(name)).add(new NameValue(itemName, itemValue));
	}
	/**
	 * 添加默认属性查询参数
	 * @param itemName
	 * @param itemValue
	 */
	public void addMulAttrParameter(String itemName, String itemValue) {
		addMulAttrParameter("_default_mulattr", itemName, itemValue);
	}
	
	/**
	 * 添加排序方式
	 * @param name 属性名
	 * @param isAsc 是否升序
	 */
	@SuppressWarnings("unchecked")
	public void addOrderBy(String name, boolean isAsc) {
		// Descending adds "_D", so addOrderBy("Name", false) stores "Name_D". The list keeps the
		// order of the calls.
		String orderBy = name + (isAsc ? "" : "_D");
		if(!this.containsKey("_orderBys")) this.put("_orderBys", new ArrayList<String>());
		
		((List<String>)this.get("_orderBys")).add(orderBy);
	}
}
