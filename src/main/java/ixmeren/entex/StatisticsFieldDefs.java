/*
 * Builds a list of statistic field definitions through one method family per operation: sum,
 * detail sum, count, detail count, extract count, extract sum and key. Each Add method checks its
 * required arguments, throws a RuntimeException if they are missing, and appends a new
 * StatisticsFieldDef through addNew. The shorter overloads pass empty strings for the field maps
 * and the detail key. The plural forms split a comma list and add one definition per non-empty
 * name. CheckValid can run after building to reject a key field that an aggregate definition also
 * uses.
 */
package ixmeren.entex;

import ixmeren.data.NorDataList;
import ixmeren.data.StringList;
import ixmeren.utils.StringHelper;

/**
 * 统计字段定义列表。
 * 
 */
public class StatisticsFieldDefs extends NorDataList<StatisticsFieldDef> {

	/**
	 * 求和。
	 * 
	 * @param field 求和字段，不得为空。
	 * 
	 * @param newField 新字段名。
	 */
	public final void AddSum(String field, String newField) {
		// The short form passes an empty detail key.
		AddSum(field, newField, "");
	}

	public final void AddSum(String field, String newField, String detailKey) {
		if (StringHelper.isNullOrEmpty(field)) {
			throw new RuntimeException("必须指定field");
		}
		// Sum definitions carry no detail field and no name map.
		StatisticsFieldDef fd = addNew();
		fd.setOpType(StatisticsFieldOption.SFO_Sum);
		fd.setField(field);
		fd.setAnsName(newField);
		fd.setDetailKey(detailKey);
	}

	public final void AddSums(String fields) {
		// Limit -1 keeps empty pieces, which are skipped below, so "a,,b" adds sums for a and b
		// only, each with an empty result name. Pieces are not trimmed, so "a, b" passes " b".
		String[] fds = fields.split("[,]", -1);
		for(String fd : fds) {
			if (!StringHelper.isNullOrEmpty(fd)) {
				AddSum(fd, "");
			}

		}
	}

	/**
	 * 求明细表的和。
	 * 
	 * @param field 合计字段。
	 * @param detailField 对应明细字段。
	 * @param newField 合计结果名称。
	 */
	public final void AddSumDetail(String field, String detailField, String newField) {
		AddSumDetail(field, detailField, newField, "", "");
	}

	public final void AddSumDetail(String field, String detailField, String newField, String fieldMaps) {
		AddSumDetail(field, detailField, newField, fieldMaps, "");
	}

	public final void AddSumDetail(String field, String detailField, String newField, String fieldMaps, String detailKey) {
		// Both the master field and the detail field are required here.
		if (StringHelper.isNullOrEmpty(field) || StringHelper.isNullOrEmpty(detailField)) {
			throw new RuntimeException("AddSumDetail 必须指定field 和 detailField");
 		}
		StatisticsFieldDef fd = addNew();
		fd.setOpType(StatisticsFieldOption.SFO_SumDetail);
		fd.setField(field);
		fd.setDetailField(detailField);
		fd.setAnsName(newField);
		// An empty fieldMaps leaves both name lists empty and sets no pattern, so TransName later
		// returns detail names unchanged.
		fd.SetNameTrans(fieldMaps);
		fd.setDetailKey(detailKey);
	}

	public final void AddCount(String field, String newField, boolean distinct) {
		AddCount(field, newField, distinct, "");
	}

	public final void AddCount(String field, String newField, boolean distinct, String detailKey) {
		// Unlike AddSum, either the field or the result name is enough, so a count that has only a
		// result name is accepted.
		if (StringHelper.isNullOrEmpty(field) && StringHelper.isNullOrEmpty(newField)) {
			throw new RuntimeException("AddCount 必须指定field 或 newField");
		}
		StatisticsFieldDef fd = addNew();
		fd.setOpType(StatisticsFieldOption.SFO_Count);
		fd.setField(field);
		fd.setDistinct(distinct);
		fd.setAnsName(newField);
		fd.setDetailKey(detailKey);
	}

	public final void AddCounts(String fields, boolean distinct) {
		String[] fds = fields.split("[,]", -1);
		for(String fd : fds) {
			if (!StringHelper.isNullOrEmpty(fd)) {
				AddCount(fd, "", distinct);
			}

		}
	}

	/**
	 * 明细计数。
	 * 
	 * @param field 主表计数字段。
	 * 
	 * @param detailField 明细字段。
	 * @param newField 合计结果名称。
	 * @param distinct 不重复?
	 */
	public final void AddCountDetail(String field, String detailField, String newField, boolean distinct) {
		AddCountDetail(field, detailField, newField, distinct, "", "");
	}

	public final void AddCountDetail(String field, String detailField, String newField, boolean distinct, String fieldMaps) {
		AddCountDetail(field, detailField, newField, distinct, fieldMaps, "");
	}

