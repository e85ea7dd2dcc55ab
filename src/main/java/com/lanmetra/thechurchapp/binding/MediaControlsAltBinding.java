/*
 * Binds a media controls layout rooted at a RelativeLayout and keeps the play button's content
 * description in step with the media item's playback state. setViewModel registers the MediaItem
 * in observable slot 0, stores it in the inherited media field, ORs bit 1 and requests a rebind.
 * Later changes on that item come back through onFieldChange and mark the same bit.
 * executeBindings then reads the playback state and picks either the play or the pause description
 * string; bit 4 stands for a full invalidation.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanmetra.thechurchapp.media.MediaItem;
import com.lanmetra.util.PlaybackState;
import com.subsplashconsulting.s_HNJB3D.R;

public class MediaControlsAltBinding extends MediaControlsBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eight IDs fill slots 2–9; slots 0 and 1 are not located by ID.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seek_bar, 2);
        sViewsWithIds.put(R.id.now_playing_scrub_indicator, 3);
        sViewsWithIds.put(R.id.media_bottom_buttons, 4);
        sViewsWithIds.put(R.id.nowplaying_rewind, 5);
        sViewsWithIds.put(R.id.nowplaying_play_loading, 6);
        sViewsWithIds.put(R.id.nowplaying_forward, 7);
        sViewsWithIds.put(R.id.media_playback_speed, 8);
        sViewsWithIds.put(R.id.media_action_menu_button, 9);
    }

    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public MediaControlsAltBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root, one view in slot 1 and the eight ID-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private MediaControlsAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the single observable local field, used for the view model; each array slot is
        // cast to the type the inherited constructor takes in that position.
        super(bindingComponent, root, 1, (ImageButton) bindings[9], (LinearLayout) bindings[4],
                (Button) bindings[8], (View) bindings[3], (ImageButton) bindings[7],
                (ImageButton) bindings[1], (ProgressBar) bindings[6], (ImageButton) bindings[5],
                (View) bindings[2]);

        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playButton.setTag(null);

        setRootTag(root);
        // Bit 4 makes the first pass set a description even with no view model; a null model
        // yields the pause description.
        invalidateAll();
    }

    /**
     * Only field id 0 counts as a change of the item: it ORs bit 1 and returns true so a rebind
     * follows, and any other id returns false.
     */
    private boolean onChangeViewModel(MediaItem viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;

            default:
                return false;
        }
    }

    public void setViewModel(MediaItem viewModel) {
        // Registering in slot 0 swaps any listener on a previous item for one on the new item, so
        // later changes arrive through onFieldChange.
        updateRegistration(0, viewModel);
        this.media = viewModel;

        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Uses id 1, the same id setVariable maps to the view model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean result = true;

        if (1 == variableId) {
            setViewModel((MediaItem) value);
        } else if (9 == variableId) {
            setPosition(((Integer) value));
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
     * Stores into the inherited playbackSpeed field only; it sets no dirty bit and requests no
     * rebind, and executeBindings does not read the field.
     */
    public void setPosition(int playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            // Snapshot and reset under one lock, so bits set afterwards wait for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Read once into a local so the whole pass works on one item.
        MediaItem viewModel = media;
        String viewModelPlayButtonContentDescription = null;
        PlaybackState viewModelPlaybackState = null;

        // Mask 5 is a view model change (1) or a full invalidation (4).
        if ((dirtyFlags & 5L) != 0) {
            // With no item the state stays null, which is not Paused, so isPaused becomes false.
            if (viewModel != null) {
                viewModelPlaybackState = viewModel.getPlaybackState();
            }

            // Determine isPaused. true, if view model is paused, or false otherwise.
            boolean isPaused = viewModelPlaybackState == PlaybackState.Paused;

            if ((dirtyFlags & 5L) != 0) {
                dirtyFlags |= isPaused ? 16L : 8L;
            }

            // Determine play button's content description from isPaused.
            if (isPaused) {
                // Example: state Paused gives the play description, while any other state or no
                // item gives the pause description.
                viewModelPlayButtonContentDescription = playButton.getResources().getString(R.string.exo_controls_play_description);
            } else {
                viewModelPlayButtonContentDescription = playButton.getResources().getString(R.string.exo_controls_pause_description);
            }
        }

        // The description is set only on passes with bit 1 or 4 and only when getBuildSdkInt
        // reports at least 4.
        if (((dirtyFlags & 5L) != 0) && getBuildSdkInt() >= 4) {
            playButton.setContentDescription(viewModelPlayButtonContentDescription);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0)
                return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        // Overwrites the flags with 4, which mask 5 includes, so the next pass recomputes the
        // description.
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        requestRebind();
    }
}
