/*
 * Static guards that return quietly when an argument passes and otherwise throw
 * IllegalArgumentException with a message naming the argument.
 */
package ixmeren.utils;

/** 参数检查，不满足时抛出 IllegalArgumentException。 */
public final class AssertUtils {
	private AssertUtils() {
	}

	public static void ThrowArgNullException(String value, String name, boolean alsoEmpty) {
		if (value == null || (alsoEmpty && value.isEmpty())) {
			throw new IllegalArgumentException("参数 " + name + " 不能为空");
		}
	}

	/**
	 * Both bounds are inclusive: min=1 and max=12 accept 1 and 12 and reject 0 and 13.
	 */
	public static void ThrowArgOutRangeException(long value, String name, long min, long max) {
		if (value < min || value > max) {
			throw new IllegalArgumentException("参数 " + name + " 超出范围 " + min + ".." + max);
		}
	}

	public static void ThrowArgZeroException(long value, String name) {
		if (value == 0) {
			throw new IllegalArgumentException("参数 " + name + " 不能为0");
		}
	}
}
