/*
 * Robolectric tests that drive the feed screen against the stub blog set up by StubBlogTest. Each
 * test starts the activity, waits on the main looper for the asynchronous feed requests, then
 * checks views, started intents and toasts. Tests change the served posts.json, through blog() and
 * save() or by rewriting the file, either before starting or between actions, so the screen shows
 * exactly that data. The static helpers find texts, the search box, the toolbar button and drawer
 * items by walking the view tree, and ReadActivityTest reuses tap and tapNavigation.
 */
package com.fentatia.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import app.blog.BlogRequest;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubBlogTest {

    /**
     * Builds the activity through its whole lifecycle, then idles until the scroll view becomes
     * visible, which the tests take as the feed's first answer being shown.
     */
    public static MainActivity start(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idleUntil(() -> activity.scrollView.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Reads the text of the view found by id under root; the cast throws if that view is not a
     * TextView, and a missing id fails before the cast.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Position counts the children the RecyclerView has laid out, so the banner slot at position 4
     * is counted like any row.
     */
    public static String rowTitle(MainActivity activity, int position) {
        return text(activity.recyclerView.getChildAt(position), R.id.tvTitle);
    }

    /**
     * The idle first lets pending main-thread work run, such as building the toolbar menu, before
     * the search item's action view is looked up.
     */
    public static SearchView searchView(MainActivity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.app_bar_search).getActionView();
    }

    /** Taps the view showing the text, among root's descendants. */
    public static void tap(View root, String text) {
        // Walks the tree depth first and clicks every TextView whose whole text equals text, not
        // only the first match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            root.performClick();
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                tap(((ViewGroup) root).getChildAt(i), text);
    }

    /** Taps the toolbar's navigation button. */
    public static void tapNavigation(ViewGroup toolbar) {
        // Clicks each ImageButton directly under the toolbar, where Toolbar places its navigation
        // button; buttons nested deeper are not reached.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
    }

    /**
     * Pops the next intent recorded by the shadow, so each call consumes one intent, and it
     * returns null when nothing was started since the last call.
     */
    public static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeFeedShowsHeadlineRowsBannerSlotAndLoadMore() throws Exception {
        MainActivity activity = start(new Intent());

        // The card under cdContainer is the headline, the feed's first post, which is not repeated
        // as a list row.
        assertEquals("RPP Matematika Kelas 7 Semester 2", text(activity.findViewById(R.id.cdContainer), R.id.tvTitle));
        assertEquals("RPP", text(activity.findViewById(R.id.cdContainer), R.id.tvLabel));
        assertEquals("31 January 2020", text(activity.findViewById(R.id.cdContainer), R.id.tvTime));
        ImageView headline = activity.findViewById(R.id.imgThumb);
        // The thumbnail arrives asynchronously, so the test waits until a bitmap replaces whatever
        // the view shows first.
        idleUntil(() -> headline.getDrawable() instanceof BitmapDrawable);

        // Ten children: the nine posts after the headline plus the banner slot at position 4,
        // whose title view is gone.
        assertEquals(10, activity.recyclerView.getChildCount());
        assertEquals("Kisi-kisi USBN SD 2020", rowTitle(activity, 0));
        assertEquals(View.GONE, activity.recyclerView.getChildAt(4).findViewById(R.id.tvTitle).getVisibility());
        // Position 5 shows the post that would otherwise sit at 4, because the slot takes a
        // position without taking a post.
        assertEquals("Bank Soal Matematika SD Kelas 6", rowTitle(activity, 5));
        assertEquals(View.VISIBLE, activity.loadMoreButton.getVisibility());

        // A holder that RecyclerView recycles between a row and the banner slot shows one or the other.
        RecyclerView.ViewHolder holder = activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
        // Binding a row, then the slot twice, then the row again on one holder checks that the
        // slot adds its banner view once and removes it when the holder goes back to being a row.
        activity.adapter.onBindViewHolder(holder, 3);
        activity.adapter.onBindViewHolder(holder, 4);
        activity.adapter.onBindViewHolder(holder, 4);
        // Two children means the row content plus a single banner view, so binding the slot again
        // did not stack a second banner.
        assertEquals(2, ((ViewGroup) holder.itemView).getChildCount());
        holder.itemView.performClick();
        // A tap on the banner slot must not open the reader.
        assertNull(next(activity));
        activity.adapter.onBindViewHolder(holder, 3);
        assertEquals(1, ((ViewGroup) holder.itemView).getChildCount());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tvTitle).getVisibility());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndHidesTheButtonWhenAllAreShown() throws Exception {
        // One post more than a page: the headline and 9 rows leave the 11th unshown.
        JSONObject blog = blog();
        blog.getJSONArray("posts").remove(11);
        save(blog);
        MainActivity activity = start(new Intent());
        assertEquals(View.VISIBLE, activity.loadMoreButton.getVisibility());

        activity.loadMoreButton.performClick();
        // The click fetches the next page asynchronously; eleven children means the one remaining
        // post was appended after the existing rows.
        idleUntil(() -> activity.recyclerView.getChildCount() == 11);

        assertEquals("Prosem Matematika SMA Kelas 10", rowTitle(activity, 10));
        // Once every post is shown, the button hides.
        assertEquals(View.GONE, activity.loadMoreButton.getVisibility());
    }

    @Test
    public void loadMoreDuringASearchAppendsTheNextMatchesOnly() throws Exception {
        MainActivity activity = start(new Intent());
        // "la" is in every post but the last, "Jadwal dan Tata Tertib USBN 2019".
        searchView(activity).setQuery("la", true);
        // A search hides the headline, so the eleven children are ten matching posts plus the
        // banner slot.
        idleUntil(() -> activity.recyclerView.getChildCount() == 11);
        assertEquals(View.VISIBLE, activity.loadMoreButton.getVisibility());

        activity.loadMoreButton.performClick();
        // Waits on the adapter's id list, which passes 10 entries only once the second page of
        // matches has been added.
        idleUntil(() -> activity.adapter.data.get("id").size() > 10);

        // Twelve children: all eleven matches plus the banner slot, with the last match as row 11.
        assertEquals(12, activity.recyclerView.getChildCount());
        assertEquals("Prosem Matematika SMA Kelas 10", rowTitle(activity, 11));
    }

    @Test
    public void pullingTheListDownReloadsTheFeed() throws Exception {
        MainActivity activity = start(new Intent());
        // The data file is edited after start, so the new headline can only come from a fresh
        // request made by the pull.
        String posts = new String(Files.readAllBytes(data.toPath()), "UTF-8");
        Files.write(data.toPath(), posts.replace("RPP Matematika Kelas 7 Semester 2", "RPP Matematika Kelas 7 Revisi").getBytes("UTF-8"));

        long now = SystemClock.uptimeMillis();
        // A press at y 50 dragged to y 600 moves 550 px down within 100 ms, which the assertion
        // shows is enough to start refreshing.
        activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        assertTrue(activity.swipeRefresh.isRefreshing());

        // Refreshing ends once the reload's answer is shown, so the headline can be read right
        // after.
        idleUntil(() -> !activity.swipeRefresh.isRefreshing());
        assertEquals("RPP Matematika Kelas 7 Revisi", text(activity.findViewById(R.id.cdContainer), R.id.tvTitle));
    }

    @Test
    public void tappingTheHeadlineOrARowOpensThatPost() throws Exception {
        MainActivity activity = start(new Intent());

        // The headline opens the reader with the post's id, its label and its full URL under the
        // stub's base.
        activity.findViewById(R.id.cdContainer).performClick();
        Intent read = next(activity);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("tag:blogger.com,1999:blog-1.post-1001", read.getStringExtra("id"));
        assertEquals("RPP", read.getStringExtra("label"));
        assertEquals(base + "2020/01/rpp-matematika-kelas-7.html", read.getStringExtra("url"));

        // The row after the banner slot opens the post it shows.
        activity.recyclerView.getChildAt(5).performClick();
        read = next(activity);
        assertEquals("tag:blogger.com,1999:blog-1.post-1006", read.getStringExtra("id"));
        assertEquals("Bank Soal", read.getStringExtra("label"));
        assertTrue(read.getStringExtra("url").endsWith("/2019/11/bank-soal-matematika-sd-kelas-6.html"));

        // A headline with no label opens with none.
        JSONObject blog = blog();
        blog.getJSONArray("posts").getJSONObject(0).remove("labels");
        save(blog);
        // A new activity is started so that it fetches the edited data.
        MainActivity unlabelled = start(new Intent());
        unlabelled.findViewById(R.id.cdContainer).performClick();
        read = next(unlabelled);
        assertEquals(base + "2020/01/rpp-matematika-kelas-7.html", read.getStringExtra("url"));
        assertNull(read.getStringExtra("label"));
    }

    @Test
    public void anEmptyFeedKeepsThePlaceholderAndAFailedRequestSaysSo() throws Exception {
        // An empty posts array is an answer with nothing to show: the toast appears, the loading
        // shimmer stays up and the headline card stays hidden.
        Files.write(data.toPath(), "{\"posts\":[]}".getBytes("UTF-8"));
        MainActivity activity = start(new Intent());
        assertEquals("Tidak bisa mendapatkan artikel, silahkan coba lagi nanti", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.loadingShimmer.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cdContainer).getVisibility());

        // With the server stopped, the next request fails to connect and shows the other toast;
        // loadFeed is called directly rather than through a pull.
        server.stop();
        activity.loadFeed();
        // The failure is reported asynchronously, so the test waits for the toast instead of
        // reading it at once.
        idleUntil(() -> "Gagal mengambil, periksa koneksi jaringan kamu".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPostRequestSendsItsFormAndHandsOnTheAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler answers with the request method and the raw body, so the test sees exactly
        // what BlogRequest sent.
        echo.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        // A one-element array holds the answer because the anonymous callbacks can only capture
        // effectively final variables.
        String[] answer = new String[1];
        // No call follows construction, so the constructor itself starts the request; the method
        // is given in lower case.
        new BlogRequest(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + echo.getAddress().getPort() + "/", "post", Collections.singletonMap("q", "a b")) {
            public void onError(String result) { answer[0] = "error: " + result; }
            public void onFinish() { }
            public void onSuccess(String result) { answer[0] = result; }
        };
        idleUntil(() -> answer[0] != null);
        // stop(0) closes the echo server without waiting for open exchanges.
        echo.stop(0);
        // The expected text shows the method sent in upper case, the space form-encoded as a plus,
        // and an ampersand after the pair.
        assertEquals("POST q=a+b&", answer[0]);
    }

    @Test
    public void aLabelFeedShowsOnlyThatLabelWithItsTitleAndUpClosesIt() throws Exception {
        // The label extra switches the screen to that label's feed.
        MainActivity activity = start(new Intent().putExtra("label", "Bank Soal"));

        // The headline is the label's first post, not the home feed's.
        assertEquals("Kisi-kisi USBN SD 2020", text(activity.findViewById(R.id.cdContainer), R.id.tvTitle));
        assertEquals(1, activity.recyclerView.getChildCount());
        assertEquals("Bank Soal Matematika SD Kelas 6", rowTitle(activity, 0));
        // The title joins the label and the blog name with a spaced hyphen.
        assertEquals("Bank Soal - " + app.blog.BlogApi.blogName, activity.getActionBar().getTitle());
        // A label feed hides the header image and the drawer.
        assertEquals(View.GONE, activity.findViewById(R.id.imgHeader).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.navView).getVisibility());

        // The up button finishes this activity rather than starting another feed.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchingShowsMatchesAndClosingTheSearchBringsTheFeedBack() throws Exception {
        MainActivity activity = start(new Intent());
        SearchView search = searchView(activity);

        // Submitting the query replaces the feed with its matches: the headline card is hidden,
        // and the home feed's headline post becomes the first row.
        search.setQuery("matematika", true);
        idleUntil(() -> activity.recyclerView.getChildCount() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.cdContainer).getVisibility());
        assertEquals("RPP Matematika Kelas 7 Semester 2", rowTitle(activity, 0));

        // The close button is a framework view inside SearchView, found by its id in the android
        // package.
        View close = search.findViewById(Resources.getSystem().getIdentifier("search_close_btn", "id", "android"));
        // SearchView's close button first clears a non-empty query, so a second click is needed to
        // close the search.
        close.performClick();
        close.performClick();
        // Closing the search clears the activity's query and brings back the plain feed of ten
        // children with its headline.
        assertNull(activity.searchQuery);
        idleUntil(() -> activity.recyclerView.getChildCount() == 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cdContainer).getVisibility());
    }

    @Test
    public void aQueryGivenByIntentOpensInTheSearchBoxWithinTheLabel() throws Exception {
        // Both extras together search only within the RPP label.
        MainActivity activity = start(new Intent().putExtra("cari", "matematika").putExtra("label", "RPP"));

        // The query from the intent is put into the search box once the menu exists.
        assertEquals("matematika", searchView(activity).getQuery().toString());
        assertEquals(1, activity.recyclerView.getChildCount());
        assertEquals("RPP Matematika Kelas 7 Semester 2", rowTitle(activity, 0));
    }

    @Test
    public void theDrawerOpensFromTheToolbarAndItsItemsOpenFeedsAndLinks() throws Exception {
        MainActivity activity = start(new Intent());
        View drawer = activity.findViewById(R.id.navView);
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button opens the drawer, and while the drawer is open its description
        // changes to the closing text.
        tapNavigation(toolbar);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals("Tutup menu", ((android.widget.Toolbar) toolbar).getNavigationContentDescription());

        // Each label item starts a new feed with its label as an extra; the shown text and the
        // extra can differ, as "Buku K13 Revisi" starts the label "buku".
        tap(drawer, "Bank Soal");
        assertEquals("Bank Soal", next(activity).getStringExtra("label"));
        tap(drawer, "Buku K13 Revisi");
        assertEquals("buku", next(activity).getStringExtra("label"));
        // The home item starts the feed with no label extra.
        tap(drawer, "Beranda");
        Intent home = next(activity);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("label"));
        // A link item hands an outside address to a viewing app instead of opening a screen of
        // this app.
        tap(drawer, "YouTube");
        assertEquals(Intent.ACTION_VIEW, next(activity).getAction());
    }
}
