package com.lanmetra.thechurchapp.handlers.table;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.lanmetra.thechurchapp.dataObjects.DisplayOptions;
import com.lanmetra.thechurchapp.handlers.common.NavigationFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ColorUtils;
import com.subsplashconsulting.s_HNJB3D.R;

/**
 * Fragment that shows a TableHandler's rows in its list (R.id.table_list), loading them from the
 * handler's feed when its JSON has none.
 */
public abstract class BaseTableFragment extends NavigationFragment {

    public BaseTableFragment() {
    }

    @SuppressLint("ValidFragment")
    public BaseTableFragment(NavigationHandler handler) {
        super(handler);
    }

    protected abstract View createEmptyView();

    public abstract int getItemContainerLayoutId();

    public abstract String getBlockColor();

    public abstract String getBlockAccentColor();

    public abstract String getPrimaryColor();

    public abstract int getSpanCount();

    /**
     * Sets the table's adapter from the handler's rows.
     */
    protected abstract void bindTableAdapter();

    protected View getViewOrFallback() {
        return getView();
    }

    protected View getContentView() {
        return contentView;
    }

    /**
     * Colours the table's background with the primary colour (or the options' theme one).
     */
    protected void applyDisplayOptions(DisplayOptions displayOptions) {
        String color = getPrimaryColor() != null ? getPrimaryColor() : displayOptions.getPalette("theme").primary;
        getViewOrFallback().setBackgroundColor(ColorUtils.parseColor(color));
    }

    public AbsListView getAbsListView() {
        return (AbsListView) getContentView().findViewById(R.id.table_list);
    }

    protected void setTableAdapter(ListAdapter adapter) {
        if (getAbsListView().getAdapter() != adapter) {
            getAbsListView().setAdapter(adapter);
        }
    }

    /**
     * Whether new colours fade in: rows bound while the table is on screen (such as rows of a feed).
     */
    protected boolean isColorTransitionEnabled() {
        return getAbsListView().isShown();
    }

    /**
     * Whether a click on the view is one on a row of an attached table.
     */
    protected boolean shouldHandleClick(View view) {
        return isAttached() && view.getTag() instanceof TableRow;
    }

    @Override
    public void setupContent() {
        TableHandler table = (TableHandler) handler;
        applyDisplayOptions(table.displayOptions);

        if (table.tableRows == null && table.getFeedUri() != null) {
            loadRows();
        } else {
            bindTableAdapter();
        }
    }

    /**
     * Reloads the rows from the feed, or binds them again when the table has no feed.
     */
    @Override
    public void onRefresh() {
        if (handler.getFeedUri() != null) {
            loadRows();
        } else {
            bindTableAdapter();
        }
    }

    private void loadRows() {
        showLoadingIndicator();
        ((TableHandler) handler).loadRows(new Runnable() {
            @Override
            public void run() {
                if (isAttached()) {
                    hideLoadingIndicator();
                    bindTableAdapter();
                }
            }
        });
    }
}
