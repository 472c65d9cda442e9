/*
 * Describes one output of a statistics run: the operation, the source field, an optional detail
 * field and detail key, the result name, a distinct flag and a rule for renaming detail fields.
 * SetNameTrans parses a comma list of source[=target] pairs into two parallel string lists plus a
 * generic pattern. TransName looks a name up in those lists, falls back to the pattern, and then
 * falls back to the name itself. clear and assignFrom reset or copy every setting, and the two
 * lists are cleared or refilled in place.
 */
package ixmeren.entex;

import ixmeren.data.DataPacket;
import ixmeren.data.StringList;
import ixmeren.utils.StringHelper;

/**
 * 统计字段定义。
 * 用于指示统计哪个字段。
 * 
 *
 */
public class StatisticsFieldDef extends DataPacket
{
	/**
	 * values()[0] is SFO_None, the same value that clear restores.
	 */
	private StatisticsFieldOption _OpType = StatisticsFieldOption.values()[0];
	/**
	 * 原始字段名。
	 */
	private String _Field;

	/**
	 * 明细字段。
	 */
	private String _DetailField;

	/**
	 * 结果字段名。
	 */
	private String _AnsName;

	/**
	 * 名称转换表。
	 */
	private StringList _NameTransTbl = new StringList();
	/**
	 * Target names, kept index for index with _NameTransTbl; a match at entry n there makes
	 * TransName return entry n here.
	 */
	private StringList _NameTransTblTag = new StringList();

	/**
	 * 通用结果字段格式。 以 * 代替相应字段名。
	 */
	private String _GenField;

	/**
	 * 不重复？
	 */
	private boolean _Distinct;

	/**
	 * 明细名称。
	 */
	private String _DetailKey;

	/**
	 * 统计类型。
	 */
	public final StatisticsFieldOption getOpType() {
		return _OpType;
	}

	public final void setOpType(StatisticsFieldOption value) {
		_OpType = value;
	}

	/**
	 * 原始字段名。
	 */
	public final String getField() {
		return _Field;
	}

	public final void setField(String value) {
		_Field = value;
	}

	/**
	 * 明细字段。
	 */
	public final String getDetailField() {
		return _DetailField;
	}

	public final void setDetailField(String value) {
		_DetailField = value;
	}

	/**
	 * 结果字段名。
	 */
public final String getAnsName() {
	return _AnsName;
}

public final void setAnsName(String value) {
	_AnsName = value;
}

/**
 * 名称转换表。
 */
public final StringList getNameTransTbl() {
	return _NameTransTbl;
}

public final void setNameTransTbl(StringList value) {
	_NameTransTbl = value;
}

public final StringList getNameTransTblTag() {
	return _NameTransTblTag;
}

public final void setNameTransTblTag(StringList value) {
	_NameTransTblTag = value;
}

/**
* 通用结果字段格式。 以 * 代替相应字段名。
*/
public final String getGenField() {
	return _GenField;
}

public final void setGenField(String value) {
	_GenField = value;
}

/**
* 不重复？
*/
public final boolean getDistinct() {
	return _Distinct;
}

public final void setDistinct(boolean value) {
	_Distinct = value;
}

/**
 * 明细名称。
 */
public final String getDetailKey() {
	return _DetailKey;
}

public final void setDetailKey(String value) {
	_DetailKey = value;
}

/**
 * 清除。
 */
@Override
public void clear() {
	super.clear();
	_OpType = StatisticsFieldOption.SFO_None;
	_Field = null;
	_DetailField = null;
	_AnsName = null;
	_NameTransTbl.clear();
	_NameTransTblTag.clear();
	_GenField = null;
	_Distinct = false;
	_DetailKey = null;
}

/**
 * 从一个对象复制属性。
 * 
 * @param sou
 */
@Override
public void assignFrom(DataPacket sou) {
	super.assignFrom(sou);
	StatisticsFieldDef s = sou instanceof StatisticsFieldDef ? (StatisticsFieldDef) sou : null;
	if (s != null) {
		_OpType = s._OpType;
		_Field = s._Field;
		_DetailField = s._DetailField;
		_AnsName = s._AnsName;
		// The existing list objects are kept and filled from the source through assign, while the
		// string fields take the source's references.
		_NameTransTbl.assign(s._NameTransTbl);
		_NameTransTblTag.assign(s._NameTransTblTag);
		_GenField = s._GenField;
		_Distinct = s._Distinct;
		_DetailKey = s._DetailKey;
	}
}

/**
 * 设置明细字段名称转换。
 * 
 * @param fieldMaps 字段映射定义。其格式为：源字段[=目标字段名称],...
 * 源字段为 * 时，目标字段名称作为 GenField。
 */
public final void SetNameTrans(String fieldMaps) {
	// Any earlier mapping is dropped first, but a _GenField set by an earlier call stays unless
	// this map has a * entry.
	getNameTransTbl().clear();
	getNameTransTblTag().clear();
	// Limit -1 keeps empty pieces, which the null-or-empty check then skips; for example "a,,b=x"
	// gives the pieces a, an empty piece and b=x.
	String[] fds = fieldMaps.split("[,]", -1);
	String[] ts;
	for(String txt : fds) {
		if (!StringHelper.isNullOrEmpty(txt)) {
			ts = txt.split("[=]",-1);
			// "b=x" adds b to the source list and x to the target list, while "*=sum_*" instead
			// sets the generic pattern to sum_*.
			if (ts.length == 2)
			{
				if (ts[0].equals("*")){
					_GenField = ts[1].trim();
				}else{
					getNameTransTbl().add(ts[0].trim());
					getNameTransTblTag().add(ts[1].trim());
				}
			}else if(ts.length == 1){
				String na = ts[0].trim();
				getNameTransTbl().add(na);
				getNameTransTblTag().add(na);
			}else{
				throw new RuntimeException("fieldMaps 定义错!");
			}
		}
	}
}

/**
 * 明细字段名称转换。
 * 
 * @param fname 原字段名称
 * 
 * @return 新字段名称
 */
public final String TransName(String fname){
	// Example: with the table a→x and the pattern sum_*, TransName("a") gives x and TransName("q")
	// gives sum_q; without a pattern it gives q.
	int n = getNameTransTbl().indexOf(fname);
	if (n >= 0) {
		return getNameTransTblTag().get(n);
	}
	else if (!StringHelper.isNullOrEmpty(_GenField)) {
		return _GenField.replace("*", fname);
	}
	else {
		return fname;
	}
}
}
