/*
 * Builds and parses the same command frame as CmdMessageBaseAsc, with a CmdHeadAsc1 in place of
 * CmdHeadAsc. A PKType tag, written by WriteToStreamHexStr with width 4, comes first and decides
 * whether the head, the body or both follow. The getters and setters read and write fields of one
 * shared _Head, which the serialisers then encode. The one-call methods SaveToCmdStream and
 * LoadFromCmdStream cover a whole frame. The split methods must run head before data, since the
 * data side reads its layout and encoding flags from the loaded head.
 */
package ixmeren.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.dom4j.Element;

import ixmeren.data.DataCompressType;
import ixmeren.data.DataEnCodeType;
import ixmeren.data.DataEncodingType;
import ixmeren.data.DataPacket;
import ixmeren.utils.StringHelper;

/**
 * 命令格式参数 ASC 码结构
 */
public class CmdMessageBaseAsc1 extends DataPacket implements ICmdMessage {
	/**
	 * Holds the message ID, type, user tag, command, result code, encode, compress and encoding
	 * settings and DataSize; getHead returns this live object.
	 */
	private CmdHeadAsc1 _Head = new CmdHeadAsc1();
	/**
	 * Never serialised; only its emptiness matters, through getEnCoded.
	 */
	private String _DesKey;

	public CmdMessageBaseAsc1() {
		// A new message frames as PKT_FULL with GBK encoding until changed; clear does not restore
		// these two values.
		_Head.PkType = PKType.PKT_FULL;
		_Head.EncodingType = DataEncodingType.DET_GBK;
	}

	public CmdMessageBaseAsc1(DataEncodingType encoding) {
		this();
		_Head.EncodingType = encoding;
	}

	public CmdHeadAsc1 getHead() {
		return _Head;
	}

	public void setHead(CmdHeadAsc1 value) {
		// Keeps a clone, so the caller may keep modifying its own head object without affecting
		// this message.
		_Head = value.clone();
	}

	@Override
	public int getMsgID() {
		return _Head.MsgID;
	}

	@Override
	public void setMsgID(int value) {
		_Head.MsgID = value;
	}

	@Override
	public PKType getPkType() {
		return _Head.PkType;
	}

	@Override
	public void setPkType(PKType value) {
		_Head.PkType = value;
	}

	/**
	 * 用户实例标识，一个用户id打开多个窗口时标识不一样
	 */
	@Override
	public String getUTag() {
		return _Head.UserId;
	}

	@Override
	public void setUTag(String value) {
		_Head.UserId = value;
	}

	@Override
	public short getCmd() {
		return _Head.Cmd;
	}

	@Override
	public void setCmd(short value) {
		_Head.Cmd = value;
	}

	@Override
	public int getResCode() {
		return _Head.ResCode;
	}

	@Override
	public void setResCode(int value) {
		// The result code is stored as a short, so 70000 is kept as 4464 and 40000 as -25536.
		_Head.ResCode = (short) value;
	}

	@Override
	public DataEnCodeType getEnCodeType() {
		return _Head.EnCodeType;
	}

	@Override
	public void setEnCodeType(DataEnCodeType value) {
		_Head.EnCodeType = value;
	}

	@Override
	public DataCompressType getCompressType() {
		return _Head.CompressType;
	}

	@Override
	public void setCompressType(DataCompressType value) {
		_Head.CompressType = value;
	}

	@Override
	public int getDataSize() {
		return _Head.DataSize;
	}

	@Override
	public void setDataSize(int value) {
		_Head.DataSize = value;
	}

	public DataEncodingType getEncodingType() {
		return _Head.EncodingType;
	}

	public void setEncodingType(DataEncodingType value) {
		_Head.EncodingType = value;
	}

	@Override
	public String getEnCodeKey() {
		return _DesKey;
	}

	@Override
	public void setEnCodeKey(String value) {
		_DesKey = value;
	}

	public boolean getEnCoded() {
		// True only when a non-empty key is set and EnCodeType is something other than ECT_NONE;
		// either one alone gives false.
		return !StringHelper.isNullOrEmpty(_DesKey)
				&& _Head.EnCodeType != DataEnCodeType.ECT_NONE;
	}

	@Override
	public void clear() {
		super.clear();
		// A new CmdHeadAsc1 replaces the old head outright, so any head obtained earlier through
		// getHead no longer belongs to this message.
		_Head = new CmdHeadAsc1();
		_DesKey = null;
		EmptyPara();
	}

	public void Empty() {
		clear();
	}

	@Override
	public void EmptyPara() {

	}

	@Override
	public void XmlEncode(Element node) throws Exception {
		super.XmlEncode(node);
	}

