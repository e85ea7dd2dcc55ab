package com.lanmetra.util;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** The binding adapters the layouts' expressions go through. */
public class ViewBindingAdapters {

	/** Sets the view's margins: each side gets {@code all} plus its own value. */
	public static void setMargins(View view, int all, int top, int bottom, int left, int right) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.setMargins(all + left, all + top, all + right, all + bottom);
		view.setLayoutParams(params);
	}

	public static void setLayoutHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	public static void setHeight(View view, float height) {
		setLayoutHeight(view, (int) height);
	}

	/** A height up to 1 is a share of the parent's height, a larger one is pixels. */
	public static void setGradientHeight(View view, float height) {
		if (height <= 1) {
			height *= ((View) view.getParent()).getHeight();
		}
		setHeight(view, height);
	}

	public static void setBackgroundTint(View view, int color) {
		view.setBackgroundTintList(ColorStateList.valueOf(color));
	}

	public static void setImageTint(ImageView view, int color) {
		view.setImageTintList(ColorStateList.valueOf(color));
	}
}
