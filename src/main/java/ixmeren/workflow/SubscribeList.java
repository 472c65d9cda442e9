/*
 * Holds MsgSubscribe items in a list that can start empty or be built from an existing collection.
 */
package ixmeren.workflow;

import java.util.Collection;

import ixmeren.data.NorDataList;

/**
 * 
 * 工作信息(消息)清单列表
 * 
 */
public class SubscribeList extends NorDataList<MsgSubscribe> {
	public SubscribeList() {
		
	}
	
	public SubscribeList(Collection<MsgSubscribe> c) {
		super(c);
	}
}
