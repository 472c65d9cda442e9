/*
 * Declares the shared contract of a statistic: key, MIME content type, value, last-modified time,
 * description and Clear. It is implemented both by single packets and by whole lists.
 */
package ixmeren.entex;

import java.time.LocalDateTime;

/**
 * 统计信息接口。
 * 
 */
public interface ICensusData {
	/**
	 * 清除。
	 */
	void Clear();

	/**
	 * 统计ID
	 */
	String getKey();
	void setKey(String value);

	/**
	 * MIME类型
	 */
	String getContentType();
	void setContentType(String value);

	String getValue();
	void setValue(String value);

	LocalDateTime getLastModify();
	void setLastModify(LocalDateTime value);

	String getDescription();
	void setDescription(String value);
}
