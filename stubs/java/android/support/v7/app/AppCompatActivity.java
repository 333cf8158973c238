// Stand-in for the support library's AppCompatActivity: an Activity whose support action bar is
// the framework's action bar, set from a Toolbar.
package android.support.v7.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the screen has none. */
    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    public Intent getSupportParentActivityIntent() {
        return getParentActivityIntent();
    }

    public boolean supportShouldUpRecreateTask(Intent targetIntent) {
        return shouldUpRecreateTask(targetIntent);
    }

    public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder builder) {
        builder.addNextIntentWithParentStack(this);
    }

    public void onPrepareSupportNavigateUpTaskStack(TaskStackBuilder builder) {
    }

    public void supportNavigateUpTo(Intent upIntent) {
        navigateUpTo(upIntent);
    }

    /** The action bar's up button lands here. */
    public boolean onSupportNavigateUp() {
        // Activity's up handling runs; the library's would call the support task-stack hooks.
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }
}
