// Stand-in for the Android support library's ActionBar: remembers whether it is showing.
package android.support.v7.app;

public class ActionBar {

    private boolean showing = true;

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
    }

    public void hide() {
        showing = false;
    }
}
