/*
 * Binds a player layout made of several root views to a resize mode. setVariable sends variable id
 * 1 to setMedia and id 9 to setResizeMode. A resize change sets a dirty bit and asks for a rebind,
 * and executeBindings then applies mResizeMode to the aspect frame. The media item is stored, but
 * nothing in executeBindings reads it.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.lanmetra.thechurchapp.media.MediaItem;
import com.subsplashconsulting.s_HNJB3D.R;

public class MediaPlayerBinding extends VideoPlayerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The surface view maps to slot 1 and the subtitle view to slot 2. Slot 0, the aspect frame,
     * is found by its tag among the three slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.surface_view, 1);
        sViewsWithIds.put(R.id.exo_subtitles, 2);
    }

    /**
     * Bit 0x1 means media field 0 changed, 0x2 means the resize mode was set, and 0x4 means
     * invalidateAll. Starting at -1 makes the first pass apply the resize mode.
     */
    private long mDirtyFlags = -1L;
    public MediaPlayerBinding(android.databinding.DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private MediaPlayerBinding(android.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root serves as the base root, while setRootTag tags every root in the array.
        super(bindingComponent, roots[0], 1
            , (com.google.android.exoplayer2.ui.AspectRatioFrameLayout) bindings[0]
            , (com.google.android.exoplayer2.ui.SubtitleView) bindings[2]
            , (android.view.SurfaceView) bindings[1]
            );
        this.aspectFrame.setTag(null);
        setRootTag(roots);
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
            mDirtyFlags = 4L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMedia((MediaItem) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 sets 0x1, which the 0x6 mask in executeBindings leaves out. Such a change therefore
     * requests a pass that updates no view.
     */
    private boolean onChangeMedia(MediaItem MediaItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only the field is assigned. No dirty bit is set and no rebind is requested, so this call
     * does not change the screen by itself.
     */
    public void setMedia(MediaItem Media) {
        mViewModel = Media;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setMedia((MediaItem) variable);
        }

        else if (9 == variableId) {
            // Casting Object to int unboxes an Integer. A null value throws NullPointerException,
            // and any non-Integer value throws ClassCastException.
            setResizeMode((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setResizeMode(int resizeMode) {
        this.mResizeMode = resizeMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x6 is 0x2|0x4. After setResizeMode the flags are 0x2, so the mode is applied. After
        // invalidateAll they are 0x4, so the current mode is applied again.
        if ((dirtyFlags & 0x6L) != 0) {
            this.aspectFrame.setResizeMode(mResizeMode);
        }
    }
}
