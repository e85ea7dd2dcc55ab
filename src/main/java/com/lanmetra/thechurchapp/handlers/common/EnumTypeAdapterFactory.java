/*
 * For each type Gson asks about, the factory answers only for enums and returns null otherwise,
 * letting later factories handle that type. Its adapter writes a constant's name() and reads a
 * string by comparing it to each constant's name() ignoring case, so "rows" reads as Rows.
 * @SerializedName values play no part.
 */
package com.lanmetra.thechurchapp.handlers.common;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads enums by their names in any case (an unknown name reads as null) and writes their names.
 */
public class EnumTypeAdapterFactory implements TypeAdapterFactory
{

	public static final EnumTypeAdapterFactory INSTANCE = new EnumTypeAdapterFactory();

	@Override
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public <T> TypeAdapter<T> create( Gson gson, TypeToken<T> type )
	{
		final Class raw = type.getRawType();
		if( !raw.isEnum() )
		{
			return null;
		}

		return new TypeAdapter<T>()
		{
			@Override
			public void write( JsonWriter out, T value ) throws IOException
			{
				out.value( value != null ? ( ( Enum )value ).name() : null );
			}

			@Override
			public T read( JsonReader in ) throws IOException
			{
				if( in.peek() == JsonToken.NULL )
				{
					// The null token must be consumed so the reader moves past it.
					in.nextNull();
					return null;
				}
				String name = in.nextString();
				for( Object constant : raw.getEnumConstants() )
				{
					if( ( ( Enum )constant ).name().equalsIgnoreCase( name ) )
					{
						return ( T )constant;
					}
				}
				// No match gives null rather than an exception.
				return null;
			}
		};
	}
}
