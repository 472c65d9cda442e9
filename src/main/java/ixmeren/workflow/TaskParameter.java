/*
 * Typed ObjList of NamedValue entries, adding no members of its own.
 */
package ixmeren.workflow;

import ixmeren.data.ObjList;

/**
* 任务参数值列表
*/
public class TaskParameter extends ObjList<NamedValue> {
	private static final long serialVersionUID = 1L;
}
