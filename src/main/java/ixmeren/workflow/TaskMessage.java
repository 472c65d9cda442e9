package ixmeren.workflow;

/**
* 任务消息定义枚举类型
*/
public enum TaskMessage {

	/**
	* 任务进入队列，等待执行
	*/
	Ready(0),

	/**
	* 任务开始执行
	*/
	Start(1),

	/**
	* 任务停止执行
	*/
	Stop(2),

	/**
	* 任务暂停
	*/
	Pause(3),

	/**
	* 任务继续执行
	*/
	Continue(4),

	/**
	* 任务异常停止
	*/
	Error(5),

	/**
	* 任务完成
	*/
	Done(6),

	/**
	* 任务结束后清理
	*/
	Idle(7);

	/**
	* 创建枚举对象，生成对应数值
	* @param value
	*/
	TaskMessage(int value) {
		// Each constant registers itself while the constants are being built. The mappings field
		// must keep no initializer, because one would run after the constants and discard their
		// entries.
		this.intValue = value;
		getMappings().put(value, this);
	}

	/**
	* 枚举对应的数值Map
	*/
	private static java.util.HashMap<Integer, TaskMessage> mappings;

	/**
	* 定义枚举的数值Map，如果还不存在定义，则定义
	* @return
	*/
	private static java.util.HashMap<Integer, TaskMessage> getMappings() {
		if (mappings == null) {
			synchronized (TaskMessage.class) {
				if (mappings == null) {
					mappings = new java.util.HashMap<Integer, TaskMessage>();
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
	public static TaskMessage forValue(int value) {
		// Returns null for a value no constant has, for example 8.
		return getMappings().get(value);
	}

	/**
	 * This is the bit width of int, 32, not the count of constants, which is 8.
	 */
	public static final int SIZE = java.lang.Integer.SIZE;
}
