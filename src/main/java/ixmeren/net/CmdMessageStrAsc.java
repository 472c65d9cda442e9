/*
 * Carries one text payload on top of the message fields of CmdMessageBaseAsc and moves it to and
 * from a byte stream. SaveToStream writes a length through the base's WriteToStreamDecStr with
 * width 8, then the encoded bytes, then one zero byte. LoadFromStream reads that layout back with
 * the same charset, so sender and reader must agree on the encoding type. The charset is UTF-8 for
 * DET_UTF8 and GBK for every other type.
 */
package ixmeren.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import ixmeren.data.DataEncodingType;
import ixmeren.data.DataPacket;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

public class CmdMessageStrAsc extends CmdMessageBaseAsc implements ICmdMessageStr {
    public CmdMessageStrAsc() {
        super();
    }

    public CmdMessageStrAsc(DataEncodingType EncodingType) {
        super(EncodingType);
    }

    private String _DataStr;

    public String getDataStr() {
        return _DataStr;
    }

    public void setDataStr(String value) {
        _DataStr = value;
    }

    @Override
    public void EmptyPara() {
        super.EmptyPara();
        _DataStr = null;
    }

    /**
     * The text is copied only when the source is this class or a subclass of it; any other
     * DataPacket leaves the current text unchanged after the base fields are copied.
     */
    public void assignFrom(DataPacket sou) {
        super.assignFrom(sou);
        CmdMessageStrAsc s = sou instanceof CmdMessageStrAsc ? (CmdMessageStrAsc) sou : null;
        if (s != null) {
            _DataStr = s._DataStr;
        }
    }


    /**
     * Null and empty text both write length 0 with no body, so an empty string reads back as null.
     * For example, "AB" in UTF-8 writes length 2, the two bytes of AB, then a zero byte.
     */
    public void SaveToStream(DataOutputStream stream) throws IOException {
        if (StringHelper.isNullOrEmpty(_DataStr))
        {
            int len = 0;
            WriteToStreamDecStr(stream, len, 8);
        }
        else
        {

            byte[] buf = _DataStr.getBytes(GetEnCoding());
            final byte eof = 0;
            int len = buf.length;
            WriteToStreamDecStr(stream, len, 8);
            stream.write(buf, 0, len);
            stream.write(eof);
        }
    }




    private Charset GetEnCoding() {
        if (getEncodingType() == DataEncodingType.DET_UTF8)  //utf-8
            return StandardCharsets.UTF_8;
        else
            return Charset.forName("GBK");
    }

    public void LoadFromStream(DataInputStream stream) throws IOException {
        int len = ReadFromStreamDecStr(stream,8);
        if (len > 0)
        {
            // Requests len + 1 bytes so the trailing zero byte is consumed too; the long cast
            // keeps len + 1 from overflowing when len is Integer.MAX_VALUE.
            byte[] buf = readBytes(stream, (long) len + 1);
            if (buf.length < (long) len + 1)
                throw new RuntimeException("Out of stream");
            // Decodes every byte but the last one, which is the terminator written by
            // SaveToStream.
            _DataStr = new String(buf,0,buf.length-1,GetEnCoding());
        }
        else
            _DataStr = null;

    }

    /**
     * Reads at most 8192 bytes per call until count bytes have arrived or ReadNetStream returns
     * zero or less. In the second case the array is shorter than count, and the caller treats that
     * as a truncated stream.
     */
    private static byte[] readBytes(DataInputStream stream, long count) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        long remaining = count;
        while (remaining > 0) {
            int size = (int) Math.min(chunk.length, remaining);
            int n = SysUtils.ReadNetStream(stream, chunk, 0, size);
            if (n <= 0)
                break;
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }


}
