package com.lanmetra.thechurchapp.handlers.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.util.glide.ImageLoader;
import com.subsplashconsulting.s_HNJB3D.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * An adapter that binds list items (TableRows) to cells: their texts, their key (date or position) and
 * the block colour of their indicator.
 *
 * @param <T> the model type
 */
public abstract class BaseCellAdapter<T> extends BaseAdapter {

    protected final int layoutResourceId;
    protected View.OnClickListener clickListener;
    protected ImageLoader imageLoader;
    protected AbsListView container;
    /**
     * Whether block colours fade in from the colours the cells had.
     */
    public boolean performColorTransitions;
    private final Context context;
    private List<T> items;

    public BaseCellAdapter(Context context, AbsListView container, View.OnClickListener clickListener, ImageLoader imageLoader, int layoutId, List<T> objects) {
        this.context = context;
        this.container = container;
        this.clickListener = clickListener;
        this.imageLoader = imageLoader;
        this.layoutResourceId = layoutId;
        // The list is kept, not copied, and must not be null, because getCount reads its size.
        this.items = objects;
    }

    /**
     * Replaces the items; notify tells the list at once (otherwise the caller does).
     */
    public void setItems(List<T> items, boolean notify) {
        this.items = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item across setItems.
        return position;
    }

    protected int getDimensionPx(int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Binds the model (null: an empty cell) to the item view: its texts, its key and its block colour; the
     * model becomes the view's tag.
     */
    protected void bindItem(int position, View itemView, T model) {
        // Models that are not TableRows bind as empty cells, with blank texts and no key.
        TableRow row = (model instanceof TableRow) ? (TableRow) model : null;

        // The tag is set even for null, so a reused view drops the previous model.
        itemView.setTag(model);
        // With hideWhenEmpty false, these stay visible even when empty, unlike the key texts.
        ViewUtils.setText(itemView, R.id.row_name, row != null ? row.getName() : null, false);
        ViewUtils.setText(itemView, R.id.row_alt, row != null ? row.getAlternative() : null, false);
        bindItemKey(position, itemView, model);

        View indicator = itemView.findViewById(getIndicatorViewId());
        // When isCardStyle is true, getIndicatorViewId must name a view in this layout.
        setBackgroundColor(isCardStyle() ? indicator : itemView, getBlockColor());
    }

    /**
     * Shows the model's key (its date, else its position) where the style supports it.
     *
     * @return the model's key
     */
    protected SortKey bindItemKey(int position, View view, T model) {
        TableRow row = (model instanceof TableRow) ? (TableRow) model : null;
        SortKey key = SortKey.NONE;
        // A date wins over a position. A row with neither, or a non-row, has key NONE.
        if (row != null && row.getDate() != null) {
            key = SortKey.DATE;
        } else if (row != null && row.getPosition() != null) {
            key = SortKey.POSITION;
        }

        // A shown key implies a non-null row, so row.getDate() and row.getPosition() below are
        // reached only then.
        boolean shown = isStyleSupported(key) && isKeyVisible(key);
        boolean showDate = shown && key == SortKey.DATE;
        boolean showPosition = shown && key == SortKey.POSITION;
        // For example, 3 March gives "3" and, in an English locale, "Mar".
        ViewUtils.setText(view, R.id.row_dayOfMonth, showDate ? new SimpleDateFormat("d", Locale.getDefault()).format(row.getDate()) : null, true);
        ViewUtils.setText(view, R.id.row_month, showDate ? new SimpleDateFormat("MMM", Locale.getDefault()).format(row.getDate()) : null, true);
        ViewUtils.setText(view, R.id.row_position, showPosition ? String.valueOf(row.getPosition()) : null, true);
        return key;
    }

    private void setBackgroundColor(View view, int color) {
        // The colour is animated only from a plain colour background and only with transitions on;
        // otherwise it is set at once. ofArgb fades each channel, and "backgroundColor" maps to
        // setBackgroundColor.
        if (performColorTransitions && view.getBackground() instanceof ColorDrawable) {
            int from = ((ColorDrawable) view.getBackground()).getColor();
            ObjectAnimator.ofArgb(view, "backgroundColor", from, color).start();
        } else {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Whether the list's style can show the key (a plain list shows dates and positions).
     */
    protected boolean isStyleSupported(SortKey key) {
        // NONE is never supported, so a keyless row hides every key view.
        return key != SortKey.NONE;
    }

    /**
     * Subclasses override this to hide a supported key.
     */
    protected boolean isKeyVisible(SortKey key) {
        return true;
    }

    /**
     * Whether the block colour fills the indicator card only (otherwise the whole item).
     */
    protected boolean isCardStyle() {
        return false;
    }

    protected abstract int getImageWidth();

    protected abstract int getImageHeight();

    protected abstract int getBlockColor();

    protected abstract int getBlockAccentColor();

    protected abstract int getIndicatorViewId();
}
