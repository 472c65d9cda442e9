/*
 * Adds an accessor pair for a text payload to the command message contract.
 */
package ixmeren.net;

public interface ICmdMessageStr extends ICmdMessage
{
    String getDataStr();
    void setDataStr(String value);
}
