// Stand-in for the Android support library's FragmentActivity: an Activity that hosts support
// fragments and passes its lifecycle, low memory, saved state and permission results on to them. Once its state
// is saved, fragment commits fail until it starts or resumes again.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class FragmentActivity extends Activity {

    static final int CREATED = 0;
    static final int STARTED = 1;
    static final int RESUMED = 2;

    int state = CREATED;
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        state = STARTED;
        fragmentManager.stateSaved = false;
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        state = RESUMED;
        fragmentManager.stateSaved = false;
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onPause();
        }
        state = STARTED;
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onStop();
        }
        state = CREATED;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (Fragment fragment : new ArrayList<>(fragmentManager.fragments)) {
            fragmentManager.detach(fragment);
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onLowMemory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Fragments write straight into outState in this stub. The support library gives each
            // fragment its own Bundle instead.
            fragment.onSaveInstanceState(outState);
        }
        fragmentManager.stateSaved = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : fragmentManager.getFragments()) {
            // In this stub every fragment gets every result. The support library routes a result
            // only to the fragment that asked for it.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
