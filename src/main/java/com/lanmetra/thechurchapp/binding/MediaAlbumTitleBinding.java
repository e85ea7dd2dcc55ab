/*
 * Binds the title variant of an album item, rooted at a ConstraintLayout, and turns the progress
 * variable into a margin on the album view. The constructor looks the views up once through
 * mapBindings and leaves the container reference null. Setters OR bits into mDirtyFlags and
 * request a rebind, and executeBindings snapshots and clears them under a lock. Bit 1 marks the
 * view model, bit 2 the progress and bit 4 a full invalidation.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanmetra.thechurchapp.media.MediaAlbumView;
import com.lanmetra.thechurchapp.media.MediaItem;
import com.lanmetra.util.ViewBindingAdapters;

public class MediaAlbumTitleBinding extends MediaAlbumItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 2 and 3 are found by ID; the root and album view in slots 0 and 1 are the views
     * whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Taken from the imported support-library R class, while the subtitle ID is qualified with
        // the app's own R.
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(com.subsplashconsulting.s_HNJB3D.R.id.subtitle, 3);
    }

    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public MediaAlbumTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root, the album view, the title and the subtitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MediaAlbumTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The subtitle view is cast to Button, and the container argument is null because this
        // layout has no container.
        super(bindingComponent, root, 1, (MediaAlbumView) bindings[1], (Button) bindings[3], null, (TextView) bindings[2]);

        this.albumView.setTag(null);

        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);

        // Bit 4 guarantees a first pass that applies mProgress, which is still 0 at this point.
        invalidateAll();
    }

    /**
     * Only change id 0 marks bit 1 and returns true; bit 1 is not in mask 6, so it alone changes
     * no view.
     */
    private boolean onChangeViewModel(MediaItem viewModel, int changeId) {
        if (changeId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        }

        return false;
    }

    public void setViewModel(MediaItem viewModel) {
        // Stores the item without setting a dirty bit or requesting a rebind.
        this.mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean result = true;

        if (1 == variableId) {
            setViewModel((MediaItem) value);
        } else if (9 == variableId) {
            setProgress(((Integer) value));
        } else {
            result = false;
        }

        return result;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MediaItem) object, fieldId);

            default:
                return false;
        }
    }

    /**
     * Example: setProgress(8) ORs bit 2, and the next pass gives the album view a margin of 8.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;

        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        // The atomic snapshot-and-clear keeps bits set by a later setter for the following pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int progress = mProgress;

        // Runs when progress (2) or full invalidation (4) is pending.
        if ((dirtyFlags & 6) != 0L) {
            // The progress value becomes the album view's bottom margin
            ViewBindingAdapters.setMargins(this.albumView, 0, 0, progress, 0, 0);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        // Replacing all flags with 4 still forces the margin pass, since mask 6 includes 4.
        synchronized (this) {
            mDirtyFlags = 4L;
        }

        requestRebind();
    }
}
