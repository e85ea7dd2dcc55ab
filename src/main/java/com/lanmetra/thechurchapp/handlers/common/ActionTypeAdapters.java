/*
 * Maps the handler names used in JSON to handler classes and builds handlers from them in two
 * ways. create makes an empty handler by name. FACTORY makes Gson read any field declared as
 * ActionHandler or NavigationHandler into the class named by the JSON object's "handler" member.
 * Both paths record the name on the built handler, and an unknown name yields null rather than an
 * exception.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.lanmetra.thechurchapp.handlers.app.AppHandler;
import com.lanmetra.thechurchapp.handlers.browser.BrowserHandler;
import com.lanmetra.thechurchapp.handlers.favorites.FavoritesHandler;
import com.lanmetra.thechurchapp.handlers.location.MapHandler;
import com.lanmetra.thechurchapp.handlers.locationSettings.LocationSettingsHandler;
import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.widgets.showcase.ShowcaseContentHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The registry of handler names, and the Gson factory that reads an ActionHandler into the class its name registers.
 */
public class ActionTypeAdapters
{

	private static final String TAG = "ActionTypeAdapters";

	/**
	 * Filled once in the static block. Three names ("internalBrowser", "externalBrowser", "pdf")
	 * share BrowserHandler, so the class alone does not keep which name was meant.
	 */
	private static final Map<String, Class<? extends ActionHandler>> HANDLERS = new HashMap<>();

	static
	{
		HANDLERS.put( "internalBrowser", BrowserHandler.class );
		HANDLERS.put( "externalBrowser", BrowserHandler.class );
		HANDLERS.put( "pdf", BrowserHandler.class );
		HANDLERS.put( "table", TableHandler.class );
		HANDLERS.put( "favorites", FavoritesHandler.class );
		HANDLERS.put( "map", MapHandler.class );
		HANDLERS.put( "app", AppHandler.class );
		HANDLERS.put( "locationSettings", LocationSettingsHandler.class );
		HANDLERS.put( "showcase", ShowcaseContentHandler.class );
	}

	public static Class<? extends ActionHandler> classFor( String name )
	{
		return name != null ? HANDLERS.get( name ) : null;
	}

	/**
	 * Creates an empty handler of the name given (null for an unknown name).
	 */
	public static ActionHandler create( String name )
	{
		Class<? extends ActionHandler> cls = classFor( name );
		if( cls == null )
		{
			return null;
		}

		try
		{
			// Needs an accessible no-argument constructor; otherwise the failure is logged and
			// null is returned.
			ActionHandler handler = cls.newInstance();
			handler.setHandlerName( name );
			return handler;
		}
		catch( InstantiationException | IllegalAccessException ex )
		{
			Log.e( TAG, "Cannot create handler " + name, ex );
			return null;
		}
	}

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
	{
		@Override
		@SuppressWarnings( "unchecked" )
		public <T> TypeAdapter<T> create( final Gson gson, TypeToken<T> type )
		{
			// Only these exact raw types are handled. The concrete classes in HANDLERS get Gson's
			// normal adapter, so the adapter lookup at the end of read does not come back into
			// this factory.
			if( type.getRawType() != ActionHandler.class && type.getRawType() != NavigationHandler.class )
			{
				return null;
			}

			return new TypeAdapters.RuntimeTypeAdapter<T>( gson, this )
			{
				@Override
				public T read( JsonReader in ) throws IOException
				{
					JsonElement json = JsonParser.parseReader( in );
					// Anything but an object with a "handler" member reads as null, for example a
					// JSON string or {}.
					if( !json.isJsonObject() || !json.getAsJsonObject().has( "handler" ) )
					{
						return null;
					}

					String name = json.getAsJsonObject().get( "handler" ).getAsString();
					Class<? extends ActionHandler> cls = classFor( name );
					if( cls == null )
					{
						Log.e( TAG, "Unknown handler: " + name );
						return null;
					}

					// The whole tree, "handler" member included, is bound to the concrete class;
					// the name is then set, just as create does.
					ActionHandler handler = gson.getAdapter( cls ).fromJsonTree( json );
					handler.setHandlerName( name );
					return ( T )handler;
				}
			};
		}
	};
}
