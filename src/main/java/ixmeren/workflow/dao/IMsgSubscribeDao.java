/*
 * Declares the data-access contract for MsgSubscribe records.
 */
package ixmeren.workflow.dao;

import ixmeren.db.IDataProvider;
import ixmeren.workflow.MsgSubscribe;

public interface IMsgSubscribeDao extends IDataProvider<MsgSubscribe> 
{
	
}
