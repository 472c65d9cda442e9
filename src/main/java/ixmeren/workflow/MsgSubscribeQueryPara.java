/*
 * Query conditions for subscription lookups, built on QueryParameter under the attribute names
 * workId, taskName, typeId and subscriber. SetQueryPara takes the filter fields from a sample
 * MsgSubscribe and can add an ordering. The other setters each add an equality, range or list
 * condition on one attribute.
 */
package ixmeren.workflow;

import java.util.UUID;

import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;

public class MsgSubscribeQueryPara extends QueryParameter
{

	private static final long serialVersionUID = 1L;

	public final static String QueryAttr_WorkId = "workId";
	public final static String QueryAttr_TaskName = "taskName";
	public final static String QueryAttr_TypeId = "typeId";
	public final static String QueryAttr_Subscriber = "subscriber";
	

	public MsgSubscribeQueryPara()
	{
	}

	public MsgSubscribeQueryPara(MsgSubscribe data, String order, boolean isAse)
	{
            SetQueryPara(data, order, isAse);
	}

	public MsgSubscribeQueryPara(MsgSubscribe data)
	{
            this.SetQueryPara(data, null, true);
	}
	
    /**
     * A null sample adds no conditions. An order clause is added only for non-empty order text,
     * with isAse passed on as the direction flag; the one-argument constructor passes true.
     */
    public void SetQueryPara(MsgSubscribe data, String order, boolean isAse)
    {
        if(null != data)
        {
        setParamByWorkId(data.getWorkId());
        setParamByTaskName(data.getTaskName());
        // Goes through setParamByTypeId, so a zero type adds no condition, while a null work ID,
        // task name or subscriber is passed to addParameter as given.
        setParamByTypeId(data.getTypeId());
        setParamBySubscriber(data.getSubscriber());
        }
        if(!StringHelper.isNullOrEmpty(order)) this.addOrderBy(order, isAse);
    }

	public void setParamByWorkId(java.util.UUID workId)
        {
            
            addParameter( QueryAttr_WorkId, workId);
	}
	
	public void setParamByTaskName(String taskName)
        {
            
            addParameter( QueryAttr_TaskName, taskName);
	}
        
	public void setParamByTaskName_Enum(String... taskNames)
        {
            addParameterByEnum(QueryAttr_TaskName, taskNames);
	}	
	
	/**
	 * A zero type adds no condition, which means any type; setParamByTypeIdIncZero is the setter
	 * that matches zero itself.
	 */
	public void setParamByTypeId(int typeId)
        {
            if(0 != typeId) {
            addParameter( QueryAttr_TypeId, typeId);
        }
	}
        
	public void setParamByTypeIdIncZero(int typeId)
        {
            
            addParameter( QueryAttr_TypeId, typeId);
        }
        
	public void setParamByTypeId_Range(int low, int high)
        {
            addParameterByRange(QueryAttr_TypeId, low, high);
	}
       
	public void setParamByTypeId_Enum(int... typeIds)
        {
            addParameterByEnum(QueryAttr_TypeId, typeIds);
	}
        
	public void setParamBySubscriber(String subscriber)
        {
            addParameter( QueryAttr_Subscriber, subscriber);
	}
	
	public void setParamBySubscriber_Enum(String... subscribers)
        {
            addParameterByEnum(QueryAttr_Subscriber, subscribers);
	}	

}
