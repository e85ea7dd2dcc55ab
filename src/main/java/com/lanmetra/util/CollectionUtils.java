package com.lanmetra.util;

import java.util.Collection;

public class CollectionUtils
{

	public static boolean hasText( String text )
	{
		return StringUtils2.isNotEmpty( text );
	}

	public static boolean hasItems( Collection<?> items )
	{
		return items != null && !items.isEmpty();
	}
}
