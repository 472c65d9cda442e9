/*
 * One-method callback that receives a TcpConnectThreakWork, so it can be given as a lambda.
 */
package ixmeren.net;

@FunctionalInterface
public interface IConnectEvent
{
    void invoke(TcpConnectThreakWork sou);
}
