/*
 * Robolectric tests of the splash screen's routing. A launcher start opens the feed after a delay,
 * while view intents for blog addresses forward at once to the reader or to the feed. Each routed
 * case checks that the splash finished and reads the intent it started.
 */
package com.fentatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends StubBlogTest {

    /**
     * Starts the splash for a viewed link and requires it to finish at once, without idling the
     * looper, then returns the intent it started.
     */
    public Intent routed(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherStartOpensTheFeedAfterThreeSeconds() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // After 2.5 s the splash is still open; after 3.5 s in all it has started the feed and
        // finished, so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void blogLinksRouteToTheReaderOrTheFeed() {
        // Post addresses and static page addresses both go to the reader, with the full address as
        // url.
        Intent post = routed(base + "2020/01/rpp-matematika-kelas-7.html");
        assertEquals(ReadActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(base + "2020/01/rpp-matematika-kelas-7.html", post.getStringExtra("url"));
        assertEquals(base + "p/tentang.html", routed(base + "p/tentang.html").getStringExtra("url"));

        // A search address opens the feed with its q parameter as cari; a label address passes the
        // path segment after label as label and ignores max-results.
        Intent search = routed(base + "search?q=matematika");
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("matematika", search.getStringExtra("cari"));
        assertNull(search.getStringExtra("label"));
        Intent label = routed(base + "search/label/RPP?max-results=8");
        assertEquals("RPP", label.getStringExtra("label"));
        assertNull(label.getStringExtra("cari"));

        // An address on another host is not routed: the splash neither finishes nor starts
        // anything.
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/2020/01/rpp-matematika-kelas-7.html"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, other).setup().get();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
