package com.lanmetra.thechurchapp.handlers.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.CollectionUtils;
import com.lanmetra.util.StringUtils;
import com.lanmetra.util.TriggerActionManager;
import com.lanmetra.util.http.HttpOptions;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A handler that the user navigates to: NavigationActivity shows its fragment.
 */
public class NavigationHandler extends ActionHandler
{

	private static final String TAG = "NavigationHandler";

	/**
	 * This is shared across threads. Every access synchronizes on the list itself.
	 */
	private static final List<NavigationHandler> sapHandlers = new ArrayList<>();

	public String authProviderId;

	/**
	 * Transient, so a handler read back from JSON starts with this false.
	 */
	public transient boolean isValidatingAuth = false;

	/**
	 * Transient: each copy sent to a NavigationActivity as JSON may refresh once.
	 */
	public transient boolean hasAttemptedAuthRefresh = false;

	/**
	 * Extras handed to the NavigationActivity that shows this handler.
	 */
	protected transient HashMap<String, String> extras = new HashMap<>();


	public static NavigationHandler CreateHandler( String style, String link )
	{
		// The style is the handler name. A name that gives no handler, or a non-navigation one,
		// returns null.
		ActionHandler handler = ActionTypeAdapters.create( style );
		if( !( handler instanceof NavigationHandler ) )
		{
			Log.e( TAG, "Unknown handler: " + style );
			return null;
		}

		// This call is virtual, so BrowserHandler can send tel: links to the feed uri.
		handler.setLink( link );
		return ( NavigationHandler )handler;
	}

	public static void navigate( NavigationHandler handler, Activity activity )
	{
		if( handler != null )
		{
			// Without an activity the application context is used, and navigate then adds
			// FLAG_ACTIVITY_NEW_TASK.
			handler.navigate( activity != null ? activity : TheChurchApp.getInstance() );
		}
	}

	public static void navigate( String style, String url, Activity activity )
	{
		navigate( CreateHandler( style, url ), activity );
	}

	public static void loadHandler( String tag, NavigationHandler handler, Activity activity )
	{
		Log.d( tag, "Loading handler: " + ( handler != null ? handler.getHandlerName() : null ) );
		navigate( handler, activity );
	}

	public static boolean isPDF( Uri uri )
	{
		String path = ( uri != null ) ? uri.getPath() : null;
		// Locale.US keeps case folding independent of the device locale. Only the path counts, so
		// "a.pdf?x=1" matches.
		return path != null && path.toLowerCase( Locale.US ).endsWith( ".pdf" );
	}

	/**
	 * Reads handlers from the base64 (URL-safe) of a JSON array of handlers; unreadable input gives none.
	 */
	public static List<NavigationHandler> getSapHandlersFromBase64String( String base64 )
	{
		List<NavigationHandler> handlers = new ArrayList<>();
		if( StringUtils.isEmpty( base64 ) )
		{
			return handlers;
		}

		try
		{
			// Bad base64 throws IllegalArgumentException, caught below. Handlers read before a
			// failing element are still returned.
			String json = new String( Base64.decode( base64, Base64.URL_SAFE ), StandardCharsets.UTF_8 );
			Gson gson = createGsonBuilder().create();
			for( JsonElement element : JsonParser.parseString( json ).getAsJsonArray() )
			{
				ActionHandler handler = gson.fromJson( element, ActionHandler.class );
				// Other action handlers are dropped without a log entry.
				if( handler instanceof NavigationHandler )
				{
					handlers.add( ( NavigationHandler )handler );
				}
			}
		}
		catch( IllegalArgumentException | JsonParseException | IllegalStateException ex )
		{
			Log.e( TAG, "Unreadable SAP handlers: " + base64, ex );
		}

		return handlers;
	}

	public static void queueSapHandlers( List<NavigationHandler> handlers )
	{
		synchronized( sapHandlers )
		{
			sapHandlers.addAll( handlers );
		}
	}

	/**
	 * Navigates the queued SAP handlers from the activity, then empties the queue.
	 */
	public static void dispatchSapHandlers( Activity activity )
	{
		List<NavigationHandler> handlers;
		synchronized( sapHandlers )
		{
			// The queue is copied and cleared under the lock, and navigation runs outside it. A
			// handler queued meanwhile waits for the next dispatch.
			handlers = new ArrayList<>( sapHandlers );
			sapHandlers.clear();
		}

		for( NavigationHandler handler : handlers )
		{
			handler.navigate( activity );
		}
	}

	public void setExtra( String key, String value )
	{
		extras.put( key, value );
	}

	public HttpOptions getHttpURLConnectionOptions()
	{
		return new HttpOptions();
	}

	/**
	 * Called with the headers of a response that failed authorization.
	 *
	 * @return true if the handler tries to refresh its authorization (once per page)
	 */
	public boolean handleAuthErrorResponse( Map<String, String> headers )
	{
		// A refresh is tried once per handler object, and never without an auth provider.
		if( hasAttemptedAuthRefresh || StringUtils.isEmpty( authProviderId ) )
		{
			return false;
		}

		hasAttemptedAuthRefresh = true;
		return true;
	}

	/**
	 * The fragment that shows this handler (null for handlers that only act).
	 */
	public NavigationFragment createFragment()
	{
		return null;
	}

	/**
	 * Runs this handler; a handler that still has triggers waits for them in the TriggerActionManager.
	 */
	public void navigate( Context context )
	{
		// With triggers, the handler is handed to TriggerActionManager and is not shown now.
		if( CollectionUtils.hasItems( triggers ) )
		{
			TriggerActionManager.getInstance().add( this );
			return;
		}

		navigate( context, 0, 0 );
	}

	/**
	 * Shows this handler in a NavigationActivity.
	 */
	public void navigate( Context context, int requestCode, int resultCode )
	{
		Intent intent = new Intent( context, NavigationActivity.class );
		// The handler travels as JSON, so transient fields do not arrive; extras are copied as
		// separate intent extras.
		intent.putExtra( NavigationActivity.EXTRA_HANDLER, toJson() );
		for( Map.Entry<String, String> extra : extras.entrySet() )
		{
			intent.putExtra( extra.getKey(), extra.getValue() );
		}

		if( !( context instanceof Activity ) )
		{
			// An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		}

		context.startActivity( intent );
	}
}
