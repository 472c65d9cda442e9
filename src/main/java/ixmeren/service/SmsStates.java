/*
 * A list of SmsState items that also carries a success flag and a send-state string; clear resets
 * both fields, and assignFrom copies them only when the source is itself an SmsStates.
 */
package ixmeren.service;

import java.util.Collection;

import ixmeren.data.DataPacket;
import ixmeren.data.NorDataList;
import ixmeren.data.XmlAttrib;

public class SmsStates extends NorDataList<SmsState>
{
	//Success,SendState
	@XmlAttrib
	public final boolean getSuccess(){ return _Success; }
	public final void setSuccess(boolean value) { _Success = value; }
	private boolean _Success;
	@XmlAttrib
	public final String getSendState(){ return _SendState; }
	public final void setSendState(String value) { _SendState = value; }
	private String _SendState;

	
	public SmsStates()
	{
	}
	public SmsStates( Collection<SmsState> c )
	{
		super(c);
	}
	public void clear()
	{
		super.clear();
		_Success = false;
		_SendState = null;
	}
	
	public void assignFrom( DataPacket source )
	{
		super.assignFrom(source);
		
		// Any other packet type leaves the success flag and send state unchanged, while the base
		// class still copies its own part.
		SmsStates other = source instanceof SmsStates ? (SmsStates)source : null;
		if (other != null)
		{
			_Success = other._Success;
			_SendState = other._SendState;
		}
	}
}
