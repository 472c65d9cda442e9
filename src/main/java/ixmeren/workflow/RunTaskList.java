/*
 * Holds running tasks in a list, with a linear search by task id that returns the first match or
 * null.
 */
package ixmeren.workflow;

import java.util.Collection;
import java.util.UUID;

import ixmeren.data.NorDataList;

/**
 * 工作流(运行中的任务)列表
 * 
 */
public class RunTaskList extends NorDataList<RunTask> {
	
	public RunTaskList() {
		
	}
	
	public RunTaskList(Collection<RunTask> c) {
		super(c);
	}

	public final RunTask FindTask(UUID taskId) {
		RunTask rst = null;
		for (RunTask item : getItems()) {
			// equals is called on each item's own task id, so a null taskId argument matches no
			// item that has an id.
			if (item.getTaskID().equals(taskId)) {
				rst = item;
				break;
			}
		}
		return rst;
	}
}
