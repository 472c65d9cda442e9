/*
 * Parameters of the message one subscription sends: sender, receiver, subject, copy list, template
 * and memo, plus an int message type that can also be read and written as up to 32 bit flags.
 * clear resets every field together with the base packet. assignFrom copies all these fields when
 * the source is another MsgSubPara.
 */
package ixmeren.workflow;

import ixmeren.data.DataPacket;

/**
 消息订阅参数
 
 */
public class MsgSubPara  extends DataPacket {
    private String _Sender;
/**
 发件人
 
 */
public final String getSender()
  {
    return _Sender;
  }

public final void setSender(String value)
  {
    _Sender = value;
  }

    private String _Receiver;
/**
 收件人
 
 */
public final String getReceiver()
  {
    return _Receiver;
  }

public final void setReceiver(String value)
  {
    _Receiver = value;
  }

    private String _Subject;
/**
 主题
 
 */
public final String getSubject()
  {
    return _Subject;
  }

public final void setSubject(String value)
  {
    _Subject = value;
  }

    private int _MsgType;
/**
 消息类型
 @see ixmeren.workflow.WorkFlowMessageTypes 
 */
public final int getMsgType()
  {
    return _MsgType;
  }

public final void setMsgType(int value)
  {
    _MsgType = value;
  }

    private String _CC;
/**
 抄送人
 
 */
public final String getCC()
  {
    return _CC;
  }

public final void setCC(String value)
  {
    _CC = value;
  }

    private String _Template;
/**
 模板: %%Subject:   主题   %%Body:  内容
 
 */
public final String getTemplate()
  {
    return _Template;
  }

public final void setTemplate(String value)
  {
    _Template = value;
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
    
/**
 * Tests bit n of the message type, using only the low five bits of n, so n=33 tests bit 1.
 * Example: a type of 5 (binary 101) gives true for n=0 and n=2.
 */
public final boolean Get_MsgTypeSet(int n)
  {
    int mask = 1 << (n & 0x1F);
    return (_MsgType & mask) != 0;
  }

/**
 * Sets or clears bit n, with n reduced the same way as in Get_MsgTypeSet; Set_MsgTypeSet(3, true)
 * on a type of 0 gives 8, and setting bit 31 makes the type negative.
 */
public final void Set_MsgTypeSet( int n, boolean v )
	{
		int mask = 1 << (n & 0x1F);
		if (v)
			_MsgType |= mask;
		else	_MsgType &= ~mask;
	}

  @Override
  public void clear()
  {
    super.clear();
        _Sender = null;
    _Receiver = null;
    _Subject = null;
    _MsgType = 0;
    _CC = null;
    _Template = null;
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
      // Subclass fields are copied only from another MsgSubPara; any other packet contributes just
      // its base part.
      MsgSubPara s = p instanceof MsgSubPara ? (MsgSubPara)p : null;
      if(null != s)
      {
            this._Sender = s._Sender;
            this._Receiver = s._Receiver;
            this._Subject = s._Subject;
            this._MsgType = s._MsgType;
            this._CC = s._CC;
            this._Template = s._Template;
            this._Memo = s._Memo;
      }
  }

    @Override
    public String toString() {
        return "MsgSubPara [_Sender=" + _Sender + ", _Receiver=" + _Receiver + ", _Subject=" + _Subject
                + ", _MsgType=" + _MsgType + ", _CC=" + _CC + ", _Template=" + _Template + ", _Memo=" + _Memo + "]";
    }
 
}
