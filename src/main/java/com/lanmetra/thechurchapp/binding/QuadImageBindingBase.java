/*
 * Holds final references to four image views for a binding with no variables. The constructor
 * forwards the root and observed field count to ViewDataBinding and stores each image in the order
 * the subclass passes them.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

public abstract class QuadImageBindingBase extends ViewDataBinding {

	// views
	public final ImageView firstImage;
	public final ImageView secondImage;
	public final ImageView thirdImage;
	public final ImageView fourthImage;

	protected QuadImageBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage) {
		super(bindingComponent, root_, localFieldCount);
		this.firstImage = firstImage;
		this.secondImage = secondImage;
		this.thirdImage = thirdImage;
		this.fourthImage = fourthImage;
	}
}
