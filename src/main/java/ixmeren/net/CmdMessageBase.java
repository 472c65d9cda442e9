/*
 * Couples a DataPacket body with a binary CmdHead and frames the pair on a stream. Each frame
 * starts with a 2-byte packet type, and that type decides whether a full head, a simple head, the
 * body, or a combination follows. SaveToCmdStream and LoadFromCmdStream handle a whole frame. The
 * head and data variants split a frame into two calls, and the head call must run first. The
 * encode key sits beside the head and is never written.
 */
package ixmeren.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.dom4j.Element;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ixmeren.data.DataCompressType;
import ixmeren.data.DataEnCodeType;
import ixmeren.data.DataPacket;
import ixmeren.utils.StringHelper;

/*****************************************************************************************/
//////////////////////////////////////////   通讯 消息结构定义 ///////////////////////////
public class CmdMessageBase extends DataPacket implements ICmdMessage
{
    private CmdHead _Head = new CmdHead() ;
    private String _DesKey ;

    public CmdMessageBase()
    {
        // A new message defaults to full packets. clear replaces the head with a fresh one whose
        // PkType is PKT_NONE, so a type must be set or passed before framing again.
        _Head.PkType = PKType.PKT_FULL;
    }

    /**
     * Returns the live head, so changes made through it alter this message. setHead, by contrast,
     * stores a clone and does not follow later edits to its argument.
     */
    @JsonIgnore
    public CmdHead getHead() { return _Head; }
    public void setHead(CmdHead value){ _Head = value.clone();}

    public int getMsgID() { return _Head.MsgID;}
    public void setMsgID(int value){ _Head.MsgID = value;}

    public PKType getPkType(){ return _Head.PkType;}
    public void setPkType(PKType value){ _Head.PkType = value;}

    public String getUTag() { return _Head.UserId; }
    public void setUTag(String value) { _Head.UserId = value; }

    public short getCmd() { return _Head.Cmd; }
    public void setCmd(short value) { _Head.Cmd = value; }

    public int getResCode() { return _Head.ResCode ; }
    public void setResCode(int value) { _Head.ResCode = (short) value; }

    public DataEnCodeType getEnCodeType() { return _Head.EnCodeType; }
    public void setEnCodeType(DataEnCodeType value) { _Head.EnCodeType = value; }

    public DataCompressType getCompressType() { return _Head.CompressType; }
    public void setCompressType(DataCompressType value) { _Head.CompressType = value; }

    public int getDataSize() { return _Head.DataSize ; }
    public void setDataSize(int value) { _Head.DataSize = value; }

    public String getEnCodeKey() { return _DesKey; }
    public void setEnCodeKey(String value) { _DesKey = value; }

    public boolean getEnCoded()
    {
        // Encoding counts only when both a non-empty key and a non-NONE encode type are present; a
        // received head alone cannot turn it on, since the key is never read from the stream.
        return !StringHelper.isNullOrEmpty(_DesKey) && _Head.EnCodeType != DataEnCodeType.ECT_NONE;
    }

    public void clear()
    {
        super.clear() ;
        _Head = new CmdHead() ;
        _DesKey = null ;
        EmptyPara() ;
    }
    public void empty(){ clear() ; }

    public void EmptyPara(){ ; }

    @Override
    public void XmlEncode(Element node) throws Exception
    {
        super.XmlEncode(node);

    }

    @Override
    public void XmlDecode(Element node)throws Exception
    {
        super.XmlDecode(node);

    }

    @Override
    public void assignFrom(DataPacket sou)
    {
        super.assignFrom(sou);

        // Head and key are copied only from another CmdMessageBase; for any other DataPacket they
        // keep their current values.
        CmdMessageBase s = sou instanceof CmdMessageBase ? (CmdMessageBase)sou : null ;
        if(s != null)
        {
            _Head = s.getHead().clone() ;
            _DesKey = s.getEnCodeKey() ;
        }
    }

    /////////序列化操作///////////////////////////////////
    public void SaveToStream(DataOutputStream stream) throws Exception
    {
        super.SaveToStream(stream);

    }

    public void LoadFromStream(DataInputStream stream)throws Exception
    {
        super.LoadFromStream(stream);

    }

    public void SaveToStreamEnCode(DataOutputStream stream) throws Exception { SaveToStreamEnCode(stream , true , false) ; }
    public void LoadFromStreamEnCode(DataInputStream stream) throws Exception { LoadFromStreamEnCode(stream, true, false); }

    public void SaveToStreamEnCode(DataOutputStream stream , boolean InHead , boolean simple) throws Exception
    {
        boolean needTmp = getEnCoded() || getCompressType() != DataCompressType.CPT_NONE ;
        if(!InHead && !needTmp){ SaveToStream(stream); return;}

        // The body is buffered first so its byte count is known and can go into DataSize before
        // the head is written. For example, a 120-byte body with a full head yields 48 head bytes,
        // then 120 body bytes.
        ByteArrayOutputStream TmpStream = new ByteArrayOutputStream() ;
        DataOutputStream outstream = new DataOutputStream(TmpStream) ;
        SaveToStream(outstream) ;

        byte[] buf = TmpStream.toByteArray() ;
        int OutBytes = TmpStream.size() ;

        if(needTmp)
        {
            throw new Exception("not implementation") ;
        }
        if(InHead)
        {
            _Head.DataSize = OutBytes ;
            _Head.SaveToStream(stream , simple);
        }
        stream.write(buf ,0,OutBytes);
    }

