/*
 * Maps the two workflow data kinds, instance and template, to the ints 0 and 1 and back. getValue
 * gives a constant's int, and forValue looks the int up in a static map.
 */
package ixmeren.workflow;

/**
* 工作流数据类型
*/
public enum WorkFlowDataType {
	/**
	* 工作流实例
	*/
	WorkInstance(0),

	/**
	* 工作流模板
	*/
	WorkTemplate(1);

	/**
	* 创建枚举对象，生成对应数值
	* @param value
	*/
	WorkFlowDataType(int value) {
		this.intValue = value;
		// Constant constructors run during class initialization before any static field
		// initializer, so the map is reached through getMappings, which creates it on first use.
		getMappings().put(value, this);
	}

	/**
	* 枚举对应的数值Map
	*/
	private static java.util.HashMap<Integer, WorkFlowDataType> mappings;

	/**
	* 定义枚举的数值Map，如果还不存在定义，则定义
	* @return
	*/
	private static java.util.HashMap<Integer, WorkFlowDataType> getMappings() {
		if (mappings == null) {
			synchronized (WorkFlowDataType.class) {
				if (mappings == null) {
					mappings = new java.util.HashMap<Integer, WorkFlowDataType>();
				}
			}
		}
		return mappings;
	}

	/**
	* 实际数值
	*/
	private int intValue;

	/**
	* 返回实际数值
	* @return
	*/
	public int getValue() {
		return intValue;
	}

	/**
	* 返回指定数值的枚举
	* @param value
	* @return
	*/
	public static WorkFlowDataType forValue(int value) {
		// Returns null for an int with no constant, for example 2.
		return getMappings().get(value);
	}

	public static final int SIZE = java.lang.Integer.SIZE;
}
