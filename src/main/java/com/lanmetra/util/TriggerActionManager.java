package com.lanmetra.util;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.api.BootReceiver;
import com.lanmetra.thechurchapp.api.LocationProvidersChangedReceiver;
import com.lanmetra.thechurchapp.dataObjects.GeofenceTriggerData;
import com.lanmetra.thechurchapp.dataObjects.ImageSet;
import com.lanmetra.thechurchapp.dataObjects.LocationCoordinate;
import com.lanmetra.thechurchapp.dataObjects.TriggerData;
import com.lanmetra.thechurchapp.dataObjects.TriggerState;
import com.lanmetra.thechurchapp.handlers.app.AppHandler;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.EnumTypeAdapterFactory;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.common.PromptItem;
import com.lanmetra.thechurchapp.handlers.common.ActionTypeAdapters;
import com.lanmetra.thechurchapp.handlers.common.TriggerTypeAdapters;
import com.lanmetra.thechurchapp.handlers.common.TypeAdapters;
import com.lanmetra.widgets.showcase.PromptHandler;
import com.lanmetra.widgets.showcase.ShowcaseContentHandler;
import com.subsplashconsulting.s_HNJB3D.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * Trigger Action Manager
 */
public class TriggerActionManager
{

	private static final String KEY_SAVED_DATA = "savedTriggerActionManagerData";
	private static final String TAG = "TriggerActionManager";
	private static volatile TriggerActionManager instance;
	private static final Object instanceLock = new Object();

	/**
	 * Boolean indicating whether the user has been soft prompted for location based notifications (see {@link TriggerActionManager#checkAndDispatchSoftPromptForLocationBasedNotifications()}
	 */
	@Expose
	private boolean hasSoftPromptedForLocationBasedNotifications;

	/**
	 * Map of active (pending) action handlers (indexed by {@link ActionHandler#identifier})
	 */
	@Expose
	private HashMap<String, ActionHandler> pendingActionMap;

	/**
	 * Map of active (pending) trigger handler indexed by:
	 *  * trigger handler's identifier
	 *  * HashMap value (indexed by action handler's identifier)
	 *
	 * This structure provides a sort of 2 dimensional hash map that can be used to reverse
	 * lookup a trigger's associated action (see {@link TriggerActionManager#getPendingActionIdForPendingTrigger(String)})
	 */
	@Expose
	private HashMap<String, HashMap<String, String>> pendingTriggerMap;


	public TriggerActionManager()
	{
		hasSoftPromptedForLocationBasedNotifications = false;
		pendingActionMap = new HashMap<>();
		pendingTriggerMap = new HashMap<>();
	}


	/**
	 * Create and return a {@link GsonBuilder} with a type adapter factory and excludeFieldsWithoutExposeAnnotation configured.
	 *
	 * @return a GsonBuilder
	 */
	private static GsonBuilder createGsonBuilder()
	{
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.registerTypeAdapterFactory( TypeAdapters.FACTORY );
	}

	/**
	 * Return a new instance of TriggerActionManager from saved data (or null if there is no saved data)
	 *
	 * @return a new TriggerActionManager instance
	 */
	private static TriggerActionManager getInstanceFromSavedData()
	{
		// Saved data is read with the trigger and action adapters, and written by saveData with
		// the enum adapter. Only @Expose fields round-trip.
		String json = TheChurchApp.getPreferences().getString( KEY_SAVED_DATA, null );
		TriggerActionManager savedInstance = null;

		if( json != null )
		{
			GsonBuilder builder = createGsonBuilder();
			savedInstance = builder.registerTypeAdapterFactory( TriggerTypeAdapters.FACTORY )
					.registerTypeAdapterFactory( ActionTypeAdapters.FACTORY )
					.create().fromJson( json, TriggerActionManager.class );
		}

		return savedInstance;
	}


