/*
 * Contract for a command message that transports send and fill. It carries packet type, command
 * code, message id, user tag, key, encode and compress type, data size and result code. A message
 * can be saved or loaded whole, or as head and data separately. TcpCommunication sets the tag, key
 * and types, saves the whole message, loads the reply into the same object and returns getResCode.
 */
package ixmeren.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import ixmeren.data.DataCompressType;
import ixmeren.data.DataEnCodeType;

public interface ICmdMessage {
    PKType getPkType();
    void setPkType(PKType value);
    short getCmd();
    void setCmd(short value);
    int getMsgID();
    void setMsgID(int value);
    String getUTag();
    void setUTag(String value);

    String getEnCodeKey();
    void setEnCodeKey(String value);
    String getErrorMsg();
    void setErrorMsg(String value);

    int getDataSize();
    void setDataSize(int value);	


    DataEnCodeType getEnCodeType();
    void setEnCodeType(DataEnCodeType value);

    DataCompressType getCompressType();
    void setCompressType(DataCompressType value);

    int getResCode();
    void setResCode(int value);

    void EmptyPara();

    void SaveToCmdStream(DataOutputStream stream) throws Exception;
    void SaveHeadToCmdStream(DataOutputStream stream) throws Exception;
    void SaveDataToCmdStream(DataOutputStream stream) throws Exception;

    void LoadFromCmdStream(DataInputStream stream) throws Exception;
    void LoadHeadFromCmdStream(DataInputStream stream) throws Exception;
    void LoadDataFromCmdStream(DataInputStream stream) throws Exception;
}
