/*
 * Shows one blog post in a web view, with a list of related posts under the same label, a share
 * button, a navigation drawer and a search box. onCreate reads the url and label extras. A url
 * that is the blog's home page is sent back to SplashActivity; any other url goes to
 * ArticleLoader, and the label goes to fetchRelated. parseRelated turns a feed JSON string into
 * parallel lists for a RelatedListAdapter, and tapping an item opens another ReadActivity. The
 * views and url sit in public fields mirrored by static getters, so they can be reached from
 * outside the class.
 */
package com.fentatia.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import app.blog.BlogApi;
import app.ui.list.RelatedListAdapter;
import app.ui.screen.ArticleLoader;
import app.ui.screen.ReadChromeClient;
import app.ui.screen.ReadDrawerToggle;
import app.ui.screen.ReadLoadCallback;
import app.ui.screen.ReadSearchListener;
import app.ui.screen.ReadWebViewClient;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadActivity extends AppCompatActivity {
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public FrameLayout loadingFrame;
    public FloatingActionButton shareButton;
    public RecyclerView relatedList;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout relatedLayout;
    /**
     * Address of the post being shown, taken from the "url" extra; the share button also sends it
     * as the shared text.
     */
    public String url;
    /**
     * Label from the "label" extra; it picks the related posts and is passed on to each
     * related-post click.
     */
    public String label;
    public WebView webView;
    public InterstitialAd adManager;

    /**
     * Reads feed.entry[] into a map of five parallel lists keyed id, title, link, thumbnail and
     * published, so index i of each list describes entry i. A missing required key throws
     * JSONException, which is only printed, and then the adapter and the section's visibility are
     * left as they were.
     */
    public void parseRelated(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("feed");

            JSONArray posts = jsonObject.getJSONArray("entry");
            // The map and its lists are raw types, so every read below needs a cast; the adapter
            // and the click handler read the same five keys.
            Map data = new HashMap<>();

            data.put("id", new ArrayList<String>());
            data.put("title", new ArrayList<String>());
            data.put("link", new ArrayList<String>());
            data.put("thumbnail", new ArrayList<String>());
            data.put("published", new ArrayList<String>());

            for (int i = 0; i < posts.length(); i++) {
                ((List) data.get("id")).add(posts.getJSONObject(i).getJSONObject("id").getString("$t"));
                ((List) data.get("title")).add(posts.getJSONObject(i).getJSONObject("title").getString("$t"));

                JSONArray links = posts.getJSONObject(i).getJSONArray("link");
                // Each post adds one link, its first "alternate" one or null when it has none, so
                // "link" stays in step with "id" for the click handler.
                for (int j = 0; j < links.length(); j++){
                    // The size check lets only the first alternate link through: with 3 ids and 2
                    // links so far, the first match raises link to 3 and a second match then fails
                    // the check.
                    if (links.getJSONObject(j).getString("rel").equals("alternate") && ((List) data.get("link")).size() < ((List) data.get("id")).size()) {
                        ((List) data.get("link")).add(links.getJSONObject(j).getString("href"));
                    }
                }
                if (((List) data.get("link")).size() < ((List) data.get("id")).size())
                    ((List) data.get("link")).add(null);

                // isNull is true for an absent key or a JSON null, and both store null. Otherwise
                // the URL is passed through BlogApi.replaceThumbnailSize with the "s400-c" token.
                if (!posts.getJSONObject(i).isNull("media$thumbnail")) {
                    ((List) data.get("thumbnail")).add(
                            BlogApi.replaceThumbnailSize(
                                    posts.getJSONObject(i)
                                            .getJSONObject("media$thumbnail")
                                            .getString("url"),
                                    "s400-c"
                            )
                    );
                }else{
                    ((List) data.get("thumbnail")).add(null);
                }

                ((List) data.get("published")).add(posts.getJSONObject(i).getJSONObject("published").getString("$t"));
            }

            // The handler reads the map it is given, not the local one. A null link becomes a null
            // url extra, which makes the new screen show its toast and finish.
            RelatedListAdapter adapter = new RelatedListAdapter(this, data, (position, postsData) -> {
                Intent intent = new Intent(ReadActivity.this, ReadActivity.class);

                String postId = (String) ((List) postsData.get("id")).get(position);
                intent = intent.putExtra("id", postId)
                        .putExtra("label", label);

                String postLink = (String) ((List) postsData.get("link")).get(position);
                intent = intent.putExtra("url", postLink);

                startActivity(intent);
            });

            relatedList.setAdapter(adapter);

            // The section is shown only when at least one entry was parsed; an empty entry array
            // hides it.
            if (((List) adapter.data.get("id")).size() > 0) {
                relatedLayout.setVisibility(View.VISIBLE);
            } else {
                relatedLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The check and call on adManager.a_5 happen before the normal back handling, which runs
        // in either case.
        if (adManager.a_5.b()) {
            adManager.a_5.c();
        }

        super.onBackPressed();
    }

    @SuppressLint({"SetJavaScriptEnabled", "RestrictedApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        swipeRefresh = findViewById(R.id.swp);
        loadingFrame = findViewById(R.id.frLoading);
        shareButton = findViewById(R.id.fltShare);
        FrameLayout upperAdFrame = findViewById(R.id.frBanner1);

        upperAdFrame.addView(BlogApi.createBanner(this));

        loadingFrame.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.GONE);

        drawerLayout = findViewById(R.id.drawLayout);

        relatedList = findViewById(R.id.recRelated);
        relatedLayout = findViewById(R.id.lnRelated);

        // The lambda reads the webView field only when a refresh happens, so it sees the view that
        // is assigned further down.
        swipeRefresh.setOnRefreshListener(() -> {
            webView.reload();
        });

        setupNavigation();
        // setupDrawer needs drawerLayout, which must already be found above.
        setupDrawer();

        adManager = BlogApi.createInterstitial(this, false);

        Bundle extras = getIntent().getExtras();
        // The url and the page title are read at click time, not when the listener is set.
        shareButton.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            sendIntent.setType("text/plain");

            startActivity(Intent.createChooser(sendIntent, "Pilih Media untuk Membagi"));
        });

        webView = findViewById(R.id.wbRead);
        webView.setWebChromeClient(new ReadChromeClient(this));
        webView.setWebViewClient(new ReadWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(false);

        // With no extras, url stays null and the no-url branch below reports the problem.
        if (extras != null) {
            url = extras.getString("url", null);
            label = extras.getString("label", null);
        }

        // Opening the blog's home page goes back through the splash screen
        if (url != null && url.replace("?m=1", "").toLowerCase().equals(BlogApi.baseUrl.toLowerCase())) {
            // For example, a url equal to BlogApi.baseUrl plus "?m=1", in any letter case, matches
            // above, and the splash screen routes the launch again.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            if (url != null) {
                webView = findViewById(R.id.wbRead);
                new ArticleLoader(this, this, url, "GET", null, url);
            } else {
                Toast.makeText(this, "Sepertinya ada masalah, respon yang diterima tidak sesuai", Toast.LENGTH_SHORT).show();
                // finish() does not leave onCreate, so the label check below still runs and may
                // start a related-posts fetch.
                finish();
            }

            if (label != null) {
                fetchRelated(label);
            } else {
                relatedLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads an error page showing the given message into the web view.
     */
    public void showError(String reason){
        // The message is placed inside the page's last paragraph, after the fixed text.
        String errorPage = " <head><meta content='width=device-width, initial-scale=1' name='viewport'/><style>body{background-color:#eaeaea;}body,p,h2{text-align:center;margin:0px;" +
                "}hr{border:0;border-bottom:1px dashed #ccc;background:#999;}" +
                "h2{text-align:center;}</style></head><body><div style='overflow:hidden;position:relative;min-height:400px;padding:30px;background:#fafafa;min-width:250px;margin:auto;" +
                "'><h2 style='padding:10px 10px 0px 10px;font-size:4rem; color: #e74c3c;'>Ops!</h2><p style='font-size:20px;margin-bottom:10px;'>Error Terjadi" +
                "</p><hr></hr><p style='text-align:justify;'>Error bisa terjadi kapan saja, Untuk melanjutkan, pastikan anda memperhatikan beberapa hal berikut : " +
                "<br/><ul style='text-align:justify;'><li>Koneksi internet tidak tersedia" +
                "</li><li>Link situs tidak valid" +
                "</li><li>Muat ulang aplikasi</li></ul></p><p style='text-align:left;'>Pesan Error :<br/>" +
                reason +
                "</p></body>";

        // This replaces whatever the web view was showing.
        webView.loadData(errorPage, "text/html", "utf-8");
    }

    /**
     * These static accessors return the field's current value, which is null until onCreate sets
     * it.
     */
    public static FrameLayout getLoadingFrame(ReadActivity act) {
        return act.loadingFrame;
    }

    public static FloatingActionButton getShareButton(ReadActivity act) {
        return act.shareButton;
    }

    public static SwipeRefreshLayout getSwipeRefresh(ReadActivity act) {
        return act.swipeRefresh;
    }

    public static String getUrl(ReadActivity act) {
        return act.url;
    }

    public static WebView getWebView(ReadActivity act) {
        return act.webView;
    }

    public static LinearLayout getRelatedLayout(ReadActivity act) {
        return act.relatedLayout;
    }

    public void fetchRelated(String label) {
        BlogApi api = new BlogApi(this);
        // Requests posts under the label, with 1 and 8 as the numeric arguments; the result goes
        // to a ReadLoadCallback bound to this activity.
        api.fetchPostsByLabel(label, 1, 8, new ReadLoadCallback(this));
    }

    public void setupDrawer() {
        drawerToggle = new ReadDrawerToggle(
                this,
                this,
                drawerLayout,
                findViewById(R.id.toolbar),
                R.string.str_open,
                R.string.str_close
        );

        // The drawer listener is added so the toggle follows the drawer's open and close state.
        drawerLayout.addDrawerListener(drawerToggle);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // syncState runs only when an action bar exists, since the toggle's icon is shown in
            // it.
            drawerToggle.syncState();
        }
    }

    public void setupNavigation() {
        NavigationView navigationView = findViewById(R.id.navView);
        navigationView.setItemIconTintList(null);
        // Catalog items reopen MainActivity, with a label extra for all of them but mnHome; three
        // items open an external link, mnKeluar ends the process, and any other id is consumed
        // with no action.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            Intent intent = null;

            switch (menuItem.getItemId()) {
                case R.id.mnHome:
                    intent = new Intent(this, MainActivity.class);
                    break;
                case R.id.mnBankSoal:
                    intent = new Intent(this, MainActivity.class).putExtra("label", "Bank Soal");
                    break;
                case R.id.mnRpp:
                    intent = new Intent(this, MainActivity.class).putExtra("label", "RPP");
                    break;
                case R.id.mnK13Revisi:
                    intent = new Intent(this, MainActivity.class).putExtra("label", "buku");
                    break;
                case R.id.mnProgSmester:
                    intent = new Intent(this, MainActivity.class).putExtra("label", "Prosem");
                    break;
                case R.id.mnProgTahun:
                    intent = new Intent(this, MainActivity.class).putExtra("label", "Prota");
                    break;
                case R.id.mnSilabus:
                    intent = new Intent(this, MainActivity.class).putExtra("label", "Silabus");
                    break;
                case R.id.mnDapodik:
                    intent = new Intent(this, MainActivity.class).putExtra("label", "Dapodik");
                    break;
                case R.id.mnPMP:
                    intent = new Intent(this, MainActivity.class).putExtra("label", "PMP");
                    break;
                case R.id.mnUSBN:
                    intent = new Intent(this, MainActivity.class).putExtra("label", "USBN");
                    break;

                case R.id.mnYoutube:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/eCTXCY"));
                    break;
                case R.id.mnTwitter:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExamplePage"));
                    break;
                case R.id.mnFacebook:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
                    break;

                case R.id.mnKeluar:
                    moveTaskToBack(true);
                    finish();
                    // System.exit(0) stops the process after the task is moved back and finished.
                    System.exit(0);
                    return true;

                default:
                    // This return comes before startActivity, so an unknown id never reaches it
                    // with a null intent.
                    return true;
            }

            // Every case that breaks has set intent, so it is never null here.
            startActivity(intent);

            return true;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnu_search, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();
        // Query text from the action bar search box is handled by a ReadSearchListener bound to
        // this activity.
        searchView.setOnQueryTextListener(new ReadSearchListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the item first, so the home button opens the drawer before any
        // other handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
