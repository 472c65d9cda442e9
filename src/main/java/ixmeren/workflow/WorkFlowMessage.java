/*
 * Carries a workflow engine message as a DataPacket: the sending packet, an int message type,
 * template and work IDs, work and task names and the work owner. clear resets every field, and
 * assignFrom copies them from another WorkFlowMessage. The sender is kept as a nested DataPacket
 * that both methods clear or copy through its own methods.
 */
package ixmeren.workflow;

import java.util.UUID;

import ixmeren.data.DataPacket;

/**
* 工作流引擎消息类型
*/
public class WorkFlowMessage extends DataPacket {
	/**
	 * Starts as an empty DataPacket because clear and assignFrom call methods on it with no null
	 * check, so passing null to setSender makes those two methods throw.
	 */
	private DataPacket _Sender = new DataPacket(); // 发送源

	/**
	* 返回消息的发送源
	* @return
	*/
	public final DataPacket getSender() {
		return _Sender;
	}

	/**
	* 设置消息的发送源
	* @param value
	*/
	public final void setSender(DataPacket value) {
		_Sender = value;
	}

	private int _MsgType; // 消息类型

	/**
	* 返回消息类型
	* @return
	*/
	public final int getMsgType() {
		return _MsgType;
	}

	/**
	* 设置消息类型
	* @param value
	*/
	public final void setMsgType(int value) {
		_MsgType = value;
	}

	private UUID _TemplateId;

	/**
	* 工作流模板ID
	*/
	public final UUID getTemplateId() {
		return _TemplateId;
	}

	/**
	* 工作流模板ID
	*/
	public final void setTemplateId(UUID value) {
		_TemplateId = value;
	}

	private UUID _WorkId; // 工作项ID

	/**
	* 返回工作项ID
	* @return
	*/
	public final UUID getWorkId() {
		return _WorkId;
	}

	/**
	* 设置工作项ID
	* @param value
	*/
	public final void setWorkId(UUID value) {
		_WorkId = value;
	}

	private String _WorkName; // 工作项名称

	/**
	* 返回工作项名称
	* @return
	*/
	public final String getWorkName() {
		return _WorkName;
	}

	/**
	* 设置工作项名称
	* @param value
	*/
	public final void setWorkName(String value) {
		_WorkName = value;
	}

	private String _TaskName;

	/**
	* 任务名称
	*/
	public final String getTaskName() {
		return _TaskName;
	}

	/**
	* 任务名称
	*/
	public final void setTaskName(String value) {
		_TaskName = value;
	}

	private String _WorkOwner; // 工作责任人

	/**
	* 返回工作责任人
	* @return
	*/
	public final String getWorkOwner() {
		return _WorkOwner;
	}

	/**
	* 设置工作责任人
	* @param value
	*/
	public final void setWorkOwner(String value) {
		_WorkOwner = value;
	}

	/**
	* 清空数据包的值
	*/
	@Override
	public void clear() {
		super.clear();
		// Clears the sender object in place rather than replacing it.
		_Sender.clear();
		_MsgType = 0;
		// The IDs are reset to a non-null UUID of two zero longs, while the name fields become
		// null.
		_TemplateId = new UUID(0, 0);
		_WorkId = new UUID(0, 0);
		_WorkName = null;
		_TaskName = null;
		_WorkOwner = null;
	}

	/**
	* 从一个数据包中复制数据
	*/
	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		// For a source that is not a WorkFlowMessage, only the base fields are copied.
		WorkFlowMessage s = sou instanceof WorkFlowMessage ? (WorkFlowMessage)sou : null;
		if (s != null) {
			// Copies into this message's own sender object rather than sharing the source's
			// sender.
			_Sender.assignFrom(s._Sender);
			_MsgType = s._MsgType;
			_TemplateId = s._TemplateId;
			_WorkId = s._WorkId;
			_WorkName = s._WorkName;
			_TaskName = s._TaskName;
			_WorkOwner = s._WorkOwner;
		}
	}
}
