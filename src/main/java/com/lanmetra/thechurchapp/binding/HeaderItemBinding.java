/*
 * Keeps a header row's title and subtitle text in step with a HeaderItem. setHeader, or a change
 * reported by the observed header, sets bits in mDirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits, and updates only the TextViews whose mask matches. Neither the
 * icon nor the background circle is ever written here.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.lanmetra.thechurchapp.dataObjects.HeaderItem;
import com.subsplashconsulting.s_HNJB3D.R;

public class HeaderItemBinding extends HeaderItemBindingBase  {

	/**
	 * The binding has five slots. Slots 3 and 4 are found by view id, and slots 0 to 2 (container,
	 * title, subtitle) are found by their tags.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.background_circle, 3);
		sViewsWithIds.put(R.id.header_icon, 4);
	}

	/**
	 * Bit 0x1 means the header was replaced or its field 0 changed, 0x2 means field 17, 0x4 means
	 * field 10, and 0x8 means invalidateAll. The starting value of -1 marks everything dirty.
	 */
	private long mDirtyFlags = -1L;
	public HeaderItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}
	private HeaderItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1
				, (android.view.View) bindings[3]
				, (android.widget.LinearLayout) bindings[0]
				, (android.widget.ImageView) bindings[4]
				, (android.widget.TextView) bindings[1]
				, (android.widget.TextView) bindings[2]
		);
		// The tags were only needed so mapBindings could find these views, so they are cleared
		// afterwards.
		this.container.setTag(null);
		this.subtitle.setTag(null);
		this.title.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return mDirtyFlags != 0;
		}
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Assigning 8 replaces any pending bits, and 0x8 lies in both text masks, so the next
			// pass refreshes title and subtitle.
			mDirtyFlags = 8L;
		}
		requestRebind();
	}


	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeHeader((HeaderItem) object, fieldId);
		}
		return false;
	}
	/**
	 * Field ids other than 0, 17 and 10 return false, which marks nothing and causes no rebind.
	 */
	private boolean onChangeHeader(HeaderItem header, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		} else if (fieldId == 17) {
			synchronized(this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		} else if (fieldId == 10) {
			synchronized(this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	public void setHeader(HeaderItem header) {
		// Registering the header in slot 0 routes its change notifications to onFieldChange with
		// localFieldId 0.
		updateRegistration(0, header);
		this.header = header;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		// 18 is the same variable id that setVariable accepts for the header.
		notifyPropertyChanged(18);
		super.requestRebind();
	}


	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		if (18 == variableId) {
			setHeader((HeaderItem) variable);
		}

		else {
			variableSet = false;
		}
			return variableSet;
	}

	@Override
	protected void executeBindings() {
		// The flags are copied and cleared under the lock, so changes made while binding runs are
		// kept for the next pass.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String headerSubtitle = null;
		java.lang.String headerTitle = null;
		com.lanmetra.thechurchapp.dataObjects.HeaderItem header = this.header;

		if ((dirtyFlags & 0xfL) != 0) {



				// 0xb is 0x1|0x2|0x8, and 0xd is 0x1|0x4|0x8. If only field 17 changes, the flags
				// are 0x2, so the subtitle is updated and the title is left alone. A null header
				// sets both texts to null.
				if ((dirtyFlags & 0xbL) != 0) {
					// read header != null ? header.subtitle : null
					headerSubtitle = ((header) != null) ? header.subtitle : null;
				}
				if ((dirtyFlags & 0xdL) != 0) {
					// read header != null ? header.title : null
					headerTitle = ((header) != null) ? header.title : null;
				}
		}
		if ((dirtyFlags & 0xbL) != 0) {
			this.subtitle.setText(headerSubtitle);
		}
		if ((dirtyFlags & 0xdL) != 0) {
			this.title.setText(headerTitle);
		}
	}
}
