/*
 * Holds showcase content read through Gson's @Expose fields. Navigating with an Activity shows the
 * content as a PromptHandler dialog; any other context falls back to NavigationHandler's own
 * navigation.
 */
package com.lanmetra.widgets.showcase;

import android.app.Activity;
import android.content.Context;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.dataObjects.DisplayOptions;
import com.lanmetra.thechurchapp.dataObjects.ImageSet;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.common.PromptItem;

import java.util.List;

/**
 * Showcase content: a title, a body and choices, shown as a prompt.
 */
public class ShowcaseContentHandler extends NavigationHandler {

	@Expose
	public String title;

	@Expose
	public String body;

	@Expose
	public List<PromptItem> items;

	@Expose
	public ImageSet images;

	@Expose
	public DisplayOptions displayOptions;

	@Override
	public void navigate(Context context, int requestCode, int resultCode) {
		// PromptHandler needs an Activity to build its dialog, so a context such as the
		// application context takes the inherited path instead.
		if (context instanceof Activity) {
			new PromptHandler(this).navigate((Activity) context);
		} else {
			super.navigate(context, requestCode, resultCode);
		}
	}
}
