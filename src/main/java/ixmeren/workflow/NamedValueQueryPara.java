/*
 * Builds query conditions for NamedValue records under the keys "taskID" and "name". SetQueryPara
 * copies a sample's task id and name into parameters, and adds an ordering only when an order
 * field is named.
 */
package ixmeren.workflow;

import java.util.UUID;

import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;

//NamedValue 条件参数
public class NamedValueQueryPara extends QueryParameter {
	private static final long serialVersionUID = 1L;

	public NamedValueQueryPara() {
	}

	public NamedValueQueryPara(NamedValue data, String order, boolean isAse) {
		SetQueryPara(data, order, isAse);
	}

	public NamedValueQueryPara(NamedValue data) {
		SetQueryPara(data, null, true);
	}

	/**
	 * A null sample adds no conditions, and isAse only matters when order is non-empty.
	 */
	public void SetQueryPara(NamedValue data, String order, boolean isAse) {
		if (data != null) {
			setParamByTaskID(data.getTaskID());
			setParamByName(data.getName());
		}
		if (!StringHelper.isNullOrEmpty(order)) {
			addOrderBy(order, isAse);
		}
	}

	public static final String QueryAttr_TaskID = "taskID";
	public static final String QueryAttr_Name = "name";

	public void setParamByTaskID(UUID taskID) {
		this.addParameter(QueryAttr_TaskID, taskID);
	}

	public void setParamByName(String name) {
		this.addParameter(QueryAttr_Name, name);
	}

	/**
	 * Passes every given name to addParameterByEnum as one set of allowed values.
	 */
	public void setParamByName_Enum(String... names) {
		this.addParameterByEnum(QueryAttr_Name, names);
	}

}
