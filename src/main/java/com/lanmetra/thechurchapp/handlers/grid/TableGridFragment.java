/*
 * Shows a table handler's rows through a GridCellAdapter and follows a row's link when it is
 * tapped. bindTableAdapter keeps one adapter across rebinds, passing it the new rows and options
 * and re-observing the width. It builds a new adapter when none exists or the screen size has
 * changed. Colours come from the handler's palette when the handler is a TableHandler, and
 * otherwise from the application theme. View lookups that return null fall back to a blank View.
 */
package com.lanmetra.thechurchapp.handlers.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.lanmetra.thechurchapp.dataObjects.ColorPalette;
import com.lanmetra.thechurchapp.dataObjects.DisplayOptions;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.table.BaseTableFragment;
import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.ApplicationInstance;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ScreenUtils;
import com.lanmetra.util.glide.ImageLoaderFactory;
import com.subsplashconsulting.s_HNJB3D.R;

/**
 * Fragment that displays a table's rows as a grid or list.
 */
public class TableGridFragment extends BaseTableFragment implements View.OnClickListener {

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Private variables
    //////////////////////////////////////////////////////////////////////////////////////////////

    private GridCellAdapter<TableRow> gridAdapter = null;

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Construction
    //////////////////////////////////////////////////////////////////////////////////////////////

    public TableGridFragment() {
    }

    /**
     * Android lint flags fragments with non-default constructors, since the system recreates
     * fragments through the no-argument one.
     */
    @SuppressLint("ValidFragment")
    public TableGridFragment(NavigationHandler handler) {
        super(handler);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Private methods
    //////////////////////////////////////////////////////////////////////////////////////////////

    private ColorPalette getPalette() {
        // Falls back to the application-wide palette when the handler is not a TableHandler.
        return handler instanceof TableHandler ? ((TableHandler)handler).getThemePalette() : ApplicationInstance.getThemePalette();
    }

    @Override
    protected View getViewOrFallback() {
        View view = super.getViewOrFallback();
        return (view != null) ? view : createEmptyView();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // BaseTableFragment implementation
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected View createEmptyView() {
        return new View(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.table_grid;
    }

    @Override
    protected void applyDisplayOptions(DisplayOptions displayOptions) {
        // The argument is ignored and replaced by the handler's options, or by the theming
        // instance's options.
        displayOptions = handler instanceof TableHandler ? ((TableHandler)handler).displayOptions : ApplicationInstance.getInstanceForTheming().displayOptions;

        super.applyDisplayOptions(displayOptions);
    }

    @Override
    public int getItemContainerLayoutId() {
        return R.layout.grid_item_container;
    }

    @Override
    public String getBlockColor() {
        return getPalette() != null ? getPalette().block : null;
    }

    @Override
    public String getBlockAccentColor() {
        return getPalette() != null ? getPalette().blockAccent : null;
    }

    @Override
    protected void bindTableAdapter() {
        // Assumes the handler is a TableHandler; the cast fails otherwise. Nothing is bound while
        // tableRows is null.
        TableHandler table = (TableHandler)this.handler;

        if (table.tableRows != null) {
            // Worked out before a screen size change drops the adapter, so the replacement adapter
            // still performs transitions.
            boolean performColorTransitions = gridAdapter != null || isColorTransitionEnabled();

            //
            // get a new cell adapter when the screen size changed
            //
            if (ScreenUtils.hasScreenSizeChanged(getActivity())) {
                gridAdapter = null;
            }

            if (gridAdapter != null) {
                gridAdapter.setItems(table.tableRows, false);
                // Re-observing makes the reused adapter apply the new options and measure again at
                // the next draw.
                gridAdapter.observeWidth(table.displayOptions, getAbsListView());
            } else {
                gridAdapter = new GridCellAdapter<TableRow>(getActivity(), getAbsListView(), this, table.displayOptions, ImageLoaderFactory.create(this), table.tableRows);
                // Only a newly built adapter has this flag set; a reused one keeps its earlier
                // value.
                gridAdapter.performColorTransitions = performColorTransitions;
            }

            setTableAdapter(gridAdapter);
        }
    }

    @Override
    protected View getContentView() {
        View view = super.getContentView();
        return (view != null) ? view : createEmptyView();
    }

    @Override
    public void onClick(View view) {
        if (shouldHandleClick(view)) {
            //
            // follow row link
            //
            TableRow row = (TableRow)view.getTag();
            Context context = getActivity();

            // Rows without a handler show an error message instead of navigating.
            if (row.getHandler() != null) {
                ((NavigationHandler)row.getHandler()).navigate(context);
            } else {
                AppUtils.showMessage(context, context.getString(R.string.error_handler_content));
            }
        }
    }

    @Override
    public int getSpanCount() {
        // Returns -1; this grid's column count is computed by GridCellAdapter from the measured
        // width.
        return -1;
    }

    @Override
    public String getPrimaryColor() {
        // Null when no palette is available.
        return getPalette() != null ? getPalette().primary : null;
    }
}
