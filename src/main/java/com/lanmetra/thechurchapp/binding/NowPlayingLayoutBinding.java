/*
 * Binds a now-playing layout made of several root views, sizing and positioning its controls, info
 * view, dimmer and gradient from insets, an offset and dimension resources. setInsets and
 * setOffset store their value, OR a dirty bit and request a rebind. executeBindings takes the bits
 * under a lock, computes every margin and height, and applies them through ViewBindingAdapters.
 * Bit 1 marks the view model, 2 the insets, 4 the offset and 8 a full invalidation; 0x10 and 0x20
 * are set only in the local copy to record the gradient resource choice.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.media.MediaBackgroundView;
import com.lanmetra.thechurchapp.media.MediaBottomControls;
import com.lanmetra.thechurchapp.media.MediaInfoView;
import com.lanmetra.thechurchapp.media.MediaItem;
import com.lanmetra.thechurchapp.media.MediaTopControls;
import com.lanmetra.thechurchapp.media.MediaVideoFrame;
import com.lanmetra.util.ViewBindingAdapters;
import com.subsplashconsulting.s_HNJB3D.R;

public class NowPlayingLayoutBinding extends NowPlayingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No view is located by ID; the constructor clears the tags on all eight views the array
        // returns.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public NowPlayingLayoutBinding(DataBindingComponent bindingComponent, View[] views) {
        // All root views are scanned for eight slots, and views[0] serves as the base class's
        // root.
        this(bindingComponent, views, mapBindings(bindingComponent, views, 8, sIncludes, sViewsWithIds));
    }

    private NowPlayingLayoutBinding(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        // Slot order is 0 video frame, 1 overlay, 2 background, 3 dimmer, 4 gradient, 5 top
        // controls, 6 info view and 7 bottom controls.
        super(bindingComponent, views[0], 1, (MediaBottomControls) bindings[7], (MediaBackgroundView) bindings[2],
                (ImageView) bindings[4], (MediaInfoView) bindings[6], (ImageView) bindings[3], (MediaTopControls) bindings[5],
                (MediaVideoFrame) bindings[0], (View) bindings[1]);

        this.bottomControls.setTag(null);
        this.background.setTag(null);
        this.gradientView.setTag(null);
        this.infoView.setTag(null);
        this.dimmer.setTag(null);
        this.topControls.setTag(null);
        this.videoFrame.setTag(null);
        this.overlay.setTag(null);

        // The array form tags every root, not only views[0].
        setRootTag(views);

        // Bit 8 lies in both mask 0xE and mask 0xC, so the first pass applies every margin and
        // height using zero insets and offset.
        invalidateAll();
    }

    /**
     * Bit 1 is in neither 0xE nor 0xC, so an item change alone updates no view here.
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

    /**
     * Variable id 4; a null Rect is accepted and is treated as zero on every side.
     */
    public void setInsets(Rect insets) {
        this.mInsets = insets;

        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setViewModel(MediaItem viewModel) {
        // Stores the item without a dirty bit or a rebind.
        this.mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean result = true;

        if (1 == variableId) {
            setViewModel((MediaItem) value);
        } else if (4 == variableId) {
            setInsets((Rect) value);
        } else if (9 == variableId) {
            setOffset(((Integer) value));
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
     * Bit 4 is in both 0xE and 0xC, since the offset feeds the control margins and the info view
     * margins alike.
     */
    public void setOffset(int offset) {
        this.mOffset = offset;

        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            // Snapshot and reset share one lock, so a bit set afterwards survives to the next
            // pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Rect nowPlayingInsets = this.mInsets;
        int nowPlayingOffset = mOffset;
        // 0xE is insets (2), offset (4) or full invalidation (8); any of them recomputes the
        // control margins, dimmer and gradient.
        long layoutDirtyFlags = dirtyFlags & 0xEL;
        int topControlsMarginLeft = 0;
        int insetBottom;
        int bottomControlsMarginBottom;
        int dimmerHeight;
        int topControlsMarginRight;
        int topControlsMarginTop;
        int infoViewMarginBottom;
        int infoViewMarginTop;
        int bottomControlsMarginRight;
        int bottomControlsMarginLeft;

        if (layoutDirtyFlags != 0L) {
            // A resource boolean, so its value can differ between resource configurations.
            boolean gradientFixedHeightEnabled = this.gradientView.getResources().getBoolean(R.bool.nowplaying_bottom_gradient_fixed_height_enabled);

            if (layoutDirtyFlags != 0L) {
                // 0x20 marks the fixed-height gradient and 0x10 the relative one; only 0x20 is
                // tested later.
                if (gradientFixedHeightEnabled) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            int insetLeft;
            int insetTop;
            int insetRight;
            // Null insets count as zero on every side.
            if (nowPlayingInsets != null) {
                insetLeft = nowPlayingInsets.left;
                insetTop = nowPlayingInsets.top;
                insetBottom = nowPlayingInsets.bottom;
                insetRight = nowPlayingInsets.right;
            } else {
                insetRight = 0;
                insetLeft = 0;
                insetTop = 0;
                insetBottom = 0;
            }

            // Each dimension is truncated to int before the offset is added.
            int bottomControlsOffsetBottom = (int) this.bottomControls.getResources().getDimension(R.dimen.nowplaying_ui_bottom_controls_margin_bottom_offset) + nowPlayingOffset;
            int topControlsOffsetVertical = (int) this.topControls.getResources().getDimension(R.dimen.nowplaying_ui_top_controls_margin_offset_vertical) + nowPlayingOffset;
            int topControlsOffsetLeft = (int) this.topControls.getResources().getDimension(R.dimen.nowplaying_ui_top_controls_margin_offset_left) + nowPlayingOffset;
            int topControlsOffsetRight = (int) this.topControls.getResources().getDimension(R.dimen.nowplaying_ui_top_controls_margin_offset_right) + nowPlayingOffset;
            int bottomControlsOffsetLeft = (int) this.bottomControls.getResources().getDimension(R.dimen.nowplaying_ui_bottom_controls_margin_offset_left) + nowPlayingOffset;
            int bottomControlsOffsetRight = (int) this.bottomControls.getResources().getDimension(R.dimen.nowplaying_ui_bottom_controls_margin_offset_right) + nowPlayingOffset;
            // Example: a bottom-offset dimension of 16 px, offset 10 and bottom inset 30 give 16 +
            // 10 + 30 = 56.
            bottomControlsMarginBottom = bottomControlsOffsetBottom + insetBottom;
            topControlsMarginTop = topControlsOffsetVertical + insetTop;
            topControlsMarginRight = topControlsOffsetRight + insetRight;
            topControlsMarginLeft = topControlsOffsetLeft + insetLeft;
            // Example: offset 10, a fixed-height dimension of 100 px and a top inset of 24 give a
            // dimmer height of 10 * 2 + 100 + 24 = 144.
            int dimmerBaseHeight = nowPlayingOffset * 2 + (int) this.dimmer.getResources().getDimension(R.dimen.nowplaying_ui_gradient_fixed_height);
            bottomControlsMarginLeft = bottomControlsOffsetLeft + insetLeft;
            bottomControlsMarginRight = bottomControlsOffsetRight + insetRight;
            dimmerHeight = dimmerBaseHeight + insetTop;

            // The info view margins depend only on the offset, so they use mask 0xC and stay 0
            // when only the insets changed.
            if ((dirtyFlags & 0xCL) != 0L) {
                infoViewMarginBottom = (int) this.infoView.getResources().getDimension(R.dimen.nowplaying_ui_bottom_controls_margin_top_offset) + nowPlayingOffset;
                infoViewMarginTop = (int) this.infoView.getResources().getDimension(R.dimen.nowplaying_ui_top_controls_margin_offset_vertical) + nowPlayingOffset;
            } else {
                infoViewMarginTop = 0;
                infoViewMarginBottom = 0;
            }
        } else {
            // With none of bits 2, 4 or 8 pending no view is updated, so these zeros are never
            // applied.
            dimmerHeight = 0;
            infoViewMarginTop = 0;
            infoViewMarginBottom = 0;
            insetBottom = 0;
            bottomControlsMarginBottom = 0;
            bottomControlsMarginLeft = 0;
            bottomControlsMarginRight = 0;
            topControlsMarginTop = 0;
            topControlsMarginRight = 0;
        }

        float gradientHeight = 0.0F;
        // Same base as the dimmer but with the bottom inset added; e.g. offset 10, dimension 100
        // and bottom inset 30 give 150.0. It is computed only when 0x20 was set above, otherwise
        // it is 0.
        float gradientFixedHeight = (0x20L & dirtyFlags) != 0L
                ? nowPlayingOffset * 2.0F + this.gradientView.getResources().getDimension(R.dimen.nowplaying_ui_gradient_fixed_height) + insetBottom : 0.0F;
        long bindDirtyFlags = 0xEL & dirtyFlags;
        if (bindDirtyFlags != 0L) {
            // Without a fixed height the gradient gets a relative height instead
            gradientHeight = this.gradientView.getResources().getBoolean(R.bool.nowplaying_bottom_gradient_fixed_height_enabled) ? gradientFixedHeight : 0.43F;
        }

        if (bindDirtyFlags != 0L) {
            // The bottom controls pass the raw offset in the position where the top controls pass
            // their top margin, and their inset-adjusted bottom, left and right margins after it.
            ViewBindingAdapters.setMargins(this.bottomControls, 0, nowPlayingOffset, bottomControlsMarginBottom, bottomControlsMarginLeft, bottomControlsMarginRight);
            ViewBindingAdapters.setGradientHeight(this.gradientView, gradientHeight);
            ViewBindingAdapters.setHeight(this.dimmer, dimmerHeight);
            ViewBindingAdapters.setMargins(this.topControls, 0, topControlsMarginTop, 0, topControlsMarginLeft, topControlsMarginRight);
        }

        if ((dirtyFlags & 0xCL) != 0L) {
            // The info view's last two margins are the raw offset, with no insets added.
            ViewBindingAdapters.setMargins(this.infoView, 0, infoViewMarginTop, infoViewMarginBottom, nowPlayingOffset, nowPlayingOffset);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit waits for executeBindings.
        synchronized (this) {
            if (this.mDirtyFlags != 0)
                return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This class uses 8, not 4, as its full-invalidation bit.
            this.mDirtyFlags = 8L;
        }

        requestRebind();
    }
}
