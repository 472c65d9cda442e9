/*
 * Orders SortItem entries ascending by their Value field, comparing rather than subtracting so
 * large values cannot overflow the result.
 */
package ixmeren.cache;

import java.util.Comparator;

public class ComparerSortItem<T> implements Comparator<SortItem<T>> {

    public int compare(SortItem<T> x, SortItem<T> y) {
        if (x.Value > y.Value) {
            return 1;
        }
        if (x.Value < y.Value) {
            return -1;
        }
        return 0;
    }

}
