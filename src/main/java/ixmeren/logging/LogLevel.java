/*
 * Declared from Debug to Fatal, so ordinal() runs from 0 to 4 in that order.
 */
package ixmeren.logging;

/** 日志级别。 */
public enum LogLevel {
	Debug, Info, Warn, Error, Fatal
}
