package ixmeren.utils;

/** 字符串工具。 */
public final class StringHelper {
	private StringHelper() {
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/** Drops trailing chars up to a space, so the NUL and space padding of fixed-width fields goes. */
	public static String trimEnd(String s) {
		if (s == null) return null;
		int n = s.length();
		while (n > 0 && s.charAt(n - 1) <= ' ') n--;
		return s.substring(0, n);
	}

	/** Null-safe and case-sensitive: null equals only null. */
	public static boolean stringsEqual(String a, String b) {
		return java.util.Objects.equals(a, b);
	}

	public static int indexOfAny(String s, char[] chars) {
		for (int i = 0; i < s.length(); i++) {
			for (char c : chars) {
				if (s.charAt(i) == c) return i;
			}
		}
		return -1;
	}
}
