/*
 * Static helpers that read and write length-prefixed strings and fixed-width text numbers on data
 * streams, plus empty SaveToStream and LoadFromStream defaults for IBinSerial subclasses. Strings
 * use one of two framings: UTF-8 with a 4-byte length, or GBK with a 2-byte length that switches
 * to a 4-byte length from 65535 bytes up. Both framings write one zero byte after the payload,
 * which the readers consume and discard. A null or empty string is written as length 0 and reads
 * back as null.
 */
package ixmeren.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

/**
 * 二进制序列化基类
 */
public abstract class BinSerial implements IBinSerial {

    /**
     * 保存存储到流
     *
     * @param stream 目标流
     */
    @Override
    public void SaveToStream(DataOutputStream stream) throws Exception {
    }

    /**
     * 从流中加载
     *
     * @param stream 来源流
     */
    @Override
    public void LoadFromStream(DataInputStream stream) throws Exception {
    }

    /**
     * 向流中写入字符串
     *
     * @param stream
     * @param value
     * @throws IOException
     */
    public static void WriteStrToStreamUTF8(DataOutputStream stream, String value) throws IOException {
        // null and "" both write only a length of 0, with no terminator byte, which is what the
        // reader expects when len is 0.
        if (StringHelper.isNullOrEmpty(value)) {
            int len = 0;
            stream.writeInt(len);
        } else {
            byte[] buf = value.getBytes(StandardCharsets.UTF_8);
            int len = buf.length;
            byte eof = 0;
            // The layout is a 4-byte big-endian length, the bytes, then a single 0. For example,
            // "ab" is written as 00 00 00 02 61 62 00.
            stream.writeInt(len);
            stream.write(buf, 0, len);
            stream.writeByte(eof);
        }
    }

    /**
     * 从流中读取字符串
     *
     * @param stream
     * @return
     * @throws IOException
     */
    public static String ReadStrFromStreamUTF8(DataInputStream stream) throws IOException {
        int len = stream.readInt();
        if (len > 0) {
            // One extra byte holds the trailing 0 written by the writer, so the stream stays
            // aligned for the next field.
            byte[] buf = new byte[len + 1];
            if (SysUtils.ReadNetStream(stream, buf, 0, len + 1) < len + 1) {
                throw new java.io.IOException("Out of stream");
            }

			// The final byte is dropped without checking its value.
			return new String(buf, 0, buf.length-1, StandardCharsets.UTF_8);
        }
        // A length of zero or less returns null, so an empty string written earlier comes back as
        // null.
        return null;
    }

    /**
     * 向流写入字符串
     *
     * @param stream 目标流
     * @param value  值
     */
    public static void WriteStrToStream(DataOutputStream stream, String value) throws IOException {
        if (StringHelper.isNullOrEmpty(value)) {
            short len = 0;
            stream.writeShort(len);
        } else {
            byte[] buf = value.getBytes(Charset.forName("GBK"));
            int len = buf.length;
            byte eof = 0;
            // Lengths from 0 to 65534 fit the short form. 65535 is reserved as the escape marker,
            // so a string of exactly 65535 bytes also uses the long form, for example FF FF, then
            // an int length, the bytes and a 0.
            if (len >= 65535) {
                // 0xffff 标记后接 int 长度
                short flag = (short) 0xffff;
                stream.writeShort(flag);
                stream.writeInt(len);
                stream.write(buf, 0, len);
                stream.writeByte(eof);
            } else {
                // Lengths above 32767 become negative shorts here, but writeShort writes the low
                // 16 bits and the reader uses readUnsignedShort. For example, 40000 is written as
                // 9C 40 and read back as 40000.
                short blen = (short) len;
                stream.writeShort(blen);
                stream.write(buf, 0, len);
                stream.writeByte(eof);
            }
        }
    }

