/*
 * Extends the generic Person data provider with an extra parameter string, detail reads and
 * updates through caller-named statements, and an update whose scope a flag picks.
 */
package ixmeren.account.dao;

import ixmeren.account.Person;
import ixmeren.account.PersonQueryPara;
import ixmeren.db.IDataProvider;

public interface IPersonDao extends IDataProvider<Person>  {
    String getExtParam(String uniqId);

    int putExtParam(String uniqId, String val);

    Person getDetail(String statementName, PersonQueryPara para);

    int update(String statementName, PersonQueryPara para);

    int update(Person data, boolean detail);

}