    public void LoadFromStreamEnCode(DataInputStream stream , boolean InHead , boolean simple) throws Exception
    {
        // The head must be read first because the encode and compress checks below use the values
        // it has just loaded.
        if(InHead)  _Head.LoadFromStream(stream ,simple);

        boolean needTmp = getEnCoded() || getCompressType() != DataCompressType.CPT_NONE ;
        if(!needTmp){ LoadFromStream(stream); return;}
        throw new Exception("not implementation") ;
    }

    public void SaveToCmdStream(DataOutputStream stream , PKType pktype) throws Exception
    {
        // PKT_NONE means use the head's own type. The resolved type is what goes on the wire, so
        // the reader's switch sees a concrete case.
        if(pktype == ixmeren.net.PKType.PKT_NONE) pktype = _Head.PkType ;
        stream.writeShort(pktype.getValue()) ;
        // FULL writes the full head plus the body, SIMPLE the 16-byte head plus the body, DATA the
        // body alone, ACK only the simple head and HEAD only the full head.
        switch(pktype)
        {
            case PKT_FULL: SaveToStreamEnCode(stream); break;
            case PKT_ACK: _Head.SaveToStream(stream , true); break ;
            case PKT_SIMPLE: SaveToStreamEnCode(stream ,true ,true); break ;
            case PKT_DATA: SaveToStreamEnCode(stream ,false ,true); break;
            case PKT_HEAD: _Head.SaveToStream(stream , false); break ;
            default:  throw new RuntimeException("错误的 PKType 数据类型");
        }
    }

    public String getErrorMsg() { return null; }

    public void	setErrorMsg(String value){ _Head.PkType = PKType.PKT_FULL ; }

    public void SaveToCmdStream(DataOutputStream stream) throws Exception { SaveToCmdStream(stream, ixmeren.net.PKType.PKT_NONE) ; }

    public void LoadFromCmdStream(DataInputStream stream) throws Exception
    {
        _Head.PkType = PKType.forValue(stream.readShort()) ;
        // A null from forValue is mapped to PKT_NONE so it reaches the default branch and throws,
        // instead of failing inside the switch.
        switch(_Head.PkType == null ? PKType.PKT_NONE : _Head.PkType)
        {
            case PKT_FULL: LoadFromStreamEnCode(stream); break;
            case PKT_ACK: _Head.LoadFromStream(stream , true); break ;
            case PKT_SIMPLE: LoadFromStreamEnCode(stream ,true ,true); break ;
            case PKT_DATA: LoadFromStreamEnCode(stream ,false ,true); break;
            case PKT_HEAD: _Head.LoadFromStream(stream , false); break ;
            default:  throw new RuntimeException("错误的 PKType 数据类型");
        }
    }

    public void SaveHeadToCmdStream(DataOutputStream stream) throws Exception
    {
        // Unlike SaveToCmdStream, there is no PKT_NONE fallback here. DataSize is written as last
        // set, because the body is not serialized here to measure it.
        stream.writeShort(_Head.PkType.getValue()) ;
        switch(_Head.PkType)
        {
            case PKT_FULL:
            case PKT_HEAD: _Head.SaveToStream(stream , false); break ;
            case PKT_ACK:
            case PKT_SIMPLE: _Head.SaveToStream(stream , true); break ;
            case PKT_DATA: break;
            default:  throw new RuntimeException("错误的 PKType 数据类型");
        }
    }

    public void SaveDataToCmdStream(DataOutputStream stream) throws Exception
    {
        // Writes the body without a head for every type that carries one, so it pairs with
        // SaveHeadToCmdStream to complete a frame.
        switch(_Head.PkType)
        {
            case PKT_FULL:
            case PKT_SIMPLE:
            case PKT_DATA: SaveToStreamEnCode(stream ,false ,true); break;
            case PKT_ACK:
            case PKT_HEAD: break ;
            default:  throw new RuntimeException("错误的 PKType 数据类型");
        }
    }

    public void LoadHeadFromCmdStream(DataInputStream stream) throws Exception
    {
        _Head.PkType = PKType.forValue(stream.readShort()) ;
        switch(_Head.PkType == null ? PKType.PKT_NONE : _Head.PkType)
        {
            case PKT_FULL:
            case PKT_HEAD: _Head.LoadFromStream(stream , false); break ;
            case PKT_ACK:
            case PKT_SIMPLE: _Head.LoadFromStream(stream , true); break ;
            case PKT_DATA: break;
            default:  throw new RuntimeException("错误的 PKType 数据类型");
        }
    }

    public void LoadDataFromCmdStream(DataInputStream stream) throws Exception
    {
        // Dispatches on the type that LoadHeadFromCmdStream stored, so it must run after that call
        // on the same message.
        switch(_Head.PkType)
        {
            case PKT_FULL:
            case PKT_SIMPLE:
            case PKT_DATA: LoadFromStreamEnCode(stream ,false ,true); break;
            case PKT_ACK:
            case PKT_HEAD: break ;
            default:  throw new RuntimeException("错误的 PKType 数据类型");
        }
    }
}
