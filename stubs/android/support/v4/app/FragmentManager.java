// Stand-in for the Android support library's FragmentManager: attaches fragments to their activity,
// creates their views into the container and brings them to the activity's lifecycle state.
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {

    final FragmentActivity activity;
    final List<Fragment> fragments = new ArrayList<>();
    boolean stateSaved;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(fragments));
    }

    public Fragment findFragmentById(int id) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).containerId == id) {
                return fragments.get(i);
            }
        }
        return null;
    }

    void attach(int containerId, Fragment fragment) {
        fragment.activity = activity;
        fragment.containerId = containerId;
        fragments.add(fragment);
        fragment.onAttach(activity);
        fragment.onCreate(null);
        // A missing container view just leaves the view unadded in this stub. The support library
        // throws IllegalArgumentException for an id with no view.
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (view != null) {
            fragment.view = view;
            if (container != null && view.getParent() == null) {
                container.addView(view);
            }
            // onActivityCreated is never called in this stub, unlike the support library, which
            // calls it after onViewCreated.
            fragment.onViewCreated(view, null);
        }
        if (activity.state >= FragmentActivity.STARTED) {
            fragment.onStart();
        }
        if (activity.state >= FragmentActivity.RESUMED) {
            fragment.onResume();
        }
    }

    void detach(Fragment fragment) {
        if (!fragments.remove(fragment)) {
            return;
        }
        if (activity.state >= FragmentActivity.RESUMED) {
            fragment.onPause();
        }
        if (activity.state >= FragmentActivity.STARTED) {
            fragment.onStop();
        }
        if (fragment.view != null) {
            fragment.onDestroyView();
            if (fragment.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
            }
            fragment.view = null;
        }
        fragment.onDestroy();
        fragment.onDetach();
        fragment.activity = null;
    }
}
