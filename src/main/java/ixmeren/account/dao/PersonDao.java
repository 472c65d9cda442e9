/*
 * Implements the person DAO as a transactional Spring repository over the generic data provider:
 * extra-parameter reads and writes go to the getExtParam and putExtParam statements, and detail
 * reads and updates go to statements the caller names.
 */
package ixmeren.account.dao;

import java.util.Date;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.account.Person;
import ixmeren.account.PersonQueryPara;
import ixmeren.db.DataProvider;

@Repository
@Transactional
public class PersonDao extends DataProvider<Person> implements IPersonDao {

    public String getExtParam(String uniqId){
        return (String)ExecuteQueryForObject("getExtParam", uniqId);
    }

    public int putExtParam(String uniqId, String val){
        Person par = new Person();
        par.setUniqID(uniqId);
        par.setExtParm(val);
        // The modification time comes from the server clock, so the person's last-modify time
        // moves with each extra-parameter write.
        par.setLastModifyTime(new Date());

        return ExecuteUpdate("putExtParam", par);
    }

    public Person getDetail(String statementName, PersonQueryPara para){
        return (Person)ExecuteQueryForObject(statementName, para);
    }

    @Override
    public int update(String statementName, PersonQueryPara para) {
        return ExecuteUpdate(statementName, para);
    }

    public int update(Person data, boolean detail) {
        // With detail true the inherited full update runs; otherwise data goes to the
        // updatePersonSimple statement, so only what that statement writes changes.
        if (detail) return update(data);
        return update("updatePersonSimple", data);
    }
}