	public final void AddCountDetail(String field, String detailField, String newField, boolean distinct, String fieldMaps, String detailKey) {
		// Only the detail field is required; the master field may be empty.
		if (StringHelper.isNullOrEmpty(detailField)) {
			throw new RuntimeException("AddCountDetail 必须指定detailField");
		}
		StatisticsFieldDef fd = addNew();
		fd.setOpType(StatisticsFieldOption.SFO_Countdetail);
		fd.setField(field);
		fd.setDetailField(detailField);
		fd.setDistinct(distinct);
		fd.setAnsName(newField);
		fd.SetNameTrans(fieldMaps);
		fd.setDetailKey(detailKey);
	}

	public final void AddExtractCount(String field, String detailField, boolean distinct, String fieldPrefix, String fieldMaps, String detailKey) {
		if (StringHelper.isNullOrEmpty(detailField)) {
			throw new RuntimeException("AddExtractCount 必须指定detailField");
		}
		StatisticsFieldDef fd = addNew();
		fd.setOpType(StatisticsFieldOption.SFO_ExtractCount);
		fd.setField(field);
		fd.setDetailField(detailField);
		fd.setDistinct(distinct);
		// For extract counts the result name holds a prefix for the new fields rather than a full
		// name.
		fd.setAnsName(fieldPrefix);
		fd.SetNameTrans(fieldMaps);
		fd.setDetailKey(detailKey);
	}

	public final void AddExtractCount(String field, String detailField, boolean distinct, String fieldPrefix, String fieldMaps) {
		AddExtractCount(field, detailField, distinct, fieldPrefix, fieldMaps, "");
	}

	/**
	 * 提取求和。
	 * 
	 * @param field 主表计数字段。
	 * @param detailField 明细字段。
	 * @param fieldPrefix 字段前缀。
	 * @param fieldMaps 值映射。明细值与新字段的映射列表。
	 * @param detailKey 明细名称。
	 */
	public final void AddExtractSum(String field, String detailField, String fieldPrefix, String fieldMaps, String detailKey) {
		if (StringHelper.isNullOrEmpty(field) || StringHelper.isNullOrEmpty(detailField)) {
			throw new RuntimeException("AddExtractSum 必须指定field 和 detailField!");
		}

		StatisticsFieldDef fd = addNew();
		fd.setOpType(StatisticsFieldOption.SFO_ExtractSum);
		fd.setField(field);
		fd.setDetailField(detailField);
		fd.setAnsName(fieldPrefix); // 新字段的前缀。
		fd.SetNameTrans(fieldMaps);
		fd.setDetailKey(detailKey);
	}

	public final void AddExtractSum(String field, String detailField, String fieldPrefix, String fieldMaps) {
		AddExtractSum(field, detailField, fieldPrefix, fieldMaps, "");
	}

	public final void AddKey(String field, String fieldMaps) {
		if (StringHelper.isNullOrEmpty(field)) {
			throw new RuntimeException("AddKey 必须指定field");
		}

		StatisticsFieldDef fd = addNew();
		fd.setOpType(StatisticsFieldOption.SFO_Key);
		// 支持 "字段=结果名" 的写法
		int p = field.indexOf('=');
		String fld, na;
		// The test is p > 0 rather than p >= 0, so "=x" is not split and the whole text becomes
		// both field and result name; "id = code" gives the field id and the result name code.
		if (p > 0) {
			fld = field.substring(0, p).trim();
			na = field.substring(p + 1).trim();
		}
		else {
			fld = field.trim();
			na = fld;
		}
		fd.setField(fld);
		fd.setAnsName(na);
		fd.SetNameTrans(fieldMaps);
	}

	public final void AddKey(String field) {
		AddKey(field, "");
	}

	public final void AddKeys(String fields) {
		// Each piece goes through AddKey, so "a=b,c" adds key a named b and key c named c.
		String[] fds = fields.split("[,]", -1);
		for(String fd : fds) {
			if (!StringHelper.isNullOrEmpty(fd)) {
				AddKey(fd);
			}

		}
	}

	/**
	 * 核查统计定义的合法性。
	 */
	public final void CheckValid() {
		// The first pass gathers the source field of every key definition; the second pass runs
		// only if there is at least one.
		StringList keys = new StringList();
			for (StatisticsFieldDef fd : this) {
			if (fd.getOpType() == StatisticsFieldOption.SFO_Key) {
				keys.add(fd.getField());
			}
		}
		if (keys.size() > 0)
		{
				for (StatisticsFieldDef fd : this) {
				// SFO_None definitions are skipped along with the keys themselves.
				if ((fd.getOpType() != StatisticsFieldOption.SFO_Key) && (fd.getOpType() != StatisticsFieldOption.SFO_None)) {
					// && binds tighter than ||, so this throws when a non-empty field is a key, or
					// when a non-empty detail field is a key. Example: AddKey("dept") followed by
					// AddSum("dept","") throws.
					if (!StringHelper.isNullOrEmpty(fd.getField()) && (keys.indexOf(fd.getField()) >= 0) || (!StringHelper.isNullOrEmpty(fd.getDetailField()) && (keys.indexOf(
						fd.getDetailField()) >= 0))) {
						throw new RuntimeException("Key字段定义与统计字段重复: " + fd.getField() + " " + fd.getDetailField());
					}
				}
			}
		}
	}
}
