/*
 * Typed list of Person that wraps a collection through NorDataList.
 */
package ixmeren.account;

import java.util.Collection;

import ixmeren.data.NorDataList;

public class Persons extends NorDataList<Person> {
	public Persons() {
	}

	public Persons(Collection<Person> c) {
		super(c);
	}
}
