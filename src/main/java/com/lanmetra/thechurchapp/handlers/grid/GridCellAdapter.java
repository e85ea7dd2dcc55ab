/*
 * Shows items as a list whose rows each hold columnCount cells side by side; list position 0 is a
 * spacer and each later position is one row of cells. Nothing is laid out until observeWidth's
 * pre-draw listener sees the container with a nonzero width. The listener then installs the
 * display options and calls recalculateLayout to derive columnCount, cellWidth, gutter and text
 * sizes. It briefly sets rebuildViews so getView inflates fresh rows rather than reusing recycled
 * ones. Item and image sizes come from cellWidth, gutter and indicatorAspectRatio, and these are
 * computed differently for Grid/Stacked and for Rows.
 */
package com.lanmetra.thechurchapp.handlers.grid;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.dataObjects.ColorPalette;
import com.lanmetra.thechurchapp.dataObjects.DisplayOptions;
import com.lanmetra.thechurchapp.dataObjects.ItemDisplayOptions;
import com.lanmetra.thechurchapp.dataObjects.ListDisplayOptions;
import com.lanmetra.thechurchapp.handlers.common.BaseCellAdapter;
import com.lanmetra.thechurchapp.handlers.common.SortKey;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.ColorUtils;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ScreenUtils;
import com.lanmetra.util.StringUtils;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.util.glide.ImageLoader;
import com.subsplashconsulting.s_HNJB3D.R;

import java.util.List;

/**
 * An adapter for displaying list items in a grid layout.
 *
 * @param <T> the model type
 */
public class GridCellAdapter<T> extends BaseCellAdapter<T> {
    /**
     * Assigned only inside observeWidth's listener, not by the constructor. Almost every method
     * here reads it.
     */
    public ListDisplayOptions displayOptions;
    /**
     * Stays 0 until the first width measurement, so getCount returns 0 until then.
     */
    private int columnCount;
    private int cellWidth;
    /**
     * Used as the margin on each side of a cell, so neighbouring cells are 2 * gutter apart. 0
     * means the cells sit edge to edge.
     */
    private int gutter;
    private float titleTextSize;
    private float subtitleTextSize;
    private int availableWidth;
    /**
     * True for about 200 ms after a measurement that changed the width or the options. While true,
     * getView ignores convertView.
     */
    private boolean rebuildViews = false;
    /**
     * Makes sure only one pre-draw listener applies its options after each observeWidth call.
     */
    private boolean widthMeasured = false;

    public GridCellAdapter(Context context, AbsListView container, View.OnClickListener clickListener, ListDisplayOptions displayOptions, ImageLoader imageLoader, List<T> objects) {
        // The base adapter inflates the row container layout. The cell layout is picked later by
        // getItemLayout.
        super(context, container, clickListener, imageLoader, R.layout.grid_item_container, objects);

        // The displayOptions argument is applied only once the container has been laid out with a
        // nonzero width.
        observeWidth(displayOptions, container);
    }

    /**
     * Rounds the indicator card unless a Grid or Stacked cell spans the full width
     * (contentWidthRatio >= 1); in that case the corners are square.
     */
    private void applyIndicatorCornerRadius(View item) {
        View indicatorView = item.findViewById(R.id.row_indicator);
        if (indicatorView instanceof CardView) {
            float fullRadius = getDimensionPx(R.dimen.list_cell_indicator_corner_radius);

            float cornerRadius;
            if (displayOptions.contentWidthRatio < 1f
                    || (displayOptions.style != DisplayOptions.Style.Grid && displayOptions.style != DisplayOptions.Style.Stacked)) {
                cornerRadius = fullRadius;
            }
            else {
                cornerRadius = 0;
            }

            ((CardView)indicatorView).setRadius(cornerRadius);
        }
    }

    private void applyIndicatorElevation(View item, SortKey key) {
        View indicatorView = item.findViewById(R.id.row_indicator);
        if (indicatorView instanceof CardView) {
            float fullElevation = getDimensionPx(R.dimen.list_cell_indicator_elevation);

            float elevation;
            // && binds tighter than ||, so elevation is 0 when shadows are off, or when the style
            // is Rows and the key is POSITION or DATE.
            if (!displayOptions.itemOptions.indicatorShadowEnabled
                    || displayOptions.style == DisplayOptions.Style.Rows && (key == SortKey.POSITION || key == SortKey.DATE)) {
                elevation = 0;
            }
            else {
                elevation = fullElevation;
            }

            ((CardView)indicatorView).setCardElevation(elevation);
        }
    }

