/*
 * Lists task execution modes, each with an int code from 0 to 3. forValue maps a code back to its
 * constant through a static map filled as each constant is constructed, and returns null for any
 * other code.
 */
package ixmeren.workflow;

import java.util.HashMap;

//任务执行方式
public enum TaskImplementType
{
	/** 手工日常工作			
	 */
	Manual(0),
	
	/** 异步PPM子任务	
	 */
	AsynTask(1),
	
	/** 同步PPM子任务		
	 */
	SynTask(2),
	
	/** 同步PPM子任务(且有时限)	
	 */
	SynTaskTimeLimit(3);	
		
	/**
	 * SIZE equals Integer.SIZE, which is 32, the bit width of the int code.
	 */
	public static final int SIZE = Integer.SIZE;

    private int intValue;
    private static HashMap<Integer, TaskImplementType> mappings;
    /**
     * The map is created on first use inside this method because enum constants are constructed
     * before the class's other static fields are initialised. A field initialiser therefore could
     * not be relied on from the constructor.
     */
    private synchronized static HashMap<Integer, TaskImplementType> getMappings()
    {
        if (mappings == null)
        {
            mappings = new HashMap<Integer, TaskImplementType>();
        }
        return mappings;
    }

    private TaskImplementType(int value)
    {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue()
    {
        return intValue;
    }

    public static TaskImplementType forValue(int value)
    {
        return getMappings().get(value);
    }
}
