/*
 * Lets callers clear, add to and create items in a list of StatisticsItem, and iterate it.
 */
package ixmeren.entex;

/**
 * 列表接口。
 * 
 */
public interface IStatisticsList extends Iterable<StatisticsItem>{
	/**
	 * 清除。
	 */
	void Clear();
	
	Boolean Add(StatisticsItem item);
	
	StatisticsItem AddNew();
}
