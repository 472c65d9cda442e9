/*
 * Carries a task's finish state as a single string on a DataPacket, with the getter and setter
 * marked @XmlAttrib. clear sets it to null, and assignFrom copies it only when the source is a
 * TaskResult.
 */
package ixmeren.workflow;

import ixmeren.data.DataPacket;
import ixmeren.data.XmlAttrib;

/**
* 任务运行结果包
*/
public class TaskResult extends ixmeren.data.DataPacket {
	private String _FinishState;

	/**
	* 完成状态
	*/
	@XmlAttrib
	public final String getFinishState() {
		return _FinishState;
	}

	/**
	* 完成状态
	*/
	@XmlAttrib
	public final void setFinishState(String value) {
		_FinishState = value;
	}

	/**
	* 清空数据包的值
	*/
	@Override
	public void clear() {
		super.clear();
		_FinishState = null;
	}

	/**
	* 从一个数据包中复制数据
	*/
	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		TaskResult s = sou instanceof TaskResult ? (TaskResult)sou : null;
		if (s != null) {
			_FinishState = s._FinishState;
		}
	}
}
