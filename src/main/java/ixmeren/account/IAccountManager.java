package ixmeren.account;

import ixmeren.common.IPSFNetException;
import ixmeren.service.IApplication;
import ixmeren.service.PublishMethod;
import ixmeren.service.PublishName;
import ixmeren.utils.AutherCheckException;

@PublishName("AccountManager")
public interface IAccountManager extends IApplication
{
	@PublishMethod
	Person CreateUser(String token, int type, String account, String userName, String password, int state) throws Exception;
	@PublishMethod
	Person CreateUserEx(String token, Person person, int state) throws Exception;
	@PublishMethod
	Person GetUser(String token, String account, int types)  throws Exception;
	
	@PublishMethod
	Person GetByIds(String token, String UserId, String account, String Name, String Mob, String Email,
						String Tel, String QQ, int types) throws Exception;

	@PublishMethod
	  	 Person GetByIds(String token, String UserId, String account, String Name, String Mob, String Email,
  			String Tel, String QQ)throws Exception;
  	 Person GetByIds(String token, String UserId, String account, String Name, String Mob, String Email,
  			String Tel)throws Exception;
  	 Person GetByIds(String token, String UserId, String account, String Name, String Mob, String Email)throws Exception;
  	 Person GetByIds(String token, String UserId, String account, String Name, String Mob)throws Exception;
  	 Person GetByIds(String token, String UserId, String account, String Name)throws Exception;
  	 Person GetByIds(String token, String UserId, String account)throws Exception;
  	 Person GetByIds(String token, String UserId)throws Exception;
	
	/**
	 * 修改用户
	 * @param token 令牌
	 * @param account 账号
	 * @param userData 用户数据
	 * @return 处理结果信息：0-成功;-1-失败;-2-账号不存在
	 * @throws Exception 
	 */
	@PublishMethod
	int UpdateUser(String token, String account, Person userData, int types) throws Exception;

	
	/**
	 * 绑定账户信息
	 * @param token 令牌
	 * @param account 账号
	 * @param bindType 绑定信息类型：1-邮箱;2-手机号;3-qq;4-微信;5-厂家;6-设备;7-自定义标识
	 * @param bindInfo 绑定信息
	 * @param bindInfoEx 扩展绑定信息
	 * @param extendInfo 扩展信息
	 * @return 处理结果信息：0-成功;-1-无效账号;-2-请求参数错误;解绑类型：1-为所有;2-为指定类型中的所有;3-为指定类型中bindInfo值的绑定信息
	 * @throws IPSFNetException
	 */
	@PublishMethod
	int Bind(String token, String account, String bindType, String bindInfo, String bindInfoEx, String extendInfo,
					String extendInfoEx, int types) throws IPSFNetException, AutherCheckException;
	
	/**
	 * 取得账户的扩展字段
	 * @param token 令牌
	 * @param account 账号
	 * @param key 字段名,为null取全部扩展字段
	 * @return 字段值
	 */
	@PublishMethod
	String GetExtParm(String token, String account, String key) throws IPSFNetException, AutherCheckException;

	/**
	 * 设置账户的扩展字段
	 * @param token 令牌
	 * @param account 账号
	 * @param key 字段名
	 * @param value 字段值
	 * @return 处理结果信息：0-成功;-1-无效用户;-2-请求参数错误
	 */
	@PublishMethod
	int UpdateExtParm(String token, String account, String key, String value) throws IPSFNetException, AutherCheckException;
	

	/**
	 * 删除用户
	 * @param token 令牌
	 * @param account 账号
	 * @return 处理结果:0-成功;-1-失败
	 */
	@PublishMethod
	int DeleteUser(String token, String account) throws IPSFNetException, AutherCheckException;
	@PublishMethod
	int DeleteUser(String token, String account, int types) throws IPSFNetException, AutherCheckException;

	/**
	 * 批量删除用户
	 * @param token 令牌
	 * @param accounts 用户账号列表
	 * @return 处理结果:0-成功;-1-失败
	 */
	@PublishMethod
	UpdateResult BatchDeleteUser(String token, String accounts);
	@PublishMethod
	UpdateResult BatchDeleteUser(String token, String accounts, int types);

	/**
	 * 查询时间范围内的用户列表（按修改时间排序）
	 * @param token 令牌
	 * @param orgName 组织名
	 * @param departPath 部门路径
	 * @param user 查询条件
	 * @param start 起始位置
	 * @param count 记录个数
	 * @return 用户列表
	 * @throws AutherCheckException 
	 */
	@PublishMethod
	UserIndexs GetUserList(String token, String orgName, String departPath,
			String user, int start, int count, int parentOption) throws AutherCheckException, IPSFNetException;
	
