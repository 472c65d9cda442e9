/*
 * Kinds of drawn connecting line, each tied to an int code that forValue maps back to its
 * constant.
 */
package ixmeren.workflow;

import java.util.HashMap;

/**
 连接线类型
 
 */
public enum LinkLineType {
    /**
     直线
     
     */
    Line(0),
    
    /**
     折线
     
     */
    Polyline(1),
    
    /**
     正交线
     
     */
    OrthogonalLine(2),
    
    /**
     弧线
     
     */
    Arc(3),
    
    /**
     自动计算
     
     */
    Default(4);

    public static final int SIZE = 32;

    private int intValue;
    private static java.util.HashMap<Integer, LinkLineType> mappings;

    /**
     * The map is created lazily because enum constructors run first in class initialization,
     * before any static field initializer could build it, and each constructor registers its
     * constant here.
     */
    private static java.util.HashMap<Integer, LinkLineType> getMappings() {
        if (mappings == null) {
            synchronized (LinkLineType.class) {
                if (mappings == null) {
                    mappings = new java.util.HashMap<Integer, LinkLineType>();
                }
            }
        }
        return mappings;
    }

    private LinkLineType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    /**
     * A code that no constant has gives null, for example forValue(5).
     */
    public static LinkLineType forValue(int value) {
        return getMappings().get(value);
    }
}
