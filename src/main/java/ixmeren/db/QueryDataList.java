/*
 * Holds a list of DataPacket entities and also records the total number of matching rows in the
 * database, which can exceed the list's own size when the list holds only one page.
 */
package ixmeren.db;

import java.util.Collection;

import ixmeren.data.DataPacket;
import ixmeren.data.NorDataList;

/**
 * 数据库查询用的实体列表
 * @param <E>
 */
@SuppressWarnings("serial")
public class QueryDataList<E extends DataPacket> extends NorDataList<E> {
	/**
	 * 数据库中数据总条数
	 */
	private int totalCount;
	
	/**
	 * 获取数据库中数据总条数
	 * @return
	 */
	public int getTotalCount() {
		return totalCount;
	}
	/**
	 * 设置数据库中数据总条数
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	public QueryDataList() {
		super();
	}
	
	public QueryDataList(Collection<E> c) {
		super(c);
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		// totalCount is copied only from another QueryDataList; other sources leave it unchanged.
		if (sou instanceof QueryDataList) {
			totalCount = ((QueryDataList<?>) sou).totalCount;
		}
	}
}
