/*
 * Static service lookup through SpringUtil, either by type alone or by bean id and type. The id
 * lookup with noExistsFail true throws IPSFNetException with OP_ServerException when the result is
 * null. The two-argument form passes false and returns whatever SpringUtil gives, null included.
 */
package ixmeren.service;

import ixmeren.common.IPSFNetException;
import ixmeren.utils.AutherCheckResult;
import ixmeren.utils.SpringUtil;

public class ServiceManager {
	
	public static <T>  T GetService(Class<T> clazz){
		return SpringUtil.getBean(clazz);
	}
	
	public static <T>  T GetService(Class<T> clazz, String id){
		try {
			return GetService(clazz,id,false);
		} catch (IPSFNetException e) {
		}
		return null;
	}
	
	public static <T>  T GetService(Class<T> clazz, String id, boolean noExistsFail) throws IPSFNetException{
		T svr = SpringUtil.getBean(id, clazz);
        if (noExistsFail && svr==null)
        {
            throw new IPSFNetException(id + " 服务不存在", AutherCheckResult.OP_ServerException);
        }
        return svr;
	}
	
	
	
}
