/*
 * Typed list of Organization records; OrgManager.queryList builds one from DAO results.
 */
package ixmeren.account;

import java.util.Collection;

import ixmeren.data.NorDataList;

public class Organizations extends NorDataList<Organization> {
	public Organizations(){}
	
	public Organizations(Collection<Organization> c){
		super(c);
	}
}
