/*
 * List type for UserIndex built on NorDataList, with an empty constructor and one seeded from a
 * collection.
 */
package ixmeren.account;

import java.util.Collection;

import ixmeren.data.NorDataList;

    /**
     用户列表
    */
public class UserIndexs extends NorDataList<UserIndex>
    {
        public UserIndexs()
        {
        }

        public UserIndexs(Collection<UserIndex> c)
        {
        	super(c);
        }
    }
