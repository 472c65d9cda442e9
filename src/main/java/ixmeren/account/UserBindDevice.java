/*
 * Holds one device binding as a type and an identifier. clear and assignFrom let the base class
 * handle its part first, then reset or copy both fields.
 */
package ixmeren.account;

/**
 参数对象
*/
public class UserBindDevice extends ixmeren.data.DataPacket
{
    /**
     设备类型
    */
    private String _devType;
    public final String getdevType()
    {
        return _devType;
    }
    public final void setdevType(String value)
    {
        _devType = value;
    }

    /**
     设备标识
    */
    private String _devId;
    public final String getdevId()
    {
        return _devId;
    }
    public final void setdevId(String value)
    {
        _devId = value;
    }

    @Override
    public void clear()
    {
        super.clear();
        _devType = null;
        _devId = null;
    }

    @Override
    public void assignFrom(ixmeren.data.DataPacket source)
    {
        super.assignFrom(source);
        // A source of another type copies only the base part and leaves both device fields
        // unchanged.
        UserBindDevice other = (source instanceof UserBindDevice ? (UserBindDevice)source : null);
        if (other != null)
        {
            _devType = other._devType;
            _devId = other._devId;
        }
    }

    @Override
    public String toString()
    {
        return "UserBindDevice [_devType=" + _devType + ", _devId=" + _devId + "]";
    }
}
