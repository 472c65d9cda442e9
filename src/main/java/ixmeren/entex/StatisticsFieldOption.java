package ixmeren.entex;

/// <summary>
/// 统计字段操作。
/// </summary>
public enum StatisticsFieldOption{
	/// <summary>
	/// 不操作。
	/// </summary>
	SFO_None,
	
	/// <summary>
	/// 加总。
	/// </summary>
	SFO_Sum,
	
	/// <summary>
	/// 明细加总。
	/// </summary>
	SFO_SumDetail,
	
	/// <summary>
	/// 计数。
	/// </summary>
	SFO_Count,
	
	/// <summary>
	/// 明细计数。
	/// </summary>
	SFO_Countdetail,
	
	/// <summary>
	/// 提取加总。
	/// </summary>
	SFO_ExtractSum,
	
	/// <summary>
	/// 提取计数。
	/// </summary>
	SFO_ExtractCount,
	
	/// <summary>
	/// 标识。
	/// </summary>
	SFO_Key,
	
	/// <summary>
	/// 取最大值。
	/// </summary>
	SFO_Max,
	
	/// <summary>
	/// 取最小值。
	/// </summary>
	SFO_Min,
	
	/// <summary>
	/// 求平均数。
	/// </summary>
	SFO_Average;

	public static final int SIZE = 32;

	/**
	 * The value is the ordinal, so inserting or reordering constants changes every value already
	 * stored.
	 */
	public int getValue() {
		return this.ordinal();
	}

	/**
	 * A value outside 0 to values().length-1 throws ArrayIndexOutOfBoundsException.
	 */
	public static StatisticsFieldOption forValue(int value) {
		return values()[value];
	}
}
