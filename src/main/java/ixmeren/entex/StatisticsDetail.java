/*
 * A census list of StatisticsItem entries; TotalDeatilList files these lists by their key.
 */
package ixmeren.entex;

public class StatisticsDetail extends CensusDataList<StatisticsItem>
{
}
