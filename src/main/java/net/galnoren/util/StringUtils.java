/*
 * String checks that accept null; isNullOrEmpty counts a string of spaces as not empty.
 */
package net.galnoren.util;

public final class StringUtils {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.isEmpty();
	}

	/**
	 * Null-safe: two nulls are equal, a null and a string are not.
	 */
	public static boolean equals(String str1, String str2) {
		return (str1 == null) ? str2 == null : str1.equals(str2);
	}
}
