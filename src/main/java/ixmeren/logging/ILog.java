/*
 * Logging contract with five levels (Debug, Info, Warn, Error and Fatal), each taking a message
 * with or without a RuntimeException, plus level-selected writes and per-level enabled checks.
 */
package ixmeren.logging;

public interface ILog
{
	void Debug(Object msg);

	void Debug(Object msg, RuntimeException ex);

	void Error(Object msg);

	void Error(Object msg, RuntimeException ex);

	void Fatal(Object msg);

	void Fatal(Object msg, RuntimeException ex);

	void Info(Object msg);

	void Info(Object msg, RuntimeException ex);

	void Warn(Object msg);

	void Warn(Object msg, RuntimeException ex);

	void LevelWrite(LogLevel level, Object msg);

	void LevelWrite(LogLevel level, Object msg, RuntimeException ex);

	boolean getIsDebugEnabled();

	boolean getIsErrorEnabled();

	boolean getIsFatalEnabled();

	boolean getIsInfoEnabled();

	boolean getIsWarnEnabled();

	boolean IsLevelEnabled(LogLevel level);
}
