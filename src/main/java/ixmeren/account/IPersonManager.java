package ixmeren.account;

import ixmeren.common.IPSFNetException;
import ixmeren.service.IApplication;

//人员管理接口
public interface IPersonManager extends IApplication
{
	int QueryCount(PersonQueryPara queryPara);

	Persons QueryList(PersonQueryPara queryPara, int start, int pageSize, int option);
	Persons QueryListByIds(String personIds, int option) throws IPSFNetException;

	int QueryCountByGroupId(int groupId);
	
	Persons QueryListByGroupId(int groupId, int satrt, int pageSize, int option);

	Person Insert(Person person) throws IPSFNetException;
	
	int Update(String uuid, Person person, int option) throws IPSFNetException;

	Person GetDetail(String uuid, int getType);
	
	void Delete(String uuid);
	
	String GetExtParm(String uuid, String key);
	
	int UpdateExtParm(String uuid, String key, String value);

	int UpdateIds(String uuid, String oid, String std, String timeId, String other, String memo, String exInfo, int option) throws IPSFNetException;

	Person GetByIds(String token, String oid, String std, String timeId, String other, String memo, String exInfo, int option) throws IPSFNetException;
	Person GetByIds(String token, String oid, String std, String timeId, String other, String memo, String exInfo)            throws IPSFNetException;
	Person GetByIds(String token, String oid, String std, String timeId, String other, String memo)                            throws IPSFNetException;
	Person GetByIds(String token, String oid, String std, String timeId, String other)                                         throws IPSFNetException;
	Person GetByIds(String token, String oid, String std, String timeId)                                                       throws IPSFNetException;
	Person GetByIds(String token, String oid, String std)                                                                      throws IPSFNetException;
	Person GetByIds(String token, String oid)                                                                                  throws IPSFNetException;
	Person GetByIds(String token)                                                                                              throws IPSFNetException;

	int UpdatePassword(String token, String newPassword) throws IPSFNetException;

	int BatchAddGroup(String uuid, int groupId, int option) throws IPSFNetException;
	int BatchRemoveGroup(String uuid, int groupId, int option) throws IPSFNetException;
	int BatchAddRole(String uuid, int rolId, int option) throws IPSFNetException;
	int BatchRemoveRole(String uuid, int roleId, int option) throws IPSFNetException;
	int BatchAddRes(String uuid, int roleId, int option) throws IPSFNetException;
	int BatchRemoveRes(String uuid, int roleId, int option) throws IPSFNetException;

	Persons QueryListByResId(int roleId, int start, int pageSize, int option);
	Persons QueryListByRoleId(int roleId, int start, int pageSize, int option);

	int RemoveBind(String token, String bindInfo, int option);
}
