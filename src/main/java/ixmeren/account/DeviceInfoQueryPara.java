/*
 * Builds the filter and ordering criteria for device-info queries. Each QueryAttr_ key names a
 * filterable device attribute, and each OrderAttr_ key names a sortable one. SetQueryPara copies
 * ten attributes of a sample DeviceInfo into filters and can add one sort key. Each per-attribute
 * setter adds a single-value filter; every string attribute also has an _Enum variant that takes
 * several values, and report time has a _Range variant. DeviceManager fills such an object and
 * then passes it to the device DAO's list query.
 */
package ixmeren.account;

import java.util.Date;

import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;

public class DeviceInfoQueryPara extends QueryParameter 
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * QueryAttr_UnitId and QueryAttr_Unit are separate filter keys, fed from the unit id and the
	 * unit of the sample.
	 */
	public static final String QueryAttr_DevId = "devId";
	public static final String QueryAttr_devType = "devType";
	public static final String QueryAttr_Name = "name";
	public static final String QueryAttr_UnitId = "unitId";
	public static final String QueryAttr_Unit = "unit";
	public static final String QueryAttr_IP = "iP";
	public static final String QueryAttr_HostName = "hostName";
	public static final String QueryAttr_HostTag = "hostTag";
	public static final String QueryAttr_State = "state";
	public static final String QueryAttr_ReportTime = "reportTime";
	
	/**
	 * Keys for addOrderBy. Unit id, IP, host name and host tag have no sort key, while regTime can
	 * be sorted on but has no filter key here.
	 */
	public static final String OrderAttr_DevId = "devId";
	public static final String OrderAttr_devType = "devType";
	public static final String OrderAttr_Name = "name";
	public static final String OrderAttr_Unit = "unit";
	public static final String OrderAttr_RegTime = "regTime";
	public static final String OrderAttr_State = "state";
	public static final String OrderAttr_ReportTime = "reportTime";
	
	public DeviceInfoQueryPara()
	{

	}

	public DeviceInfoQueryPara(DeviceInfo data, String order, boolean IsAse)
	{
		// Filters are filled at once from data; the sort key and direction apply only when order
		// is non-empty.
		this.SetQueryPara(data, order, IsAse);
	}

	public DeviceInfoQueryPara(DeviceInfo data)
	{
		// No sort key is passed, so the false direction flag has no effect.
		this.SetQueryPara(data, null, false);
	}

	/**
	 * Port, registration time and memo of the sample are never turned into filters.
	 */
	public void SetQueryPara(DeviceInfo data, String order, boolean IsAse)
	{
		// A null sample skips every filter but still allows ordering. Otherwise all ten attributes
		// are forwarded whatever their values.
		if (data != null)
		{
			this.setParamByDevId(data.getDevId());
			this.setParamBydevType(data.getdevType());
			this.setParamByName(data.getName());
			this.setParamByUnitId(data.getUnitId());
			this.setParamByUnit(data.getUnit());
			this.setParamByIP(data.getIP());
			this.setParamByHostName(data.getHostName());
			this.setParamByHostTag(data.getHostTag());
			this.setParamByState(data.getState());
			this.setParamByReportTime(data.getReportTime());
		}

		// A null or empty order adds no sort clause, and IsAse is then ignored.
		if (!StringHelper.isNullOrEmpty(order))
		{
			this.addOrderBy(order, IsAse);
		}
	}


	public void setParamByDevId(String val)
	{
		this.addParameter(QueryAttr_DevId, val);
	}
	public void setParamByDevId_Enum(String...val)
	{
		this.addParameterByEnum(QueryAttr_DevId, val);
	}

	public void setParamBydevType(String val)
	{
		this.addParameter(QueryAttr_devType, val);
	}
	public void setParamBydevType_Enum(String...val)
	{
		this.addParameterByEnum(QueryAttr_devType, val);
	}

	public void setParamByName(String val)
	{
		this.addParameter(QueryAttr_Name, val);
	}
	public void setParamByName_Enum(String...val)
	{
		this.addParameterByEnum(QueryAttr_Name, val);
	}

	public void setParamByUnitId(String val)
	{
		this.addParameter(QueryAttr_UnitId, val);
	}
	public void setParamByUnitId_Enum(String...val)
	{
		this.addParameterByEnum(QueryAttr_UnitId, val);
	}

	public void setParamByUnit(String val)
	{
		this.addParameter(QueryAttr_Unit, val);
	}
	public void setParamByUnit_Enum(String...val)
	{
		this.addParameterByEnum(QueryAttr_Unit, val);
	}

	public void setParamByIP(String val)
	{
		this.addParameter(QueryAttr_IP, val);
	}
	public void setParamByIP_Enum(String...val)
	{
		this.addParameterByEnum(QueryAttr_IP, val);
	}

	public void setParamByHostName(String val)
	{
		this.addParameter(QueryAttr_HostName, val);
	}
	public void setParamByHostName_Enum(String...val)
	{
		this.addParameterByEnum(QueryAttr_HostName, val);
	}

	public void setParamByHostTag(String val)
	{
		this.addParameter(QueryAttr_HostTag, val);
	}
	public void setParamByHostTag_Enum(String...val)
	{
		this.addParameterByEnum(QueryAttr_HostTag, val);
	}

	public void setParamByState(String val)
	{
		this.addParameter(QueryAttr_State, val);
	}
	public void setParamByState_Enum(String...val)
	{
		this.addParameterByEnum(QueryAttr_State, val);
	}

	public void setParamByReportTime(Date val)
	{
		this.addParameter(QueryAttr_ReportTime, val);
	}
	/**
	 * Both bounds go to the base class's range form under the reportTime key, whereas
	 * setParamByReportTime uses the single-value form.
	 */
	public void setParamByReportTime_Range(Date startDate, Date endDate)
	{
		this.addParameterByRange(QueryAttr_ReportTime, startDate, endDate);
	}
}
