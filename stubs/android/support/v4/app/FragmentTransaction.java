// Stand-in for the Android support library's FragmentTransaction: replace/add/remove, carried out on commit;
// as in the library, commit() after the activity saved its state fails and commitAllowingStateLoss() does not.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private final FragmentManager manager;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(final int containerViewId, final Fragment fragment) {
        operations.add(new Runnable() {
            @Override
            public void run() {
                manager.attach(containerViewId, fragment);
            }
        });
        return this;
    }

    public FragmentTransaction replace(final int containerViewId, final Fragment fragment) {
        operations.add(new Runnable() {
            @Override
            public void run() {
                for (Fragment old : new ArrayList<>(manager.fragments)) {
                    if (old.containerId == containerViewId) {
                        manager.detach(old);
                    }
                }
                manager.attach(containerViewId, fragment);
            }
        });
        return this;
    }

    public FragmentTransaction remove(final Fragment fragment) {
        operations.add(new Runnable() {
            @Override
            public void run() {
                manager.detach(fragment);
            }
        });
        return this;
    }

    /**
     * In this stub, commit runs the operations at once and returns 0. The support library
     * schedules them for the main thread and returns a negative number without addToBackStack.
     */
    public int commit() {
        if (manager.stateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        return commitAllowingStateLoss();
    }

    public int commitAllowingStateLoss() {
        for (Runnable operation : operations) {
            operation.run();
        }
        operations.clear();
        return 0;
    }
}
