/*
 * Checked exception for workflow errors, carrying only a message string.
 */
package ixmeren.workflow;

/**
* 工作流错误异常抛出类
*/
public class WorkFlowException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	* 构造函数，生成异常对象
	* @param errMsg
	*/
	public WorkFlowException(String errMsg) {
		super(errMsg);
	}
}
