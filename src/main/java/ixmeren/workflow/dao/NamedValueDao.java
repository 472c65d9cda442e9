/*
 * Spring transactional repository giving NamedValue the generic DataProvider behaviour unchanged.
 */
package ixmeren.workflow.dao;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.db.DataProvider;
import ixmeren.workflow.NamedValue;

@Repository
@Transactional
public class NamedValueDao extends DataProvider<NamedValue> implements INamedValueDao
{

}
