/*
 * Sends and receives an XML text body that comes from getXmlText and goes back through setXmlText,
 * both inherited from CmdMessageBase. The body is framed as a four-byte length from writeInt, the
 * encoded bytes and a zero byte. The charset is UTF-8 for DET_UTF8 and GBK for any other type. The
 * encoding type is not written to the stream, so both ends must be set to the same one.
 */
package ixmeren.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import ixmeren.data.DataEncodingType;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

public class CmdMessageXml extends CmdMessageBase
{
    public CmdMessageXml()
    {
        // With no argument the message uses UTF-8.
        _EncodingType = DataEncodingType.DET_UTF8;
    }

    public CmdMessageXml(DataEncodingType EncodingType)
    {
        _EncodingType = EncodingType;

    }

    private DataEncodingType _EncodingType;
    public DataEncodingType getEncodingType()
    {
        return _EncodingType;
    }

    public void setEncodingType(DataEncodingType value)
    {
        _EncodingType = value;
    }

    private Charset GetEncoding()
    {
        if (getEncodingType() == DataEncodingType.DET_UTF8)  //utf-8
            return StandardCharsets.UTF_8;
        else
            return Charset.forName("GBK");
    }

    @Override
    public  void SaveToStream(DataOutputStream stream) throws Exception
    {
        String _DataStr = getXmlText();
        // Null or empty text writes length 0 and nothing else. The reader then calls EmptyPara()
        // instead of setting text, so the head it has read stays.
        if (StringHelper.isNullOrEmpty(_DataStr))
        {
            int len = 0;
            stream.writeInt(len);
        }
        else
        {
            byte[] buf = _DataStr.getBytes(GetEncoding());
            final byte eof = 0;
            int len = buf.length;
            // writeInt stores the length as four big-endian bytes, unlike the WriteToStreamDecStr
            // length used by the string messages.
            stream.writeInt(len);
            stream.write(buf, 0, len);
            stream.writeByte(eof);
        }
    }

    public void LoadFromStream(DataInputStream stream) throws Exception
    {
        // A length of zero or less is treated as an empty body and calls EmptyPara, which leaves
        // the rest of the message empty rather than holding an empty XML string.
        int len = stream.readInt();
        if (len > 0)
        {
            // Reads one byte past the length to consume the terminator; the long arithmetic avoids
            // int overflow at Integer.MAX_VALUE.
            byte[] buf = readBytes(stream, (long) len + 1);
            if (buf.length < (long) len + 1)
                throw new RuntimeException("Out of stream");
            setXmlText(new String(buf, 0, buf.length - 1, GetEncoding()));
        }
        else
            EmptyPara();
    }

    /**
     * Stops as soon as ReadNetStream returns zero or less, so a short array means the stream ended
     * before count bytes.
     */
    private static byte[] readBytes(DataInputStream stream, long count) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        long remaining = count;
        while (remaining > 0)
        {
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