	@Override
	public void XmlDecode(Element node) throws Exception {
		super.XmlDecode(node);
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		// Copies the head as a clone and shares the key string, but only from a CmdMessageBaseAsc1
		// or subclass source.
		CmdMessageBaseAsc1 s = (sou instanceof CmdMessageBaseAsc1) ? (CmdMessageBaseAsc1) sou
				: null;
		if (s != null) {
			_Head = s.getHead().clone();
			_DesKey = s.getEnCodeKey();
		}
	}

	@Override
	public void SaveToStream(DataOutputStream stream) throws Exception {
		super.SaveToStream(stream);
	}

	@Override
	public void LoadFromStream(DataInputStream stream) throws Exception {
		super.LoadFromStream(stream);
	}

	/**
	 * 将内容存入数据流中
	 * 
	 * @param stream 输出数据流
	 * @throws Exception
	 */
	public void SaveToStreamEnCode(DataOutputStream stream) throws Exception {
		SaveToStreamEnCode(stream, true, false);
	}

	/**
	 * 将内容从数据流中读取
	 * 
	 * @param stream 输入数据流
	 * @throws Exception
	 */
	public void LoadFromStreamEnCode(DataInputStream stream) throws Exception {
		LoadFromStreamEnCode(stream, true, false);
	}

	/**
	 * 将内容存入数据流中
	 * 
	 * @param stream 输出数据流
	 * @param InHead 输出头信息,为false时表示仅输入 Data 部分
	 * @throws Exception
	 */
	public void SaveToStreamEnCode(DataOutputStream stream, boolean InHead,
			boolean simple) throws Exception {
		// needTmp marks a body that needs encoding or compression before it is written.
		boolean needTmp = getEnCoded()
				|| getCompressType() != DataCompressType.CPT_NONE;
		// The body-only path with no transformation writes straight through, and DataSize is left
		// untouched.
		if (!InHead && !needTmp) {
			SaveToStream(stream);
			return;
		}
		byte[] buf;
		int OutBytes;
		ByteArrayOutputStream TmpStream = new ByteArrayOutputStream();
		DataOutputStream outstream = new DataOutputStream(TmpStream);
		// Buffering the body gives its exact length, which must be placed in the head ahead of the
		// body bytes.
		SaveToStream(outstream);

		buf = TmpStream.toByteArray();
		OutBytes = TmpStream.size();
		if (needTmp) {
			// 进行了压缩和加密
			throw new Exception("not implementation");
		}
		if (InHead) {
			// For example, a body of 48 bytes sets DataSize to 48, then the head is written in
			// simple or full form, then the 48 bytes.
			_Head.DataSize = OutBytes;
			_Head.SaveToStream(stream, simple);
		}
		stream.write(buf, 0, OutBytes);
	}

	/**
	 * 将内容从数据流中读取
	 * 
	 * @param stream 输入数据流
	 * @throws Exception
	 */
	public void LoadFromStreamEnCode(DataInputStream stream, boolean InHead,
			boolean simple) throws Exception {
		if (InHead) {
			// Reading the head first matters: the encode type, compress type and key it leaves in
			// place decide needTmp.
			_Head.LoadFromStream(stream, simple);
		}

		boolean needTmp = getEnCoded()
				|| getCompressType() != DataCompressType.CPT_NONE;
		if (!needTmp) {
			LoadFromStream(stream);
			return;
		}

		throw new Exception("not implementation");
	}

	/**
	 * 将内容存入数据流中
	 * 
	 * @param stream 输出数据流
	 * @param pktype 打包类型，无论包头为什么类型，仍按此类型存储数据
	 * @throws Exception
	 */
	public void SaveToCmdStream(DataOutputStream stream, PKType pktype)
			throws Exception {
		// Passing PKT_NONE falls back to the head's own type. Other values override it, for both
		// the written tag and the layout.
		if (pktype == PKType.PKT_NONE) {
			pktype = _Head.PkType;
		}
		WritePkTypeToStream(stream, pktype);

		// The layout written for each type must match the branch LoadFromCmdStream takes for the
		// same tag, or the reader will misparse the bytes that follow.
		switch (pktype) {
		case PKT_FULL:
			SaveToStreamEnCode(stream);
			break;
		case PKT_ACK:
			_Head.SaveToStream(stream, true);
			break;
		case PKT_SIMPLE:
			SaveToStreamEnCode(stream, true, true);
			break;
		case PKT_DATA:
			SaveToStreamEnCode(stream, false, true);
			break;
		case PKT_HEAD:
			_Head.SaveToStream(stream, false);
			break;
		default:
			throw new RuntimeException("错误的 PKType 数据类型");
		}
	}

	/**
	 * 将 pktype 写入数据流
	 * 
	 * @throws IOException
	 */
	protected void WritePkTypeToStream(DataOutputStream stream, PKType pktype)
			throws IOException
	{
		WriteToStreamHexStr(stream, (short) pktype.getValue(), 4);
	}

