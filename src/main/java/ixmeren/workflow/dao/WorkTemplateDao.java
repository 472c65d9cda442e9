/*
 * Workflow-template repository reusing WorkFlowDataDao.
 */
package ixmeren.workflow.dao;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.workflow.WorkFlowDataType;

/*
 工作流模板的数据访问类
 工作流模板以WorkTemplate表为主而继承WorkFlowDataDao
 */
@Repository
@Transactional
public class WorkTemplateDao extends WorkFlowDataDao implements IWorkTemplateDao 
{
	{
		// Runs at construction, switching the db name to "WorkTemplate" and enabling the
		// subscription handling.
		this.setDataType(WorkFlowDataType.WorkTemplate);
	}
}
