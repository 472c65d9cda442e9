package ixmeren.service;

/**
 * 应用程序接口
 *
 */

public interface IApplication {
	/**
	 * 获取版本号
	 */
	@PublishMethod
	String GetVersion();
}
