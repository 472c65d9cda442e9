/*
 * Datagram variant of CommunicationBase. SetActive lets the base class act first, then opens a
 * DatagramSocket on a system-chosen local port on activation, or closes and drops it on
 * deactivation. SendCommand takes the shared getSynRoot lock and throws "not support".
 */
package ixmeren.net;

import java.net.DatagramSocket;
import java.net.SocketException;

public class UdpCommunication extends CommunicationBase {
	private DatagramSocket udpClient;

	
	@Override
	protected void SetActive(boolean value) throws SocketException {
		super.SetActive(value);
		 if (value)
         {
             udpClient = new DatagramSocket();
         }
         else
         {
             if (udpClient != null)
             {
                 udpClient.close();
                 udpClient = null;
             }
         }
	}
	
	 @Override
	    public int SendCommand(ICmdMessage CmdMsg) throws Exception
	    {
	        synchronized (this.getSynRoot())
	        {
	            throw new Exception("not support");
	        }
	    }
	

}
