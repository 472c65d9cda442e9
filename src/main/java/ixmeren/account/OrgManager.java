/*
 * Spring service that handles organization queries, CRUD and per-key extension parameters by
 * delegating to an injected IOrganizationDao. Methods addressed by uniqId put that id into an
 * Organization, either the caller's object or a new one, before calling the DAO.
 */
package ixmeren.account;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ixmeren.account.dao.IOrganizationDao;
import ixmeren.service.Application;
import ixmeren.utils.AutherCheckResult;
import ixmeren.utils.SysUtils;

@Service(AccountServiceConst.Component_OrgManager)
public class OrgManager extends Application implements IOrgManager {
	@Autowired
	private IOrganizationDao _OrganizationDao;
	
	public OrgManager(){		
	}

	public int queryCount(OrganizationQueryPara queryPara){
		return _OrganizationDao.queryCount(queryPara);
	}
	public Organizations queryList(OrganizationQueryPara queryPara,int Start,int PageSize,int option){
		return new Organizations(_OrganizationDao.queryList(queryPara,Start,PageSize,false));
	}
	public Organization insert(Organization data){
		_OrganizationDao.insert(data);
		return data;
	}
	public int update(String uniqId, Organization data,int option){
		// The id argument overwrites any id already in data, so the caller's object is changed.
		data.setUniqID(uniqId);
		return _OrganizationDao.update(data);
	}
	public Organization getDetail(String uniqId,int option){
		Organization para=new Organization();
		para.setUniqID(uniqId);
		return _OrganizationDao.getDetail(para);
	}
	public void delete(String uniqId){
		Organization para=new Organization();
		para.setUniqID(uniqId);
		 _OrganizationDao.delete(para);
	}
	public String getExtParm(String uniqId,String key){
		String extpar = _OrganizationDao.getExtParam(uniqId);
		return SysUtils.getAttribValueByName(extpar,key);
	}
	public int updateExtParm(String uniqId,String key,String par){
		// Read-modify-write: the stored text is fetched, one key is updated through SysUtils, and
		// the whole text is written back.
		String extpar=_OrganizationDao.getExtParam(uniqId);
		extpar=SysUtils.updateAttribValueByName(extpar,key,par);
		int n = _OrganizationDao.putExtParam(uniqId,extpar);
		// Maps the DAO count to a status: exactly one changed row gives 0, and any other count
		// gives AutherCheckResult.OP_FAULT.
		if(n==1) n=0; else n=AutherCheckResult.OP_FAULT;
		return n;
	}
}
