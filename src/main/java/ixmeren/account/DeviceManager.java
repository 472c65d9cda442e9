/*
 * Spring transactional service that publishes device registration, unregistration, state
 * reporting, lookup and listing. Register normalizes or generates a device id, fills a DeviceInfo,
 * then inserts it or updates it depending on whether the DAO already holds a record. To generate
 * an id, it first reuses the id of a device with the same type, host name and host tag, then tries
 * random ids until one is unused. UnRegister and GetList require a token that the session manager
 * resolves to a user; ReportState and Info take only a device id.
 */
package ixmeren.account;

import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.account.dao.IDeviceInfoDao;
import ixmeren.common.IPSFNetException;
import ixmeren.service.Application;
import ixmeren.service.PublishMethod;
import ixmeren.utils.AutherCheckResult;
import ixmeren.utils.RemoteInfo;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;
import ixmeren.utils.WebUtils;

@Service("Account.DeviceManager")
@Transactional
public class DeviceManager extends Application implements IDeviceManager
{
	@Autowired
	private IDeviceInfoDao _DeviceInfoDao = null;
	/**
	 * Used only to check that a token maps to a logged-in user before unregistering or listing.
	 */
	@Autowired
	private ISessionManager _sessionManager = null;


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
	@Override
	@PublishMethod
	@Transactional
	public String Register(String devId, String devType, String name, String unit, String IP, int port, String hostName, String hostTag, String memo) throws IPSFNetException
	{ 
		// Whitespace is trimmed first, so an id made only of blanks becomes empty and falls
		// through to generation below.
		if (!StringHelper.isNullOrEmpty(devId)) { devId = devId.trim(); }

		if (StringHelper.isNullOrEmpty(devId))
		{
			devId = GetDeviceId(devType, hostName, hostTag);
		}

		DeviceInfo par = new DeviceInfo();
		par.setDevId(devId);

		par.setdevType(devType);
		par.setName(name);
		par.setUnit(unit);
		// A missing or loopback address is replaced by the caller's address from the current web
		// request when one is available; otherwise the given value is stored as is.
		if(StringHelper.isNullOrEmpty(IP) || IP.equals("127.0.0.1") )
		{
			RemoteInfo remoteInfo = WebUtils.getRemoteInfo();
			if(remoteInfo != null)
			{
				IP = remoteInfo.IP;
			}
		}
		par.setIP(IP);
		par.setPort(port);
		par.setHostName(hostName);
		par.setHostTag(hostTag);
		// The record written carries the current time for both timestamps, on insert and update
		// alike.
		par.setRegTime(new Date());
		par.setReportTime(new Date());
		par.setMemo(memo);

		// Looks up with the filled DeviceInfo; a found record leads to update, otherwise to
		// insert.
		if (_DeviceInfoDao.getDetail(par) == null)
		{
			_DeviceInfoDao.insert(par);
		}
		else
		{
			_DeviceInfoDao.update(par);
		}

		return devId;
	}

	/// <summary>
	/// 获取设备信息
	/// </summary>
	/// <param name="devType">设备类型</param>
	/// <param name="hostName">主机名</param>
	/// <param name="hostTag">主机标记</param>
	/// <returns>设备信息</returns>
	private DeviceInfo GetDeviceInfo(String devType, String hostName, String hostTag)
	{
	    DeviceInfo par = new DeviceInfo();

	    par.setdevType(devType);
	    par.setHostName(hostName);
	    par.setHostTag(hostTag);
	    // Only the first matching row is fetched (start 0, page size 1). With several matches, the
	    // DAO's order decides which one is returned.
	    List<DeviceInfo> devs = _DeviceInfoDao.queryList(new DeviceInfoQueryPara(par), 0, 1);

	    if ((devs != null) && (devs.size() > 0))
	    {
	        return devs.get(0);
	    }
	    else
	    {
	        return null;
	    }
	}

