/*
 * Static registry that maps string aliases to Class objects, alongside a fixed set of built-in
 * names such as "int", "dec" and "string[]" for boxed primitives, a few value types and primitive
 * arrays. findType resolves a name through the built-ins, then the registry, then Class.forName.
 * getTypeName goes the other way, from an instance to a name, and createObject turns a name into a
 * default value or a new instance. Every read and write of the registry is done while holding the
 * single lock object.
 */
package ixmeren.core;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ixmeren.utils.StringHelper;

/**
 * 对象管理器.<br>
 * 可以通过别名联想对象的类型,不同对象类之间的类别名是唯一的<br>
 * 提供联想数组中对象类型
 *
 */
public class ObjectManager {

    /**
     * Lock object held around every access to _table, because HashMap itself is not thread-safe.
     */
    private static Object _synRoot;
    /**
     * Keys are either simple class names, added by register(Class) and registerEx, or
     * caller-chosen aliases, added by register(String, Class). Both kinds share one namespace.
     */
    private static Map<String, Class<?>> _table;

    static {
        _synRoot = new Object();
        _table = new HashMap<String, Class<?>>();
    }

    private ObjectManager() {

    }

    /**
     * 注册类
     *
     * @param type 需要注册的类型
     * @throws PsCoreException
     */
    public static void register(Class<?> type) throws PsCoreException {
        synchronized (_synRoot) {
            // The key is getSimpleName, so two classes with the same simple name in different
            // packages collide here. The message shows the full name of the class being rejected.
            if (_table.containsKey(type.getSimpleName())) {
                throw new PsCoreException(String.format("类 %s 已注册", type.getName()));
            }
            _table.put(type.getSimpleName(), type);
        }
    }

    /**
     * 注册类
     *
     * @param type     需要注册的类型
     * @param multiReg 如已经存在是否支持多次添加
     * @throws PsCoreException
     */
    public static void registerEx(Class<?> type, boolean multiReg) throws PsCoreException {
        synchronized (_synRoot) {
            // A new key is stored and the method returns. If the key already exists and multiReg
            // is true, the call does nothing and keeps the existing entry, even if that entry is a
            // different class with the same simple name.
            if (!_table.containsKey(type.getSimpleName())) {
                _table.put(type.getSimpleName(), type);
                return;
            }
            if (multiReg) {
                return;
            }
            throw new PsCoreException(String.format("类 %s 已注册", type.getName()));
        }
    }

    /**
     * 注册类
     *
     * @param alias 需要注册的类别名
     * @param type  需要注册的类型
     * @throws PsCoreException
     */
    public static void register(String alias, Class<?> type) throws PsCoreException {
        synchronized (_synRoot) {
            // An alias can clash with a simple name stored by register(Class), and the reverse is
            // also true, because both use the same map.
            if (_table.containsKey(alias)) {
                throw new PsCoreException(String.format("类别名 %s 已注册", alias));
            }
            _table.put(alias, type);
        }
    }

    /**
     * 通过别名检索类型
     *
     * @param typeName
     * @return
     */
    public static Class<?> findType(String typeName) {
        Class<?> tp = null;

        // EXT 精确匹配类型信息
        switch (typeName) {
            case "int":
                tp = Integer.class;
                break;
            case "word":
                tp = Short.class;
                break;
            case "int64":
                tp = Long.class;
                break;
            case "double":
                tp = Double.class;
                break;
            case "float":
                tp = Float.class;
                break;
            case "dec":
                tp = BigDecimal.class;
                break;
            case "date":
                tp = Date.class;
                break;
            case "dateEx":
                tp = java.time.LocalDateTime.class;
                break;
            case "char":
                tp = Character.class;
                break;
            case "boolean":
                tp = Boolean.class;
                break;
            case "guid":
                tp = java.util.UUID.class;
                break;
            case "string":
                tp = String.class;
                break;
            // Array names map to primitive arrays, while the scalar names above map to the boxed
            // classes; for example "int" gives Integer but "int[]" gives int[].
            case "int[]":
                tp = int[].class;
                break;
            case "word[]":
                tp = short[].class;
                break;
            case "int64[]":
                tp = long[].class;
                break;
            case "byte[]":
                tp = byte[].class;
                break;
            case "double[]":
                tp = double[].class;
                break;
            case "float[]":
                tp = float[].class;
                break;
            case "dec[]":
                tp = BigDecimal[].class;
                break;
            case "string[]":
                tp = String[].class;
                break;
            default:
                synchronized (_synRoot) {
                    synchronized (_synRoot) {
                        tp = _table.get(typeName);
                    }
                }
                break;
        }

        // Falls back to treating the name as a fully qualified class name, so a name that
        // getTypeName produced from getClass().getName() still resolves.
        if (tp == null) {
            try {
                tp = java.lang.Class.forName(typeName);
            } catch (ClassNotFoundException e) {
                // An unknown name yields null rather than an exception, and callers such as
                // createObject and the JSON deserializer check for it.
                tp = null;
            }
        }

        return tp;
    }

