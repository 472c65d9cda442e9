/*
 * Holds one text payload on top of CmdMessageBaseAsc1 and writes and reads it in the same layout
 * as CmdMessageStrAsc: a length through WriteToStreamDecStr with width 8, the encoded bytes, then
 * a zero byte. Only the base class differs, so the header fields that come before the text follow
 * CmdMessageBaseAsc1. The encoding type selects UTF-8 for DET_UTF8 and GBK otherwise, and it is
 * not sent on the wire, so both ends must be set to the same type.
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

public class CmdMessageStrAsc1 extends CmdMessageBaseAsc1 implements ICmdMessageStr {
        public CmdMessageStrAsc1(){
            super();
        }

        public CmdMessageStrAsc1(DataEncodingType EncodingType){
            super(EncodingType);
        }


        private String _DataStr;
        public String getDataStr() { return _DataStr ; }

        public void setDataStr(String value) { _DataStr = value;   }

        @Override
        public void EmptyPara() {
            super.EmptyPara();
            _DataStr = null;
        }

        /**
         * Copies the base fields first, then the text, but only from a CmdMessageStrAsc1 or a
         * subclass; other sources keep the existing text.
         */
        public void assignFrom(DataPacket sou) {
            super.assignFrom(sou);
            CmdMessageStrAsc1 s = sou instanceof CmdMessageStrAsc1 ? (CmdMessageStrAsc1) sou : null;
            if (s != null) {
                _DataStr = s._DataStr;
            }
        }


        /**
         * A null or empty string produces only the length 0 and no terminator. Non-empty text
         * writes its byte length, not its character count. For example, two characters that take
         * three bytes each in UTF-8 give length 6, then six bytes and a zero byte.
         */
        public void SaveToStream(DataOutputStream stream) throws IOException{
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


       
        
        
        /**
         * Recomputed on every save and load, so changing the encoding type between the two calls
         * changes how the same bytes are decoded.
         */
        private Charset GetEnCoding()
        {
            if (getEncodingType() == DataEncodingType.DET_UTF8)  //utf-8
                return StandardCharsets.UTF_8;
            else
                return Charset.forName("GBK");
        }

        public void LoadFromStream(DataInputStream stream) throws IOException {
            int len = ReadFromStreamDecStr(stream, 8);
            if (len > 0)
            {
                // len + 1 covers the zero terminator. It is computed as a long, so a length of
                // Integer.MAX_VALUE does not wrap to a negative count.
                byte[] buf = readBytes(stream, (long) len + 1);
                if (buf.length < (long) len + 1)
                    throw new RuntimeException("Out of stream");
                // Drops the final byte, which is the terminator, before decoding. A length of zero
                // or less leaves the text null.
                _DataStr = new String(buf, 0, buf.length - 1, GetEnCoding());
            }
            else
                _DataStr = null;

        }

        /**
         * Gathers up to count bytes in 8192-byte pieces and stops early when ReadNetStream reports
         * zero or fewer bytes. Callers compare the returned length with count to detect an early
         * end.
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
