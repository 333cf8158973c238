package com.fentatia.app.function;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.blog.BlogApi;
import app.blog.CountCheckCallback;
import app.blog.NewPostCallback;
import app.blog.RefreshTimer;

import com.fentatia.app.R;

/**
 * Polls the blog for new posts. Each time the refresh timer runs out it asks for the post total;
 * CountCheckCallback compares it with the saved total and NewPostCallback notifies the new posts.
 */
public class BlogServices extends Service {

    public static final String TAG = "BlogServices";
    public static final String CHANNEL_ID = "FentaTiaNotification";
    /** Time between two checks. */
    public static final long POLL_INTERVAL = 60 * 1000L;

    public BlogApi blogApi;
    public RefreshTimer refreshTimer;
    public int onlineTotal;
    public int savedTotal;

    @Override
    public void onCreate() {
        super.onCreate();
        blogApi = new BlogApi(this);
        // Read back from where BlogApi.saveTotalPosts writes it.
        savedTotal = getSharedPreferences("Bloginfo", Context.MODE_PRIVATE).getInt("totalpost", 0);
        // The timer gets POLL_INTERVAL (60 000 ms) as its first length and 1000 ms as its second.
        // Nothing polls until onStartCommand starts it.
        refreshTimer = new RefreshTimer(this, POLL_INTERVAL, 1000L);

        // Notification channels exist only from API 26 (O). Creating the same channel ID again on
        // a later onCreate leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only an intent whose "start" extra is true starts polling. A sticky restart delivers a
        // null intent, which leaves the timer alone.
        if (intent != null && intent.getBooleanExtra("start", false)) {
            // Cancelling first means a repeated start begins the interval anew rather than adding
            // to the running one.
            refreshTimer.cancel();
            refreshTimer.start();
        }
        // If the system kills the service, it recreates it later and calls this again, usually
        // with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused. The service is only ever started.
        return null;
    }

    /** Asks the post feed for its total, answered to CountCheckCallback. */
    public void checkForNewPosts() {
        blogApi.fetchPosts(1, 1, new CountCheckCallback(this));
    }

    /** Asks for the newest count posts, answered to NewPostCallback. */
    public void fetchNewPosts(int count) {
        blogApi.fetchPosts(1, count, new NewPostCallback(this));
    }

    public static RefreshTimer getRefreshTimer(BlogServices service) {
        return service.refreshTimer;
    }

    public static BlogApi getBlogApi(BlogServices service) {
        return service.blogApi;
    }

    public static int getOnlineTotal(BlogServices service) {
        return service.onlineTotal;
    }

    public static void setOnlineTotal(BlogServices service, int onlineTotal) {
        service.onlineTotal = onlineTotal;
    }

    public static int getSavedTotal(BlogServices service) {
        return service.savedTotal;
    }

    public static void setSavedTotal(BlogServices service, int savedTotal) {
        service.savedTotal = savedTotal;
    }
}
