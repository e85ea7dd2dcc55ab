package com.lanmetra.thechurchapp.handlers.common;

import android.net.Uri;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.dataObjects.TriggerData;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.StringUtils;
import com.subsplashconsulting.s_HNJB3D.R;

import java.util.List;

/**
 * An action described by JSON: its handler name (see {@link ActionTypeAdapters}) says what it does.
 */
public class ActionHandler
{

	private static final String TAG = "ActionHandler";

	public enum LoadResult
	{
		NONE,
		AUTH_FAILED
	}

	/**
	 * The handler's name in the registry; saved with the handler so that it reads back into its class.
	 */
	@Expose
	@SerializedName( "handler" )
	public String handlerName;

	@Expose
	@SerializedName( "id" )
	public String identifier;

	@Expose
	public List<TriggerData> triggers;

	@Expose
	protected Uri feedUri;


	/**
	 * Creates a GsonBuilder that reads and writes handlers, their triggers, uris, dates and enums.
	 */
	public static GsonBuilder createGsonBuilder()
	{
		// Gson asks the last registered factory first. Reading back toJson output needs all four
		// factories.
		return new GsonBuilder()
				.registerTypeAdapterFactory( TypeAdapters.FACTORY )
				.registerTypeAdapterFactory( ActionTypeAdapters.FACTORY )
				.registerTypeAdapterFactory( TriggerTypeAdapters.FACTORY )
				.registerTypeAdapterFactory( EnumTypeAdapterFactory.INSTANCE );
	}

	/**
	 * Returns the first handler of a JSON array of handlers (null when it cannot be read).
	 */
	public static ActionHandler CreateHandler( String json )
	{
		try
		{
			// Null, empty or non-array input throws, is caught below, and gives null. A single
			// handler has to be wrapped as "[...]".
			JsonArray array = JsonParser.parseString( json ).getAsJsonArray();
			// An empty array gives null; elements after the first are ignored.
			return array.size() > 0 ? createGsonBuilder().create().fromJson( array.get( 0 ), ActionHandler.class ) : null;
		}
		catch( JsonParseException | IllegalStateException | NullPointerException ex )
		{
			Log.e( TAG, "Unreadable handler: " + json, ex );
			return null;
		}
	}

	/**
	 * Returns the handler that a SAP uri carries in its "handler" parameter (null when it has none).
	 */
	public static ActionHandler createSapActionItem( Uri uri )
	{
		// The uri must not be null. A uri without the parameter gives an empty list, and so null.
		List<NavigationHandler> handlers = NavigationHandler.getSapHandlersFromBase64String( uri.getQueryParameter( "handler" ) );
		return handlers.isEmpty() ? null : handlers.get( 0 );
	}

	public String getHandlerName()
	{
		return handlerName;
	}

	/**
	 * Subclasses override this to derive state from the name, as BrowserHandler does with its
	 * style.
	 */
	protected void setHandlerName( String name )
	{
		handlerName = name;
	}

	public Uri getFeedUri()
	{
		return feedUri;
	}

	public void setFeedUri( Uri feedUri )
	{
		this.feedUri = feedUri;
	}

	/**
	 * Sets the link that {@link NavigationHandler#CreateHandler(String, String)} was given.
	 */
	protected void setLink( String link )
	{
		// Subclasses override this to route the link elsewhere; BrowserHandler, for instance,
		// keeps only tel: links here.
		setFeedUri( StringUtils.parseUri( TAG, link ) );
	}

	public String toJson()
	{
		return createGsonBuilder().create().toJson( this );
	}

	public void loadDataFailed( LoadResult result )
	{
		Log.w( TAG, String.format( "Loading %s failed: %s", handlerName, result ) );
		// Without a current activity, the failure is only logged.
		if( TheChurchApp.getCurrentActivity() != null )
		{
			AppUtils.showMessage( TheChurchApp.getCurrentActivity(), TheChurchApp.getInstance().getString( R.string.error_content_is_unavailable ) );
		}
	}
}
