/*
 * Persists a workflow record, instance or template, together with its task instances and, for
 * templates, its message subscriptions. setDataType chooses the record kind and the db name, and
 * the statement names this class builds itself are prefix + getDbName() + suffix, so one class
 * serves both tables. insert and update write the main row, then AfterUpdate inserts the children
 * through the injected task and subscription DAOs, with update deleting the old ones first; delete
 * and RemoveWork remove the children along with the main row.
 */
package ixmeren.workflow.dao;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

import ixmeren.db.DataProvider;
import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;
import ixmeren.workflow.MsgSubscribe;
import ixmeren.workflow.TaskInstance;
import ixmeren.workflow.WorkFlowDataType;
import ixmeren.workflow.WorkInstance;

/*
 工作流数据类的数据访问类
 */
public class WorkFlowDataDao extends DataProvider<WorkInstance> implements IWorkFlowDataDao
{

	@Autowired
    private ITaskInstanceDao _TaskInstanceDao;
	@Autowired
    private IMsgSubscribeDao _MsgSubscribeDao;
	
	private static final String InstanceTableName = "WorkInstance";
	private static final String TemplateTableName = "WorkTemplate";
	/**
	 * Defaults to WorkInstance; setDataType changes it and the db name together, and the template
	 * branches below test it.
	 */
	private WorkFlowDataType _dataType = WorkFlowDataType.WorkInstance;
	
	protected WorkFlowDataType getDataType()
	{
		return _dataType;
	}
	/**
	 * Keeps kind and db name paired: WorkInstance maps to "WorkInstance", any other kind to
	 * "WorkTemplate".
	 */
	protected final void setDataType(WorkFlowDataType value)
	{
		_dataType = value;

		if (_dataType == WorkFlowDataType.WorkInstance) {
			setDbName(InstanceTableName);
		} else {
			setDbName(TemplateTableName);
		}
	}

	/** 
	 查询排序项:名称
	*/
	public static final String OrderByName = "Name";
	/** 
	 查询排序项:名称(倒序)
	*/
	public static final String OrderByName_desc = "Name_D";
	/** 
	 查询排序项：排序码
	*/
	public static final String OrderBySortCode = "SortCode";
	/** 
	 查询排序项：排序码(倒序)
	*/
	public static final String OrderBySortCode_desc = "SortCode_D";
	/** 
	 查询排序项：所属类别
	*/
	public static final String OrderByClass = "Class";

	/** 
	 查询排序项:所属类别(倒序)
	*/
	public static final String OrderByClass_desc = "Class_D";

	/** 
	 查询排序项:所属用户
	*/
	public static final String OrderByOwner = "Owner";

	/** 
	 查询排序项:所属用户(倒序)
	*/
	public static final String OrderByOwner_desc = "Owner_D";

	/** 
	 查询排序项:创建时间
	*/
	public static final String OrderByCreateTime = "CreateTime";

	/** 
	 查询排序项:创建时间(倒序)
	*/
	public static final String OrderByCreateTime_desc = "CreateTime_D";

	/** 
	 根据工作数据构造查询参数表
	 
	 @param Order 排序项
	*/
	public static QueryParameter GetParaHashTable(WorkInstance Data, String Order)
	{
		QueryParameter para =  new QueryParameter();
		// With null Data the result holds at most the order clause.
		if (Data != null) {
			para.addParameter("workID", Data.getWorkID());
			para.addParameter("operators", Data.getOperators());
			para.put("opLevel", Data.getOpLevel());
			para.addParameter("name", Data.getName());
			para.addParameter("sortCode", Data.getSortCode());
			para.addParameter("class", Data.getWorkClass());
			para.addParameter("owner", Data.getOwner());
			para.addParameter("createTime", Data.getCreateTime());
			para.addParameter("status", Data.getStatus());
			para.addParameter("memo", Data.getMemo());
		}

		if (!StringHelper.isNullOrEmpty(Order)) {
			para.addOrderBy(Order, false);
		}
		return para;
	}

	
	@Override
	public int insert(String statementName, WorkInstance data) 
	{
		int ret = super.insert(statementName, data);
		AfterUpdate(data,false);
		return ret;
		
	}

