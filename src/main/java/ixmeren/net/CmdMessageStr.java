/*
 * Carries one string as the message body, written as a big-endian int length, the string's bytes
 * in UTF-8 or GBK, and one trailing zero byte, and read back in the same layout.
 */
package ixmeren.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import ixmeren.data.DataEncodingType;
import ixmeren.data.DataPacket;
import ixmeren.utils.StringHelper;

/**
 * 以String类型作为参数，命令请自定义
 */
public class CmdMessageStr extends CmdMessageBase implements ICmdMessageStr {
	private String _DataStr;
	private DataEncodingType _EncodingType;

	public CmdMessageStr() {
		_EncodingType = DataEncodingType.DET_UTF8;// 默认为UTF8
	}

	public CmdMessageStr(DataEncodingType encoding) {
		_EncodingType = encoding;
	}

	public DataEncodingType getEncodingType() {
		return _EncodingType;
	}

	public void setEncodingType(DataEncodingType value) {
		_EncodingType = value;
	}

	private Charset GetEncoding() {
		if (getEncodingType() == DataEncodingType.DET_UTF8) {
			return StandardCharsets.UTF_8;
		}
		// Any encoding type other than DET_UTF8 is treated as GBK.
		return Charset.forName("GBK");
	}

	@Override
	public final String getDataStr() {
		return _DataStr;
	}

	@Override
	public final void setDataStr(String value) {
		_DataStr = value;
	}

	@Override
	public void EmptyPara() {
		super.EmptyPara();
		_DataStr = null;
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		CmdMessageStr s = (sou instanceof CmdMessageStr) ? (CmdMessageStr) sou : null;
		if (s != null) {
			_DataStr = s._DataStr;
		}
	}

	@Override
	public void SaveToStream(DataOutputStream stream) throws IOException {
		// Null and empty strings both write just a zero length with no terminator, and
		// LoadFromStream turns length zero into null, so an empty string reads back as null.
		if (StringHelper.isNullOrEmpty(_DataStr)) {
			int len = 0;
			stream.writeInt(len);
		} else {
			byte[] buf = _DataStr.getBytes(GetEncoding());
			byte eof = 0;
			int len = buf.length;
			stream.writeInt(len);
			stream.write(buf, 0, len);
			// Example: "ab" in UTF-8 writes 00 00 00 02, then 61 62, then 00, for 7 bytes; the
			// length counts only the string bytes.
			stream.writeByte(eof);
		}
	}

	@Override
	public void LoadFromStream(DataInputStream stream) throws IOException {
		int len = stream.readInt();
		if (len > 0) {
			// Takes what arrives, up to len + 1 counted in long, so no array of a length the
			// stream does not hold is made up front.
			byte[] buf = stream.readNBytes((int) Math.min(len + 1L, Integer.MAX_VALUE));
			int n = buf.length;
			if (n < len + 1L) {
				throw new RuntimeException("Out of stream");
			} else {
				// The last byte read is the zero terminator, so only the first len bytes are
				// decoded.
				_DataStr = new String(buf, 0, buf.length - 1, GetEncoding());
			}
		} else {
			_DataStr = null;
		}
	}

}
