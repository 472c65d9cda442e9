package ixmeren.workflow.dao;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.db.DataProvider;
import ixmeren.workflow.TaskListItem;

/*
 任务列表项的数据访问类
 */
@Repository
@Transactional
public class TaskListItemDao extends DataProvider<TaskListItem> implements ITaskListItemDao 
{
}
