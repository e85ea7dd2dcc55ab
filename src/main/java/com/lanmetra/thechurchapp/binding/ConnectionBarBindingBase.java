/*
 * Holds the bound variables and view references of a connection bar layout for a concrete binding
 * subclass to fill in and use. The constructor passes the binding component, root view and count
 * of observed local fields to ViewDataBinding, then stores each view it is given. The three
 * protected variables are set by the subclass's setters and read back during each binding pass.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmetra.thechurchapp.dataObjects.ColorPalette;
import com.lanmetra.thechurchapp.dataObjects.ConnectionBarData;

public abstract class ConnectionBarBindingBase extends ViewDataBinding {

	// variables
	protected ConnectionBarData connectionBar;
	protected ColorPalette colorPalette;
	/**
	 * Only the top edge of this Rect is used by the subclass, as the top margin of rootLayout.
	 */
	protected Rect margins;

	// views
	public final ImageButton expandToggle;
	public final Button mediaDownloadsButton;
	public final ImageButton expandArrow;
	public final Button givingButton;
	public final Button statusPageButton;
	public final Button websiteButton;
	public final View bottomMarginView;
	public final View topMarginView;
	public final CardView cardView;
	public final ConstraintLayout rootLayout;
	public final TextView titleText;

	/**
	 * Each of the eleven view fields is final and assigned only here, so a subclass must resolve
	 * every view before calling this constructor.
	 */
	protected ConnectionBarBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount, ImageButton expandToggle, Button mediaDownloadsButton, ImageButton expandArrow, Button givingButton, Button statusPageButton, Button websiteButton, View bottomMarginView, View topMarginView, CardView cardView, ConstraintLayout rootLayout, TextView titleText) {
		super(bindingComponent, root_, localFieldCount);
		this.expandToggle = expandToggle;
		this.mediaDownloadsButton = mediaDownloadsButton;
		this.expandArrow = expandArrow;
		this.givingButton = givingButton;
		this.statusPageButton = statusPageButton;
		this.websiteButton = websiteButton;
		this.bottomMarginView = bottomMarginView;
		this.topMarginView = topMarginView;
		this.cardView = cardView;
		this.rootLayout = rootLayout;
		this.titleText = titleText;
	}
}
