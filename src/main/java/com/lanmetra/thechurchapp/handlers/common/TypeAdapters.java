/*
 * Adds the adapters Gson needs beyond its defaults. FACTORY gives a string adapter for Uri and its
 * subclasses, passes Date to DateTypeAdapterFactory and declines every other type.
 * RuntimeTypeAdapter is the base for adapters that choose a class when reading; its write asks
 * Gson for the adapter of the value's runtime class and skips the factory that built it, so that
 * lookup cannot return the same adapter.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * What every handler needs to be read and written: uris as strings, dates as {@link DateTypeAdapterFactory} writes them.
 */
public class TypeAdapters
{

	/**
	 * A uri is written as its string form and read back with Uri.parse.
	 */
	private static final TypeAdapter<Uri> URI = new TypeAdapter<Uri>()
	{
		@Override
		public void write( JsonWriter out, Uri value ) throws IOException
		{
			out.value( value != null ? value.toString() : null );
		}

		@Override
		public Uri read( JsonReader in ) throws IOException
		{
			// A JSON null is consumed and gives null; any other token must be a string.
			if( in.peek() == JsonToken.NULL )
			{
				in.nextNull();
				return null;
			}
			return Uri.parse( in.nextString() );
		}
	};

	/**
	 * Writes a value with the adapter of its own class (a factory's adapter for a base class reads the subclasses).
	 */
	public abstract static class RuntimeTypeAdapter<T> extends TypeAdapter<T>
	{
		private final Gson gson;
		private final TypeAdapterFactory factory;

		/**
		 * factory is the one that created this adapter; getDelegateAdapter skips it when writing.
		 */
		public RuntimeTypeAdapter( Gson gson, TypeAdapterFactory factory )
		{
			this.gson = gson;
			this.factory = factory;
		}

		@Override
		@SuppressWarnings( "unchecked" )
		public void write( JsonWriter out, T value ) throws IOException
		{
			if( value == null )
			{
				out.nullValue();
				return;
			}
			( ( TypeAdapter<T> )gson.getDelegateAdapter( factory, TypeToken.get( value.getClass() ) ) ).write( out, value );
		}
	}

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
	{
		@Override
		@SuppressWarnings( "unchecked" )
		public <T> TypeAdapter<T> create( Gson gson, TypeToken<T> type )
		{
			// isAssignableFrom also matches Uri subclasses, since the values written are instances
			// of them.
			if( Uri.class.isAssignableFrom( type.getRawType() ) )
			{
				return ( TypeAdapter<T> )URI;
			}
			if( type.getRawType() == Date.class )
			{
				return DateTypeAdapterFactory.INSTANCE.create( gson, type );
			}
			// Returning null lets Gson try its next factory.
			return null;
		}
	};
}
