package ixmeren.account;

import ixmeren.common.IPSFNetException;
import ixmeren.service.IApplication;
import ixmeren.service.PublishMethod;
import ixmeren.service.PublishName;

/// 设备管理接口
@PublishName("DeviceManager")
public interface IDeviceManager extends IApplication 
{
	/// <summary>
	/// 注册设备
	/// </summary>
	/// <param name="devId">设备Id</param>
	/// <param name="devType">设备类型</param>
	/// <param name="name">设备名称</param>
	/// <param name="unit">所在单位</param>
	/// <param name="IP">IP</param>
	/// <param name="port">端口号</param>
	/// <param name="hostName">主机名</param>
	/// <param name="hostTag">主机标记</param>
	/// <param name="memo">备注</param>
	/// <returns>设备Id</returns>
	@PublishMethod
	String Register(String devId, String devType, String name, String unit, String IP, int port, String hostName, String hostTag, String memo) throws IPSFNetException;
	
	/// <summary>
	/// 去激活设备
	/// </summary>
	/// <param name="token">令牌</param>
	/// <param name="devId">设备Id</param>
	/// <returns>处理结果：0-成功;-1-失败</returns>
	@PublishMethod
	int UnRegister(String token, String devId) throws IPSFNetException;

	/// <summary>
	/// 上报设备状态
	/// </summary>
	/// <param name="devId">设备Id</param>
	/// <param name="state">状态</param>
	/// <returns>处理结果：0-成功;-1-失败</returns>
	@PublishMethod
	int ReportState(String devId, String state);

	/// <summary>
	/// 获取设备信息
	/// </summary>
	/// <param name="devId">设备Id</param>
	/// <returns>设备信息</returns>
	@PublishMethod
	DeviceInfo Info(String devId) throws IPSFNetException;
	
	@PublishMethod
	DeviceInfos GetList(String token, int start, int pageSize, int option) throws IPSFNetException;
}
