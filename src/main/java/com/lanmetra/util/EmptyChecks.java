/*
 * Treats null and "" as empty; a string of spaces is not empty.
 */
package com.lanmetra.util;

public class EmptyChecks {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

}
