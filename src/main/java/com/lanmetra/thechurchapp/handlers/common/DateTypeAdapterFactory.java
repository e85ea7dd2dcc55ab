/*
 * A Gson factory that supplies one shared Date adapter for fields declared exactly as Date and
 * declines every other type.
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
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Reads and writes dates as ISO 8601 strings ("2026-12-31T18:00:00Z"); an unreadable date reads as null.
 */
public class DateTypeAdapterFactory implements TypeAdapterFactory
{

	public static final DateTypeAdapterFactory INSTANCE = new DateTypeAdapterFactory();

	private static final TypeAdapter<Date> ADAPTER = new TypeAdapter<Date>()
	{
		@Override
		public void write( JsonWriter out, Date value ) throws IOException
		{
			// Instant.toString writes the time in UTC with a Z suffix; a null date becomes JSON
			// null.
			out.value( value != null ? value.toInstant().toString() : null );
		}

		@Override
		public Date read( JsonReader in ) throws IOException
		{
			// The null token must be consumed here, because nextString would throw on it.
			if( in.peek() == JsonToken.NULL )
			{
				in.nextNull();
				return null;
			}
			try
			{
				// Any offset is accepted and folded into the instant, so a +02:00 time and the
				// matching Z time read the same. A string without an offset fails to parse and
				// reads as null.
				return Date.from( OffsetDateTime.parse( in.nextString() ).toInstant() );
			}
			catch( DateTimeParseException ex )
			{
				return null;
			}
		}
	};

	@Override
	@SuppressWarnings( "unchecked" )
	public <T> TypeAdapter<T> create( Gson gson, TypeToken<T> type )
	{
		return type.getRawType() == Date.class ? ( TypeAdapter<T> )ADAPTER : null;
	}
}
