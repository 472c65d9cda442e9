/*
 * Jackson deserializer binding the generic dynamic-packet base to DynDataPacket.
 */
package ixmeren.data;

public class DynDataPacketJsonDescrialize extends DynDataPacketJsonDescrializeBase<DynDataPacket> {
}
