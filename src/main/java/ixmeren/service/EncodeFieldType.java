/*
 * Integer-coded field treatment (0 None, 1 Encode, 2 Encrypt), with forValue mapping a code back
 * to its constant.
 */
package ixmeren.service;

import java.util.HashMap;

public enum EncodeFieldType{
	None(0),
	Encode(1),
	Encrypt(2);

	  public static final int SIZE = 32;

	private int intValue;
	private static java.util.HashMap<Integer, EncodeFieldType> mappings;
	/**
	 * Created lazily because enum constants are built before the enum's static fields are
	 * initialized, so a static initializer would not exist yet when the constructors call put.
	 */
	private static java.util.HashMap<Integer, EncodeFieldType> getMappings()
	{
		if (mappings == null)
		{
			synchronized (EncodeFieldType.class)
			{
				if (mappings == null)
				{
					mappings = new java.util.HashMap<Integer, EncodeFieldType>();
				}
			}
		}
		return mappings;
	}

	private EncodeFieldType(int value)
	{
	intValue = value;
	// Each constant registers itself. So forValue(2) returns Encrypt, and an unregistered code
	// such as 5 returns null.
	getMappings().put(value, this);
	}

	public int getValue()
	{
		return intValue;
	}

	public static EncodeFieldType forValue(int value)
	{
	return getMappings().get(value);
	}
 
}
