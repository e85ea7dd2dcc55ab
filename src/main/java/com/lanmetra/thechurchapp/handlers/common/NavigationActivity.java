package com.lanmetra.thechurchapp.handlers.common;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.lanmetra.thechurchapp.api.AppLoadCallback;
import com.lanmetra.thechurchapp.dataObjects.AppLoadContext;
import com.lanmetra.thechurchapp.handlers.browser.BrowserHandler;
import com.lanmetra.util.ApplicationInstance;
import com.lanmetra.util.AppUtils;
import com.subsplashconsulting.s_HNJB3D.R;

/**
 * Shows a NavigationHandler's fragment. Started with a handler (extra {@link #EXTRA_HANDLER}) it shows that
 * handler; started bare it shows the launch screen, loads the root app instance's setup feed and shows its root handler.
 */
public class NavigationActivity extends AppCompatActivity
{

	public static final String EXTRA_HANDLER = "handler";

	private NavigationFragment fragment;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		String json = getIntent().getStringExtra( EXTRA_HANDLER );
		if( json != null )
		{
			// The extra holds one handler's JSON; the brackets make it the one-element array that
			// CreateHandler reads.
			ActionHandler handler = ActionHandler.CreateHandler( String.format( "[%s]", json ) );
			// An unreadable or non-navigation handler passes null and ends in the error message.
			showHandler( handler instanceof NavigationHandler ? ( NavigationHandler )handler : null );
			return;
		}

		DataBindingUtil.setContentView( this, R.layout.launch_screen );
		ApplicationInstance.getRootInstance().downloadSetupFeed( new AppLoadCallback()
		{
			@Override
			public void onLoaded( ApplicationInstance instance )
			{
				// The load can finish after the activity is gone, and placing a fragment then
				// would throw.
				if( !isDestroyed() )
				{
					showHandler( instance.getRootHandler() );
				}
			}

			@Override
			public void onLoadFailed( ApplicationInstance instance, AppLoadContext context, Exception exception )
			{
				// The launch screen stays up after a failed load.
				AppUtils.showMessage( NavigationActivity.this, getString( R.string.error_content_is_unavailable ) );
			}
		} );
	}

	private void showHandler( NavigationHandler handler )
	{
		fragment = ( handler != null ) ? handler.createFragment() : null;
		if( fragment == null && handler != null && !( handler instanceof BrowserHandler ) )
		{
			// a handler with nothing to show acts in this activity (a showcase shows its prompt over it);
			// a browser handler here would only start this activity again
			handler.navigate( this, 0, 0 );
			return;
		}

		if( fragment == null )
		{
			AppUtils.showMessage( this, getString( R.string.error_handler_content ) );
			return;
		}

		FrameLayout frame = new FrameLayout( this );
		frame.setId( R.id.content_frame );
		// The frame replaces the launch screen. Its id is set first, so the fragment can be placed
		// in it.
		setContentView( frame );
		// showHandler may run from a load callback after state was saved, where commit() would
		// throw.
		getSupportFragmentManager().beginTransaction().replace( R.id.content_frame, fragment ).commitAllowingStateLoss();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// SAP handlers queued while away are started each time this activity comes to the front.
		NavigationHandler.dispatchSapHandlers( this );
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		if( fragment != null )
		{
			// Permission results go to the fragment shown here.
			fragment.onPermissionsResult( requestCode, permissions, grantResults );
		}
	}

	@Override
	public void onBackPressed()
	{
		// The fragment sees the back press first; true means it took it.
		if( fragment == null || !fragment.onBackPressed() )
		{
			super.onBackPressed();
		}
	}
}
