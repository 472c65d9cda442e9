package ixmeren.workflow;

/**
* 任务节点类型枚举
*/
public enum TaskNodeType {
	/**
	* 任务开始节点
	*/
	Start(0),

	/**
	* 任务结束节点
	*/
	End(1),

	/**
	* 普通任务节点
	*/
	Task(2),

	/**
	* 边缘任务节点
	*/
	EdgeTask(3),

	/**
	* 并发节点
	*/
	Join(4),

	/**
	* 分支节点
	*/
	Branch(5),

	/**
	* 合并节点
	*/
	MergeTask(6),

	/**
	* 子流程
	*/
	SubFlow(9);

	/**
	* 创建枚举对象，生成对应数值
	* @param value
	*/
	TaskNodeType(int value) {
		this.intValue = value;
		// Registration goes through getMappings for the same reason as in TaskMessage: mappings
		// must stay without an initializer.
		getMappings().put(value, this);
	}

	/**
	* 枚举对应的数值Map
	*/
	private static java.util.HashMap<Integer, TaskNodeType> mappings;

	/**
	* 定义枚举的数值Map，如果还不存在定义，则定义
	* @return
	*/
	private static java.util.HashMap<Integer, TaskNodeType> getMappings() {
		if (mappings == null) {
			synchronized (TaskNodeType.class) {
				if (mappings == null) {
					mappings = new java.util.HashMap<Integer, TaskNodeType>();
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
	public static TaskNodeType forValue(int value) {
		// The numbers skip 7 and 8, so forValue(7) returns null.
		return getMappings().get(value);
	}

	/**
	 * This is 32, the bit width of int, not the number of node types.
	 */
	public static final int SIZE = java.lang.Integer.SIZE;
}
