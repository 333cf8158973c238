// Stand-in for the support library's TaskStackBuilder: hands on to the framework's.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class TaskStackBuilder {

    public final android.app.TaskStackBuilder builder;

    private TaskStackBuilder(Context context) {
        builder = android.app.TaskStackBuilder.create(context);
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    /** Adds the activity's parent chain, then the activity's own intent. */
    public void addNextIntentWithParentStack(Activity activity) {
        builder.addParentStack(activity);
        builder.addNextIntent(activity.getIntent());
    }

    public void startActivities() {
        builder.startActivities();
    }
}