	/**
	 * A null action or one with a blank identifier is ignored. Adding also needs at least one
	 * trigger. Each trigger is entered in pendingTriggerMap before registration, so stillPending
	 * tells registerOrUnregister whether another action still uses it. When removing, a trigger
	 * shared with another action is therefore registered again, not dropped.
	 */
	private void addOrRemove( final ActionHandler action, boolean toAdd )
	{
		if( action == null ) return;
		if( !CollectionUtils.hasText( action.identifier ) ) return;
		if( toAdd && !CollectionUtils.hasItems( action.triggers ) ) return;

		synchronized( pendingActionMap )
		{
			if( toAdd ) pendingActionMap.put( action.identifier, action );
			else pendingActionMap.remove( action.identifier );
		}

		boolean registeredAny = false;

		// Null triggers count as an empty list; only removal can reach this with null.
		for( final TriggerData trigger : action.triggers != null ? action.triggers : new ArrayList<TriggerData>() )
		{
			addOrRemovePendingTrigger( trigger, action, toAdd );

			boolean stillPending;
			synchronized( pendingTriggerMap )
			{
				stillPending = pendingTriggerMap.containsKey( trigger.identifier );
			}

			boolean didRegister = registerOrUnregister( trigger, action, stillPending );

			// a trigger that fails to register is dropped from the pending triggers
			if( toAdd )
			{
				if( didRegister )
				{
					registeredAny = true;
					continue;
				}

				addOrRemovePendingTrigger( trigger, action, false );
			}
		}

		// When adding, an action whose triggers all failed to register is dropped. When removing,
		// registeredAny stays false, so this repeats the earlier removal.
		if( !registeredAny )
		{
			synchronized( pendingActionMap )
			{
				pendingActionMap.remove( action.identifier );
			}
		}

		saveData();
		updateBroadcastReceiverEnabledStates();
	}

	/**
	 * Keeps the rule that no trigger keeps an empty inner map. Only the keys of the inner map
	 * (action identifiers) are ever read.
	 */
	private void addOrRemovePendingTrigger( TriggerData trigger, ActionHandler action, boolean toAdd )
	{
		synchronized( pendingTriggerMap )
		{
			if( toAdd )
			{
				if( !pendingTriggerMap.containsKey( trigger.identifier ) )
				{
					pendingTriggerMap.put( trigger.identifier, new HashMap<String, String>() );
				}

				// The value carries no meaning; only the key set is used.
				pendingTriggerMap.get( trigger.identifier ).put( action.identifier,
						"_" );
			}
			else
			{
				if( pendingTriggerMap.containsKey( trigger.identifier ) )
				{
					pendingTriggerMap.get( trigger.identifier ).remove( action.identifier );
				}
			}

			if( pendingTriggerMap.containsKey( trigger.identifier ) &&
					pendingTriggerMap.get( trigger.identifier ).isEmpty() )
			{
				pendingTriggerMap.remove( trigger.identifier );
			}
		}
	}

	/**
	 * If we haven't already done so, check to see if we should dispatch a soft prompt to allow
	 * users to enable location based notifications
	 */
	private void checkAndDispatchSoftPromptForLocationBasedNotifications()
	{
		// The prompt is shown at most once, because the flag is persisted by saveData.
		if( hasSoftPromptedForLocationBasedNotifications ) return;

		if( LocationServicesChecker.requiresLocation( ApplicationInstance.getCurrentInstance() ) &&
				!TheChurchApp.hasPermission( Manifest.permission.ACCESS_FINE_LOCATION ) )
		{
			dispatchSoftPromptForLocationBasedNotifications();
		}
	}

