/*
 * Holds the same header fields as the binary head but reads and writes them as fixed-width numeric
 * text through BinSerial, with the command code in hex and the other numbers in decimal. The
 * simple form is the six numeric fields with widths 8, 4, 4, 8, 4 and 4. The full form adds a
 * 30-byte GBK user id padded with spaces, plus encoding and reserve fields of width 2.
 * LoadFromStream reads the same widths in the same order as SaveToStream, so any width change must
 * be made in both. PkType is not serialized; clone copies it.
 */
package ixmeren.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ixmeren.data.BinSerial;
import ixmeren.data.DataCompressType;
import ixmeren.data.DataEnCodeType;
import ixmeren.data.DataEncodingType;
import ixmeren.utils.StringHelper;

public class CmdHeadAsc
{
    public int MsgID ;
    public DataEnCodeType EnCodeType = DataEnCodeType.ECT_NONE ;
    public DataCompressType CompressType = DataCompressType.CPT_NONE ;
    public int DataSize ;
    public short Cmd ;
    public short ResCode ;
    public String UserId ;

    public DataEncodingType EncodingType = DataEncodingType.DET_GBK ;
    public byte Reserve ;

    public PKType PkType = PKType.PKT_NONE ;

    public static final int IdLength = 30 ;

    public void SaveToStream(DataOutputStream stream , boolean simple) throws IOException
    {
        BinSerial.WriteToStreamDecStr(stream ,MsgID ,8) ;
        BinSerial.WriteToStreamDecStr(stream , EnCodeType.getValue() ,4) ;
        BinSerial.WriteToStreamDecStr(stream , CompressType.getValue() ,4);
        BinSerial.WriteToStreamDecStr(stream , DataSize, 8) ;
        BinSerial.WriteToStreamHexStr(stream , Cmd, 4 ) ;
        BinSerial.WriteToStreamDecStr(stream , ResCode, 4) ;
        if(!simple)
        {
            byte[] id = new byte[IdLength] ;
            int uidLen = 0 ;
            if(!StringHelper.isNullOrEmpty(UserId))
            {
                byte[] ids = UserId.getBytes("GBK") ;
                int n = ids.length > IdLength? IdLength: ids.length ;
                for(int i=0 ; i<n; i++) id[i] = ids[i] ;
                // Records the full encoded length even when it exceeds 30, so the padding loop
                // below then runs zero times; for a 12-byte id, bytes 12 to 29 become spaces.
                uidLen = ids.length ;
            }
            for(int i=uidLen ; i<IdLength; i++) id[i] = 32 ;  // 为不足IdLength的补空格字符
            stream.write(id , 0, IdLength);
            BinSerial.WriteToStreamDecStr(stream, EncodingType.getValue(), 2);
            BinSerial.WriteToStreamDecStr(stream, Reserve, 2) ;

        }
    }

    public void LoadFromStream(DataInputStream stream , boolean simple) throws IOException
    {
        MsgID = BinSerial.ReadFromStreamDecStr(stream ,8) ;

        try {
            EnCodeType = DataEnCodeType.forValue(BinSerial.ReadFromStreamDecStr(stream , 4));
        }
        catch(Exception e){  EnCodeType = DataEnCodeType.ECT_NONE ; }

        try {
            CompressType = DataCompressType.forValue(BinSerial.ReadFromStreamDecStr(stream , 4));
        }
        catch(Exception e){  CompressType = DataCompressType.CPT_NONE ; }

        DataSize = BinSerial.ReadFromStreamDecStr(stream ,8);
        Cmd = (short)BinSerial.ReadFromStreamHexStr(stream , 4) ;
        ResCode = (short)BinSerial.ReadFromStreamDecStr(stream, 4) ;
        if(!simple)
        {
            byte[] id = new byte[IdLength] ;
            // readNBytes may return fewer bytes at end of stream, so a short count is turned into
            // an exception instead of decoding a partly filled id.
            if (stream.readNBytes(id, 0, IdLength) < IdLength)
                throw new RuntimeException("Out of stream");
            UserId = StringHelper.trimEnd(new String(id, "GBK")) ;
            // Unlike the two enum reads above, this read has no catch, so any exception from the
            // read or from forValue reaches the caller.
            EncodingType = DataEncodingType.forValue(BinSerial.ReadFromStreamDecStr(stream , 2)) ;
            Reserve = (byte)BinSerial.ReadFromStreamDecStr(stream ,2) ;
        }
    }

    @Override
    public CmdHeadAsc clone()
    {
        CmdHeadAsc varCopy = new CmdHeadAsc(); //copy object

        varCopy.MsgID = MsgID;
        varCopy.EnCodeType = EnCodeType;
        varCopy.CompressType = CompressType;
        varCopy.DataSize = DataSize;
        varCopy.Cmd = Cmd;
        varCopy.ResCode = ResCode;
        varCopy.UserId = UserId;

        varCopy.EncodingType = EncodingType;
        varCopy.Reserve = Reserve;

        varCopy.PkType = PkType;

        return varCopy ;
    }

}
