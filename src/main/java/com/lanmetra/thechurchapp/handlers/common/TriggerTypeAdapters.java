/*
 * Lets Gson read a TriggerData as the subclass its JSON names. FACTORY answers only for
 * TriggerData itself; its adapter picks the class from the "type" member and reads the whole
 * object with that instance's own builder. Writing is inherited from RuntimeTypeAdapter.
 */
package com.lanmetra.thechurchapp.handlers.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.lanmetra.thechurchapp.dataObjects.GeofenceTriggerData;
import com.lanmetra.thechurchapp.dataObjects.TriggerData;

import java.io.IOException;

/**
 * Reads a TriggerData into the class its "type" names ("geofence": GeofenceTriggerData).
 */
public class TriggerTypeAdapters
{

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
	{
		@Override
		@SuppressWarnings( "unchecked" )
		public <T> TypeAdapter<T> create( final Gson gson, TypeToken<T> type )
		{
			// Only the base class itself matches; a field typed as a subclass is left to Gson's
			// other factories.
			if( type.getRawType() != TriggerData.class )
			{
				return null;
			}

			return new TypeAdapters.RuntimeTypeAdapter<T>( gson, this )
			{
				@Override
				public T read( JsonReader in ) throws IOException
				{
					JsonElement json = JsonParser.parseReader( in );
					if( !json.isJsonObject() )
					{
						// A JSON null or any other non-object value reads as null, after the
						// element has been consumed.
						return null;
					}

					JsonObject object = json.getAsJsonObject();
					// A missing type or any other value, such as "beacon", gives a plain
					// TriggerData.
					TriggerData trigger = ( object.has( "type" ) && "geofence".equals( object.get( "type" ).getAsString() ) )
							? new GeofenceTriggerData() : new TriggerData();
					// Parses the element as the chosen runtime class, for example
					// {"type":"geofence"} as GeofenceTriggerData.
					return ( T )trigger.createGsonBuilder().create().fromJson( json, trigger.getClass() );
				}
			};
		}
	};
}