	/**
	 * This is the dispatch of the prompt allows the user to enable location based notifications
	 */
	private void dispatchSoftPromptForLocationBasedNotifications()
	{
		// Without a current activity this returns before setting the flag, so a later refresh can
		// try again.
		if( TheChurchApp.getCurrentActivity() == null ) return;

		// create a prompt handler for the user to enable location based notifications
		ShowcaseContentHandler promptContent = new ShowcaseContentHandler();
		promptContent.title = TheChurchApp.getInstance().getResources().getString( R.string.settings_allow_location_soft_prompt_title );
		promptContent.body = TheChurchApp.getInstance().getResources().getString(R.string.settings_allow_location_usage_description);

		// create prompt items (enable location based notifications or skip)
		ArrayList<PromptItem> promptItems = new ArrayList<>();

		// create prompt item for enabling location based notifications
		PromptItem enableItem = new PromptItem();
		enableItem.title = TheChurchApp.getInstance().getResources().getString( R.string.settings_allow_location );

		AppHandler enableHandler = new AppHandler();
		enableHandler.appKey = ApplicationInstance.getCurrentInstance().appKey;
		enableHandler.command = "enableLocation";
		enableItem.setNavigationHandler( enableHandler );

		PromptItem skipItem = new PromptItem();
		skipItem.title = TheChurchApp.getInstance().getResources().getString( R.string.button_skip );

		promptItems.add( enableItem );
		promptItems.add( skipItem );
		promptContent.items = promptItems;

		// create image set
		ImageSet imageSet = new ImageSet();
		ImageSet.ImageSpec imageSpec = new ImageSet.ImageSpec();
		// 89 density-independent pixels converted to pixels and truncated. For example, density
		// 2.0 gives 178 and 1.5 gives 133.
		int imageSize = (int)( TheChurchApp.getInstance().getResources().getDisplayMetrics().density * 89 );
		imageSpec.imageCacheKey = "icon_softprompt_location_pin";
		imageSpec.width = imageSize;
		imageSpec.height = imageSize;
		imageSet.add( imageSpec );
		promptContent.images = imageSet;

		promptContent.displayOptions = ApplicationInstance.getCurrentInstance().getDisplayOptions();

		PromptHandler promptHandler = new PromptHandler( promptContent );
		promptHandler.navigate( TheChurchApp.getCurrentActivity() );

		if( !hasSoftPromptedForLocationBasedNotifications )
		{
			hasSoftPromptedForLocationBasedNotifications = true;
			saveData();
		}
	}

	private void executeTriggerBasedOnCurrentLocation( TriggerData trigger, Location location )
	{
		// Callers pass geofence triggers, so the cast below holds.
		if( trigger.state == TriggerState.FINISHED ) return;

		final GeofenceTriggerData geofenceTrigger = ( GeofenceTriggerData )trigger;
		if( !geofenceTrigger.notifyOnDwellInside && !geofenceTrigger.notifyOnDwellOutside ) return;

		// only the first coordinate is used
		LocationCoordinate coordinate = CollectionUtils.hasItems( geofenceTrigger.coordinates ) ? geofenceTrigger.coordinates.get( 0 ) : null;
		if( coordinate == null ) return;

		// check proximity
		float dist[] = new float[2];
		// dist[0] receives the distance in meters; the second slot takes the initial bearing.
		Location.distanceBetween( location.getLatitude(), location.getLongitude(), coordinate.lat, coordinate.lng, dist );

		// Strictly closer than the radius counts as inside. With radius 100 and distance 100, the
		// point is outside.
		boolean withinGeofence = ( dist[0] < geofenceTrigger.radius );
		boolean triggerDwellInside = ( geofenceTrigger.notifyOnDwellInside && withinGeofence );
		boolean triggerDwellOutside = ( geofenceTrigger.notifyOnDwellOutside && !withinGeofence );

		if( triggerDwellInside || triggerDwellOutside )
		{
			// executeTrigger only fires a matching trigger in the REGISTERED state, so the state
			// is set first.
			trigger.state = TriggerState.REGISTERED;
			executeTrigger( trigger.identifier );
		}

		// dwell is evaluated only once, so the dwell flags are cleared afterwards
		disableDwellFlagsForGeofenceTrigger( geofenceTrigger );
	}

