/*
 * Typed ObjList of TaskLink entries, used for a task's previous and next links.
 */
package ixmeren.workflow;

import ixmeren.data.ObjList;

public class TaskLinkList extends ObjList<TaskLink> {
    private static final long serialVersionUID = 1L;


}