    /**
     * 通过类型返回类别名
     *
     * @param type 类型
     * @return 取的已经注册的别名
     */
    public static String getAlias(Class<?> type) {
        // Returns "" when the class has no entry, and getTypeName relies on that value.
        String ret = "";

        synchronized (_synRoot) {
            for (Map.Entry<String, Class<?>> item : _table.entrySet()) {
                // Class objects are compared by identity. If one class is stored under several
                // keys, the key returned depends on HashMap iteration order.
                if (item.getValue() == type) {
                    ret = item.getKey();
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * 获取类型名
     *
     * @param value 类型实例
     * @return
     */
    public static String getTypeName(Object value) {
        String tpName = "";

        // The instanceof chain is checked in order, so the built-in names take precedence over any
        // alias registered for these classes.
        if (value != null) {
            if (value instanceof Integer) {
                tpName = "int";
            } else if (value instanceof Short || value instanceof Byte) {
                tpName = "word";
            } else if (value instanceof Long) {
                tpName = "int64";
            } else if (value instanceof Double) {
                tpName = "double";
            } else if (value instanceof Float) {
                tpName = "float";
            } else if (value instanceof BigDecimal) {
                tpName = "dec";
            } else if (value instanceof String) {
                tpName = "string";
            } else if (value instanceof Date) {
                tpName = "date";
            } else if (value instanceof LocalDateTime) {
                tpName = "dateEx";
            } else if (value instanceof Character) {
                tpName = "char";
            } else if (value instanceof Boolean) {
                tpName = "boolean";
            } else if (value instanceof UUID) {
                tpName = "guid";
            } else if (value instanceof int[]) {
                tpName = "int[]";
            } else if (value instanceof short[]) {
                tpName = "word[]";
            } else if (value instanceof byte[]) {
                tpName = "byte[]";
            } else if (value instanceof long[]) {
                tpName = "int64[]";
            } else if (value instanceof double[]) {
                tpName = "double[]";
            } else if (value instanceof float[]) {
                tpName = "float[]";
            } else if (value instanceof BigDecimal[]) {
                tpName = "dec[]";
            } else if (value instanceof String[]) {
                tpName = "string[]";
            } else {
                // For other types, a registered alias is used first. Otherwise the fully qualified
                // class name is used, which findType can load through Class.forName.
                tpName = getAlias(value.getClass());
                if (StringHelper.isNullOrEmpty(tpName)) {
                    tpName = value.getClass().getName();
                }
            }
        } else {
            // A null value is labelled "string", so it round-trips as a String type rather than
            // failing.
            tpName = "string";
        }

        return tpName;
    }

    /**
     * 创建类型的一个实例
     *
     * @param typeName 要创建的类型或者动态数组的类型
     * @return 创建类型的一个实例
     */
    public static Object createObject(String typeName) {
        // Built-in names produce zero or empty values: numeric zero, false, an empty string,
        // zero-length arrays, epoch time for "date", and 1970-01-01T00:00 for "dateEx".
        Object ret = null;
        try {
            switch (typeName) {
                case "int":
                    int iret = 0;
                    ret = iret;
                    break;
                case "word":
                    short uret = 0;
                    ret = uret;
                    break;
                case "int64":
                    long lret = 0;
                    ret = lret;
                    break;
                case "double":
                    double dret = 0;
                    ret = dret;
                    break;
                case "float":
                    float fret = 0;
                    ret = fret;
                    break;
                case "dec":
                    BigDecimal dcret = new BigDecimal(0);
                    ret = dcret;
                    break;
                case "date":
                    Date dt = new java.util.Date(0);
                    ret = dt;
                    break;
                case "dateEx":
                    ret = LocalDateTime.of(1970, 1, 1, 0, 0);
                    break;
                case "char":
                    char cret = 0;
                    ret = cret;
                    break;
                case "boolean":
                    boolean bret = false;
                    ret = bret;
                    break;
                case "guid":
                    // "guid" yields a UUID whose two 64-bit halves are both 0.
                    ret = new UUID(0, 0);
                    break;
                case "string":
                    ret = "";
                    break;
                case "int[]":
                    ret = new int[0];
                    break;
                case "word[]":
                    ret = new short[0];
                    break;
                case "int64[]":
                    ret = new long[0];
                    break;
                case "byte[]":
                    ret = new byte[0];
                    break;
                case "double[]":
                    ret = new double[0];
                    break;
                case "float[]":
                    ret = new float[0];
                    break;
                case "dec[]":
                    ret = new BigDecimal[0];
                    break;
                case "string[]":
                    ret = new String[0];
                    break;
                default:
                    Class<?> tp = findType(typeName);
                    if (tp != null) {
                        // newInstance needs an accessible no-argument constructor. For example, a
                        // registered class without one makes the call throw, and the catch below
                        // turns that into null.
                        ret = tp.newInstance();
                    }
                    break;
            }
        } catch (Exception e) {
            ret = null;
        }

        return ret;
    }

}
