/*
 * Holds a named parameter for a task, with its value kept as a string plus a type tag so that the
 * typed object can be rebuilt later. setObjValue picks the tag from the runtime class of the value
 * and stores its text form, which is XML text for DataPacket values. getObjValue switches on that
 * tag to parse the text back. For a class-name tag it loads that class and fills a new DataPacket
 * from the XML. clear and assignFrom first call the base class, then reset or copy all five
 * fields.
 */
package ixmeren.workflow;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.UUID;

import ixmeren.data.DataPacket;
import ixmeren.utils.SysUtils;

/**
 * 
 * 参数命名值/参数(型参)
 * 
 */
public class NamedValue extends DataPacket {
	private UUID _TaskID;
	private String _Name;
	private String _TypeName;
	private String _Value;
	private String _Memo;

	//#region 数据(属性) 获取/设置

	/**
	 * 任务id
	 * 
	 */
	public final UUID getTaskID() {
		return _TaskID;
	}

	public final void setTaskID(UUID value) {
		_TaskID = value;
	}

	/**
	 * 任务id字符串
	 * 
	 */
	@JsonIgnore
	public final String getTaskIDStr() {
		return _TaskID.toString();
	}

	@JsonIgnore
	public final void setTaskIDStr(String value) {
		_TaskID = SysUtils.ToGuid(value);
	}

	/**
	 * 参数名称
	 * 
	 */
	public final String getName() {
		return _Name;
	}

	public final void setName(String value) {
		_Name = value;
	}

	/**
	 * 数据类型名称
	 * 
	 */
	public final String getTypeName() {
		return _TypeName;
	}

	public final void setTypeName(String value) {
		_TypeName = value;
	}

	/**
	 * 数据值(字符串)
	 * 
	 */
	public final String getValue() {
		return _Value;
	}

	public final void setValue(String value) {
		_Value = value;
	}

	/**
	 * 备注
	 * 
	 */
	public final String getMemo() {
		return _Memo;
	}

	public final void setMemo(String value) {
		_Memo = value;
	}

	/**
	 * 数据值(对象)
	 * 
	 */
	public final Object getObjValue() {
		return GetObjValue();
	}

	/**
	 * Exceptions from SetObjValue are printed and not rethrown, so the caller gets no signal if
	 * the value could not be stored.
	 */
	public final void setObjValue(Object value) {
		try {
			SetObjValue(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Tests the runtime class in a fixed order: Short and Byte both become "word", and Double and
	 * Float both become "double". A null value returns at once, leaving both the tag and the text
	 * unchanged. For example, 5L is tagged "int64" and its text comes from
	 * SysUtils.GetValueString.
	 */
	private void SetObjValue(Object value) throws Exception {
		if (value == null)
			return;
		if (value instanceof Integer)
			_TypeName = "int";
		else if (value instanceof Short || value instanceof Byte)
			_TypeName = "word";
		else if (value instanceof Long)
			_TypeName = "int64";
		else if (value instanceof Double || value instanceof Float)
			_TypeName = "double";
		else if (value instanceof BigDecimal)
			_TypeName = "dec";
		else if (value instanceof String)
			_TypeName = "string";
		else if (value instanceof LocalDateTime)
			_TypeName = "locdate";
		else if (value instanceof Date)
			_TypeName = "date";
		else if (value instanceof Character)
			_TypeName = "char";
		else if (value instanceof Boolean)
			_TypeName = "boolean";
		else if (value instanceof UUID)
			_TypeName = "guid";
		else if (value instanceof DataPacket) {
			// A DataPacket subclass is tagged with its fully qualified class name, which
			// GetObjValue's default branch later loads by that name.
			_TypeName = value.getClass().getName();
		} else
			_TypeName = "unknown";
		// This second test is separate from the tag chain, so every DataPacket, whatever its tag,
		// stores its XML text.
		if (value instanceof DataPacket)
			_Value = ((DataPacket) value).getXmlText();
		else
			_Value = SysUtils.GetValueString(value, false);
	}

	/**
	 * Reverses SetObjValue: each known tag parses _Value with the matching SysUtils converter, and
	 * "string" and "unknown" return the raw text. Any exception yields null. That includes a null
	 * _TypeName, because a switch on a null String throws, as well as a failed parse or a class
	 * that cannot be found.
	 */
	private Object GetObjValue() {
		Object ret = null;
		try {
			switch (_TypeName) {

				case "int" :
					ret = SysUtils.ToInt(_Value);
					break;
				case "word" :
					ret = SysUtils.ToShort(_Value);
					break;
				case "int64" :
					ret = SysUtils.ToLong(_Value);
					break;
				case "double" :
					ret = SysUtils.ToDouble(_Value);
					break;
				case "dec" :
					ret = SysUtils.ToDecimal(_Value);
					break;
				case "locdate" :
					ret = SysUtils.ToLocalDateTime(_Value);
					break;
				case "date" :
					ret = SysUtils.ToDateTime(_Value);
					break;
				case "char" :
					ret = SysUtils.ToChar(_Value);
					break;
				case "boolean" :
					ret = SysUtils.ToBool(_Value);
					break;
				case "guid" :
					ret = SysUtils.ToGuid(_Value);
					break;
				case "string" :
					ret = _Value;
					break;
				case "unknown" :
					ret = _Value;
					break;
				default :
					// 其他类型名按 DataPacket 子类的完整类名创建实例
					Class<?> tp = Class.forName(_TypeName, false, NamedValue.class.getClassLoader());
					if (DataPacket.class.isAssignableFrom(tp)) {
						DataPacket pak = (DataPacket) tp.newInstance();
						pak.setXmlText(_Value);
						ret = pak;
					}
					break;
			}
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

	//#endregion

	@Override
	public void clear() {
		super.clear();
		// The task id is reset to a new UUID object rather than null, so getTaskIDStr can still
		// return text after a clear.
		_TaskID = new UUID(0L, 0L);
		_Name = null;
		_TypeName = null;
		_Value = null;
		_Memo = null;
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		// Other DataPacket sources still get the base-class copy, but these five fields keep their
		// current values.
		NamedValue s = (sou instanceof NamedValue) ? (NamedValue) sou : null;
		if (s != null) {
			_TaskID = s._TaskID;
			_Name = s._Name;
			_TypeName = s._TypeName;
			_Value = s._Value;
			_Memo = s._Memo;
		}
	}

	@Override
	public String toString() {
		return "NamedValue [_TaskID=" + _TaskID + ", _Name=" + _Name + ", _TypeName=" + _TypeName + ", _Value=" + _Value
				+ ", _Memo=" + _Memo + "]";
	}
}
