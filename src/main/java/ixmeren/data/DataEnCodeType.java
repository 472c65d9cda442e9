/*
 * Encoding modes, each with a fixed integer code from 0 to 4. A constant can be looked up by its
 * code through a static map that each constant's constructor fills.
 */
package ixmeren.data;

public enum DataEnCodeType {
    /**
     * 无编码.
     */
    ECT_NONE(0),

    /**
     * 默认编码.<b>Default</b>
     */
    ECT_Default(1),

    /**
     * Blowfish编码.
     */
    ECT_Blowfish(2),
    /**
     * DES编码.
     */
    ECT_DES(3),
    /**
     * Blowfish编码(UTF8).
     */
    ECT_BlowfishUTF8(4);

    public static final int SIZE = Integer.SIZE;

    private int intValue;
    private static java.util.HashMap<Integer, DataEnCodeType> mappings;

    /**
     * Created on first use because enum constructors run before static field initializers, so a
     * directly initialised field would not exist yet when the constants register themselves.
     */
    private static java.util.HashMap<Integer, DataEnCodeType> getMappings() {
        if (mappings == null) {
            synchronized (DataEnCodeType.class) {
                if (mappings == null) {
                    mappings = new java.util.HashMap<Integer, DataEnCodeType>();
                }
            }
        }
        return mappings;
    }

    private DataEnCodeType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static DataEnCodeType forValue(int value) {
        // An unknown code returns null.
        return getMappings().get(value);
    }
}
