/*
 * Holds the settings shared by concrete transports, namely tag, host, port, timeout, encode type,
 * compress type and key, and supplies the lock and stream hooks they use. A transport such as
 * TcpCommunication stamps these settings onto each message in SendCommand, then serializes and
 * parses it through SaveCmdMsgToStream and LoadCmdMsgFromStream. The connection counts as active
 * exactly when the tag is non-empty. Deactivating clears the tag and key.
 */
package ixmeren.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.SocketException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ixmeren.data.DataCompressType;
import ixmeren.data.DataEnCodeType;
import ixmeren.utils.StringHelper;

public abstract class CommunicationBase implements ICommunication {
    protected static Logger logger = LoggerFactory.getLogger(CommunicationBase.class);
    /**
     * Starts with no tag, key or host, no encoding, no compression, port 0 and a timeout of 10000.
     * TcpCommunication passes that timeout to Socket.setSoTimeout, so it is in milliseconds there.
     */
    public CommunicationBase() {
        _EnCodeKey = null;
        _DTag = null;
        _Host= null;
        _EnCodeType = DataEnCodeType.ECT_NONE;
        _CompressType = DataCompressType.CPT_NONE;
        _TimeOut = 10000;
    }

    private String _DTag;
    @Override
    public String getDTag() {
        return _DTag;
    }

    @Override
    public void setDTag(String value) {
        _DTag = value;
    }
    private String _Host;
    @Override
    public String getHost() {
        return _Host;
    }

    @Override
    public void setHost(String value) {
        _Host = value;
    }

    private int _Port;
    @Override
    public int getPort() {
        return _Port;
    }

    @Override
    public void setPort(int value) {
        _Port = value;
    }

    private int _TimeOut;
    @Override
    public int getTimeOut() {
        return _TimeOut;
    }

    @Override
    public void setTimeOut(int value) {
        _TimeOut = value;
    }

    private DataEnCodeType _EnCodeType;

    public DataEnCodeType getEnCodeType() {
        return _EnCodeType;
    }

    public void setEnCodeType(DataEnCodeType value) {
        _EnCodeType = value;
    }

    private DataCompressType _CompressType;
    public DataCompressType getCompressType() {
        return _CompressType;
    }

    public void setCompressType(DataCompressType value) {
        _CompressType = value;
    }


    private String _EnCodeKey;
    public String getEnCodeKey() {
        return _EnCodeKey;
    }

    public void setEnCodeKey(String value) {
        _EnCodeKey = value;
    }

    /**
     * The public accessors go through the protected GetActive and SetActive, so a subclass can
     * change what being active means by overriding those.
     */
    public boolean getActive()
    {
            return GetActive();
    }

    public void setActive(boolean value) throws SocketException {
            SetActive(value);
    }

    /**
     * TcpCommunication holds this lock for a whole SendCommand, so commands on one instance run
     * one at a time.
     */
    private Object _synRoot = new Object();

    public Object getSynRoot() {
        return _synRoot;
    }

    protected boolean GetActive()
    {
        return !StringHelper.isNullOrEmpty(_DTag);
    }

    /**
     * Passing true does nothing here; passing false drops the tag and key, which also makes
     * GetActive return false.
     */
    protected  void SetActive(boolean value) throws SocketException
            {
                if (!value)
                {
                    _DTag = null;
                    _EnCodeKey = null;
                }
            }

    /**
     * Subclasses can override these two hooks to change framing; the base hands the whole message
     * to its own cmd-stream methods.
     */
    protected  void LoadCmdMsgFromStream(ICmdMessage CmdMsg, DataInputStream stream) throws Exception
            {
                CmdMsg.LoadFromCmdStream(stream);
            }
    protected  void SaveCmdMsgToStream(ICmdMessage CmdMsg, DataOutputStream stream) throws Exception
            {
                CmdMsg.SaveToCmdStream(stream);
            }

    public abstract int SendCommand(ICmdMessage CmdMsg) throws Exception;
}