    private void bindRowContent(View item, T model) {
        // Models that are not TableRow, including null for empty cells, skip all of the colour and
        // text setup below.
        TableRow row = (model instanceof TableRow) ? (TableRow)model : null;
        if (row == null) {
            return;
        }

        ColorPalette palette = displayOptions.getPalette("theme");

        ViewUtils.setTextColor(item, R.id.row_name, palette.primaryAccent);
        ViewUtils.setTextColor(item, R.id.row_alt, palette.secondaryAccent);

        //
        // set accent color (overriddable) for date
        //
        String dateColor = palette.blockAccent;

        // Grid and Stacked draw the date in the secondary accent; every other style uses the block
        // accent.
        if (displayOptions.style == DisplayOptions.Style.Grid || displayOptions.style == DisplayOptions.Style.Stacked) {
            dateColor = palette.secondaryAccent;
        }

        ViewUtils.setTextColor(item, R.id.row_dayOfMonth, dateColor);
        ViewUtils.setTextColor(item, R.id.row_month, dateColor);
        ViewUtils.setTextColor(item, R.id.row_position, dateColor);

        if (displayOptions.style == DisplayOptions.Style.Grid || displayOptions.style == DisplayOptions.Style.Stacked) {
            for (int id : new int[] { R.id.row_name, R.id.row_alt }) {
                //
                // add margins
                //
                View label = item.findViewById(id);
                ViewGroup.MarginLayoutParams labelParams = (ViewGroup.MarginLayoutParams)label.getLayoutParams();
                // The stacked margin applies only to Stacked at full content width; partial-width
                // Stacked uses the grid margin.
                int marginId = (displayOptions.style == DisplayOptions.Style.Stacked && displayOptions.contentWidthRatio >= 1f)
                        ? R.dimen.list_stacked_cell_text_below_margin
                        : R.dimen.list_grid_cell_text_below_margin;
                int margin = getDimensionPx(marginId);
                AppUtils.setStartMargin(labelParams, margin);
                AppUtils.setEndMargin(labelParams, margin);
                label.setLayoutParams(labelParams);
            }

            //
            // handle name and alt
            //
            boolean isTextOverlay = displayOptions.itemOptions.textPosition == ItemDisplayOptions.TextPosition.Overlay;
            // A textPosition that is neither Overlay nor Below hides the lower labels and also
            // clears the overlay labels.
            boolean isTextBelow = displayOptions.itemOptions.textPosition == ItemDisplayOptions.TextPosition.Below;

            ViewUtils.setVisible(item.findViewById(R.id.row_name), isTextBelow);
            ViewUtils.setVisible(item.findViewById(R.id.row_alt), isTextBelow);

            // Passing null when not in overlay mode clears any overlay text left on a reused cell.
            String name = isTextOverlay ? row.getName() : null;
            ViewUtils.setText(item, R.id.grid_indicator_name, name, true);

            String alt = isTextOverlay ? row.getAlternative() : null;
            ViewUtils.setText(item, R.id.grid_indicator_alt, alt, true);

            if (isTextOverlay) {
                ViewUtils.setTextSize(item, R.id.grid_indicator_name, titleTextSize);
                ViewUtils.setTextSize(item, R.id.grid_indicator_alt, subtitleTextSize);
            }
            // The tint behind overlay text is shown only when the name or the alternative text is
            // non-empty.
            ViewUtils.setVisible(item.findViewById(R.id.indicator_tint), StringUtils.isNotEmpty(name) || StringUtils.isNotEmpty(alt));
        }
    }