	private void AfterUpdate(WorkInstance Data, boolean DeleteOld)
	{
		WorkInstance rec = (Data instanceof WorkInstance) ? Data : null;
		if (DeleteOld) {
			// Old task rows are deleted so the list below replaces them; when getDbName() yields
			// "WorkTemplate" the statement is "deleteWorkTemplateTaskList".
			ExecuteDelete("delete" + getDbName() + "TaskList", rec.getWorkID());
		}

		for (TaskInstance item : rec.getTaskList()) {
			item.setWorkID(rec.getWorkID());
			// A task whose ID equals the all-zero UUID gets a random one before insert.
			if (item.getTaskID().equals(new UUID(0L,0L))) {
				item.setTaskID(UUID.randomUUID());
			}
			_TaskInstanceDao.insert(item);
		}
		//模板还需更新消息订阅列表
		if (getDataType() == WorkFlowDataType.WorkTemplate) {
			if (DeleteOld) {
				ExecuteDelete("delete" + getDbName() + "MsgSubList", rec.getWorkID());
			}

			// Template-level subscriptions are stored under the template's work ID with an empty
			// task name.
			for (MsgSubscribe item : rec.getMsgSubList().getItems()) {
				item.setWorkId(rec.getWorkID());
				item.setTaskName("");
				_MsgSubscribeDao.insert(item);
			}
		}
	}

	
	@Override
	public int update(String statementName, WorkInstance Data) 
	{
		int ret =  ExecuteUpdate(statementName, Data);
		AfterUpdate(Data, true);
		return ret;
		
	}

	
	@Override
	public int delete(WorkInstance data) 
	{
		//删除工作流任务列表
		ExecuteDelete("delete" + getDbName() + "TaskList", data.getWorkID());
		//删除电子邮件列表
		if (getDataType() == WorkFlowDataType.WorkTemplate) {
			ExecuteDelete("delete" + getDbName() + "MsgSubList", data.getWorkID());
		}
		// The task list and, for templates, the subscriptions are deleted before the main row.
		return super.delete(data);
		
	}

	
	@Override
	public WorkInstance GetDetailBase(WorkInstance data) 
	{
		return super.getDetail(data, false);
	}

	
	@Override
	public WorkInstance GetDetailStatus(WorkInstance para)
	{
		// Reads the status through the statement "get" + db name + "Status" and casts the single
		// result to WorkInstance.
		return (WorkInstance)ExecuteQueryForObject("get" + getDbName() + "Status", para);
	}


	
	@Override
	public int UpdateBase(WorkInstance data) 
	{
	   return ExecuteUpdate("update" + getDbName() + "Base", data);
	}

	@Override
	public int UpdateBase(String statementName, QueryParameter Data) 
	{
		return ExecuteUpdate(statementName, Data);
	}


	
	@Override
	public List<WorkInstance> QueryListBase(QueryParameter queryPar, int Start, int PageSize) {
		return queryList(queryPar, Start, PageSize, false);
	}

	
	@Override
	public boolean RemoveWork(String workID)
	{
		// The ID is parsed once and shared by all deletes; children are removed only if the main
		// remove reports at least one row.
		java.util.UUID id = SysUtils.ToGuid(workID);
		//删除工作流数据
		if (ExecuteDelete("remove" + getDbName(), id) > 0) {
			//删除工作流任务
			ExecuteDelete("delete" + getDbName() + "TaskList", id);
			//删除工作流消息列表
			if (getDataType() == WorkFlowDataType.WorkTemplate) {
				ExecuteDelete("delete" + getDbName() + "MsgSubList", id);
			}
			return true;
		} else {
			// Nothing matched, so no task or subscription rows are touched.
			return false;
		}
	}
}
