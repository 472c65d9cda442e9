/*
 * Stored record of one message subscription: the work, task and message type it listens for, the
 * IMsgSubscriber class name to notify, and the NamedValue parameters passed to that subscriber.
 * MsgSubscribeQueryPara filters on these fields, and MsgHandleTrd reads the class name and
 * parameters when it delivers a message.
 */
package ixmeren.workflow;

import java.util.UUID;

import ixmeren.data.DataPacket;

    /**
     消息订阅信息
	 
     */
public class MsgSubscribe  extends DataPacket {
    private int _AutoKey;
/**
 自增主键 
 
 */
public final int getAutoKey()
  {
    return _AutoKey;
  }

public final void setAutoKey(int value)
  {
    _AutoKey = value;
  }

    private UUID _WorkId;
/**
 工作流ID 
 
 */
public final UUID getWorkId()
  {
    return _WorkId;
  }

public final void setWorkId(UUID value)
  {
    _WorkId = value;
  }

    private String _TaskName;
/**
 任务名称 
 
 */
public final String getTaskName()
  {
    return _TaskName;
  }

public final void setTaskName(String value)
  {
    _TaskName = value;
  }

    private int _TypeId;
/**
 消息类型ID WorkFlowMessageTypeKind 
 
 @see ixmeren.workflow.WorkFlowMessageTypes
 */
public final int getTypeId()
  {
    return _TypeId;
  }

public final void setTypeId(int value)
  {
    _TypeId = value;
  }

    private String _Title;
/**
 描述
 
 */
public final String getTitle()
  {
    return _Title;
  }

public final void setTitle(String value)
  {
    _Title = value;
  }

    /**
     * MsgHandleTrd loads this name with Class.forName and asks Spring for that bean, so it must be
     * a fully qualified class name.
     */
    private String _Subscriber;
/**
 订阅类名称
 
 */
public final String getSubscriber()
  {
    return _Subscriber;
  }

public final void setSubscriber(String value)
  {
    _Subscriber = value;
  }

    /**
     * Starts as an empty object so that clear and assignFrom can fill it in place; setPara
     * replaces the object itself.
     */
    private NamedValue _Para = new NamedValue();
/**
 消息参数
 
 */
public final NamedValue getPara()
  {
    return _Para;
  }

public final void setPara(NamedValue value)
  {
    _Para = value;
  }

    private String _Memo;
/**
 备注
 
 */
public final String getMemo()
  {
    return _Memo;
  }

public final void setMemo(String value)
  {
    _Memo = value;
  }

  @Override
  public void clear()
  {
    super.clear();
        _AutoKey = 0;
    // Reset to a UUID object rather than null, so getWorkId still returns an object after clear.
    _WorkId = new UUID(0L, 0L);
    _TaskName = null;
    _TypeId = 0;
    _Title = null;
    _Subscriber = null;
    // Cleared in place, so a caller still holding the object from getPara sees it emptied.
    _Para.clear();
    _Memo = null;
  }

  /**
   从数据包复制数据
   @param  p 数据包
   */
  @Override
  public void assignFrom(DataPacket p)
  {
      super.assignFrom(p);
      MsgSubscribe s = p instanceof MsgSubscribe ? (MsgSubscribe)p : null;
      if(null != s)
      {
            this._AutoKey = s._AutoKey;
            this._WorkId = s._WorkId;
            this._TaskName = s._TaskName;
            this._TypeId = s._TypeId;
            this._Title = s._Title;
            this._Subscriber = s._Subscriber;
            // Parameters are copied into this record's own NamedValue instead of sharing the
            // source's object; the other fields are plain assignments.
            this._Para.assignFrom(s._Para);
            this._Memo = s._Memo;
      }
  }
}
