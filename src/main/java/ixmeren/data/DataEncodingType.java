/*
 * Character sets for strings, GBK or UTF-8, each with a fixed integer code. A constant can be
 * looked up by its code through a static map that each constant's constructor fills.
 */
package ixmeren.data;

/**
 * 字符串编码
 */
public enum DataEncodingType {
    /**
     * 默认编码方式GBK.
     */
    DET_GBK(0),
    /**
     * 使用UTF8编码.
     */
    DET_UTF8(1);

    public static final int SIZE = Integer.SIZE;

    private int intValue;
    private static java.util.HashMap<Integer, DataEncodingType> mappings;

    /**
     * Created on first use because enum constructors run before static field initializers.
     */
    private static java.util.HashMap<Integer, DataEncodingType> getMappings() {
        if (mappings == null) {
            synchronized (DataEncodingType.class) {
                if (mappings == null) {
                    mappings = new java.util.HashMap<Integer, DataEncodingType>();
                }
            }
        }
        return mappings;
    }

    private DataEncodingType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static DataEncodingType forValue(int value) {
        // An unknown code returns null.
        return getMappings().get(value);
    }
}
