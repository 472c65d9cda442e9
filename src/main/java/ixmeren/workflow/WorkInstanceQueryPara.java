/*
 * Builds query parameters for searching work instances, keyed by attribute names. SetQueryPara
 * copies selected fields of a sample WorkInstance into equality parameters, then optionally adds
 * an ordering. The other setters add single values, ranges or enumerated value lists for one
 * attribute each. The QueryAttr and OrderAttr constants carry the same key strings that the
 * setters use as literals.
 */
package ixmeren.workflow;

import java.util.Date;
import java.util.UUID;

import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;

public class WorkInstanceQueryPara extends QueryParameter
{
    private static final long serialVersionUID = 1L;
    public static final String QueryAttr_WorkID = "workID";
    public static final String QueryAttr_TemplateID = "templateID";
    public static final String QueryAttr_OpLevel = "opLevel";
    public static final String QueryAttr_Name = "name";
    public static final String QueryAttr_WorkClass = "workClass";
    public static final String QueryAttr_CreateTime = "createTime";
    public static final String QueryAttr_FinishedTime = "finishedTime";
    public static final String QueryAttr_Status = "status";
    public static final String QueryAttr_Memo = "memo";
    public static final String OrderAttr_OpLevel = "opLevel";
    public static final String OrderAttr_Name = "name";
    public static final String OrderAttr_CreateTime = "createTime";
    public static final String OrderAttr_FinishedTime = "finishedTime";
    public WorkInstanceQueryPara() { }	
    /**
     * The order name and isAse flag are passed unchanged to addOrderBy.
     */
    public WorkInstanceQueryPara(WorkInstance data,String order,boolean isAse){ SetQueryPara(data,order,isAse); }	
    /**
     * Builds the filters only, with no ordering.
     */
    public WorkInstanceQueryPara(WorkInstance data) { SetQueryPara(data,null,true); }	
    public void SetQueryPara(WorkInstance data,String order,boolean isAse)
    {
        // A null sample adds no filters, and only the ordering is applied.
        if(data != null)
        {
            // Type, owner, operators and sort code are never used as filters here. opLevel and
            // status go through setters that skip zero.
            setParamByWorkID(data.getWorkID());
            setParamByTemplateID(data.getTemplateID());
            setParamByOpLevel(data.getOpLevel());
            setParamByName(data.getName());
            setParamByWorkClass(data.getWorkClass());
            setParamByCreateTime(data.getCreateTime());
            setParamByFinishedTime(data.getFinishedTime());
            // getStatus returns the whole _Status, lock bit included. A locked running work
            // therefore filters on 0x101 (257), not 1.
            setParamByStatus(data.getStatus());
            setParamByMemo(data.getMemo());
        }
        // A null or empty order adds no ordering.
        if(!StringHelper.isNullOrEmpty(order)) 
            addOrderBy(order, isAse);
    }
    
    public void setParamByWorkID(UUID workID)
    { addParameter("workID", workID); }

    public void setParamByTemplateID(UUID templateID)
    { addParameter("templateID", templateID); }

    public void setParamByOpLevel(int opLevel)
    {
	// Zero means "no filter", so level 0 can only be matched through setParamByOpLevelIncZero.
	if(opLevel != 0) addParameter("opLevel", opLevel); 
    }
    public void setParamByOpLevelIncZero(int opLevel)
    { addParameter("opLevel", opLevel); }

    public void setParamByOpLevel_Range(int low, int high)
    { addParameterByRange("opLevel", low, high); }
    
    public void setParamByOpLevel_Enum(int ... opLevels)
    { addParameterByEnum("opLevel", opLevels); }
    
    public void setParamByName(String name)
    { addParameter("name", name); }

    public void setParamByName_Enum(String ... names)
    { addParameterByEnum("name", names); }

    public void setParamByWorkClass(String workClass)
    { addParameter("workClass", workClass); }

    public void setParamByWorkClass_Enum(String ... workClasss)
    { addParameterByEnum("workClass", workClasss); }

    public void setParamByCreateTime(Date createTime)
    { addParameter("createTime", createTime); }

    public void setParamByCreateTime_Range(Date startDate, Date endDate)
    { addParameterByRange("createTime", startDate, endDate); }
    
    public void setParamByFinishedTime(Date finishedTime)
    { addParameter("finishedTime", finishedTime); }

    public void setParamByFinishedTime_Range(Date startDate, Date endDate)
    { addParameterByRange("finishedTime", startDate, endDate); }
    
    /**
     * Zero is skipped, so WorkStatus_Ready (0) cannot be filtered here. setParamByStatusIncZero is
     * needed for that.
     */
    public void setParamByStatus(int status)
    {
	if(status != 0) addParameter("status", status); 
    }
    public void setParamByStatusIncZero(int status)
    { addParameter("status", status); }

    /**
     * The bounds are passed to addParameterByRange. For example, 1 and 6 cover Running through
     * Finish when the lock bit is clear.
     */
    public void setParamByStatus_Range(int low, int high)
    { addParameterByRange("status", low, high); }
    
    public void setParamByStatus_Enum(int ... statuss)
    { addParameterByEnum("status", statuss); }
    
    public void setParamByMemo(String memo)
    { addParameter("memo", memo); }

    public void setParamByMemo_Enum(String ... memos)
    { addParameterByEnum("memo", memos); }
}
