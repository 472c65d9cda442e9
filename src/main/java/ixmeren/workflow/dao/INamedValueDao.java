/*
 * Declares the data-access contract for NamedValue records.
 */
package ixmeren.workflow.dao;

import ixmeren.db.IDataProvider;
import ixmeren.workflow.NamedValue;

public interface INamedValueDao extends IDataProvider<NamedValue>
{

}
