/*
 * Contract for person records keyed by a uuid string. It offers paged queries by parameters, by
 * group, by resource or by role, and lookup from an id string. It covers insert, update, delete
 * and extension-field access, lookup and update by contact identifiers, and password update. Batch
 * methods add or remove several persons to or from one group, role or resource.
 */
package ixmeren.account;

import ixmeren.common.IPSFNetException;
import ixmeren.service.IApplication;

//人员管理接口
public interface IPersonManager extends IApplication
{
	int QueryCount(PersonQueryPara queryPara);

	Persons QueryList(PersonQueryPara queryPara, int start, int pageSize, int option);
	/**
	 * personIds is a single String carrying the ids, like the ids parameter of the batch methods.
	 */
	Persons QueryListByIds(String personIds, int option) throws IPSFNetException;

	int QueryCountByGroupId(int groupId);
	
	Persons QueryListByGroupId(int groupId, int satrt, int pageSize, int option);

	Person Insert(Person person) throws IPSFNetException;
	
	int Update(String uuid, Person person, int option) throws IPSFNetException;

	Person GetDetail(String uuid, int getType);
	
	void Delete(String uuid);
	
	String GetExtParm(String uuid, String key);
	
	int UpdateExtParm(String uuid, String key, String value);

	/**
	 * nickName comes first here but after email in GetByIds, so arguments passed by position must
	 * follow each method's own order.
	 */
	int UpdateIds(String uuid, String nickName, String mob, String wx, String qq, String wb, String email, int option) throws IPSFNetException;

	/**
	 * Each shorter overload drops identifiers from the end of this list. The remaining keys keep
	 * the order uuid, mob, wx, qq, wb, email, nickName, with option last.
	 */
	Person GetByIds(String uuid, String mob, String wx, String qq, String wb, String email, String nickName, int option) throws IPSFNetException;
	Person GetByIds(String uuid, String mob, String wx, String qq, String wb, String email, String nickName)            throws IPSFNetException;
	Person GetByIds(String uuid, String mob, String wx, String qq, String wb, String email)                              throws IPSFNetException;
	Person GetByIds(String uuid, String mob, String wx, String qq, String wb)                                            throws IPSFNetException;
	Person GetByIds(String uuid, String mob, String wx, String qq)                                                       throws IPSFNetException;
	Person GetByIds(String uuid, String mob, String wx)                                                                  throws IPSFNetException;
	Person GetByIds(String uuid, String mob)                                                                             throws IPSFNetException;
	Person GetByIds(String uuid)                                                                                         throws IPSFNetException;

	int UpdatePassword(String uuid, String newPassword) throws IPSFNetException;

	/**
	 * Each batch method takes the person ids as one String plus a single target id. Add and remove
	 * come in pairs for groups, roles and resources.
	 */
	int BatchAddGroup(String ids, int groupId, int option) throws IPSFNetException;
	int BatchRemoveGroup(String ids, int groupId, int option) throws IPSFNetException;
	int BatchAddRole(String ids, int rolId, int option) throws IPSFNetException;
	int BatchRemoveRole(String ids, int roleId, int option) throws IPSFNetException;
	int BatchAddRes(String ids, int resId, int option) throws IPSFNetException;
	int BatchRemoveRes(String ids, int resId, int option) throws IPSFNetException;

	Persons QueryListByResId(int resId, int start, int pageSize, int option);
	Persons QueryListByRoleId(int roleId, int start, int pageSize, int option);

	/**
	 * Unlike the other methods, it takes a token and a userId rather than a uuid.
	 */
	int RemoveBind(String token, String userId, int option);
}
