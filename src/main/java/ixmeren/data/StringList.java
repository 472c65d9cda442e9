package ixmeren.data;

import java.util.ArrayList;

/** 字符串列表。 */
public class StringList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;

	/** Clears this list and copies the items of src into it. */
	public void assign(StringList src) {
		clear();
		if (src != null) addAll(src);
	}
}
