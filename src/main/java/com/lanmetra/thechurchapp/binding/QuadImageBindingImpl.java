/*
 * Binds a multi-root layout of four images that has no variables or observed fields, so binding
 * makes no changes to the views. The constructor resolves five views across the roots, keeps slot
 * 0 as rootView and requests a first pass. invalidateAll sets one bit, which executeBindings only
 * clears.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public class QuadImageBindingImpl extends QuadImageBindingBase {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	// views
	private final View rootView;
	// property tracking
	private long dirtyFlags = -1L;

	public QuadImageBindingImpl(DataBindingComponent bindingComponent, View[] roots_) {
		this(bindingComponent, roots_, mapBindings(bindingComponent, roots_, 5, sIncludes, sViewsWithIds));
	}
	private QuadImageBindingImpl(DataBindingComponent bindingComponent, View[] roots_, Object[] bindings) {
		// Slots are not in name order: first is slot 3, second slot 1, third slot 4 and fourth
		// slot 2.
		super(bindingComponent, roots_[0], 0
				, (ImageView) bindings[3]
				, (ImageView) bindings[1]
				, (ImageView) bindings[4]
				, (ImageView) bindings[2]
		);
		this.firstImage.setTag(null);
		this.secondImage.setTag(null);
		this.thirdImage.setTag(null);
		this.fourthImage.setTag(null);
		this.rootView = (View) bindings[0];
		this.rootView.setTag(null);
		setRootTag(roots_);
		invalidateAll();
	}

	/**
	 * Returns true for every id without storing anything.
	 */
	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		return variableSet;
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}
	/**
	 * Clearing the flags under the lock is its only effect, so hasPendingBindings returns false
	 * afterwards.
	 */
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}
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
	 * A single bit is enough to mark a pass as pending, since executeBindings applies nothing to
	 * the views.
	 */
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}
}
