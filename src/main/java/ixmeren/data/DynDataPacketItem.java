package ixmeren.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.dom4j.Element;

import ixmeren.core.ObjectManager;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

public class DynDataPacketItem implements IXmlSerializer {
	/**
	 * 属性名
	 */
	private String _Name;
	// getter setter
	@JsonIgnore
	public String getName() {
		return _Name;
	}

	public void setName(String value) {
		_Name = value;
	}
	
	/**
	 * 值类型
	 */
	@JsonIgnore
	public String getTypeName() {
		return ObjectManager.getTypeName(_Value);
	}

	/**
	 * 设置值类型
	 * 
	 * @param value 值类型
	 */
	public void setTypeName(String value) {
		_Value = ObjectManager.createObject(value);
	}

	/**
	 * 属性值
	 */
	private Object _Value;

	/**
	 * get属性值
	 * 
	 * @return 属性值
	 */
	@JsonIgnore
	public Object getValue() {
		return _Value;
	}

	/**
	 * 设置属性值
	 * 
	 * @param value 属性值
	 */
	public void setValue(Object value) {
		_Value = value;
	}

	public DynDataPacketItem()
	{}

	/**
	 * DynDataPacketItem
	 * 
	 * @param name 属性名
	 * @param typeName 值类型
	 * @param value 值
	 * @throws Exception 异常
	 */
	public DynDataPacketItem(String name, String typeName, String value) throws Exception {
		_Name = name;
		_Value = ObjectManager.createObject(typeName);
		if (_Value != null) {
			if ((_Value instanceof DataPacket)) {
				((DataPacket) _Value).setXmlText(value);
			} else {
				_Value = SysUtils.GetStringValue(_Value.getClass(), value, false);
			}
		}
	}

	public DynDataPacketItem(String name, String typeName) {
		_Name = name;
		_Value = ObjectManager.createObject(typeName);
	}

	/**
	 * 按 Object 方式访问/设置值
	 * 
	 * @return Object型属性值
	 */
	@JsonIgnore
	public Object getObjValue() {
		return _Value;
	}

	/**
	 * 按 Object 方式访问/设置值
	 * 
	 * @param value Object型属性值
	 * @throws Exception 异常
	 */
	public void setObjValue(Object value) throws Exception {
		if (value != null)
		{
			String tpName = ObjectManager.getTypeName(value);
			if (!StringHelper.isNullOrEmpty(tpName))
			{
				if ((value instanceof DataPacket)) {
					_Value = (DataPacket) value.getClass().newInstance();
					((DataPacket) _Value).assignFrom((DataPacket)value);
				}
				else
				{
					_Value = value;
				}
			}
			else
			{
				throw new RuntimeException("不支持类型 " + value.getClass().getName());
			}
		}
		else
			_Value = null;
	}

	/**
	 * 是否简单值
	 * 
	 * @return 是/否
	 */
	@JsonIgnore
	public boolean getIsValue() {
		return !(_Value instanceof DataPacket);
	}

	/**
	 * 清除
	 */
	public void clear() {
		_Name = null;
		_Value = null;
	}

	/**
	 * assignFrom
	 * 
	 * @param sou
	 */
	public void assignFrom(DynDataPacketItem sou) {
		if (sou != null) {
			this._Name = sou._Name;
			this._Value = sou._Value;
		}
	}

	/**
	 * XmlEncode
	 * 
	 * @param node
	 * @throws Exception 异常
	 */
	@Override
	public void XmlEncode(Element node) throws Exception {
		DataPacket.WriteXmlAttrib(node, "TypeName", getTypeName());
		// The value goes into node itself, where XmlDecode reads it; node's name is the item's name.
		if (_Value instanceof IXmlSerializer) {
			((IXmlSerializer) _Value).XmlEncode(node);
		} else {
			node.setText(SysUtils.GetValueString(_Value, false));
		}
	}

	/**
	 * XmlDecode
	 * 
	 * @param node 节点
	 * @throws Exception 异常
	 */
	@Override
	public void XmlDecode(Element node) throws Exception {
		String typeName = node.attributeValue("TypeName");
		if (!StringHelper.isNullOrEmpty(typeName)) {
			Class<?> type;
			type = ObjectManager.findType(typeName);
			if (type == null) {
				throw new ClassNotFoundException(typeName);
			}
			this._Name = node.getName();
			this._Value = DataPacket.ReadXmlElement(node, null, type, null);
		}
	}

	@Override
	@JsonIgnore
	public String getXmlText() throws Exception {
		return null;
	}

	@Override
	public void setXmlText(String text) throws Exception {
	}

	@Override
	public String toString() {
		return "DynDataPacketItem [_Name=" + _Name + ", _Value=" + _Value + "]";
	}

}
