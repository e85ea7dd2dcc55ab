/*
 * Base class for handler screens. onCreateView builds the root view once through createView, which
 * by default inflates getLayoutId into contentView, and returns that same view on every later
 * call. onViewCreated then calls setupContent, so subclasses override getLayoutId or createView to
 * build their views and setupContent to fill them. The other methods are hooks with do-nothing
 * defaults and helpers that act on the root view.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.subsplashconsulting.s_HNJB3D.R;

/**
 * Fragment that shows a NavigationHandler inside NavigationActivity.
 */
public class NavigationFragment extends Fragment
{

	public NavigationHandler handler;

	protected View rootView;

	protected View contentView;

	/**
	 * The framework uses this public no-argument constructor to recreate the fragment; it leaves
	 * handler null.
	 */
	public NavigationFragment()
	{
	}

	@SuppressLint( "ValidFragment" )
	public NavigationFragment( NavigationHandler handler )
	{
		this.handler = handler;
	}

	public int getLayoutId()
	{
		// 0 means no layout: createContentView then returns null and the fragment has no view.
		return 0;
	}

	/**
	 * Inflates the fragment's layout (once) into contentView.
	 */
	protected View createContentView()
	{
		if( contentView == null && getLayoutId() != 0 )
		{
			// Inflated without a parent, so the layout's root gets no layout params from a
			// container.
			contentView = LayoutInflater.from( getActivity() ).inflate( getLayoutId(), null );
		}
		return contentView;
	}

	protected void setRootView( View view )
	{
		rootView = view;
	}

	protected View createView( Bundle savedInstanceState )
	{
		return createContentView();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Reusing rootView keeps the views across view recreation, so setupContent may run again
		// on views it has already filled.
		if( rootView == null )
		{
			setRootView( createView( savedInstanceState ) );
		}
		return rootView;
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		setupContent();
	}

	/**
	 * Fills the fragment's views; called once they exist.
	 */
	public void setupContent()
	{
	}

	public boolean isAttached()
	{
		return isAdded();
	}

	public View findViewById( int id )
	{
		return rootView != null ? rootView.findViewById( id ) : null;
	}

	public void updateTitle( String title )
	{
		// Guarded because getActivity is null while the fragment is not added.
		if( isAttached() )
		{
			getActivity().setTitle( title );
		}
	}

	public void showLoadingIndicator()
	{
		setLoadingIndicatorVisibility( View.VISIBLE );
	}

	public void hideLoadingIndicator()
	{
		setLoadingIndicatorVisibility( View.GONE );
	}

	private void setLoadingIndicatorVisibility( int visibility )
	{
		View indicator = findViewById( R.id.loading_indicator );
		// Layouts without R.id.loading_indicator make both show and hide do nothing.
		if( indicator != null )
		{
			indicator.setVisibility( visibility );
		}
	}

	public void onPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
	}

	public void onRefresh()
	{
	}

	public void onSelected()
	{
	}

	public int getWindowMode()
	{
		return 0;
	}

	/**
	 * @return true if the fragment handled the back press
	 */
	public boolean onBackPressed()
	{
		return false;
	}
}
