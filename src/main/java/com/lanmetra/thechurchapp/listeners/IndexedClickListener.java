/*
 * Passes every click to a callback together with the sourceId fixed at construction, so one
 * callback can tell its sources apart.
 */
package com.lanmetra.thechurchapp.listeners;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    public interface ItemClickCallback {
        void onItemClick(int sourceId, View view);
    }

    final ItemClickCallback callback;
    final int sourceId;

    public IndexedClickListener(ItemClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(sourceId, view);
    }
}
