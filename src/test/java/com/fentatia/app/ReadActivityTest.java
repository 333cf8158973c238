/*
 * Robolectric tests of the article reader against the stub blog. Each test starts the reader with
 * the id, label and url extras the feed passes, then waits until its background requests have
 * delivered. The tests check the HTML handed to the WebView, the error pages, the related-post
 * list, sharing, link routing, search, pull to refresh, the back interstitial and the drawer. The
 * WebViewClient callbacks are called by hand with proxy requests, and the results are read through
 * Robolectric's WebView shadow.
 */
package com.fentatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest extends StubBlogTest {

    /**
     * Path of the post with id 1001, relative to the stub's base URL.
     */
    public static final String POST = "2020/01/rpp-matematika-kelas-7.html";

    /** Opens the reader with the extras the app passes and waits until its requests are answered. */
    public ReadActivity start(String path, String label) throws InterruptedException {
        // The url extra is added only when path is non-null, so null starts the reader without
        // one, while an empty path still passes the bare base URL.
        Intent intent = new Intent().putExtra("id", "tag:blogger.com,1999:blog-1.post-1001").putExtra("label", label);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, path == null ? intent : intent.putExtra("url", base + path)).setup().get();
        // AsyncTasks run one after another, so this one runs once the reader's requests have posted their results.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.execute(() -> done.set(true));
        idleUntil(done::get);
        // The extra idle delivers results that were posted to the main thread after the marker
        // task ran.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static WebViewClient client(ReadActivity activity) {
        // The client the reader set on its WebView, through which the tests call the page
        // callbacks.
        return shadowOf(activity.webView).getWebViewClient();
    }

    /** The WebView's request for url, for the page itself (main frame) or one of its parts. */
    public static WebResourceRequest request(String url, boolean mainFrame) {
        // The proxy answers isForMainFrame with mainFrame and every other method with the parsed
        // Uri, so it only suits callers that read getUrl and isForMainFrame.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : Uri.parse(url));
    }

    /** Follows a link as the WebView does (request form) and as older ones do (url form); both must start the same. */
    public static Intent follow(ReadActivity activity, String url) {
        WebResourceRequest request = request(url, true);
        // Both forms must report the link as handled, even the current page's own URL, which
        // starts nothing.
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, request));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, url));
        Intent old = shadowOf(activity).getNextStartedActivity();
        // Intents are compared as URI strings because Intent does not define value equality.
        assertEquals(started == null ? null : started.toUri(0), old == null ? null : old.toUri(0));
        return started;
    }

    @Test
    public void readsArticleWithSourceHeadAndHidingCss() throws Exception {
        // The reader loads the fetched page as data, with the post's URL as base, so relative
        // addresses such as the stylesheet resolve against the blog.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(start(POST, "RPP").webView).getLastLoadDataWithBaseURL();

        assertEquals(base + POST, page.baseUrl);
        // The reader's serif style and charset come first, then the description, stylesheet and
        // title kept from the source head, then the CSS that hides related posts and comment info.
        assertTrue(page.data, page.data.startsWith("<html><head><style>article{font-family:serif}</style><meta charset=\"utf-8\">"));
        assertTrue(page.data.contains("<meta name=\"description\" content=\"RPP satu lembar Matematika kelas 7 semester 2.\">"
                + "<link rel=\"stylesheet\" href=\"/static/tema.css\"><title>RPP Matematika Kelas 7 Semester 2 | Sample Blog</title>"
                + "<style>.related-post{display:none;}.comment-info{display:none;}"));
        // Only the article element goes into the body.
        assertTrue(page.data.contains("</style></head><body><article>\n <h1>RPP Matematika Kelas 7 Semester 2</h1>"));
        assertTrue(page.data.endsWith("</article></body></html>"));
        // These two texts of the source page must not appear anywhere in the loaded HTML.
        assertFalse(page.data.contains("Artikel terkait"));
        assertFalse(page.data.contains("Komentar"));
    }

    @Test
    public void failedDownloadShowsReasonNoUrlClosesHomeGoesToSplash() throws Exception {
        // A missing post loads an error page through loadData, with the server's reason phrase,
        // and loads no article.
        ReadActivity failed = start("2020/01/tidak-ada.html", null);
        assertTrue(shadowOf(failed.webView).getLastLoadData().data.contains("Pesan Error :<br/>Not Found</p>"));
        assertNull(shadowOf(failed.webView).getLastLoadDataWithBaseURL());

        // A failed image leaves the article; a failed page shows the error page.
        ReadActivity read = start(POST, "RPP");
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // An error on a request that is not the main frame, such as an image, is ignored; the same
        // error on the main frame replaces the page with the error's description.
        client(read).onReceivedError(read.webView, request(base + "gambar.png", false), error);
        assertNull(shadowOf(read.webView).getLastLoadData());
        client(read).onReceivedError(read.webView, request(base + POST, true), error);
        assertTrue(shadowOf(read.webView).getLastLoadData().data.contains("Pesan Error :<br/>net::ERR_NAME_NOT_RESOLVED</p>"));

        // Without a url extra the reader shows a toast and finishes.
        ReadActivity noUrl = start(null, "RPP");
        assertEquals("Sepertinya ada masalah, respon yang diterima tidak sesuai", ShadowToast.getTextOfLatestToast());
        assertTrue(noUrl.isFinishing());

        // An empty url sends the user to SplashActivity and loads nothing.
        ReadActivity home = start("", null);
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home.webView).getLastLoadDataWithBaseURL());
    }

    @Test
    public void relatedListsEightOfLabelAndOpensTappedPost() throws Exception {
        // Every post gets the label RPP, so the label has 12 posts.
        Files.writeString(data.toPath(), Files.readString(data.toPath()).replace("\"labels\":[", "\"labels\":[\"RPP\","));
        ReadActivity activity = start(POST, "RPP");

        assertEquals(View.VISIBLE, activity.relatedLayout.getVisibility());
        // The related list shows eight posts of the label even though twelve carry it.
        assertEquals(8, activity.relatedList.getChildCount());
        View last = activity.relatedList.getChildAt(7);
        assertEquals("Panduan Pengisian PMP Sekolah", ((TextView) last.findViewById(R.id.tvTitle)).getText().toString());
        // Tapping a related card opens a new reader with that post's url and id and the current
        // label.
        last.findViewById(R.id.cdContainer).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(base + "2019/10/panduan-pmp-sekolah.html", opened.getStringExtra("url"));
        assertEquals("tag:blogger.com,1999:blog-1.post-1008", opened.getStringExtra("id"));
        assertEquals("RPP", opened.getStringExtra("label"));
    }

    @Test
    public void relatedHiddenForEmptyLabelNoLabelAndError() throws Exception {
        // The section stays hidden when the label has no posts, when there is no label, and when
        // the request fails because the server is stopped.
        assertEquals(View.GONE, start(POST, "Kosong").relatedLayout.getVisibility());
        assertEquals(View.GONE, start(POST, null).relatedLayout.getVisibility());
        server.stop();
        assertEquals(View.GONE, start(POST, "RPP").relatedLayout.getVisibility());
    }

    @Test
    public void shareButtonFollowsPageLoadAndSharesUrlWithTitle() throws Exception {
        ReadActivity activity = start(POST, "RPP");
        View loading = activity.findViewById(R.id.frLoading), share = activity.findViewById(R.id.fltShare);
        // Until the page finishes, the loading overlay shows and the share button is hidden.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, share.getVisibility());

        client(activity).onPageFinished(activity.webView, base + POST);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, share.getVisibility());
        // Sharing wraps a send intent in a chooser, with the page URL as the text and the
        // WebView's title as the subject.
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(base + POST, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.webView.getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));

        // A new page start puts the loading state back.
        client(activity).onPageStarted(activity.webView, base + POST, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, share.getVisibility());
    }

    @Test
    public void linksIgnoreCurrentOpenOutsideAndBlogInReader() throws Exception {
        ReadActivity activity = start(POST, "RPP");

        // The current page's own URL is taken in without starting anything.
        assertNull(follow(activity, base + POST));
        // A link to another host opens in an outside viewer, while a blog link opens a fresh
        // reader with the link as url.
        Intent outside = follow(activity, "https://www.kemdikbud.go.id/");
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.kemdikbud.go.id/", outside.getDataString());
        Intent blog = follow(activity, base + "2019/12/silabus-ipa-smp.html");
        assertEquals(ReadActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(base + "2019/12/silabus-ipa-smp.html", blog.getStringExtra("url"));
    }

    @Test
    public void searchOpensHomeWithQueryAndPullReloadsArticle() throws Exception {
        ReadActivity activity = start(POST, "RPP");
        // The menu is opened and the looper idled so that the toolbar's search item exists.
        activity.openOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.app_bar_search).getActionView();
        // Submitting a search leaves the reader and opens the feed with the query as cari.
        search.setQuery("silabus", true);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("silabus", home.getStringExtra("cari"));

        // A drag down of 300 px on the refresh layout, as a finger does.
        activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        // The pull reloads the WebView once and shows the spinner, which the next page finish
        // stops.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertTrue(activity.swipeRefresh.isRefreshing());
        client(activity).onPageFinished(activity.webView, base + POST);
        assertFalse(activity.swipeRefresh.isRefreshing());
    }

    @Test
    public void backShowsLoadedInterstitialThenFinishes() throws Exception {
        ReadActivity activity = start(POST, "RPP");
        // The banner frame holds exactly one child, the banner view the reader added.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.frBanner1)).getChildCount());

        // Back first shows the interstitial that was loaded, logged under the Interstitial tag
        // with its unit id, and then finishes the reader.
        activity.onBackPressed();
        assertEquals("show YOUR_INTERSTITIAL_AD_UNIT_ID", ShadowLog.getLogsForTag("Interstitial").get(0).msg);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDrawerOpensFromTheToolbarAndItsItemsOpenFeedsAndLinks() throws Exception {
        ReadActivity activity = start(POST, "RPP");
        View drawer = activity.findViewById(R.id.navView);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Reuses the feed test's helpers: the navigation button opens the drawer, a label item
        // starts the feed with that item's label, and a link item hands an address to an outside
        // viewer.
        MainActivityTest.tapNavigation(toolbar);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals("Tutup menu", toolbar.getNavigationContentDescription());

        // The item "Program Semester" starts the label "Prosem".
        MainActivityTest.tap(drawer, "Program Semester");
        assertEquals("Prosem", shadowOf(activity).getNextStartedActivity().getStringExtra("label"));
        MainActivityTest.tap(drawer, "Facebook");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
