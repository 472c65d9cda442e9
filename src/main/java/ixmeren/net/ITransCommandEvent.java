package ixmeren.net;

import java.net.Socket;

/**
 * Single-method interface, so a lambda can act as the command handler.
 */
@FunctionalInterface
public interface ITransCommandEvent
{

	/// <summary>
	/// 事件处理函数
	/// </summary>
	/// <param name="sender">发送事件对象</param>
	/// <param name="sou">对方的套接字</param>
	/// <param name="CmdMsg">参数</param>
	/// <param name="SendUTag">发送者标识</param>
	/// <returns>是否处理掉消息</returns>
	boolean TransCommand(Object sender, Socket sou, ICmdMessage CmdMsg, String SendUTag);
}
