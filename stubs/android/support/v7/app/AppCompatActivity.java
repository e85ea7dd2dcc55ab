// Stand-in for the Android support library's AppCompatActivity: a FragmentActivity with a support action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    private final ActionBar actionBar = new ActionBar();

    public ActionBar getSupportActionBar() {
        return actionBar;
    }
}
