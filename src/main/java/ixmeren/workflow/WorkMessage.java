/*
 * Lists the work message codes 100 to 106 and maps an int code back to its constant through a
 * shared map.
 */
package ixmeren.workflow;

import java.util.HashMap;

/**
 工作消息类型
*/
public enum WorkMessage
{ 
    Ready(100),
    Start(101),
    Stop(102),
    Pause(103),
    Continue(104),
    Error(105),
    Finish(106),
    ;

    public static final int SIZE = java.lang.Integer.SIZE;
    private int intValue;
    private static HashMap<Integer, WorkMessage> mappings;

    /**
     * Static field initializers of an enum run after its constants are constructed, so the map is
     * created lazily here on first use from the constructor.
     */
    private static HashMap<Integer, WorkMessage> getMappings() {
        if (mappings == null) {
            synchronized (WorkMessage.class) {
                if (mappings == null) {
                    mappings = new HashMap<Integer, WorkMessage>();
                }
            }
        }
        return mappings;
    }

    private WorkMessage(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    /**
     * Returns null for a code that has no constant, such as 0 or 107.
     */
    public static WorkMessage forValue(int value) {
        return getMappings().get(value);
    }
}