	/**
	 * 根据用户账号数组获取User信息列表（过滤掉不存在的用户）
	 * @param token 令牌
	 * @param accounts 用户账号列表
	 * @return 用户列表
	 * @throws AutherCheckException 
	 */
	@PublishMethod
	UserIndexs GetUserListByIds(String token, String accounts)  throws AutherCheckException, IPSFNetException;
	@PublishMethod
	UserIndexs GetUserListByIds(String token, String accounts, int types)  throws AutherCheckException, IPSFNetException;

	/**
	 * 设置用户密码
	 * @param token 令牌
	 * @param account 用户账号
	 * @param password 用户密码
	 * @return 处理结果:0-成功;-1-用户不存在
	 */
	@PublishMethod
	int SetUserPassword(String token, String account, String password) throws AutherCheckException, IPSFNetException;
	
	
	/////////////部门与用户相关接口/////////////////////////////////////
	
	
	/**
	 * 添加部门
	 * @param token 令牌
	 * @param parentId 父节点Id
	 * @param orgId 所属组织Id
	 * @param name 部门名
	 * @param index 部门排序号
	 * @return 部门id
	 */
	@PublishMethod
	int AddDepartment(String token, int parentId, int orgId, String name, int index, int parentOption)
					throws AutherCheckException, IPSFNetException;
	
	/**
	 * 修改部门信息
	 * @param token 令牌
	 * @param departmentId 部门id
	 * @param name 部门名
	 * @param parentId 父节点Id
	 * @param index 索引号
	 * @return 处理结果
	 */
	@PublishMethod
	int UpdateDepartment(String token, int departmentId, String name, int parentId, int index, int parentOption)
						throws AutherCheckException, IPSFNetException;
	
	/**
	 * 删除部门
	 * @param token 令牌
	 * @param departmentId 部门id
	 * @return 处理结果
	 */
	@PublishMethod
	int DeleteDepartment(String token, int departmentId) throws AutherCheckException, IPSFNetException;
	@PublishMethod
	int DeleteDepartment(String token, int departmentId, int parentOption) throws AutherCheckException, IPSFNetException;

	/**
	 * 获取指定部门信息
	 * @param token 令牌
	 * @param departmentId 部门id
	 * @return 部门信息
	 */
	@PublishMethod
	Department GetDepartment(String token, int departmentId, int parentOption) throws AutherCheckException, IPSFNetException;
	
	/**
	 * 取得部门中的用户列表
	 * @param token 令牌
	 * @param departmentId 部门id
	 * @param start 开始
	 * @param count 条数
	 * @return 用户账号数组
	 */
	@PublishMethod
	UserIndexs GetDepartmentUsers(String token, int departmentId, int start, int count) throws AutherCheckException, IPSFNetException;
	@PublishMethod
	UserIndexs GetDepartmentUsers(String token, int departmentId, int start, int count, int parentOption) throws AutherCheckException, IPSFNetException;
	
	/**
	 * 给部门批量添加用户
	 * @param token 令牌
	 * @param departmentId 部门id
	 * @param users 用户列表
	 * @return 处理结果
	 */
	@PublishMethod(encodeFields = "users")
	UpdateResult BatchAddDepartmentUser(String token, int departmentId, Persons users, int parentOption);

	
	/**
	 * 批量删除部门中的用户
	 * @param token 令牌
	 * @param departmentId 部门id
	 * @param accounts 用户账号数组
	 * @return 处理结果:0-成功;-1-失败
	 */
	@PublishMethod
	int BatchRemoveDepartmentUser(String token, int departmentId, String accounts, int parentOption)
				 throws AutherCheckException, IPSFNetException;
	
	
	/**
	 * 取得指定用户所归属的部门列表（包括部门所在的组织以及部门层次关系信息）
	 * @param token 令牌
	 * @param account 用户账号
	 * @return 部门列表
	 */
	@PublishMethod
	Departments GetUserDepartments(String token, String account, int parentOption)
					throws AutherCheckException, IPSFNetException;
	
	
	/**
	 * 取得指定部门的管理员账号数组
	 * @param token 令牌
	 * @param departmentId 部门id
	 */
	@PublishMethod
	String GetDepartmentAdmins(String token, int departmentId, int parentOption)
				throws AutherCheckException, IPSFNetException;
	
	
	/**
	 * 更新部门的管理员账号数组
	 * @param token 令牌
	 * @param departmentId 部门id
	 * @param adminAccounts 管理员账号数组
	 * @return 处理结果
	 */
	@PublishMethod
	int UpdateDepartmentAdmins(String token, int departmentId, String adminAccounts, int parentOption)
						throws AutherCheckException, IPSFNetException;
	
	
	
}
