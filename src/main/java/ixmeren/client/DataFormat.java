/*
 * Selects XML or JSON for request bodies and for parsing replies.
 */
package ixmeren.client;

/**
 * 数据格式(enum)
 */
public enum DataFormat
{
	Xml,
	Json;
}
