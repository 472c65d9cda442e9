/*
 * Contract for a transport used by NetClientBase: connection settings, an active flag and
 * SendCommand, which sends a message, fills it with the reply and returns an int result.
 */
package ixmeren.net;

import java.net.SocketException;

import ixmeren.data.DataCompressType;
import ixmeren.data.DataEnCodeType;

public interface ICommunication
{
    String getDTag();
    void setDTag(String value);
    String getHost();
    void setHost(String value);
    int getPort();
    void setPort(int value);
    int getTimeOut();
    void setTimeOut(int value);
    DataEnCodeType getEnCodeType();
    void setEnCodeType(DataEnCodeType value);
    DataCompressType getCompressType();
    void setCompressType(DataCompressType value);
    String getEnCodeKey();
    void setEnCodeKey(String value);
    boolean getActive();
    void setActive(boolean value) throws SocketException;
    int SendCommand(ICmdMessage CmdMsg) throws Exception;
}
