/*
 * Holds final references to an image and two plain views for a binding with no variables. The
 * constructor forwards the root and observed field count to ViewDataBinding and stores the three
 * views.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageViewPairBindingBase extends ViewDataBinding {

	// views
	public final ImageView image;
	public final View firstView;
	public final View secondView;

	protected ImageViewPairBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount, ImageView image, View firstView, View secondView) {
		super(bindingComponent, root_, localFieldCount);
		this.image = image;
		this.firstView = firstView;
		this.secondView = secondView;
	}
}
