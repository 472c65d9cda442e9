/*
 * Pairs two key strings with a StatisticsItem and remembers, per field name, which value strings
 * have been seen, so that distinct fields count each value once.
 */
package ixmeren.entex;

import java.util.HashMap;

import ixmeren.data.DynDataPacket;
import ixmeren.utils.StringHelper;

public class TotalItem
{
	private HashMap<String, HashMap<String, Boolean>> _countValue = new HashMap<String, HashMap<String, Boolean>>();

	public String SortKey;

	public String TotakKey;

	public StatisticsItem Data = new StatisticsItem();

	/**
	 * Returns 1, or 0 when the field is distinct and this record's value string was already seen
	 * for it; for example, values "A", "B", "A" give 1, 1, 0. A field with no name, or one that is
	 * not distinct, always gives 1.
	 */
	public final int GetCountValue(Object sou, StatisticsFieldDef field) throws Exception
	{
		int count = 1;
		if (!StringHelper.isNullOrEmpty(field.getField()) && field.getDistinct())
		{
			String fdk = DynDataPacket.GetPropValueAsStr(sou, field.getField());
			HashMap<String, Boolean> values = null;
			if (_countValue.containsKey(field.getField()) && (values = _countValue.get(field.getField())) == values)
			{
				if (values.containsKey(fdk))
				{
					count = 0;
				}
				else
				{
					values.put(fdk, true);
				}
			}
			else
			{
				values = new HashMap<String, Boolean>();
				_countValue.put(field.getField(), values);
				values.put(fdk, true);
			}
		}
		return count;
	}
}
