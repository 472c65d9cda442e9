/*
 * Implements the organization DAO by sending each call to a fixed or caller-supplied named
 * statement of the data provider and casting the single result.
 */
package ixmeren.account.dao;

import org.springframework.stereotype.Repository;

import ixmeren.account.Organization;
import ixmeren.account.OrganizationQueryPara;
import ixmeren.db.DataProvider;

@Repository
public class OrganizationDao extends DataProvider<Organization> implements IOrganizationDao {

    public String getExtParam(String uniqId){
        // The cast assumes the statement yields a String; a null result comes back as null.
        return (String)ExecuteQueryForObject("getOrganizationExtParam", uniqId);
    }

    public int putExtParam(String uniqId, String val){
        // Only the unique id and extra parameter are set on a fresh Organization; unlike the
        // person version, no modification time is stamped.
        Organization par = new Organization();
        par.setUniqID(uniqId);
        par.setExtParm(val);

        return ExecuteUpdate("putOrganizationExtParam", par);
    }

    public Organization getDetail(String statementName, OrganizationQueryPara para){
        return (Organization)ExecuteQueryForObject(statementName, para);
    }

}
