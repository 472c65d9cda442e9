/*
 * Contract for organization records keyed by a uuid string: count and paged list by query, insert,
 * update and detail by option, delete, and single extension fields.
 */
package ixmeren.account;

import ixmeren.service.IApplication;

public interface IOrgManager extends IApplication
{
	int queryCount(OrganizationQueryPara para);
	Organizations queryList(OrganizationQueryPara para, int start, int pageSize, int option);
	Organization insert(Organization org);
	int update(String uuid, Organization org, int option);
	Organization getDetail(String uuid, int getType);
	void delete(String uuid);
	String getExtParm(String uuid, String key);
	int updateExtParm(String uuid, String key, String value);
}
