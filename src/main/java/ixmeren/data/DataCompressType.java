/*
 * Compression modes, each with a fixed integer code. A constant can be looked up by its code
 * through a static map that each constant's constructor fills.
 */
package ixmeren.data;

/**
 * 压缩编码方式
 */
public enum DataCompressType {
    /**
     * 无压缩.
     */
    CPT_NONE(0),
    /**
     * Zip压缩.
     */
    CPT_ZIPFAST(1);

    /**
     * Bit width of the int code.
     */
    public static final int SIZE = Integer.SIZE;

    private int intValue;
    private static java.util.HashMap<Integer, DataCompressType> mappings;

    /**
     * The map is created on first use because enum constructors run before any static field
     * initializer of the enum, so a directly initialised field would not exist yet.
     */
    private static java.util.HashMap<Integer, DataCompressType> getMappings() {
        if (mappings == null) {
            synchronized (DataCompressType.class) {
                if (mappings == null) {
                    mappings = new java.util.HashMap<Integer, DataCompressType>();
                }
            }
        }
        return mappings;
    }

    private DataCompressType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static DataCompressType forValue(int value) {
        // An unknown code returns null.
        return getMappings().get(value);
    }
}
