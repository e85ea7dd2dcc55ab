/*
 * Owns one MapView2 across view recreation and forwards lifecycle calls to it. createMapView
 * builds the view, or detaches an existing one from its parent so it can be added again;
 * releaseMapView saves the view's options, destroys it and drops it, and the next createMapView
 * rebuilds it from those saved options rather than the ones passed in. Each forwarding method does
 * nothing while no view exists.
 */
package com.lanmetra.widgets.map;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.api.MapLifecycle;
import com.lanmetra.util.glide.ImageLoader;
import com.subsplashconsulting.s_HNJB3D.R;

public abstract class MapController2 implements MapLifecycle {

    protected ImageLoader imageLoader;
    protected MapView2 mapView;
    protected MapOptions retainedOptions = null;
    protected View placeholderView = null;
    protected Context context;

    public MapController2(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void createMapView(MapOptions options) {

        // Options saved by releaseMapView take priority over the argument.
        if (retainedOptions != null) {
            options = retainedOptions;
        }

        if (this.mapView == null) {
            mapView = new MapView2(context, options);
            mapView.setId(R.id.map);
        } else {
            // Remove the map from any previous parent views
            ViewGroup parent = (ViewGroup) mapView.getParent();
            if (parent != null) {
                parent.removeView(mapView);
            }
        }
    }

    public abstract View createPlaceholderView();

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    public void onCreate(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.createMap(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.saveMapState(outState);
        }
    }

    public void releaseMapView() {
        if (mapView != null) {
            retainedOptions = mapView.getRetainedMapViewOptions();
            mapView.destroyMap();
        }
        // Nulling the field makes later forwarding calls no-ops until createMapView runs again.
        mapView = null;
    }

    public void initializeMapView() {
        MapOptions defaultMapOptions = new MapOptions();
        defaultMapOptions.latitude = 40.5;
        defaultMapOptions.longitude = -95.5;
        Log.d("TCAMapController", "initializeMapView with default params");
        createMapView(defaultMapOptions);
    }

    public void resume() {
        if (mapView != null) {
            mapView.resumeMap();
        }
    }

    public void pause() {
        if (mapView != null) {
            mapView.pauseMap();
        }
    }

    public void destroy() {
        if (mapView != null) {
            mapView.destroyMap();
        }
    }

    public void onLowMemory() {
        if (mapView != null) {
            mapView.releaseMemory();
        }
    }
}
