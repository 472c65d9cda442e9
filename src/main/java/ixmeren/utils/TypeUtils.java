package ixmeren.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.ResolvableType;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ixmeren.data.IPropertyInfo;
import ixmeren.data.StdPropertyInfo;
import ixmeren.data.XmlAttrib;

/** 类型、泛型与可序列化属性的反射工具。 */
public final class TypeUtils {
	private static final Map<Class<?>, IPropertyInfo[]> _props = new ConcurrentHashMap<>();

	private TypeUtils() {
	}

	/** The class behind a type: the raw class of a parameterized type, the bound of a variable. */
	public static Class<?> getRawClass(Type type) {
		return ResolvableType.forType(type).toClass();
	}

	/** The element type of a collection type, resolved through its superclasses; Object when unknown. */
	public static Type getCollectionItemType(Type type) {
		Class<?> item = ResolvableType.forType(type).asCollection().resolveGeneric(0);
		return item == null ? Object.class : item;
	}

	/**
	 * The type variable tv resolved through the superclasses of clazz, or null when clazz does not
	 * bind it (also when a subclass passes its own variable on, as QueryDataList<E> does).
	 */
	public static Type getInheritGenericType(Class<?> clazz, Type type, TypeVariable<?> tv) {
		Map<TypeVariable<?>, Type> map = new HashMap<>();
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			if (!(c.getGenericSuperclass() instanceof ParameterizedType)) continue;
			Type[] args = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments();
			TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
			for (int i = 0; i < vars.length; i++) map.put(vars[i], map.getOrDefault(args[i], args[i]));
		}
		Type t = map.get(tv);
		return t instanceof TypeVariable ? null : t;
	}

	/**
	 * The public get/set properties of a class, by name order, cached per class. A property whose
	 * getter or setter carries @JsonIgnore is left out; @XmlAttrib on either marks an attribute.
	 * The prefix is case-sensitive, so GetCode() is no property.
	 */
	public static IPropertyInfo[] getSerialProperties(Class<?> clazz) {
		return _props.computeIfAbsent(clazz, TypeUtils::findSerialProperties);
	}

	private static IPropertyInfo[] findSerialProperties(Class<?> clazz) {
		TreeMap<String, Method> gets = new TreeMap<>();
		TreeMap<String, List<Method>> sets = new TreeMap<>();
		for (Method m : clazz.getMethods()) {
			if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.getDeclaringClass() == Object.class) continue;
			String n = m.getName();
			if (n.length() <= 3) continue;
			if (n.startsWith("get") && m.getParameterCount() == 0 && m.getReturnType() != void.class) {
				gets.put(n.substring(3), m);
			} else if (n.startsWith("set") && m.getParameterCount() == 1) {
				sets.computeIfAbsent(n.substring(3), k -> new ArrayList<>()).add(m);
			}
		}
		TreeMap<String, Method> names = new TreeMap<>(gets);
		sets.keySet().forEach(k -> names.putIfAbsent(k, null));
		List<IPropertyInfo> rst = new ArrayList<>();
		for (Map.Entry<String, Method> e : names.entrySet()) {
			Method get = e.getValue(), set = null;
			// Among overloaded setters the one taking the getter's type is used.
			for (Method m : sets.getOrDefault(e.getKey(), new ArrayList<>())) {
				Class<?> pt = m.getParameterTypes()[0];
				if (get == null ? set == null || pt.getName().compareTo(set.getParameterTypes()[0].getName()) < 0 : pt == get.getReturnType()) set = m;
			}
			if (has(get, JsonIgnore.class) || has(set, JsonIgnore.class)) continue;
			Type type = get != null ? get.getGenericReturnType() : set.getGenericParameterTypes()[0];
			StdPropertyInfo p = new StdPropertyInfo(clazz, type, get, set);
			p.setXmlAttrib(has(get, XmlAttrib.class) || has(set, XmlAttrib.class));
			rst.add(p);
		}
		return rst.toArray(new IPropertyInfo[0]);
	}

	private static boolean has(Method m, Class<? extends java.lang.annotation.Annotation> a) {
		return m != null && m.isAnnotationPresent(a);
	}
}
