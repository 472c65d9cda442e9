/*
 * A client that builds a TcpCommunication, sets its host and port, then activates it. The
 * two-argument form uses the TcpCommunication default of reading whole replies before parsing. The
 * three-argument form lets the caller choose that mode.
 */
package ixmeren.net;

import java.net.SocketException;

public class NetClientBaseTCP extends NetClientBase{

    public NetClientBaseTCP(String host, int port) throws SocketException {
        setComm(new TcpCommunication());
        getComm().setHost(host);
        getComm().setPort(port);
        getComm().setActive(true);
    }

    public NetClientBaseTCP(String host, int port, boolean dynMsgLen) throws SocketException {
        setComm(new TcpCommunication(dynMsgLen));
        getComm().setHost(host);
        getComm().setPort(port);
        getComm().setActive(true);
    }
}
