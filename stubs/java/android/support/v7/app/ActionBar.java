// Stand-in for the support library's action bar: hands on to the framework's action bar.
package android.support.v7.app;

public class ActionBar {

    public final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows the home-as-up button. */
    public void c(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Enables the home button. */
    public void d(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }
}
