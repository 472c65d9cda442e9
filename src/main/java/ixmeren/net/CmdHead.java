/*
 * Holds a fixed-layout binary message header and reads or writes it through DataOutputStream and
 * DataInputStream, which use big-endian order. The simple form is six fields in 16 bytes. The full
 * form appends a 30-byte GBK user id and two single bytes, 48 bytes in all. SaveToStream and
 * LoadFromStream must keep the same field order and be given the same simple flag, or reader and
 * writer fall out of step. PkType is written by neither method; only clone carries it along.
 */
package ixmeren.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ixmeren.data.DataCompressType;
import ixmeren.data.DataEnCodeType;
import ixmeren.utils.StringHelper;

public class CmdHead
{
    public int MsgID ;
    public DataEnCodeType EnCodeType = DataEnCodeType.ECT_NONE ;
    public DataCompressType CompressType = DataCompressType.CPT_NONE ;
    public int DataSize ;
    public short Cmd ;
    public short ResCode ;
    public String UserId ;

    public byte OemApp ;
    public byte Reserve ;

    public PKType PkType = PKType.PKT_NONE ;

    /**
     * Width in bytes of the user id slot. GBK encodings longer than this are cut at 30 bytes, and
     * shorter ones leave trailing zero bytes because the array starts zeroed.
     */
    public static final int IdLength = 30 ;

    public void SaveToStream(DataOutputStream stream , boolean simple) throws IOException
    {
        stream.writeInt(MsgID) ;
        stream.writeShort(EnCodeType.getValue());
        stream.writeShort(CompressType.getValue());
        stream.writeInt(DataSize) ;
        stream.writeShort(Cmd) ;
        stream.writeShort(ResCode) ;
        if(!simple)
        {
            byte[] id = new byte[IdLength] ;
            if(!StringHelper.isNullOrEmpty(UserId))
            {
                byte[] ids = UserId.getBytes("GBK") ;
                int n = ids.length > IdLength? IdLength: ids.length ;
                for(int i=0 ; i<n; i++) id[i] = ids[i] ;

            }
            stream.write(id, 0, id.length);
            stream.writeByte(OemApp) ;
            stream.writeByte(Reserve) ;

        }
    }

    public void LoadFromStream(DataInputStream stream , boolean simple) throws IOException
    {
        MsgID = stream.readInt() ;

        // The read sits inside the try, so both an unknown code and a failed read fall back to
        // ECT_NONE instead of stopping the parse.
        try {
            EnCodeType = DataEnCodeType.forValue(stream.readShort());
        }
        catch(Exception e){  EnCodeType = DataEnCodeType.ECT_NONE ; }

        try {
            CompressType = DataCompressType.forValue(stream.readShort());
        }
        catch(Exception e){  CompressType = DataCompressType.CPT_NONE ; }

        DataSize = stream.readInt();
        Cmd = stream.readShort();
        ResCode = stream.readShort() ;
        if(!simple)
        {
            byte[] id = new byte[IdLength] ;
            stream.readFully(id, 0, IdLength) ;
            UserId = StringHelper.trimEnd(new String(id, "GBK")) ;
            OemApp = stream.readByte() ;
            Reserve = stream.readByte() ;

        }
    }

    @Override
    public CmdHead clone()
    {
        CmdHead varCopy = new CmdHead(); //copy object

        varCopy.MsgID = MsgID;
        varCopy.EnCodeType = EnCodeType;
        varCopy.CompressType = CompressType;
        varCopy.DataSize = DataSize;
        varCopy.Cmd = Cmd;
        varCopy.ResCode = ResCode;
        varCopy.UserId = UserId;

        varCopy.OemApp = OemApp;
        varCopy.Reserve = Reserve;

        varCopy.PkType = PkType;

        return varCopy ;
    }

}
