/*
 * Binds the launch screen layout, which has no variables or observed fields; its only work is
 * making the logo and header images visible on a binding pass. The constructor collects the views,
 * clears their binding tags and calls invalidateAll, and executeBindings acts only on the
 * full-refresh bit that call sets.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.lanmetra.widgets.BetterImageView;
import com.subsplashconsulting.s_HNJB3D.R;

public class LaunchScreenBinding extends ImageHeaderBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Background, logo and footer are found by id; slots 1 and 2 come from binding tags and
        // slot 0 is the root.
        sViewsWithIds.put(R.id.launch_background, 3);
        sViewsWithIds.put(R.id.launch_logo, 4);
        sViewsWithIds.put(R.id.launch_footer, 5);
    }
    // views
    private final ConstraintLayout rootLayout;

    public LaunchScreenBinding(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes,
                sViewsWithIds));
    }
    private LaunchScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (BetterImageView) bindings[3]
            , (BetterImageView) bindings[2]
            , (ConstraintLayout) bindings[5]
            , (BetterImageView) bindings[1]
            , (BetterImageView) bindings[4]
            );
        this.logoImage.setTag(null);
        this.headerImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long dirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag; it is set here and consumed by the next executeBindings.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full refresh reaches here, so the two images are set VISIBLE on the first pass
        // and again after any later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            this.logoImage.setVisibility(View.VISIBLE);
            this.headerImage.setVisibility(View.VISIBLE);
        }
    }
}
