// Stand-in for the maker's core library (com.lordara.core.util.StringUtil): only the member the client calls.
package com.lordara.core.util;

public class StringUtil {

	public static boolean isNullEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
