/*
 * Fixes the base class's type parameter to StatisticsItem and adds no members.
 */
package ixmeren.entex;

import ixmeren.data.DynDataPacketJsonDescrializeBase;

public class StatisticsItemJsonDescrialize extends DynDataPacketJsonDescrializeBase<StatisticsItem> {
}
