/*
 * Fragment that hosts a map through a MapController2 supplied by subclasses. onPrepareView runs
 * first so a subclass can assign mapController; the controller's placeholder view becomes the
 * fragment's view, and pause, resume, state saving, low memory, view teardown and destroy are
 * forwarded to the controller when one is set.
 */
package com.lanmetra.widgets.map;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.NavigationFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

public class MapFragment extends NavigationFragment {

    protected MapController2 mapController;

    public MapFragment() {
    }

    @SuppressLint("ValidFragment")
    public MapFragment(NavigationHandler navigationHandler) {
        super(navigationHandler);
    }


    protected View createView(Bundle savedInstanceState) {

        onPrepareView();

        // With no controller the fragment returns a null view.
        View placeholderView = null;
        if (mapController != null) {
            placeholderView = mapController.createPlaceholderView();
            mapController.onCreate(savedInstanceState);
        }

        return placeholderView;
    }

    protected void onPrepareView() {
        // Override method to prepare the view or update mapController params
    }

    @Override
    public void onDestroy() {
        if (mapController != null) {
            mapController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mapController != null) {
            // releaseMapView keeps the map's options in the controller so the next view built
            // there starts from them.
            mapController.releaseMapView();
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapController != null) {
            mapController.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapController != null) {
            mapController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapController != null) {
            mapController.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mapController != null) {
            mapController.onSaveInstanceState(outState);
        }
    }
}
