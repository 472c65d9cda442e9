/*
 * NorDataList specialised to hold TaskInstance elements.
 */
package ixmeren.workflow;

import ixmeren.data.NorDataList;

public class TaskList extends NorDataList<TaskInstance> {

}
