/*
 * Declares the base data-access contract for TaskListItem records.
 */
package ixmeren.workflow.dao;

import ixmeren.db.IBaseDao;
import ixmeren.workflow.TaskListItem;

public interface ITaskListItemDao extends IBaseDao<TaskListItem>
{

}
