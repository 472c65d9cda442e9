/*
 * Result a message filter reports, meaning not concerned, succeeded or failed, each tied to an int
 * code that forValue maps back to its constant.
 */
package ixmeren.workflow;

import java.util.HashMap;

/**
 消息分发返回值 
 
 */
public enum MsgDistribute 
{

  NoCare(0), 
  Sucess(1), 
  Fault(2);
  
  public static final int SIZE = 32;
	
    private int intValue;
    private static java.util.HashMap<Integer, MsgDistribute> mappings;
    /**
     * Built lazily because the constructors register constants during class initialization, before
     * any static field initializer would have run.
     */
    private static java.util.HashMap<Integer, MsgDistribute> getMappings() {
        if (mappings == null) {
            synchronized (MsgDistribute.class) {
                if (mappings == null) {
                    mappings = new java.util.HashMap<Integer, MsgDistribute>();
                }
            }
        }
        return mappings;
    }

	private MsgDistribute(int value) {
		intValue = value;
		getMappings().put(value, this);
	}

	public int getValue() {
		return intValue;
	}

	/**
	 * Codes outside 0..2 give null.
	 */
	public static MsgDistribute forValue(int value) {
		return getMappings().get(value);
	}
}
