/*
 * A linear search of an int array; a null array reports not found.
 */
package ixmeren.utils;

/** 数组、列表工具。 */
public final class ListHelper {
	private ListHelper() {
	}

	public static boolean exists(int[] ids, int id) {
		if (ids == null) return false;
		for (int v : ids) {
			if (v == id) return true;
		}
		return false;
	}
}
