/*
 * Text header like the ASCII head, except that the two width-4 slots after MsgID carry UDefData1
 * and UDefData2 instead of the encode and compress codes. EnCodeType and CompressType therefore
 * never reach the stream: LoadFromStream leaves them at their current values, and only clone
 * copies them. The full form appends a space-padded 30-byte GBK user id and encoding and reserve
 * fields of width 2, read back in the same order. PkType is not serialized.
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

public class CmdHeadAsc1
{
    public int MsgID ;
    public DataEnCodeType EnCodeType = DataEnCodeType.ECT_NONE ;
    public DataCompressType CompressType = DataCompressType.CPT_NONE ;
    public short UDefData1 ;
    public short UDefData2 ;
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
        // These two slots take the place the encode and compress codes hold in the ASCII head, so
        // a reader must know which head class produced the stream.
        BinSerial.WriteToStreamDecStr(stream , UDefData1 ,4) ;
        BinSerial.WriteToStreamDecStr(stream , UDefData2 ,4);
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
                // Kept as the full length, so ids of 30 bytes or more get no padding while shorter
                // ones are space-filled up to 30; a 5-byte id gets 25 spaces.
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
        UDefData1 = (short)BinSerial.ReadFromStreamDecStr(stream ,4) ;
        UDefData2 = (short)BinSerial.ReadFromStreamDecStr(stream ,4) ;
        DataSize = BinSerial.ReadFromStreamDecStr(stream ,8);
        // Cmd is parsed as hex, matching the hex write in SaveToStream, while every other numeric
        // field here is decimal.
        Cmd = (short)BinSerial.ReadFromStreamHexStr(stream , 4) ;
        ResCode = (short)BinSerial.ReadFromStreamDecStr(stream, 4) ;
        if(!simple)
        {
            byte[] id = new byte[IdLength] ;
            // Fails on a short read instead of decoding a partly filled id from readNBytes.
            if (stream.readNBytes(id, 0, IdLength) < IdLength)
                throw new RuntimeException("Out of stream");
            UserId = StringHelper.trimEnd(new String(id, "GBK")) ;
            EncodingType = DataEncodingType.forValue(BinSerial.ReadFromStreamDecStr(stream , 2)) ;
            Reserve = (byte)BinSerial.ReadFromStreamDecStr(stream ,2) ;
        }
    }

    @Override
    public CmdHeadAsc1 clone()
    {
        CmdHeadAsc1 varCopy = new CmdHeadAsc1(); //copy object

        varCopy.MsgID = MsgID;
        varCopy.EnCodeType = EnCodeType;
        varCopy.CompressType = CompressType;
        varCopy.UDefData1 = UDefData1;
        varCopy.UDefData2 = UDefData2 ;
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