    private void applySelectionTint(View view) {
        View selectionIndicator = view.findViewById(R.id.selection_indicator);
        Drawable background = selectionIndicator != null
                ? selectionIndicator.getBackground()
                : null;

        // With no selection indicator, or one without a background, nothing is tinted.
        if (background != null) {
            int selectionColor = getPrimaryAccentColor();
            // The ripple takes the primary accent at the alpha of the tintable colour resource.
            // For example, a resource alpha of 64 gives an opacity of 64/255, about 0.25.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background instanceof RippleDrawable) {
                int tintableColor = ContextCompat.getColor(
                        TheChurchApp.getAppContext(),
                        R.color.selection_background_tintable_color
                );

                int tintableAlpha = Color.alpha(tintableColor);
                double opacity = tintableAlpha / 255.0;
                int color = ColorUtils.withAlpha(selectionColor, (float)opacity);

                int[][] stateSet = {
                        new int[] { android.R.attr.state_enabled }
                };

                int[] colorSet = {
                        color
                };

                ColorStateList colorStateList = new ColorStateList(stateSet, colorSet);
                ((RippleDrawable)background).setColor(colorStateList);
            }
            else {
                // Before Lollipop, or for non-ripple backgrounds, the primary accent is used both
                // when pressed without being selected and when selected.
                int[][] stateSet = {
                        new int[]{-android.R.attr.state_selected, android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected}
                };

                int[] colorSet = {
                        selectionColor,
                        selectionColor
                };

                ViewCompat.setBackgroundTintList(
                        selectionIndicator,
                        new ColorStateList(stateSet, colorSet)
                );
            }
        }
    }

    /**
     * Example at density 3 with availableWidth 1080, ratio 0.9 and maxWidth 200 dp (600 px):
     * content width 972, columnCount = ceil(972/600) = 2, contentWidth 486, gutter =
     * ((1080-972)/3)/2 = 18, cellWidth 486.
     */
    private void recalculateLayout() {
        //
        // calculate optimal item size and margins
        //
        int availableContentWidth = (int) (availableWidth * displayOptions.contentWidthRatio);
        columnCount = (int) Math.ceil((double) availableContentWidth / ViewUtils.dpToPx(displayOptions.itemOptions.maxWidth));

        float contentWidth = (float) availableContentWidth / columnCount;
        // Integer division applies twice here, so the remainders are dropped.
        gutter = ((int) (availableWidth - (columnCount * contentWidth)) / (columnCount + 1)) / 2;

        //
        // don't let margin be smaller than 1 px
        //
        if (gutter < (columnCount + 1) * getContext().getResources().getDisplayMetrics().density) {
            gutter = 0;
        }

        // Without a gutter the width is rounded up, so the columns together reach at least the
        // content width. With a gutter it is truncated.
        cellWidth = (gutter > 0) ? (int)contentWidth : (int) Math.ceil(contentWidth);

        if (displayOptions.isXMLFallbackEnabledForIndicatorAspectRatio) {
            boolean isWide = ScreenUtils.isWideAspectRatio(availableWidth, ScreenUtils.getDisplayMetrics().heightPixels);
            // This overwrites the aspect ratio in the shared options object: 1.78 on wide screens,
            // 1.0 otherwise.
            displayOptions.itemOptions.indicatorAspectRatio = isWide ? 1.78f : 1.0f;
        }

        // Must follow the cellWidth update, because the text size tiers depend on it.
        updateTextSizes();
    }

    private void updateTextSizes() {
        //
        // set text sizes
        //
        if (displayOptions.itemOptions.textPosition == ItemDisplayOptions.TextPosition.Overlay) {
            float scale = getContext().getResources().getDisplayMetrics().density;
            int cellWidthDP = (int) (cellWidth / scale);

            int titleSizeId;
            int subtitleSizeId;

            if (cellWidthDP >= 650) {
                titleSizeId = R.dimen.list_cell_text_overlay_title_size_large;
                subtitleSizeId = R.dimen.list_cell_text_overlay_subtitle_size_large;
            } else if (cellWidthDP >= 450) {
                titleSizeId = R.dimen.list_cell_text_overlay_title_size_medium;
                subtitleSizeId = R.dimen.list_cell_text_overlay_subtitle_size_medium;
            } else {
                titleSizeId = R.dimen.list_cell_text_overlay_title_size;
                subtitleSizeId = R.dimen.list_cell_text_overlay_subtitle_size;
            }
            titleTextSize = ViewUtils.getTextSizeDimension(getContext(), titleSizeId);
            subtitleTextSize = ViewUtils.getTextSizeDimension(getContext(), subtitleSizeId);
        }
    }

    protected View inflateItemView(int position) {
        // The layout depends on the style, and the child sizes depend on the current cellWidth, so
        // this must run after recalculateLayout.
        View itemView = ViewUtils.inflate(getItemLayout(), null, getContext());

        //
        // set indicator and thumbnail sizes
        //
        int height = getImageHeight();
        int width = getImageWidth();
        setChildSize(itemView, R.id.row_indicator, width, height);
        setChildSize(itemView, R.id.row_thumbnail, width, height);
        setChildSize(itemView, R.id.row_thumbnail_shadow, width, height);

        return itemView;
    }

    @Override
    protected void bindItem(final int position, View itemView, T model) {
        // Empty trailing cells (null model) hide their content before the base binding runs.
        ViewUtils.setVisible(itemView.findViewById(R.id.row_container), model != null);

        super.bindItem(position, itemView, model);
        bindRowContent(itemView, model);
    }

    protected void setChildSize(View container, int childId, int width, int height) {
        View child = container.findViewById(childId);
        // A missing child is ignored. The existing LayoutParams are changed in place, so the child
        // must already have them from inflation.
        if (child != null) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = width;
            params.height = height;
        }
    }

    public void observeWidth(final ListDisplayOptions newDisplayOptions, final AbsListView container) {
        if (container == null) {
            return;
        }

        // Each call adds another listener. Resetting this flag lets the next nonzero-width
        // pre-draw apply this call's options.
        widthMeasured = false;

        final ViewTreeObserver observer = container.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Pre-draws at zero width keep the listener registered and let drawing continue.
                if (container.getWidth() > 0) {
                    // the observer taken at registration may have been replaced (e.g. on attach)
                    ViewTreeObserver liveObserver = container.getViewTreeObserver();
                    // ViewTreeObserver throws IllegalStateException when a listener is removed
                    // from an observer that is no longer alive.
                    if (liveObserver.isAlive()) {
                        liveObserver.removeOnPreDrawListener(this);
                    }

                    // Later listeners, queued by earlier observeWidth calls, only remove
                    // themselves once one listener has applied its options.
                    if (widthMeasured) {
                        return true;
                    }
                    widthMeasured = true;


                    ListDisplayOptions oldDisplayOptions = GridCellAdapter.this.displayOptions;
                    GridCellAdapter.this.displayOptions = newDisplayOptions;

                    int oldAvailableWidth = availableWidth;
                    // The width excludes horizontal padding. It feeds recalculateLayout and the
                    // wide-screen test.
                    availableWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();

                    recalculateLayout();
                    // Must be set before notifyDataSetChanged so the rows redrawn next are built
                    // fresh.
                    rebuildViews = oldAvailableWidth != availableWidth || !newDisplayOptions.equals(oldDisplayOptions);

                    notifyDataSetChanged();

                    // After 200 ms, rows bound from then on reuse convertView again.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rebuildViews = false;
                        }
                    }, 200);
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    @Override
    protected boolean isStyleSupported(SortKey key) {
        // Grid and Stacked are supported whatever the base class decides.
        return super.isStyleSupported(key)
                || (displayOptions.style == DisplayOptions.Style.Grid)
                || (displayOptions.style == DisplayOptions.Style.Stacked);
    }

    @Override
    protected SortKey bindItemKey(final int position, View view, T model) {
        SortKey key = super.bindItemKey(position, view, model);

        // Elevation depends on the key the base class just bound (see applyIndicatorElevation).
        applyIndicatorElevation(view, key);
        return key;
    }

    @Override
    protected boolean isKeyVisible(SortKey key) {
        boolean isVisible;

        switch (key) {
            case DATE:
            case POSITION:
                // DATE and POSITION keys are hidden only in Stacked.
                isVisible = (displayOptions.style != DisplayOptions.Style.Stacked);

                break;
            case NONE:
                // NONE is shown only in Rows. All other keys are always visible.
                isVisible = (displayOptions.style == DisplayOptions.Style.Rows);
                break;
            default:
                isVisible = true;
                break;
        }
        return isVisible;
    }

    protected int getItemLayout() {
        return displayOptions.style == DisplayOptions.Style.Rows ? R.layout.list_rows_cell : R.layout.grid_item;
    }

    protected int getCellWidth() {
        return cellWidth;
    }

    protected int getItemHeight() {
        int height;

        // Grid/Stacked example: cellWidth 540, ratio 1.78, gutter 18 gives 303 + 36 = 339 px, plus
        // the text offset when the text sits below.
        switch (displayOptions.style) {
            case Grid:
            case Stacked:
                //
                // calculate cell height based on cell width and aspect ratio
                //
                int textHeight = (displayOptions.itemOptions.textPosition == ItemDisplayOptions.TextPosition.Below) ? getDimensionPx(R.dimen.list_cell_text_below_vertical_offset) : 0;
                height = getImageHeight() + gutter * 2 + textHeight;
                break;
            default:
                float scale = getContext().getResources().getDisplayMetrics().density;
                height = getDimensionPx(R.dimen.list_rows_cell_height);

                // Example: a 300 px row at density 3 is 100 dp, which is under 130, so a wide
                // indicator (ratio > 1) switches to the taller height.
                if ((height / scale) < 130 && displayOptions.itemOptions.indicatorAspectRatio > 1) {
                    height = getDimensionPx(R.dimen.list_rows_cell_height_for_wide_indicator);
                }
                break;
        }

        return height;
    }

    @Override
    protected int getImageWidth() {
        int width;
        if (displayOptions.style == DisplayOptions.Style.Rows) {
            // Example: image height 240 at ratio 1.78 gives 427. Against cellWidth 540 that is
            // 0.79 of the cell, so it is capped to 270.
            width = (int)(getImageHeight() * displayOptions.itemOptions.indicatorAspectRatio);
            if (((float)width / getCellWidth()) > 0.5f) {
                width = (int)(getCellWidth() * 0.5f);
            }
        }
        else {
            width = getCellWidth();
        }
        return width;
    }

    @Override
    protected int getImageHeight() {
        int height;

        switch (displayOptions.style) {
            case Grid:
            case Stacked:
                // Truncated, so 540 / 1.78 = 303.37 becomes 303.
                height = (int)(getCellWidth() / displayOptions.itemOptions.indicatorAspectRatio);
                break;
            default:
                // In Rows the image fills the fixed row height minus a content margin at the top
                // and bottom.
                int itemHeight = getItemHeight();
                int vMargin = 2 * getDimensionPx(R.dimen.list_rows_cell_content_margin);

                height = itemHeight - vMargin;
                break;
        }
        return height;
    }

    @Override
    public int getCount() {
        if (getRawCount() > 0 && columnCount > 0) {
            // The +1 is the spacer row at position 0. For example, 7 items in 2 columns gives
            // ceil(3.5) + 1 = 5.
            return (int) Math.ceil((double)getRawCount() / columnCount) + 1;
        }
        else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;

        //
        // create/reuse row view
        //
        if (convertView != null && !rebuildViews) {
            view = convertView;
        }
        else {
            view = ViewUtils.inflate(layoutResourceId, null, getContext());
        }

        // Computed once per row and applied to every new cell in it.
        int itemHeight = getItemHeight();

        //
        // create row views and populate with items
        //
        final ViewGroup row = (ViewGroup)view;

        if (position == 0) {
            // A recycled data row can arrive here, so its cells are cleared before the spacer is
            // added.
            row.removeAllViews();

            View insetView = new View(getContext());
            insetView.setMinimumHeight(gutter * 2);

            row.addView(insetView);
        } else {
            // A recycled spacer row, or a row built for a different column count, fails this test
            // and is rebuilt.
            boolean viewsReused =
                    (row.getChildCount() == columnCount
                            && row.getChildAt(0) instanceof ViewGroup);
            // Position 1 starts at model 0 and position 2 at columnCount, and so on.
            int itemIndex = (position - 1) * columnCount;

            if (!viewsReused) {
                row.removeAllViews();
            }

            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                //
                // create/reuse item view
                //

                ViewGroup itemView = (ViewGroup)row.getChildAt(columnIndex);
                // Null when the row was just cleared, so each missing cell is inflated.
                if (itemView == null) {
                    itemView = (ViewGroup) inflateItemView(itemIndex);
                }

                // Cells past the last model are empty. With 7 items and 2 columns, position 4
                // covers indexes 6 and 7, and 7 is empty.
                if (itemIndex < getRawCount()) {
                    //
                    // populate item view with data
                    //
                    T model = getItem(itemIndex);
                    bindItem(itemIndex, itemView, model);
                    itemView.setOnClickListener(clickListener);
                    itemView.setEnabled(true);
                }
                else {
                    //
                    // empty cell
                    //
                    bindItem(itemIndex, itemView, null);
                    // Empty cells are disabled and have no listener, so taps on them do nothing.
                    itemView.setOnClickListener(null);
                    itemView.setEnabled(false);
                }

                // Only newly added cells get size, margins, separator, corner radius and tint.
                // Reused cells keep what they were given when first added.
                if (!viewsReused) {
                    //
                    // show cell
                    //

                    row.addView(itemView, getCellWidth(), itemHeight);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemView.getLayoutParams();
                    int startMargin = gutter;
                    if (columnIndex == 0) {
                        startMargin += gutter;
                    }
                    // With gutter 18 and 2 columns, the first cell gets 36/18 start/end margins
                    // and the second gets 18/0.
                    int endMargin = (columnIndex < columnCount - 1) ? gutter : 0;
                    AppUtils.setStartMargin(params, startMargin);
                    AppUtils.setEndMargin(params, endMargin);

                    //
                    // add column separator
                    //
                    if (displayOptions.style == DisplayOptions.Style.Rows) {
                        boolean isFirstColumn = (columnIndex == 0);
                        View borderView = itemView.findViewById(R.id.item_separator_border);

                        // The border is added once per cell, at index 0 of row_container, so it
                        // sits under the content. It is 1 dp wider than the cell.
                        if (borderView == null) {
                            borderView = new View(getContext());
                            borderView.setId(R.id.item_separator_border);
                            borderView.setBackgroundResource(R.drawable.item_separator_border);

                            ViewGroup rowContainer = (ViewGroup)itemView.findViewById(R.id.row_container);
                            int borderWidth = getCellWidth() + ViewUtils.dpToPx(1.0);
                            int borderHeight = getItemHeight();
                            ViewGroup.MarginLayoutParams borderParams = new ViewGroup.MarginLayoutParams(borderWidth, borderHeight);
                            rowContainer.addView(borderView, 0, borderParams);
                        }

                        ViewGroup.MarginLayoutParams borderParams = (ViewGroup.MarginLayoutParams)borderView.getLayoutParams();
                        // The first column's border starts 1 dp to the left; the others start at
                        // 0.
                        AppUtils.setStartMargin(borderParams, isFirstColumn ? -ViewUtils.dpToPx(1.0) : 0);
                        borderView.setLayoutParams(borderParams);

                        // The separator drawable must be a LayerDrawable whose first layer is a
                        // GradientDrawable; its 1 dp stroke is recoloured with the theme block
                        // colour.
                        LayerDrawable borderDrawable = (LayerDrawable)borderView.getBackground();
                        int borderColor = ColorUtils.parseColor(displayOptions.getPalette("theme").block);

                        GradientDrawable outlineDrawable = (GradientDrawable)borderDrawable.getDrawable(0);
                        outlineDrawable.setStroke(ViewUtils.dpToPx(1.0), borderColor);
                    }

                    itemView.setLayoutParams(params);

                    applyIndicatorCornerRadius(itemView);
                    applySelectionTint(itemView);
                }

                itemIndex++;
            }
        }
        return view;
    }

    @Override
    protected int getBlockColor() {
        // Each call parses the colour string of the current theme palette.
        return ColorUtils.parseColor(displayOptions.getPalette("theme").block);
    }

    @Override
    protected int getIndicatorViewId() {
        return R.id.row_indicator;
    }

    @Override
    protected int getBlockAccentColor() {
        return ColorUtils.parseColor(displayOptions.getPalette("theme").blockAccent);
    }

    public int getRawCount() {
        // This is the number of models, whereas getCount returns the number of list rows.
        return super.getCount();
    }

    protected int getPrimaryAccentColor() {
        return ColorUtils.parseColor(displayOptions.getPalette("theme").primaryAccent);
    }

    @Override
    protected boolean isCardStyle() {
        return true;
    }
}
