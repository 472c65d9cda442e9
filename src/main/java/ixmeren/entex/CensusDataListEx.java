/*
 * Binds the census list to StatisticsItem elements and maps the IStatisticsList Add and AddNew
 * calls onto the base list methods.
 */
package ixmeren.entex;

/**
 * 统计信息列表。
 * 
 */
public class CensusDataListEx extends CensusDataList<StatisticsItem> implements IStatisticsList {
	@Override
	public Boolean Add(StatisticsItem item) {
		return super.add(item);
	}

	@Override
	public StatisticsItem AddNew() {
		return super.addNew();
	}

}