	/**
	 * 从数据流中读取 pktype 信息
	 * 
	 * @throws IOException
	 */
	protected PKType ReadPkTypeFromStream(DataInputStream stream)
			throws IOException
	{
		// Any numeric tag that PKType.forValue does not map is turned into PKT_NONE, which no case
		// handles, so loading then fails in the default branch.
		short ntype = (short) ReadFromStreamHexStr(stream, 4);
		PKType pktype = PKType.forValue(ntype);
		return pktype == null ? PKType.PKT_NONE : pktype;
	}

	@Override
	public String getErrorMsg() {
		return null;
	}

	@Override
	public void setErrorMsg(String value) {
		_Head.PkType = PKType.PKT_FULL;
	}

	@Override
	public void SaveToCmdStream(DataOutputStream stream) throws Exception {
		SaveToCmdStream(stream, PKType.PKT_NONE);
	}

	@Override
	public void LoadFromCmdStream(DataInputStream stream) throws Exception {
		// The tag read from the stream overwrites the head's type before the body or head is
		// parsed.
		PKType pktype = ReadPkTypeFromStream(stream);
		_Head.PkType = pktype;

		switch (pktype) {
		case PKT_FULL:
			LoadFromStreamEnCode(stream);
			break;
		case PKT_ACK:
			_Head.LoadFromStream(stream, true);
			break;
		case PKT_SIMPLE:
			LoadFromStreamEnCode(stream, true, true);
			break;
		case PKT_DATA:
			LoadFromStreamEnCode(stream, false, true);
			break;
		case PKT_HEAD:
			_Head.LoadFromStream(stream, false);
			break;
		default:
			throw new RuntimeException("错误的 PKType 数据类型");
		}
	}

	/**
	 * 将 Head 内容存入数据流中
	 * 
	 * @throws IOException
	 */
	@Override
	public void SaveHeadToCmdStream(DataOutputStream stream) throws IOException {
		WritePkTypeToStream(stream, _Head.PkType);
		// The head layout per type matches LoadHeadFromCmdStream, with the full head for FULL and
		// HEAD and the simple head for ACK and SIMPLE. No head is written for DATA.
		switch (_Head.PkType) {
		case PKT_FULL:
		case PKT_HEAD:
			_Head.SaveToStream(stream, false);
			break;
		case PKT_ACK:
			_Head.SaveToStream(stream, true);
			break;
		case PKT_SIMPLE:
			_Head.SaveToStream(stream, true);
			break;
		case PKT_DATA:
			break;
		default:
			throw new RuntimeException("错误的 PKType 数据类型");
		}
	}

	/**
	 * 将 Data 内容存入数据流中
	 * 
	 * @param stream
	 * @throws Exception
	 */
	@Override
	public void SaveDataToCmdStream(DataOutputStream stream) throws Exception {
		// FULL, SIMPLE and DATA each send the body without a head, while ACK and HEAD send
		// nothing; DataSize is not updated on this path.
		switch (_Head.PkType) {
		case PKT_FULL:
		case PKT_SIMPLE:
		case PKT_DATA:
			SaveToStreamEnCode(stream, false, true);
			break;
		case PKT_ACK:
			break;
		case PKT_HEAD:
			break;
		default:
			throw new RuntimeException("错误的 PKType 数据类型");
		}
	}

	/**
	 * 从数据流中读取 Head 信息
	 * 
	 * @param stream
	 * @throws IOException
	 */
	@Override
	public void LoadHeadFromCmdStream(DataInputStream stream)
			throws IOException {
		// Uses the same tag-then-head order as SaveHeadToCmdStream, and leaves _Head.PkType set
		// for LoadDataFromCmdStream to consult.
		PKType pktype = ReadPkTypeFromStream(stream);
		_Head.PkType = pktype;

		switch (pktype) {
		case PKT_FULL:
		case PKT_HEAD:
			_Head.LoadFromStream(stream, false);
			break;
		case PKT_ACK:
			_Head.LoadFromStream(stream, true);
			break;
		case PKT_SIMPLE:
			_Head.LoadFromStream(stream, true);
			break;
		case PKT_DATA:
			break;
		default:
			throw new RuntimeException("错误的 PKType 数据类型");
		}
	}

	/**
	 * 从数据流中读取 Data 信息
	 * 
	 * @param stream
	 * @throws Exception
	 */
	@Override
	public void LoadDataFromCmdStream(DataInputStream stream) throws Exception {
		// Depends on the type and encode settings stored by a preceding LoadHeadFromCmdStream
		// call.
		switch (_Head.PkType) {
		case PKT_FULL:
		case PKT_SIMPLE:
		case PKT_DATA:
			LoadFromStreamEnCode(stream, false, true);
			break;
		case PKT_ACK:
			break;
		case PKT_HEAD:
			break;
		default:
			throw new RuntimeException("错误的 PKType 数据类型");
		}
	}

}