    /**
     * 从流中读取字符串
     *
     * @param stream 来源流
     * @return
     */
    public static String ReadStrFromStream(DataInputStream stream) throws IOException {
        int len = stream.readUnsignedShort();
        if (len == 65535) {
            len = stream.readInt();
        }

        if (len > 0) {
            byte[] buf = new byte[len + 1];
            if (SysUtils.ReadNetStream(stream, buf, 0, len + 1) < len + 1) {
                // Unlike the UTF-8 reader, a short read here throws RuntimeException rather than
                // IOException.
                throw new java.lang.RuntimeException("Out of stream");
            }

			return new String(buf, 0, buf.length-1, Charset.forName("GBK"));
        }
        return null;
    }

    /**
     * 写入字符串，字符串长度为num，不足在前面补空格
     *
     * @param stream 目标流
     * @param value  要存入的值
     * @param num    长度
     * @throws RuntimeException 写入数据超位
     * @throws IOException      往流中写入数据发生异常
     */
    public static void WriteToStreamDecStr(DataOutputStream stream, int value, int num)
            throws java.lang.RuntimeException, java.io.IOException {
        String s = SysUtils.toString(value);
        // n is the number of leading spaces. For example, value 42 with num 5 gives "42" and n =
        // 3, so the output is "   42".
        int n = num - s.length();
        if (n >= 0) {
            if (n > 0) {
                byte[] buf = new byte[n];
                for (int i = 0; i < n; i++) {
                    buf[i] = ' ';
                }
                stream.write(buf, 0, n);
            }
            // s.length() is used as the byte count because US_ASCII encodes each character as one
            // byte.
            stream.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
        } else {
            // A value whose text is wider than num is rejected before anything is written.
            throw new java.lang.RuntimeException(String.format("数据超位%s", num));
        }
    }

    /**
     * 从流中读取整数值
     *
     * @param stream 来源流
     * @param num    字节长度
     * @throws RuntimeException 读中数据越位
     * @throws IOException      从流中读取数据时发生异常
     */
    public static int ReadFromStreamDecStr(DataInputStream stream, int num)
            throws java.io.IOException {

        byte[] buf = new byte[num];
        if (SysUtils.ReadNetStream(stream, buf, 0, num) < num) {
            throw new java.lang.RuntimeException("Out of stream");
        }

	    String s = new String(buf, StandardCharsets.US_ASCII);
	    // Trimming removes the space padding that WriteToStreamDecStr adds before the digits are
	    // parsed.
	    return SysUtils.ToInt(StringHelper.trim(s));
    }

    /**
     * 向流中写入16进制数据
     *
     * @param stream 目标流
     * @param value  值
     * @param num    字节长度
     * @throws IOException
     * @throws RuntimeException 写中数据越位
     */
    public static void WriteToStreamHexStr(DataOutputStream stream, int value, int num)
            throws java.io.IOException, java.lang.RuntimeException {
        // Same left padding with spaces as the decimal writer, applied to the hex text from
        // SysUtils.ToHex.
        String s = SysUtils.ToHex(value);
        int n = num - s.length();
        if (n >= 0) {
            if (n > 0) {
                byte[] buf = new byte[n];
                for (int i = 0; i < n; i++) {
                    buf[i] = ' ';
                }
                stream.write(buf, 0, n);
            }
            stream.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
        } else {
            throw new java.lang.RuntimeException(String.format("数据超位%s", num));
        }
    }

    /**
     * 从流中读取整数值
     *
     * @param stream 来源流
     * @param num    字节长度
     * @throws RuntimeException 读中数据越位
     * @throws IOException      从流中读取数据时发生异常
     */
    public static int ReadFromStreamHexStr(InputStream stream, int num)
            throws java.io.IOException {

        byte[] buf = new byte[num];
        // readNBytes blocks until num bytes have arrived or the stream ends, so a short count
        // means the stream ended early.
        if (stream.readNBytes(buf, 0, num) < num) {
            throw new java.lang.RuntimeException("Out of stream");
        }
	    String s = new String(buf, StandardCharsets.US_ASCII);
	    return SysUtils.ToHexInt(s);
    }

}
