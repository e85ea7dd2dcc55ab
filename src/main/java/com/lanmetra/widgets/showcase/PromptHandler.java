/*
 * Builds an AlertDialog from a ShowcaseContentHandler's title and body, with one button per prompt
 * item stacked under the body in a vertical layout. Clicking a button first dismisses the dialog
 * if its item asks for that, then runs the item's navigation handler with the same activity.
 */
package com.lanmetra.widgets.showcase;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.handlers.common.PromptItem;

/**
 * Shows showcase content as a dialog: its title, its body and a button per item.
 */
public class PromptHandler {

	private final ShowcaseContentHandler showcase;

	public PromptHandler(ShowcaseContentHandler showcase) {
		this.showcase = showcase;
	}

	public void navigate(final Activity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView bodyView = new TextView(activity);
		bodyView.setText(showcase.body);
		layout.addView(bodyView);

		// The dialog is created before the buttons so their listeners can capture it; buttons
		// added to the layout afterwards still appear, because the layout is the dialog's view.
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(showcase.title).setView(layout).create();
		// With null items the dialog shows only the title and body.
		if (showcase.items != null) {
			for (final PromptItem item : showcase.items) {
				Button button = new Button(activity);
				button.setText(item.title);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Dismissal comes before navigation, so a handler that opens another
						// screen does so with the prompt already closed.
						if (item.dismissOnClick) {
							dialog.dismiss();
						}
						if (item.getNavigationHandler() != null) {
							item.getNavigationHandler().navigate(activity);
						}
					}
				});
				layout.addView(button);
			}
		}
		dialog.show();
	}
}
