package com.lanmetra.thechurchapp.handlers.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A choice of a prompt: its title, and the handler that choosing it navigates.
 */
public class PromptItem
{

	@Expose
	public String title;

	@Expose
	private String name;

	@Expose
	@SerializedName( "handler" )
	private NavigationHandler navigationHandler;

	/**
	 * Whether choosing the item closes the prompt.
	 */
	public boolean dismissOnClick = true;

	public PromptItem()
	{
	}

	public PromptItem( boolean dismissOnClick )
	{
		this.dismissOnClick = dismissOnClick;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public NavigationHandler getNavigationHandler()
	{
		return navigationHandler;
	}

	public void setNavigationHandler( NavigationHandler navigationHandler )
	{
		this.navigationHandler = navigationHandler;
	}
}
