/*
 * Binds a profile header layout to a main HeaderItem, an optional secondary HeaderItem and a title
 * text color. Each setter stores its value, marks a dirtyFlags bit and requests a rebind; the
 * items sit in observable slots 0 and 1, so their property changes mark more bits through
 * onFieldChange. executeBindings takes and clears the bits and touches only matching views: the
 * main item feeds the title, subtitle and divider icon, and the secondary item only controls
 * whether the divider view and action button show.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.dataObjects.HeaderItem;
import com.subsplashconsulting.s_HNJB3D.R;

public class ProfileHeaderCopyBinding extends ProfileHeaderBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-found views and their mapBindings slots; slots 0 to 5 are located by binding tag instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_content, 6);
        sViewsWithIds.put(R.id.profile_circle, 7);
        sViewsWithIds.put(R.id.background_circle, 8);
        sViewsWithIds.put(R.id.header_icon, 9);
    }
    // views
    private final RelativeLayout rootLayout;
    private final View dividerView;

    public ProfileHeaderCopyBinding(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes,
                sViewsWithIds));
    }
    private ProfileHeaderCopyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 gives headerItem slot 0 and secondaryItem slot 1 for observation; each
        // tag-found view has its tag cleared below after lookup.
        super(bindingComponent, root, 2
            , (View) bindings[8]
            , (RelativeLayout) bindings[6]
            , (ImageView) bindings[9]
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[3]
            , (ImageButton) bindings[5]
            );
        this.dividerIcon.setTag(null);
        this.subtitleView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dividerView = (View) bindings[4];
        this.dividerView.setTag(null);
        this.titleView.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // Leaves only 0x40 set, the full-refresh bit found in every executeBindings mask, so the
        // first pass writes all bound views.
        invalidateAll();
    }

    /**
     * Bits: 0x1 headerItem, 0x2 secondaryItem, 0x4 textColor, 0x8 subtitle, 0x10 hasSubtitle, 0x20
     * title, 0x40 full refresh; 0x80/0x100 and 0x200/0x400 only note which branch a pass took.
     * Each access holds the instance lock.
     */
    private long dirtyFlags = -1L;

    // variable ids: 18 headerItem, 14 secondaryItem, 13 textColor
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Unboxing the color cast throws on null, whereas either item id accepts null;
        // unrecognized ids return false.
        boolean variableSet = true;
        if (18 == variableId) {
            setHeaderItem((HeaderItem) variable);
        }
        else if (14 == variableId) {
            setSecondaryItem((HeaderItem) variable);
        }
        else if (13 == variableId) {
            setTextColor((Integer) variable);
        }
        else {
            variableSet = false;
        }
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
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 goes to the main item's handler and slot 1 to the secondary item's; a true result
        // makes the library schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((HeaderItem) object, fieldId);
            case 1 :
                return onChangeSecondaryItem((HeaderItem) object, fieldId);
        }
        return false;
    }
    // field ids: 0 all, 17 subtitle, 16 hasSubtitle, 10 title
    private boolean onChangeItem(HeaderItem Item, int fieldId) {
        // Title, subtitle and hasSubtitle each get a separate bit, so a single property change
        // rewrites only the views reading it; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondaryItem(HeaderItem SecondaryItem, int fieldId) {
        // Only a whole-object change (id 0) counts, since the pass reads nothing from this item
        // except whether it is null.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public void setHeaderItem(HeaderItem headerItem) {
        // Shifts the slot-0 listener onto the new item, or removes it for null, so a replaced item
        // can no longer dirty this binding.
        updateRegistration(0, headerItem);
        this.headerItem = headerItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setSecondaryItem(HeaderItem secondaryItem) {
        // Same registration for slot 1; no field of this item is read, but it must be observed for
        // onChangeSecondaryItem to fire.
        updateRegistration(1, secondaryItem);
        this.secondaryItem = secondaryItem;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        // requestRebind only schedules the pass, so setters called back to back end up in a single
        // executeBindings.
        super.requestRebind();
    }
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing together under the lock keeps a concurrent setter's bits for the
            // following pass rather than dropping them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int textColor = this.textColor;
        HeaderItem headerItem = this.headerItem;
        HeaderItem secondaryItem = this.secondaryItem;
        String headerItemTitle = null;
        boolean headerItemHasSubtitle = false;
        int headerItemHasSubtitleViewGONEViewVISIBLE = 0;
        int secondaryItemNullViewGONEViewVISIBLE = 0;
        boolean secondaryItemNull = false;
        String headerItemSubtitle = null;

        // 0x79 covers each main-item bit plus full refresh; a null headerItem leaves both texts
        // null and hasSubtitle false.
        if ((dirtyFlags & 0x79L) != 0) {
                if ((dirtyFlags & 0x49L) != 0) {
                        if (headerItem != null) {
                            // read headerItem.subtitle
                            headerItemSubtitle = headerItem.subtitle;
                        }
                }
                if ((dirtyFlags & 0x61L) != 0) {
                        if (headerItem != null) {
                            // read headerItem.title
                            headerItemTitle = headerItem.title;
                        }
                }
                if ((dirtyFlags & 0x51L) != 0) {
                        if (headerItem != null) {
                            // read headerItem.hasSubtitle
                            headerItemHasSubtitle = headerItem.getHasSubtitle();
                        }
                    if((dirtyFlags & 0x51L) != 0) {
                        if(headerItemHasSubtitle) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    // A subtitle hides the divider icon; its absence shows it.
                    if(headerItemHasSubtitle) {
                            headerItemHasSubtitleViewGONEViewVISIBLE = View.GONE;
                    }
                    else {
                            headerItemHasSubtitleViewGONEViewVISIBLE = View.VISIBLE;
                    }
                }
        }
        // 0x42 is secondaryItem or full refresh. Example: setSecondaryItem with a non-null item
        // gives 0x2, so secondaryItemNull is false and only the divider view and action button
        // become VISIBLE; no other mask below matches 0x2.
        if ((dirtyFlags & 0x42L) != 0) {

                if ((dirtyFlags & 0x42L) != 0) {
                        // read secondaryItem == null
                        secondaryItemNull = (secondaryItem) == (null);
                    if((dirtyFlags & 0x42L) != 0) {
                        if(secondaryItemNull) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    if(secondaryItemNull) {
                            secondaryItemNullViewGONEViewVISIBLE = View.GONE;
                    }
                    else {
                            secondaryItemNullViewGONEViewVISIBLE = View.VISIBLE;
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x51L) != 0) {
            this.dividerIcon.setVisibility(headerItemHasSubtitleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // The adapter skips the update when the new text equals the text already displayed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, headerItemSubtitle);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            this.dividerView.setVisibility(secondaryItemNullViewGONEViewVISIBLE);
            this.actionButton.setVisibility(secondaryItemNullViewGONEViewVISIBLE);
        }
        // Title color changes only for the textColor bit 0x4 or a full refresh.
        if ((dirtyFlags & 0x44L) != 0) {
            this.titleView.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, headerItemTitle);
        }
    }
}
