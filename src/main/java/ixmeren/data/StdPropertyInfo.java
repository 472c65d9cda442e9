/*
 * Reflective accessor for one property of a class, backed by a field or by getter and setter
 * methods. When a field is attached, it is used for reading, writing and naming. Both constructors
 * record the declared type and, if that type is parameterized, keep its first type argument. When
 * that argument is a type variable, it is replaced with the concrete type resolved from
 * declaringClass. Failures of get or set are rethrown as a plain Exception naming the class and
 * the property.
 */
package ixmeren.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import ixmeren.utils.TypeUtils;

public class StdPropertyInfo implements IPropertyInfo {
	private Class<?> declaringClass;
	private Type propType;

	private Type propParamType;

	private String name;

	private Method propGet = null;
	private Method propSet = null;

	private Field propField = null;

	private boolean xmlAttrib = false;

	public StdPropertyInfo(Class<?> clazz, Type propType) {
		this.propType = propType;

		this.declaringClass = clazz;

		this.propParamType = null;
		// The name is left for getName to work out on its first call, from whatever field or
		// method is attached by then; it is then cached.
		this.name = null;

		checkParameterType();
	}

	public StdPropertyInfo(Class<?> clazz, Type propType, Method propGet,
			Method propSet) {

		this.propGet = propGet;
		this.propSet = propSet;

		this.propType = propType;
		this.declaringClass = clazz;
		this.propParamType = null;
		// No field is attached yet, so the name comes from the getter, or from the setter if there
		// is no getter.
		this.name = this.getName();

		checkParameterType();
	}

	public void setPropGet(Method meth) {
		this.propGet = meth;
	}

	public void setPropSet(Method meth) {
		this.propSet = meth;
	}

	public void setPropPropField(Field field) {
		this.propField = field;
	}

	@Override
	public Type getPropertyType() {
		return propType;
	}

	@Override
	public Type getPropertyParamType() {
		return propParamType;
	}

	private void checkParameterType() {
		if (propType instanceof ParameterizedType) {
			// 首先确定泛类型
			propParamType = ((ParameterizedType) propType)
					.getActualTypeArguments()[0];

			// 下面泛型在继承链条里面用
			if (declaringClass != null) {
				if (propParamType instanceof TypeVariable<?>) {
					TypeVariable<?> tv = (TypeVariable<?>) propParamType;

					Type genericFieldType = TypeUtils.getInheritGenericType(
							declaringClass, propType, tv);

					if (genericFieldType != null) {
						propParamType = genericFieldType;
					}
				}
			}
		}
	}

	@Override
	public String getName() {
		if (name == null) {
			if (propField != null) {
				name = propField.getName();
			} else {
				Method meth = propGet != null ? propGet : propSet;
	
				// Drops the first three characters, so getTotal and setTotal both give "Total".
				// The cached name does not change when methods are set later.
				name = meth.getName().substring(3);
			}
		}

		return name;
	}

	@Override
	public boolean getCanRead() {
		return propGet != null || propField != null;
	}

	@Override
	public boolean getCanWrite() {
		return propSet != null || propField != null;
	}

	@Override
	public Object GetValue(Object obj) throws Exception {
		try {
			// A field, when attached, takes precedence over the getter.
			if (propField != null) {
				return propField.get(obj);
			} else {
				return propGet.invoke(obj);
			}
		} catch (Exception e) {
			throw new Exception("GetValue Fail, class: "
					+ declaringClass.getName() + " property: " + getName());
		}
	}

	@Override
	public void SetValue(Object obj, Object value) throws Exception {
		try {
			// As in GetValue, the field takes precedence over the setter.
			if (propField != null) {
				propField.set(obj, value);
			} else {
				propSet.invoke(obj, value);
			}
		} catch (Exception e) {
			throw new Exception("SetValue Fail, class: "
					+ declaringClass.getName() + " property: " + getName());
		}
	}

	@Override
	public boolean getXmlAttrib() {
		return xmlAttrib;
	}

	public void setXmlAttrib(boolean xmlAttrib) {
		this.xmlAttrib = xmlAttrib;
	}

}
