/*
 * Drives BlogServices under Robolectric and checks what it stores and shows after each poll. Each
 * test seeds the stored "totalpost" count in the "Bloginfo" preferences and starts the service.
 * Then poll() moves the paused main looper one POLL_INTERVAL ahead, and the helpers wait for a
 * stored total or collect the foreground notifications. The tests assert four things: the first
 * total is only stored, each post beyond the stored count gets its own notification, a smaller
 * online count is only stored, and polling resumes after a failed request.
 */
package com.fentatia.app.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import app.blog.BlogApi;

import com.fentatia.app.MainActivity;
import com.fentatia.app.R;
import com.fentatia.app.StubBlogTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native graphics keeps real pixel data in decoded bitmaps, which assertPost reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogServicesTest extends StubBlogTest {

    /** Colours of the thumbnails biru.png, hijau.png, merah.png and of the default picture. */
    static final int BIRU = 0xFF1E88E5, HIJAU = 0xFF43A047, MERAH = 0xFFE53935, DEFAULT = 0xFF9E9E9E;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Bloginfo", Context.MODE_PRIVATE);
    }

    static BlogServices start(Intent intent) {
        // create() then startCommand(0, 1) runs onCreate and one onStartCommand with this intent,
        // flags 0 and start id 1.
        return Robolectric.buildService(BlogServices.class, intent).create().startCommand(0, 1).get();
    }

    static BlogServices start(int savedTotal) {
        // commit() writes at once, so the count is in place before the service is created.
        prefs().edit().putInt("totalpost", savedTotal).commit();
        return start(new Intent(RuntimeEnvironment.getApplication(), BlogServices.class).putExtra("start", true));
    }

    /** Lets the refresh timer run out, so the service asks the blog for its total. */
    static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BlogServices.POLL_INTERVAL));
    }

    static void idleUntilStored(int total) throws InterruptedException {
        idleUntil(() -> prefs().getInt("totalpost", 0) == total);
    }

    /** Runs the main looper a task at a time and keeps every notification the service shows, until there are n. */
    static List<Notification> shown(BlogServices service, int n) throws InterruptedException {
        List<Notification> shown = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10_000;
        while (shown.size() < n && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            while (!looper.isIdle()) {
                // Running one task at a time catches every foreground notification in turn;
                // draining the looper in one go would leave only the last one visible.
                looper.runOneTask();
                Notification last = shadowOf(service).getLastForegroundNotification();
                // Notification does not override equals, so this is an identity check, and a
                // notification that stays current across several tasks is kept once.
                if (last != null && !shown.contains(last))
                    shown.add(last);
            }
        }
        // Fails on a timeout with fewer than n, and also when one drain added more than n.
        assertEquals(n, shown.size());
        return shown;
    }

    static String text(Notification notification, String key) {
        // A missing extra becomes the text "null", so the assertion fails with a message rather
        // than an exception.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    static void assertPost(Notification notification, String title, String summary, int picture) {
        assertEquals("Fentatia", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Artikel terbaru dari blogsite.example", text(notification, Notification.EXTRA_TEXT));
        assertEquals(title, text(notification, Notification.EXTRA_TITLE_BIG));
        assertEquals(summary, text(notification, Notification.EXTRA_SUMMARY_TEXT));
        Bitmap bitmap = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // Hex strings make a mismatch readable, as in "ff1e88e5" for BIRU; only the top-left pixel
        // is compared.
        assertEquals(Integer.toHexString(picture), Integer.toHexString(bitmap.getPixel(0, 0)));
    }

    @Test
    public void homeScreenStartsPollingThatStoresTheFirstTotalThenNotifiesANewPost() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up the home screen asks for the service to start; that recorded intent is used
        // to build the service here.
        BlogServices service = start(shadowOf(activity).getNextStartedService());

        poll();
        idleUntilStored(12);
        assertNull(shadowOf(service).getLastForegroundNotification());

        JSONObject blog = blog();
        blog.getJSONArray("posts").put(new JSONObject().put("id", "1013").put("slug", "rpp-ipa-kelas-9")
                .put("title", "RPP IPA Kelas 9").put("published", "2020-02-03T08:00:00.000+07:00")
                .put("labels", new JSONArray().put("RPP")).put("summary", "RPP IPA kelas 9 semester 2.")
                .put("html", "<p>RPP IPA kelas 9 semester 2.</p>").put("thumbnail", "biru.png"));
        save(blog);
        poll();
        idleUntil(() -> shadowOf(service).getLastForegroundNotification() != null);
        assertPost(shadowOf(service).getLastForegroundNotification(), "RPP IPA Kelas 9", "RPP IPA kelas 9 semester 2.", BIRU);
        assertEquals(13, prefs().getInt("totalpost", 0));
    }

    @Test
    public void moreOnlineNotifiesEachNewestPostThenFewerOnlineIsOnlyStored() throws Exception {
        JSONObject blog = blog();
        blog.getJSONArray("posts").getJSONObject(2).remove("summary");  // the third newest, without thumbnail
        save(blog);
        // Stored 9 against the blog's 12 posts, so three posts are new and three notifications are
        // expected.
        BlogServices service = start(9);

        poll();
        List<Notification> shown = shown(service, 3);
        Map<String, Notification> byTitle = new HashMap<>();
        for (Notification notification : shown)
            byTitle.put(text(notification, Notification.EXTRA_TITLE_BIG), notification);
        String rpp = "RPP Matematika Kelas 7 Semester 2", usbn = "Kisi-kisi USBN SD 2020", dapodik = "Cara Update Dapodik Versi 2020";
        assertEquals(Set.of(rpp, usbn, dapodik), byTitle.keySet());
        assertPost(byTitle.get(rpp), rpp, "RPP satu lembar Matematika kelas 7 semester 2.", MERAH);
        assertPost(byTitle.get(usbn), usbn, "Kisi-kisi USBN SD tahun 2020 untuk semua mapel.", HIJAU);
        // The post whose summary was removed gets the no-preview string and the DEFAULT picture.
        assertPost(byTitle.get(dapodik), dapodik, service.getString(R.string.str_tidak_ada_pratinjau), DEFAULT);
        assertEquals(12, prefs().getInt("totalpost", 0));

        JSONArray posts = blog.getJSONArray("posts");
        // Index 11 goes first so that index 10 still names the same post; 12 posts become 10.
        posts.remove(11);
        posts.remove(10);
        save(blog);
        poll();
        idleUntilStored(10);
        // A smaller count shows nothing new: the last notification is still the third one
        // collected.
        assertSame(shown.get(2), shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void failedRequestRestartsTheTimerAndThePollAfterTheBlogIsBackWorks() throws Exception {
        start(0);
        server.stop();
        poll();
        // A task scheduled in the future on the main looper means the timer was set again after
        // the failed request.
        idleUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);

        // Later requests go to the address the restarted server gives.
        BlogApi.baseUrl = server.start();
        poll();
        idleUntilStored(12);
    }
}
