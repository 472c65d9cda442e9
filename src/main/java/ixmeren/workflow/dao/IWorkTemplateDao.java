/*
 * Workflow template contract; it adds nothing to the shared workflow data calls.
 */
package ixmeren.workflow.dao;

public interface IWorkTemplateDao extends IWorkFlowDataDao
{
}
