/*
 * A client that builds a UdpCommunication, sets its host and port, then activates it.
 */
package ixmeren.net;

import java.net.SocketException;

public class NetClientBaseUDP extends NetClientBase{

    public NetClientBaseUDP(String host, int port) throws SocketException {
        setComm(new UdpCommunication());
        getComm().setHost(host);
        getComm().setPort(port);
        getComm().setActive(true);
    }

}
