/*
 * A client wrapper that forwards its host, port, key and tag to an ICommunication and sends
 * commands through it. It also keeps a 32-bit status word whose single bits are read and set by
 * index. The default constructor leaves the communication null, so setComm must be called before
 * the delegating accessors, which would otherwise throw NullPointerException.
 */
package ixmeren.net;

import java.net.SocketException;

import ixmeren.utils.StringHelper;

public class NetClientBase {

    private ICommunication _comm;
    public ICommunication getComm() { return _comm; }
    public void setComm(ICommunication value) { _comm = value; }

    public String getEnCodeKey() { return _comm.getEnCodeKey(); }
    public String getDTag() { return _comm.getDTag(); }

    private int _Status;

    public int getStatus()
    {
        return _Status;
    }

    public void setStatus( int value)
    {
        _Status = value;
    }

    /// <summary>
    /// 取某一位状态定义
    /// </summary>
    public boolean Get_StatusSet(int nIndex)
    {
        // nIndex & 0x1f keeps the shift in 0..31. For example, index 33 becomes 1, giving mask 2.
        int mask = 1<<(nIndex&0x1f);
        return (_Status&mask) != 0;
    }

    /// <summary>
    /// 设置某一位状态定义
    /// </summary>
    public void Set_StatusSet( int nIndex,  boolean value)
    {
        // For example, index 3 with true turns a status of 0 into 8; the same index with false
        // turns it back to 0.
        int mask = 1<<(nIndex&0x1f);
        if (value)
            _Status |= mask;
        else
            _Status &= ~mask;
    }



    public String getHost() { return _comm.getHost(); }

    public void setHost( String value)
    {
        _comm.setHost(value);
    }

    public int getPort() {return _comm.getPort();}

    public void setPort( int value)
    {
        _comm.setPort(value);
    }


    public boolean getActive()
    {
        return GetActive();
    }

    public NetClientBase() {
    }

    /**
     * Activation is done on the given communication, and what it does depends on that class; the
     * base CommunicationBase does nothing for true.
     */
    public NetClientBase(ICommunication comm) throws SocketException {

        _comm = comm;
        _comm.setActive(true);

    }



    /**
     * Active means the communication currently has a non-empty tag.
     */
    private boolean GetActive()
    {
        return !StringHelper.isNullOrEmpty(getDTag());
    }



    /**
     * -1 means no communication is set; otherwise the transport's result is returned unchanged.
     */
    protected int SendCommand(ICmdMessage CmdMsg) throws Exception {

        if (_comm != null)
            return _comm.SendCommand(CmdMsg);
        else
            return -1;

    }

}
