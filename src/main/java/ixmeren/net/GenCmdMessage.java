/*
 * A general-purpose command message with five int parameters and five string parameters after the
 * fields of CmdMessageBase. SaveToStream writes the base part, then the five ints in order, then
 * the five strings through WriteStrToStream. LoadFromStream must read in that same order, so
 * adding a field means changing both methods at the same position. The error message shares
 * storage with the first string parameter.
 */
package ixmeren.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import ixmeren.data.DataPacket;

public class GenCmdMessage extends CmdMessageBase
{
    private int _P1;
    public int getP1()
    {
        return _P1;
    }

    public void setP1(int value)
    {
        _P1 = value;
    }

    private int _P2;
    public int getP2()
    {
        return _P2;
    }

    public void setP2(int value)
    {
        _P2 = value;
    }

    private int _P3;
    public int getP3()
    {
        return _P3;
    }

    public void setP3(int value)
    {
        _P3 = value;
    }

    private int _P4;
    public int getP4()
    {
        return _P4;
    }

    public void setP4(int value)
    {
        _P4 = value;
    }

    private int _P5;
    public int getP5()
    {
        return _P5;
    }

    public void setP5(int value)
    {
        _P5 = value;
    }

    private String _SP1;
    public String getSP1()
    {
        return _SP1;
    }

    public void setSP1(String value)
    {
        _SP1 = value;
    }

    private String _SP2;
    public String getSP2()
    {
        return _SP2;
    }

    public void setSP2(String value)
    {
        _SP2 = value;
    }

    private String _SP3;
    public String getSP3()
    {
        return _SP3;
    }

    public void setSP3(String value)
    {
        _SP3 = value;
    }

    private String _SP4;
    public String getSP4()
    {
        return _SP4;
    }

    public void setSP4(String value)
    {
        _SP4 = value;
    }

    private String _SP5;
    public String getSP5()
    {
        return _SP5;
    }

    public void setSP5(String value)
    {
        _SP5 = value;
    }

    /**
     * Error text and SP1 are the same field, so setting one overwrites the other.
     */
    public String getErrorMsg()
    {
        return _SP1;
    }

    /**
     * Also switches the packet type to PKT_SIMPLE, so recording an error changes how the message
     * is classed.
     */
    public void setErrorMsg(String value)
    {
        _SP1 = value;
        setPkType(PKType.PKT_SIMPLE);
    }

    /**
     * Resets all ten parameters after the base reset: ints to 0 and strings to null.
     */
    public  void EmptyPara()
    {
        super.EmptyPara();
        _P1 = 0;
        _P2 = 0;
        _P3 = 0;
        _P4 = 0;
        _P5 = 0;
        _SP1 = null;
        _SP2 = null;
        _SP3 = null;
        _SP4 = null;
        _SP5 = null;
    }

    /**
     * The parameters are copied only from a GenCmdMessage or a subclass; any other source sets
     * only the base fields.
     */
    public void assignFrom(DataPacket sou)
    {
        super.assignFrom(sou);
        GenCmdMessage s = sou instanceof GenCmdMessage ? (GenCmdMessage) sou : null;
        if (s != null)
        {
            _P1 = s._P1;
            _P2 = s._P2;
            _P3 = s._P3;
            _P4 = s._P4;
            _P5 = s._P5;
            _SP1 = s._SP1;
            _SP2 = s._SP2;
            _SP3 = s._SP3;
            _SP4 = s._SP4;
            _SP5 = s._SP5;
        }
    }

    /**
     * The five ints use writeInt, four bytes each, so the fixed part after the base is 20 bytes
     * before the strings.
     */
    @Override
    public void SaveToStream(DataOutputStream stream) throws Exception
    {
        super.SaveToStream(stream);
        stream.writeInt(_P1);
        stream.writeInt(_P2);
        stream.writeInt(_P3);
        stream.writeInt(_P4);
        stream.writeInt(_P5);
        WriteStrToStream(stream, _SP1);
        WriteStrToStream(stream, _SP2);
        WriteStrToStream(stream, _SP3);
        WriteStrToStream(stream, _SP4);
        WriteStrToStream(stream, _SP5);
    }

    /**
     * Must mirror SaveToStream exactly: a reordered read would put values in the wrong parameters
     * without any error.
     */
    @Override
    public void LoadFromStream(DataInputStream stream) throws Exception
    {
        super.LoadFromStream(stream);
        _P1 = stream.readInt();
        _P2 = stream.readInt();
        _P3 = stream.readInt();
        _P4 = stream.readInt();
        _P5 = stream.readInt();
        _SP1 = ReadStrFromStream(stream);
        _SP2 = ReadStrFromStream(stream);
        _SP3 = ReadStrFromStream(stream);
        _SP4 = ReadStrFromStream(stream);
        _SP5 = ReadStrFromStream(stream);
    }
}
