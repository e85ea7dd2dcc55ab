/*
 * Emptiness checks where null counts as empty: text goes through StringUtils, collections check
 * size.
 */
package com.lanmetra.util;

import java.util.Collection;

public class CollectionUtils
{

	public static boolean hasText( String text )
	{
		return StringUtils.isNotEmpty( text );
	}

	public static boolean hasItems( Collection<?> items )
	{
		return items != null && !items.isEmpty();
	}
}
