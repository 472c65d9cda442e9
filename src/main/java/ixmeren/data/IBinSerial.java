/*
 * Lets a type write its state to a binary stream and read it from one.
 */
package ixmeren.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 自定义二进制序列化接口
 * 
 *
 */
public interface IBinSerial {
	void SaveToStream(DataOutputStream stream) throws Exception;

	void LoadFromStream(DataInputStream stream) throws Exception;
}
