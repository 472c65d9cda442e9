/*
 * Device-info list that also carries the id of the last device. clear and assignFrom keep that id
 * in step with the list contents.
 */
package ixmeren.account;

import java.util.Collection;

import ixmeren.data.DataPacket;
import ixmeren.data.NorDataList;

/**
 * 设备信息列表
 */
public class DeviceInfos extends NorDataList<DeviceInfo> 
{
	/**
	 * Not derived from the items; it is set only through setlastDeviceId or copied by assignFrom.
	 */
	private String _lastDeviceId;

	public DeviceInfos()
	{

	}
	public DeviceInfos(Collection<DeviceInfo> c)
	{
	    super(c);
	}
	
	/**
	 * 取得列表中的最后设备Id
	 */
	public final String getlastDeviceId()
	{
		return _lastDeviceId;
	}
	/**
	 * 设置列表中的最后设备Id
	 */
	public final void setlastDeviceId(String value)
	{
		_lastDeviceId = value;
	}


	@Override
	public void clear()
	{
	    super.clear();
	
	    // Reset together with the items, so a cleared list carries no stale last id.
	    this._lastDeviceId = null;
	}
	
	@Override
	public void assignFrom(DataPacket sou)
	{
	    super.assignFrom(sou);
	
	    // When the source is some other DataPacket type, the current last id is kept unchanged
	    // rather than cleared.
	    DeviceInfos s = sou instanceof DeviceInfos ? (DeviceInfos) sou : null;
	
	    if (s != null)
	    {
	        this._lastDeviceId = s._lastDeviceId;
	    }
	}
}
