/*
 * A list of statistic items that can be joined to another statistic list on a key property.
 * UpdateOnKey matches rows by the key values read as strings through FindByKey, and when merging
 * it adds rows for source keys that are not yet present. It then copies every other property from
 * the matching source row, or from an empty row when there is no match. Merge runs the same join
 * on a new instance filled from the target list.
 */
package ixmeren.entex;

import ixmeren.data.DynDataPacket;
import ixmeren.data.NorDataList;

/**
 * 统计列表。
 * 
 */
public class StatisticsList extends NorDataList<StatisticsItem> implements IStatisticsList {
	/**
	 * 计算字段。
	 * 为列表中的每一项添加计算字段。
     * 
	 * @param def 计算字段定义。
	 */
	public final void AddCalcFields(String def){
		for(DynDataPacket item : this){
			item.AddSelectProperty(item, def);
		}
	}

/**
 * 更新 keyFiled 的值至本列表。
 * 
 * @param list 来源的统计列表。
 * @param keyFiled 主键定义。如果两个列表的主键名称不同，则可以使用 "主键1=主键2" 的定义，其中主键1为本列表键，主键2为list中的键。
 * @param merge 是否合并list？当合并时，如果本列表的Keys不存在，则创建相应的Key。当该参数为 false 时，忽略本列表中不存在的Key。
 */
public final void UpdateOnKey(StatisticsList list, String keyFiled, boolean merge) throws Exception
	{
		// Nothing is done when the source is empty, or when this list is empty and merge is off,
		// since no row could then match.
		if ((list.size() == 0) || (merge == false && this.size() == 0)) {
			return;
		}
		int p;
		String keytag, keysou;
		// "id=code" matches this list's id against the source's code; because the test is p > 0, a
		// leading = is not a split.
		p = keyFiled.indexOf('=');
		if (p > 0)
		{
			keytag = keyFiled.substring(0, p).trim();
			keysou = keyFiled.substring(p + 1).trim();
		}
		else
		{
			keytag = keyFiled.trim();
			keysou = keytag;
		}

		StatisticsItem last = list.get(0);
		// The empty row is built from the first source item, so it has that item's property
		// layout; rows without a match get their values from it.
		DynDataPacket emptyitem=last.GetEmptyItem();
		// 公共属性排除列表。
		String[] exclude = new String[] {
			keysou
		};

		String key; // 键值
		StatisticsItem tag, sou;

		// 将来源项合并到本列表
		for (StatisticsItem item : list)
		{
			key = item.GetPropValueAsStr(keysou);
			tag = this.FindByKey(keytag, key);
			// When merging, an unknown key gets a new empty row that has only its key set; it is
			// added to the list so the second pass fills it.
			if (tag == null && merge)
			{
				tag = CreateNewEmptyItem();
				tag.UpdateProperty(keytag, key);
				this.add(tag);
			}
			if (tag != null)
			{
				tag.UpdatePropertyFrom(item, exclude);
			}
		}
		

		for (StatisticsItem item : this) {
		}
	
		// 上面填加新行，此处对所有行赋值，无对应来源的行使用空行赋值。
		for (StatisticsItem item : this)
		{
			// The second pass visits every row, including rows added above. A row with no source
			// match takes the empty item's values, so with merge off such rows stay in the list
			// with their copied properties emptied.
			key = item.GetPropValueAsStr(keytag);
			sou= list.FindByKey(keysou, key);
			if (sou == null)
			{
				item.UpdatePropertyFrom(emptyitem, exclude);
			}
			else
			{
				item.UpdatePropertyFrom(sou, exclude);
			}
		}
		
		if (merge)
		{
			for (StatisticsItem item : list)
			{
				key = item.GetPropValueAsStr(keysou);
			}
		}
	}

public final StatisticsItem FindByKey(
		String keyFiled, String key) throws Exception
	{
		String key1;
		StatisticsItem rst = null;
		for (StatisticsItem item : this)
		{
			key1 = item.GetPropValueAsStr(keyFiled);
			// This is a linear scan: the first row whose key text equals key is returned, so later
			// rows with the same key are never found, and null comes back when none matches.
			if (key.equals(key1))
			{
				rst = item;
				break;
			}
		}

		return rst;
	}

	private StatisticsItem CreateNewEmptyItem() throws Exception
	{
		StatisticsItem newempty;
		// Copies the layout of the first row when there is one; otherwise it falls back to the
		// list's own item factory.
		if (this.size()>0)
		{
			newempty=(StatisticsItem)(this.get(0).GetEmptyItem());
		}
		else
		{
			newempty=this.createNewItem();
		}
		return newempty;
	}

	/// <summary>
	/// 更新 keyFiled 的值至本列表。
	/// </summary>
	/// <param name="tag">目标列表。</param>
	/// <param name="sou">来源列表。</param>
	/// <param name="keyFiled">主键定义。如果两个列表的主键名称不同，则可以使用 "主键1=主键2" 的定义，其中主键1为本列表键，主键2为list中的键。</param>
	/// <param name="merge">是否合并list？当合并时，如果本列表的Keys不存在，则创建相应的Key。当该参数为 false 时，忽略本列表中不存在的Key。</param>
	/// <returns>返回结果列表</returns>
	public static StatisticsList Merge(StatisticsList tag, StatisticsList sou, String keyFiled, boolean merge) throws Exception{
		// Needs a public no-argument constructor on tag's class. The result is filled from tag
		// through assignFrom, and UpdateOnKey then runs on this new instance rather than on tag.
		StatisticsList rst = tag.getClass().newInstance();
		rst.assignFrom(tag);
		rst.UpdateOnKey(sou, keyFiled, merge);
		return rst;
	}


	/**
	 * 清除。
	 */
	@Override
	public void Clear() {
		super.clear();
	}

	@Override
	public Boolean Add(StatisticsItem item) {
		return super.add(item);
	}

	@Override
	public StatisticsItem AddNew() {
		return super.addNew();
	}

}