	/// <summary>
	/// 根据设备信息获取DeviceId
	/// </summary>
	/// <param name="devType">设备类型</param>
	/// <param name="hostName">主机名</param>
	/// <param name="hostTag">主机标记</param>
	/// <returns>设备网络DeviceId</returns>
	private String GetDeviceId(String devType, String hostName, String hostTag) throws IPSFNetException
	{
	    // A device already registered with the same type, host name and host tag keeps its id, so
	    // repeated registration from one host reuses it.
	    DeviceInfo dev = GetDeviceInfo(devType, hostName, hostTag);

	    if (dev == null)
	    {
	        dev = new DeviceInfo();

	        boolean suc = false;

	        // Up to 100 random candidates are tried, each checked against the DAO. If all 100
	        // already exist, the exception with code -2 is thrown.
	        for (int i = 0; i < 100; i++)
	        {
	            dev.setDevId(GenDeviceId());

	            if (_DeviceInfoDao.getDetail(dev) == null)
	            {
	                suc = true;
	                break;
	            }
	        }

	        if (!suc)
	        {
	            throw new IPSFNetException("生成设备Id失败", -2);
	        }
	    }

	    return dev.getDevId();
	}

	/// <summary>
	/// 生成新的设备Id
	/// </summary>
	/// <returns>设备Id</returns>
	private String GenDeviceId()
	{
	    // Six random bytes, from a Random seeded with a random UUID's hash, are converted by
	    // byteArr2HexStr into the candidate id.
	    Random rnd = new Random(UUID.randomUUID().hashCode());
	    byte[] ids = new byte[6];

	    rnd.nextBytes(ids);

	    return SysUtils.byteArr2HexStr(ids);
	}
	
	
	/**
	 * 去激活设备
	 * @param token 令牌
	 * @param devId 设备Id
	 * @return 处理结果：0-成功;-1-失败
	 */
	@Override
	@PublishMethod
	public int UnRegister(String token, String devId) throws IPSFNetException
	{
		// The login check runs before any deletion; 0 is returned whatever the delete affected.
		if (_sessionManager.GetUserInfo(token) == null)
		{
			throw new IPSFNetException("用户未登陆: " + token, AutherCheckResult.OP_NOTLOGIN);
		}
		DeviceInfo par = new DeviceInfo();
		par.setDevId(devId);

		_DeviceInfoDao.delete(par);

		return 0;
	}

	/**
	 * 上报设备状态
	 * @param devId 设备Id
	 * @param state 状态
	 * @return 处理结果：0-成功;-1-失败
	 */
	@Override
	@PublishMethod
	public int ReportState(String devId, String state)
	{
		// Exactly one updated row means success (0); zero or several rows give OP_FAULT.
		int rst = _DeviceInfoDao.UpdateState(devId, state);
	
		if(rst == 1)
		{
			rst = 0;
		}
		else
		{
			rst = AutherCheckResult.OP_FAULT;
		}
		
		return rst;
	}
	
	/**
	 * 获取设备信息
	 * @param devId 设备Id
	 * @return 设备信息
	 */
	@Override
	@PublishMethod
	public DeviceInfo Info(String devId) throws IPSFNetException
	{
		DeviceInfo par = new DeviceInfo();
		par.setDevId(devId);

		DeviceInfo rst = _DeviceInfoDao.getDetail(par);

		// Unlike ReportState, an unknown id raises an exception with code -1 instead of returning
		// a code.
		if (rst == null)
		{
			throw new IPSFNetException("设备未注册: " + devId, -1);
		}

		return rst;
	}
	
	@Override
	@PublishMethod
	public DeviceInfos GetList(String token, int start, int count, int option) throws IPSFNetException
	{
		if (_sessionManager.GetUserInfo(token) == null)
		{
			throw new IPSFNetException("用户未登陆: " + token, AutherCheckResult.OP_NOTLOGIN);
		}
		DeviceInfoQueryPara para = new DeviceInfoQueryPara();
		
		// No filters are set, so every device is eligible, ordered by registration time with the
		// ascending flag false.
		para.addOrderBy(DeviceInfoQueryPara.OrderAttr_RegTime, false);
		
		// The DAO page is wrapped in DeviceInfos; lastDeviceId is left unset.
		return new DeviceInfos(_DeviceInfoDao.queryList(para, start, count));
	}

}
