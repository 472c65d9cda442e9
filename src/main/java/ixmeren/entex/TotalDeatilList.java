/*
 * Holds detail lists looked up by their key. Add stamps the key on a detail list and appends it,
 * while Find and TryGetValue scan in order and return the first match.
 */
package ixmeren.entex;

import ixmeren.data.NorDataList;
import ixmeren.utils.OutObject;

/**
 * 分类统计明细列表。
 * 
 */
public class TotalDeatilList extends NorDataList<StatisticsDetail> {
	/**
	 * 测试是否含有某个键。
	 */
	public final boolean TryGetValue(String key, OutObject<StatisticsDetail> list) {
		// The out holder is set to null first, so it holds null whenever false is returned.
		list.argValue = null;
		for (StatisticsDetail item : this) {
			if (item.getKey().equals(key)) {
				list.argValue = item;
				return true;
			}
		}
		return false;
	}

	public final void Add(String key, StatisticsDetail list) {
		list.setKey(key);
		add(list);
	}

	public final StatisticsDetail Find(String key) {
		StatisticsDetail result = null;
		for(StatisticsDetail item : this) {
			// compareTo == 0 matches exactly the strings that equals matches in TryGetValue.
			if (item.getKey().compareTo(key) == 0) {
				result = item;
				break;
			}
		}
		return result;
	}
}