	/**
	 * Disable the dwell inside & dwell outside flags for the supplied trigger (remove the trigger if it has no entry or exit flag, otherwise save the data)
	 *
	 * @param trigger the trigger to disable
	 */
	private void disableDwellFlagsForGeofenceTrigger( GeofenceTriggerData trigger )
	{
		// Dwell is a one-time check. A trigger with no entry or exit flag left is removed;
		// otherwise only the cleared flags are saved.
		trigger.notifyOnDwellInside = false;
		trigger.notifyOnDwellOutside = false;

		if( !trigger.notifyOnEntry && !trigger.notifyOnExit )
		{
			removeTrigger( trigger.identifier );
		}
		else
		{
			saveData();
		}
	}

	/**
	 * Return the static singleton instance for this class
	 *
	 * @return this instance
	 */
	public static TriggerActionManager getInstance()
	{
		// Saved data is tried first. If there is none or it parses to null, the second locked
		// check creates an empty instance. volatile makes the published instance visible to other
		// threads.
		if( instance == null )
		{
			synchronized( instanceLock )
			{
				if( instance == null )
				{
					instance = getInstanceFromSavedData();
				}
			}
		}

		if( instance == null )
		{
			synchronized( instanceLock )
			{
				if( instance == null )
				{
					instance = new TriggerActionManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Register or unregister the supplied trigger & action handlers with the geofencing API
	 *
	 * @param geofenceTrigger the geofence trigger
	 * @param action the action associated with this trigger
	 * @param register boolean indicating true if its to be registered (false if its to be unregistered)
	 *
	 * @return true if the trigger was registered or unregistered (and false otherwise)
	 */
	private boolean registerOrUnregister( GeofenceTriggerData geofenceTrigger, final ActionHandler action, boolean register )
	{
		// Returns false when an identifier is missing, no notify flag is set, or there is no
		// coordinate. Only the first coordinate is used.
		if( action.identifier == null || geofenceTrigger.identifier == null )
		{
			return false;
		}

		if( !geofenceTrigger.notifyOnEntry && !geofenceTrigger.notifyOnExit && !geofenceTrigger.notifyOnDwellInside
				&& !geofenceTrigger.notifyOnDwellOutside )
		{
			return false;
		}

		// only the first coordinate is used
		LocationCoordinate coordinate = CollectionUtils.hasItems( geofenceTrigger.coordinates ) ? geofenceTrigger.coordinates.get( 0 ) : null;
		if( coordinate == null ) return false;

		// For dwell-only triggers, no geofence is added or removed, and true is returned either
		// way.
		if( !geofenceTrigger.notifyOnEntry && !geofenceTrigger.notifyOnExit &&
				( geofenceTrigger.notifyOnDwellInside || geofenceTrigger.notifyOnDwellOutside ) )
		{
			// dwell only: evaluated against the current location instead of being registered as a geofence
			if( register )
			{
				resolveCurrentLocation( geofenceTrigger, action );
			}

			return true;
		}

		GeofencingClient geofencingClient = LocationServices.getGeofencingClient( TheChurchApp.getInstance() );

		if( register )
		{
			int transitionTypes = 0;
			if( geofenceTrigger.notifyOnEntry ) transitionTypes |= Geofence.GEOFENCE_TRANSITION_ENTER;
			if( geofenceTrigger.notifyOnExit ) transitionTypes |= Geofence.GEOFENCE_TRANSITION_EXIT;

			// A geofence region needs a positive radius, so zero or a negative value becomes 1
			// meter. The change stays on the trigger and is saved with it.
			if( geofenceTrigger.radius <= 0.0 )
			{
				geofenceTrigger.radius = 1;
			}

			// The expiry is the milliseconds left from now; an expiredAt one hour ahead gives
			// 3,600,000. When registering, already-expired triggers are rejected by the caller.
			Geofence geofence = new Geofence.Builder()
					// Set the request ID of the geofence. This is a string to identify this
					// geofence.
					.setRequestId( geofenceTrigger.identifier )

					// Set the circular region of this geofence.
					.setCircularRegion( coordinate.lat, coordinate.lng, ( float )geofenceTrigger.radius )

					// Set the expiration duration of the geofence. This geofence gets automatically
					// removed after this period of time.
					.setExpirationDuration( geofenceTrigger.expiredAt != null ? ( geofenceTrigger.expiredAt.getTime() - System.currentTimeMillis() ) : Geofence.NEVER_EXPIRE )

					// Set the transition types of interest.
					.setTransitionTypes( transitionTypes )

					// Create the geofence.
					.build();

			// Dwell inside maps to an initial ENTER and dwell outside to an initial EXIT. This
			// fires at once if the device is already on that side. Reached only when entry or exit
			// is also set.
			int initialDwellTrigger = 0;
			if( geofenceTrigger.notifyOnDwellInside ) initialDwellTrigger |= GeofencingRequest.INITIAL_TRIGGER_ENTER;
			if( geofenceTrigger.notifyOnDwellOutside ) initialDwellTrigger |= GeofencingRequest.INITIAL_TRIGGER_EXIT;

			GeofencingRequest geofencingRequest = new GeofencingRequest.Builder().setInitialTrigger( initialDwellTrigger ).addGeofence( geofence ).build();

			// Every geofence uses the same action and request code 0 with FLAG_UPDATE_CURRENT, so
			// they share one PendingIntent. The request ID, which is the trigger identifier, tells
			// them apart.
			PendingIntent pendingIntent = PendingIntent.getBroadcast( TheChurchApp.getInstance(), 0,
					new Intent( "com.lanmetra.thechurchapp.api.geofencing.ACTION_RECEIVE_GEOFENCE" ), PendingIntent.FLAG_UPDATE_CURRENT );

			// Adding completes asynchronously. Its success, its failure, or a missing permission
			// are only logged, and none of them changes the value returned.
			if( ContextCompat.checkSelfPermission( TheChurchApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED )
			{
				geofencingClient.addGeofences( geofencingRequest, pendingIntent )
						.addOnSuccessListener( new OnSuccessListener<Void>() {
							@Override
							public void onSuccess( Void aVoid )
							{
								Log.d( TAG, "Geofences added" );
							}
						} )
						.addOnFailureListener( new OnFailureListener()
						{
							@Override
							public void onFailure( Exception e )
							{
								Analytics.INSTANCE.logEvent(  "geofence_error", new HashMap<String, Object>(){{
									put( "error_description", e.getLocalizedMessage() );
									put( "notification_id", action.identifier );
								}});
								Log.d( TAG, "Failed to add geofences" );
							}
						} );
			} else {
				Analytics.INSTANCE.logEvent(  "geofence_error", new HashMap<String, Object>(){{
					put( "error_description", "Location permission not granted" );
					put( "notification_id", action.identifier );
				}});
			}
		}
		else
		{
			// Removal is by request ID, matching setRequestId above.
			geofencingClient.removeGeofences( Arrays.asList( geofenceTrigger.identifier ) );
		}

		return true;
	}

	/**
	 * Register or unregister the trigger handler supplied (according to its type)
	 *
	 * @param trigger the trigger to register or unregister
	 * @param action the action to associate with this trigger
	 * @param register boolean indicating true if the trigger should be registered (false if it should be unregistered)
	 *
	 * @return true if the trigger was registered or unregistered successfully (and false otherwise)
	 */
	private boolean registerOrUnregister( TriggerData trigger, ActionHandler action, boolean register )
	{
		// Registering an expired trigger marks it FINISHED and fails. A trigger without an
		// identifier takes the action's identifier. Only geofence triggers can succeed; any other
		// type returns false.
		boolean didRegister = false;

		if( register && ( trigger.expiredAt != null ) && ( ( trigger.expiredAt.getTime() - System.currentTimeMillis() ) <= 0 ) )
		{
			trigger.state = TriggerState.FINISHED;
			return false;
		}

		if( trigger.identifier == null )
		{
			trigger.identifier = action.identifier;
		}

		if( trigger instanceof GeofenceTriggerData )
		{
			didRegister = registerOrUnregister( (GeofenceTriggerData)trigger, action, register );
		}

		if( didRegister && register )
		{
			trigger.state = TriggerState.REGISTERED;
		}

		return didRegister;
	}

	/**
	 * Every action using this trigger unregisters it and marks it FINISHED. An action is dropped
	 * once none of its other triggers is NONE or REGISTERED. The trigger map is locked before the
	 * action map.
	 */
	private void removeTrigger( String triggerIdentifier )
	{
		synchronized( pendingTriggerMap )
		{
			if( !pendingTriggerMap.containsKey( triggerIdentifier ) ) return;

			HashMap<String, String> map = pendingTriggerMap.get( triggerIdentifier );
			for( String actionIdentifier : map.keySet() )
			{
				boolean allTriggersFinished = true;

				synchronized( pendingActionMap )
				{
					ActionHandler action = pendingActionMap.get( actionIdentifier );
					for( TriggerData t : action.triggers )
					{
						if( t.identifier.equals( triggerIdentifier ) )
						{
							registerOrUnregister( t, action, false );
							t.state = TriggerState.FINISHED;
						}
						else if( ( t.state == TriggerState.NONE ) || ( t.state == TriggerState.REGISTERED ) )
						{
							allTriggersFinished = false;
						}
					}

					if( allTriggersFinished )
					{
						pendingActionMap.remove( actionIdentifier );
						updateBroadcastReceiverEnabledStates();
					}
				}
			}

			pendingTriggerMap.remove( triggerIdentifier );
			saveData();
		}
	}

	/**
	 * Makes a one-shot location request for a dwell check. If it fails, or without fine location
	 * permission, the dwell flags are cleared, so dwell is not retried.
	 */
	private void resolveCurrentLocation( TriggerData trigger, ActionHandler action )
	{
		if( !( trigger instanceof GeofenceTriggerData ) ) return;

		final GeofenceTriggerData geofenceTrigger = ( GeofenceTriggerData )trigger;
		if( !geofenceTrigger.notifyOnDwellInside && !geofenceTrigger.notifyOnDwellOutside ) return;

		// only the first coordinate is used
		LocationCoordinate coordinate = CollectionUtils.hasItems( geofenceTrigger.coordinates ) ? geofenceTrigger.coordinates.get( 0 ) : null;
		if( coordinate == null ) return;

		if( TheChurchApp.hasPermission( Manifest.permission.ACCESS_FINE_LOCATION ) )
		{
			MapConfig.getInstance().requestLocation( new MapConfig.LocationListener()
			{
				@Override
				public String getIdentifier()
				{
					// The listener is identified by the action identifier, or an empty string when
					// there is none.
					return ( action != null && action.identifier != null ) ? action.identifier : "";
				}

				/**
				 * Event fired when the position request returned a location coordinate
				 *
				 * @param location the location coordinate returned
				 */
				@Override
				public void onLocation( Location location )
				{
					TriggerActionManager.this.executeTriggerBasedOnCurrentLocation( geofenceTrigger, location );
				}

				/**
				 * Event fired when the position request failed
				 *
				 * @param error the error details
				 */
				@Override
				public void onError( final String error )
				{
					TriggerActionManager.this.disableDwellFlagsForGeofenceTrigger( geofenceTrigger );
				}
			}, false );
		}
		else
		{
			disableDwellFlagsForGeofenceTrigger( geofenceTrigger );
		}
	}

	/**
	 * Save the data to preferences
	 */
	private void saveData()
	{
		// Writes every @Expose field of this instance. commit() writes synchronously on the
		// calling thread.
		GsonBuilder builder = createGsonBuilder();
		Gson gson = builder.registerTypeAdapterFactory( EnumTypeAdapterFactory.INSTANCE ).create();
		String json = gson.toJson( this );
		SharedPreferences prefs = TheChurchApp.getPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString( KEY_SAVED_DATA, json );
		editor.commit();
	}

	private void updateBroadcastReceiverEnabledStates()
	{
		// Boot and provider-change receivers stay enabled only while some action is pending.
		// DONT_KILL_APP keeps the process alive when the state changes.
		boolean enabled = !pendingActionMap.isEmpty();
		int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

		ComponentName receiver = new ComponentName( TheChurchApp.getInstance(), BootReceiver.class );
		PackageManager pm = TheChurchApp.getInstance().getPackageManager();
		pm.setComponentEnabledSetting(receiver,
				state,
				PackageManager.DONT_KILL_APP );

		receiver = new ComponentName( TheChurchApp.getInstance(), LocationProvidersChangedReceiver.class );
		pm.setComponentEnabledSetting(receiver,
				state,
				PackageManager.DONT_KILL_APP );
	}

	/**
	 * Add the supplied action to the action trigger manager (will not execute immediately, but when trigger conditions are satisfied)
	 *
	 * @param action the action to add
	 */
	public void add( ActionHandler action )
	{
		addOrRemove( action, true );
	}

	/**
	 * For each action under this trigger, expired triggers are marked FINISHED first. A matching
	 * REGISTERED trigger fires the action. A repeating trigger keeps both the trigger and the
	 * action pending. A non-repeating one is unregistered and marked FINISHED. The trigger entry
	 * is removed unless some match repeats.
	 */
	public void executeTrigger( String triggerIdentifier )
	{
		synchronized( pendingTriggerMap )
		{
			if( !pendingTriggerMap.containsKey( triggerIdentifier ) ) return;

			boolean triggerFinished = true;

			HashMap<String, String> map = pendingTriggerMap.get( triggerIdentifier );
			for( String actionIdentifier : map.keySet() )
			{
				synchronized( pendingActionMap )
				{
					boolean actionTriggered = false;
					boolean allTriggersFinished = true;

					ActionHandler action = pendingActionMap.get( actionIdentifier );
					for( TriggerData t : action.triggers )
					{
						if( t.expiredAt != null && ( ( t.expiredAt.getTime() - System.currentTimeMillis() ) <= 0 ) )
						{
							t.state = TriggerState.FINISHED;
						}

						if( t.state == TriggerState.NONE || t.state == TriggerState.REGISTERED )
						{
							if( t.identifier.equals( triggerIdentifier ) && t.state == TriggerState.REGISTERED )
							{
								if( t.repeats )
								{
									actionTriggered = true;
									triggerFinished = false;
									allTriggersFinished = false;
								}
								else
								{
									registerOrUnregister( t, action, false );
									t.state = TriggerState.FINISHED;
									actionTriggered = true;
								}
							}
							else
							{
								allTriggersFinished = false;
							}
						}
					}

					if( actionTriggered )
					{
						// The handler dispatched is parsed from the action's JSON, and its feed
						// URI and triggers are cleared before navigation.
						ActionHandler handler = ActionHandler.CreateHandler( String.format( "[%s]", action.toJson() ) );
						if( handler != null )
						{
							handler.setFeedUri( null );
							handler.triggers = null;
						}

						Log.d( TAG, String.format( "Attempting to dispatch action:%s, json:%s", actionIdentifier, handler != null ? handler.toJson() : "" ) );
						if( handler instanceof NavigationHandler )
						{
							NavigationHandler.navigate( ( NavigationHandler )handler, TheChurchApp.getCurrentActivity() );
						}
					}

					// Dropped only when none of its triggers is still NONE or REGISTERED.
					if( allTriggersFinished )
					{
						pendingActionMap.remove( actionIdentifier );
					}
				}
			}

			if( triggerFinished )
			{
				pendingTriggerMap.remove( triggerIdentifier );
			}

			saveData();
			updateBroadcastReceiverEnabledStates();
		}
	}

	/**
	 * Return the pending action identifier with the pending trigger supplied
	 *
	 * @param pendingTriggerIdentifier the pending trigger identifier
	 * @return the associated pending action identifier (null, if not found)
	 */
	public String getPendingActionIdForPendingTrigger( String pendingTriggerIdentifier )
	{
		String identifier = null;

		HashMap<String, String> map = pendingTriggerMap.get( pendingTriggerIdentifier );
		if( ( map != null ) && !map.isEmpty() )
		{
			// With several actions on one trigger, which key comes first depends on HashMap order.
			identifier = map.keySet().toArray()[0].toString();
		}

		return identifier;
	}

	/**
	 * Method returns a set of pending action map keys
	 *
	 * @return a set of pending action map keys
	 */
	public Set<String> getPendingActionKeys()
	{
		synchronized( pendingActionMap )
		{
			// Returns the map's live key view; it reflects later changes, and the lock covers only
			// this call.
			return pendingActionMap.keySet();
		}
	}

	/**
	 * Return a boolean indicating whether there is a pending action with the identifier supplied
	 *
	 * @param actionIdentifier the action identifier in question
	 *
	 * @return true if such an action is pending (and false otherwise)
	 */
	public boolean hasAction( String actionIdentifier )
	{
		synchronized( pendingActionMap )
		{
			return pendingActionMap.containsKey( actionIdentifier );
		}
	}

	/**
	 * Return a boolean indicating whether there is a pending trigger with the identifier supplied
	 *
	 * @param triggerIdentifier the trigger identifier in question
	 *
	 * @return true if such a trigger is pending (and false otherwise)
	 */
	public boolean hasTrigger( String triggerIdentifier )
	{
		synchronized( pendingTriggerMap )
		{
			return pendingTriggerMap.containsKey( triggerIdentifier );
		}
	}

	/**
	 * Check already registered (pending) triggers against time (to expire) and trigger geofence logic (for entry, exit, and dwell types)
	 */
	public void refresh()
	{
		// the trigger map is locked before the action map, as in executeTrigger and removeTrigger
		synchronized( pendingTriggerMap )
		{
			// Actions with null triggers are deleted. Expired triggers are marked FINISHED, and
			// REGISTERED ones are registered again. An action whose triggers are all finished is
			// deleted.
			ArrayList<ActionHandler> pendingDeletionActions = new ArrayList<>();

			boolean shouldSave = false;
			boolean actionRemovable = false;

			Collection<ActionHandler> pendingActions;
			synchronized( pendingActionMap )
			{
				pendingActions = new ArrayList<>( pendingActionMap.values() );
			}
			for( ActionHandler action : pendingActions )
			{
				if( action.triggers == null )
				{
					pendingDeletionActions.add( action );
					continue;
				}

				// Reset for each action; any trigger that is NONE or REGISTERED clears it below.
				actionRemovable = true;

				for( TriggerData trigger : action.triggers )
				{
					if( trigger.expiredAt != null && ( ( trigger.expiredAt.getTime() - System.currentTimeMillis() ) <= 0 ) )
					{
						trigger.state = TriggerState.FINISHED;
						shouldSave = true;
					}

					if( trigger.state == TriggerState.REGISTERED )
					{
						// register the trigger again
						registerOrUnregister( trigger, action, true );
					}

					if( trigger.state == TriggerState.NONE || trigger.state == TriggerState.REGISTERED )
					{
						actionRemovable = false;
					}
				}

				if( actionRemovable )
				{
					pendingDeletionActions.add( action );
				}
			}

			// delete the actions marked for deletion
			if( pendingDeletionActions.size() > 0 )
			{
				// remove() saves through addOrRemove, so a separate save is needed only when
				// nothing was deleted.
				for( ActionHandler action : pendingDeletionActions )
				{
					remove( action );
				}
			}
			else if( shouldSave )
			{
				saveData();
			}
		}

		// if geo triggers are supported, check whether to dispatch the soft prompt
		// for allowing the user to enable location based notifications
		if( ApplicationInstance.getRootInstance().supportsGeoTriggers() )
		{
			checkAndDispatchSoftPromptForLocationBasedNotifications();
		}
	}

	/**
	 * Remove the supplied action from the action trigger manager
	 *
	 * @param action the action to remove
	 */
	public void remove( ActionHandler action )
	{
		addOrRemove( action, false );
	}
}
