/*
 * A double value that can be read and replaced, used for statistical grouping.
 */
package ixmeren.data;

/**
 * 统计分类接口
 * 
 *
 */
public interface ITotalValueItem {
	double getValue();

	void setValue(double value);
}
