/*
 * Binds a ConnectionBarData, a ColorPalette and a margin Rect to the connection bar views. It
 * shows or hides the bar and its giving and website buttons, expands or collapses it, tints its
 * controls and routes button taps back to the data object. Setters and observed field changes only
 * OR bits into dirtyFlags and request a rebind; executeBindings later takes and clears those bits
 * under the lock and updates only the views whose bits are set. Bit 1 marks the bar, 2 the
 * palette, 4 the margins, 8 and 16 two observed fields of the bar, and 32 a full refresh. Six
 * IndexedClickListener instances, each with its own id, all call onItemClick.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmetra.thechurchapp.listeners.IndexedClickListener;
import com.lanmetra.thechurchapp.dataObjects.ColorPalette;
import com.lanmetra.thechurchapp.dataObjects.ConnectionBarData;
import com.lanmetra.util.ColorUtils;
import com.lanmetra.util.ViewBindingAdapters;
import com.subsplashconsulting.s_HNJB3D.R;

public class ConnectionBarBindingImpl extends ConnectionBarBindingBase implements IndexedClickListener.ItemClickCallback {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// Puts the two margin views into binding slots 10 and 11, which the private constructor
		// casts to topMarginView and bottomMarginView.
		sViewsWithIds.put(R.id.buttons_margin_top, 10);
		sViewsWithIds.put(R.id.buttons_margin_bottom, 11);
	}
	// views
	private final ConstraintLayout connectionBarLayout;
	// listeners
	private final View.OnClickListener expandArrowClickListener;
	/**
	 * Each listener carries a distinct id from 1 to 6, and onItemClick switches on that id.
	 */
	private final View.OnClickListener expandToggleClickListener;
	private final View.OnClickListener statusPageClickListener;
	private final View.OnClickListener websiteClickListener;
	private final View.OnClickListener mediaDownloadsClickListener;
	private final View.OnClickListener givingClickListener;
	// property tracking
	private long dirtyFlags = -1L;

	public ConnectionBarBindingImpl(DataBindingComponent bindingComponent, View root_) {
		this(bindingComponent, root_, mapBindings(bindingComponent, root_, 12, sIncludes, sViewsWithIds));
	}
	private ConnectionBarBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
		// Passes 1 as the local field count because only the ConnectionBarData is observed, as
		// local field 0. Slot 3 is kept in this class as connectionBarLayout rather than in the
		// base.
		super(bindingComponent, root_, 1
				, (ImageButton) bindings[1]
				, (Button) bindings[7]
				, (ImageButton) bindings[5]
				, (Button) bindings[6]
				, (Button) bindings[9]
				, (Button) bindings[8]
				, (View) bindings[11]
				, (View) bindings[10]
				, (CardView) bindings[2]
				, (ConstraintLayout) bindings[0]
				, (TextView) bindings[4]
		);
		this.expandToggle.setTag(null);
		this.mediaDownloadsButton.setTag(null);
		this.expandArrow.setTag(null);
		this.givingButton.setTag(null);
		this.statusPageButton.setTag(null);
		this.websiteButton.setTag(null);
		this.cardView.setTag(null);
		this.rootLayout.setTag(null);
		this.connectionBarLayout = (ConstraintLayout) bindings[3];
		this.connectionBarLayout.setTag(null);
		this.titleText.setTag(null);
		setRootTag(root_);

		// These ids must match the cases in onItemClick; both the arrow (2) and the toggle (1)
		// toggle the expanded state.
		expandArrowClickListener = new IndexedClickListener(this, 2);
		expandToggleClickListener = new IndexedClickListener(this, 1);
		statusPageClickListener = new IndexedClickListener(this, 6);
		websiteClickListener = new IndexedClickListener(this, 5);
		mediaDownloadsClickListener = new IndexedClickListener(this, 4);
		givingClickListener = new IndexedClickListener(this, 3);
		// Sets bit 32 so the first executeBindings applies listeners, colors, visibility, height
		// and margins in one pass.
		invalidateAll();
	}

	/**
	 * Taps are ignored while no bar is set. Otherwise ids 1 and 2 toggle expansion, and 3 to 6
	 * dispatch the giving, media downloads, website and status page actions.
	 */
	@Override
	public final void onItemClick(int id, View v) {
		switch (id) {
			case 1:
				if (connectionBar != null) {
					connectionBar.toggleExpandedState();
				}
				break;

			case 2:
				if (connectionBar != null) {
					connectionBar.toggleExpandedState();
				}
				break;

			case 3:
				if (connectionBar != null) {
					connectionBar.dispatchGiving();
				}
				break;

			case 4:
				if (connectionBar != null) {
					connectionBar.dispatchMediaDownloads();
				}
				break;

			case 5:
				if (connectionBar != null) {
					connectionBar.dispatchWebsite();
				}
				break;

			case 6:
				if (connectionBar != null) {
					connectionBar.dispatchStatusPage();
				}
				break;

		}
	}
	/**
	 * Local field 0 is the registered ConnectionBarData; any other id reports no change.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

		switch (localFieldId) {
			case 0:
				return onConnectionDataChanged((ConnectionBarData) object, fieldId);
		}
		return false;
	}
	/**
	 * Field id 0 marks the whole bar dirty (bit 1). Field 21 sets bit 8, which executeBindings
	 * uses only for the title, and field 8 sets bit 16, which it uses only for the arrow's
	 * visibility. Other field ids return false.
	 */
	private boolean onConnectionDataChanged(ConnectionBarData connectionBarData, int fieldId) {
		switch (fieldId) {

			case 0: {
				synchronized (this) {
					dirtyFlags |= 1L;
				}
				return true;
			}

			case 21: {
				synchronized (this) {
					dirtyFlags |= 8L;
				}
				return true;
			}

			case 8: {
				synchronized (this) {
					dirtyFlags |= 16L;
				}
				return true;
			}

		}
		return false;
	}
	/**
	 * Bit 4 affects only the top margin of rootLayout; notifyPropertyChanged uses the same id 4
	 * that setVariable accepts for margins.
	 */
	public void setMargins(Rect margins_) {
		this.margins = margins_;
		synchronized (this) {
			dirtyFlags |= 4L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}
	/**
	 * Bit 2 refreshes text colors and tints, and together with the expanded state it refreshes the
	 * card background. The palette is not registered for observation, so changes inside it show
	 * only after another set.
	 */
	public void setColorPalette(ColorPalette colorPalette) {
		this.colorPalette = colorPalette;
		synchronized (this) {
			dirtyFlags |= 2L;
		}
		notifyPropertyChanged(19);
		super.requestRebind();
	}
	public void setConnectionBar(ConnectionBarData connectionBarData) {
		// Registering before storing means field changes of the new bar reach onFieldChange under
		// local field 0.
		updateRegistration(0, connectionBarData);
		this.connectionBar = connectionBarData;
		synchronized (this) {
			dirtyFlags |= 1L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	/**
	 * Returns false for any id other than 19, 4 and 2, which tells the caller the variable does
	 * not belong to this layout.
	 */
	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		if (19 == variableId) {
			setColorPalette((ColorPalette) variable);
		} else if (4 == variableId) {
			setMargins((Rect) variable);
		} else if (2 == variableId) {
			setConnectionBar((ConnectionBarData) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}
	@Override
	protected void executeBindings() {
		long dirtyFlags;
		// The flags are copied and cleared under the lock, so a change that arrives during the
		// pass sets fresh bits for the next pass and is not lost.
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		// Fields are read once into locals so the whole pass uses one set of values.
		ColorPalette colorPalette = this.colorPalette;
		Rect margins = this.margins;
		ConnectionBarData connectionBar = this.connectionBar;
		int connectionBarTintColor;
		int connectionBarTextColor;

		// Colors are fetched only when the palette or everything changed. A null palette gives 0
		// for both, which is a fully transparent color.
		if ((dirtyFlags & 0x22L) != 0 && colorPalette != null) {
			connectionBarTintColor = colorPalette.getBlockColor();
			connectionBarTextColor = colorPalette.getPrimaryAccentColor();
		}
		else {
			connectionBarTintColor = 0;
			connectionBarTextColor = 0;
		}
		// Example: a Rect of (0, 24, 0, 0) yields marginsTop 24, and a null Rect yields 0.
		int marginsTop = (dirtyFlags & 0x24L) != 0 && margins != null ? margins.top : 0;

		String connectionBarGivingUrl = null;
		boolean connectionBarExpanded;
		int connectionBarExpandedColor;
		int expandArrowRotation;
		int connectionBarSuggestedHeight;
		int connectionBarGivingUrlVisibility;
		String connectionBarTitle;
		boolean expandToggleClickable;
		int connectionBarVisibility;
		int connectionBarWebsiteUrlVisibility;
		int expandArrowVisibility;

		// 0x3b covers every bit that depends on the bar or its colors: 1, 2, 8, 16 and 32. A
		// margins-only change (bit 4) skips this whole block.
		if ((dirtyFlags & 0x3bL) != 0) {

			if (((dirtyFlags & 0x29L) != 0)
					&& (connectionBar != null)) {
				connectionBarTitle = connectionBar.getText();
			}
			else {
				connectionBarTitle = null;
			}
			// Bits 1 and 32 govern the bar's own visibility and its two URL buttons.
			long connectionBarDirtyFlags = dirtyFlags & 0x21L;
			expandToggleClickable = true;
			if (connectionBarDirtyFlags != 0) {
				boolean connectionBarVisible;
				String connectionBarWebsiteUrl;
				if (connectionBar != null) {
					connectionBarGivingUrl = connectionBar.getGivingUrl();
					connectionBarVisible = connectionBar.getVisible();
					connectionBarWebsiteUrl = connectionBar.getWebsiteUrl();
				}
				else {
					connectionBarWebsiteUrl = null;
					connectionBarVisible = false;
				}

				if (connectionBarDirtyFlags != 0) {
					if (connectionBarVisible) {
						dirtyFlags |= 0x80L;
					}
					else {
						dirtyFlags |= 0x40L;
					}
				}
				// A button is shown whenever its URL is non-null. A null bar leaves both URLs null
				// and visible false, so the bar and both buttons become GONE.
				boolean hasGivingUrl = connectionBarGivingUrl != null;
				if (connectionBarVisible) {
					connectionBarVisibility = View.VISIBLE;
				}
				else {
					connectionBarVisibility = View.GONE;
				}
				boolean hasWebsiteUrl = connectionBarWebsiteUrl != null;
				if ((dirtyFlags & 0x21L) != 0) {
					if (hasGivingUrl) {
						dirtyFlags |= 0x800000L;
					}
					else {
						dirtyFlags |= 0x400000L;
					}
				}
				if ((dirtyFlags & 0x21L) != 0) {
					if (hasWebsiteUrl) {
						dirtyFlags |= 0x80000L;
					}
					else {
						dirtyFlags |= 0x40000L;
					}
				}

				if (hasGivingUrl) {
					connectionBarGivingUrlVisibility = View.VISIBLE;
				}
				else {
					connectionBarGivingUrlVisibility = View.GONE;
				}
				if (hasWebsiteUrl) {
					connectionBarWebsiteUrlVisibility = View.VISIBLE;
				}
				else {
					connectionBarWebsiteUrlVisibility = View.GONE;
				}
			}
			else {
				// These zeros are never applied, because the views they feed are written only
				// under mask 0x21, which this branch has ruled out.
				connectionBarGivingUrlVisibility = 0;
				connectionBarVisibility = 0;
				connectionBarWebsiteUrlVisibility = 0;
			}

			// Expansion is read on a palette change too, because the card background below depends
			// on both the palette and the expanded state.
			if ((dirtyFlags & 0x23L) != 0) {
				if (connectionBar != null) {
					connectionBarExpanded = connectionBar.getExpanded();
				}
				else {
					connectionBarExpanded = false;
				}
				if ((dirtyFlags & 0x21L) != 0) {
					if (connectionBarExpanded) {
						dirtyFlags |= 0x800L;
						dirtyFlags |= 0x8000L;
						dirtyFlags |= 0x20000L;
						dirtyFlags |= 0x200000L;
					}
					else {
						dirtyFlags |= 0x400L;
						dirtyFlags |= 0x4000L;
						dirtyFlags |= 0x10000L;
						dirtyFlags |= 0x100000L;
					}
				}
				if ((dirtyFlags & 0x23L) != 0) {
					if (connectionBarExpanded) {
						// Bit 0x2000 or 0x1000 records whether the bar is expanded or collapsed,
						// so the background code below knows whether to compute the collapsed
						// color.
						dirtyFlags |= 0x2000L;
					}
					else {
						dirtyFlags |= 0x1000L;
					}
				}

				if ((dirtyFlags & 0x21L) != 0) {
					// When expanded, the toggle gets Color.BLACK with alpha factor 0.6 and stays
					// clickable. When collapsed, it gets color 0 and its click is disabled.
					connectionBarExpandedColor = connectionBarExpanded ? ColorUtils.withAlpha(Color.BLACK, 0.6f) : 0;
					if (!connectionBarExpanded) {
						expandToggleClickable = false;
					}
					// The arrow turns 180 degrees when expanded. A collapsed layout takes the
					// fixed minimized height from resources, and an expanded one wraps its
					// content.
					expandArrowRotation = connectionBarExpanded ? 180 : 0;
					if (connectionBarExpanded) {
						connectionBarSuggestedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
					}
					else {
						connectionBarSuggestedHeight = (int) this.connectionBarLayout.getResources().getDimension(R.dimen.connection_bar_height_minimized);
					}
				}
				else {
					// Reached when only the palette changed. These values are unused because their
					// views are written only under mask 0x21.
					connectionBarExpandedColor = 0;
					expandArrowRotation = 0;
					connectionBarSuggestedHeight = 0;
					expandToggleClickable = false;
				}
			}
			else {
				connectionBarExpandedColor = 0;
				expandArrowRotation = 0;
				connectionBarSuggestedHeight = 0;
				expandToggleClickable = false;
				connectionBarExpanded = false;
			}

			// Expandability is read again on bits 1, 16 and 32; a non-expandable or null bar hides
			// the arrow.
			long expandableDirtyFlags = dirtyFlags & 0x31L;
			if (expandableDirtyFlags != 0) {
				boolean connectionBarExpandable;
				if (connectionBar != null) {
					connectionBarExpandable = connectionBar.getExpandable();
				}
				else {
					connectionBarExpandable = false;
				}
				if (expandableDirtyFlags != 0) {
					if (connectionBarExpandable) {
						dirtyFlags |= 0x200L;
					}
					else {
						dirtyFlags |= 0x100L;
					}
				}

				expandArrowVisibility = connectionBarExpandable ? View.VISIBLE : View.GONE;
			}
			else {
				expandArrowVisibility = 0;
			}
		}
		else {
			connectionBarTitle = null;
			connectionBarWebsiteUrlVisibility = 0;
			connectionBarVisibility = 0;
			connectionBarGivingUrlVisibility = 0;
			expandToggleClickable = false;
			connectionBarExpandedColor = 0;
			expandArrowRotation = 0;
			connectionBarSuggestedHeight = 0;
			expandArrowVisibility = 0;
			connectionBarExpanded = false;
		}

		int connectionBarBackgroundColor;
		int connectionBarCollapsedBackgroundColor;
		// Bits 0x1000 and 0x2000 are set only when expansion was read above, so the primary color
		// is fetched only then.
		if ((dirtyFlags & 0x3000L) != 0) {
			if (colorPalette != null) {
				connectionBarBackgroundColor = colorPalette.getPrimaryColor();
			}
			else {
				connectionBarBackgroundColor = 0;
			}
			if ((dirtyFlags & 0x1000L) != 0) {
				// The collapsed card uses the primary color with alpha factor 0.9.
				connectionBarCollapsedBackgroundColor = ColorUtils.withAlpha(connectionBarBackgroundColor, 0.9f);
			}
			else {
				connectionBarCollapsedBackgroundColor = 0;
			}
		}
		else {
			connectionBarBackgroundColor = 0;
			connectionBarCollapsedBackgroundColor = 0;
		}
		// Expanded bars keep the plain primary color, and collapsed ones use the 0.9 version.
		// Because 0x23 includes bit 2, a palette change alone still repaints the card.
		long backgroundDirtyFlags = dirtyFlags & 0x23L;
		if (backgroundDirtyFlags != 0) {
			if (!connectionBarExpanded) {
				connectionBarBackgroundColor = connectionBarCollapsedBackgroundColor;
			}
		}
		else {
			connectionBarBackgroundColor = 0;
		}

		// Visibility, height, click state and rotation are written only on bits 1 or 32, the same
		// condition under which they were computed.
		if ((dirtyFlags & 0x21L) != 0) {
			ViewBindingAdapter.setBackground(this.expandToggle, Converters.convertColorToDrawable(connectionBarExpandedColor));
			ViewBindingAdapter.setOnClick(this.expandToggle, this.expandToggleClickListener, expandToggleClickable);
			this.givingButton.setVisibility(connectionBarGivingUrlVisibility);
			this.websiteButton.setVisibility(connectionBarWebsiteUrlVisibility);
			this.rootLayout.setVisibility(connectionBarVisibility);
			ViewBindingAdapters.setLayoutHeight(this.connectionBarLayout, connectionBarSuggestedHeight);
			// setRotation requires API level 11, so older builds leave the arrow unrotated.
			if (getBuildSdkInt() >= 11) {
				this.expandArrow.setRotation(expandArrowRotation);
			}
		}
		// Text and arrow image use the primary accent color, and button backgrounds are tinted
		// with the block color.
		if ((dirtyFlags & 0x22L) != 0) {
			this.mediaDownloadsButton.setTextColor(connectionBarTextColor);
			ViewBindingAdapters.setBackgroundTint(this.mediaDownloadsButton, connectionBarTintColor);
			ViewBindingAdapters.setImageTint(this.expandArrow, connectionBarTextColor);
			this.givingButton.setTextColor(connectionBarTextColor);
			ViewBindingAdapters.setBackgroundTint(this.givingButton, connectionBarTintColor);
			this.statusPageButton.setTextColor(connectionBarTextColor);
			ViewBindingAdapters.setBackgroundTint(this.statusPageButton, connectionBarTintColor);
			this.websiteButton.setTextColor(connectionBarTextColor);
			ViewBindingAdapters.setBackgroundTint(this.websiteButton, connectionBarTintColor);
			this.titleText.setTextColor(connectionBarTextColor);
		}
		// The listeners are fixed objects, so they are attached only on a full refresh (bit 32).
		if ((dirtyFlags & 0x20L) != 0) {
			this.mediaDownloadsButton.setOnClickListener(this.mediaDownloadsClickListener);
			this.expandArrow.setOnClickListener(this.expandArrowClickListener);
			this.givingButton.setOnClickListener(this.givingClickListener);
			this.statusPageButton.setOnClickListener(this.statusPageClickListener);
			this.websiteButton.setOnClickListener(this.websiteClickListener);
		}
		if ((dirtyFlags & 0x31L) != 0) {
			this.expandArrow.setVisibility(expandArrowVisibility);
		}
		if (backgroundDirtyFlags != 0) {
			this.cardView.setCardBackgroundColor(connectionBarBackgroundColor);
		}
		// Only the top margin comes from the Rect; all other margin arguments are 0.
		if ((dirtyFlags & 0x24L) != 0) {
			ViewBindingAdapters.setMargins(this.rootLayout,
					0,marginsTop,0,0,0);
		}
		if ((dirtyFlags & 0x29L) != 0) {
			TextViewBindingAdapter.setText(this.titleText, connectionBarTitle);
		}
	}
	/**
	 * True while any bit remains from a setter, a field change or invalidateAll.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the flags instead of ORing into them; bit 32 is in every view-writing mask, so the
	 * next pass rewrites every bound view.
	 */
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 32;
		}
		requestRebind();
	}
}
