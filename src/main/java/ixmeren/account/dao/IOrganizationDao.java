/*
 * Extends the generic Organization data provider with an extra parameter string kept per unique
 * id, and a detail lookup through a caller-named statement.
 */
package ixmeren.account.dao;

import ixmeren.account.Organization;
import ixmeren.account.OrganizationQueryPara;
import ixmeren.db.IDataProvider;

public interface IOrganizationDao extends IDataProvider<Organization> {
    String getExtParam(String uniqId);

    int putExtParam(String uniqId, String val);

    Organization getDetail(String statementName, OrganizationQueryPara para);

}
