/*
 * Shows a paged list of blog posts in one of three modes chosen from the launch intent: the full
 * feed, posts under one label (the "label" extra), or search results (the "cari" extra). loadFeed
 * shows a loading shimmer and asks BlogApi for the first page with a MainRefreshCallback. showFeed
 * parses a feed JSON string, fills the headline card from the first entry outside label mode, and
 * builds a MainListAdapter over parallel per-field lists. loadMore requests a further page with a
 * MainLoadCallback, and appendFeed adds that page's entries to the same adapter lists. The fields
 * searchQuery, isLabelMode, label, adapter, totalResults and maxResults are shared by these
 * methods and decide which request is made and whether the load-more button shows.
 */
package com.fentatia.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.screen.MainDrawerToggle;
import app.ui.screen.MainLoadCallback;
import app.ui.screen.MainRefreshCallback;
import app.ui.screen.MainSearchListener;
import app.blog.BlogApi;
import app.ui.list.MainListAdapter;

import c.d.a.a.e.a.D;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fentatia.app.function.BlogServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{

    public DrawerLayout drawerLayout;

    public ActionBarDrawerToggle drawerToggle;
    /**
     * loadingShimmer covers the first load of the feed or a label, searchShimmer the first load of
     * a search, and loadMoreShimmer a page requested by loadMore.
     */
    public ShimmerFrameLayout loadingShimmer, searchShimmer,loadMoreShimmer;
    public RecyclerView recyclerView;
    /**
     * Set once in onCreate: true exactly when a "label" extra was supplied. It picks the request
     * in loadFeed and loadMore and removes the navigation drawer.
     */
    public boolean isLabelMode = false;
    public SwipeRefreshLayout swipeRefresh;
    public NestedScrollView scrollView;
    public String label;
    public Button loadMoreButton;
    public BlogApi feedService;
    /**
     * Entry count reported by the last feed parsed; for searches it is held at 100 once more than
     * 10 matches exist, so paging continues until the button check stops it.
     */
    public int totalResults;
    /**
     * Number of entries the next loadFeed asks for; appendFeed raises it to the count on screen,
     * and loadFeed clamps it to 30.
     */
    public int maxResults = 10;
    /**
     * Null until showFeed builds it and again after the search view closes; loadMore treats null
     * as "nothing loaded yet" and falls back to loadFeed.
     */
    public MainListAdapter adapter;
    /**
     * Non-null while in search mode, from the "cari" extra or through setSearchQuery; loadFeed,
     * loadMore and appendFeed all branch on it.
     */
    public String searchQuery = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //initiate var
        searchShimmer = findViewById(R.id.shmSearchLoading);
        recyclerView = findViewById(R.id.recBerita);
        loadingShimmer = findViewById(R.id.shmLoading);
        loadMoreShimmer = findViewById(R.id.shmLoadMore);
        swipeRefresh = findViewById(R.id.swp);
        scrollView = findViewById(R.id.scrBerita);
        loadMoreButton = findViewById(R.id.btnLoadMore);
        drawerLayout = findViewById(R.id.drawLayout);
        FrameLayout frBanner1 = findViewById(R.id.frBanner1);
        // Each frame gets its own view from createBanner, since one view cannot be added to two
        // parents.
        frBanner1.addView(BlogApi.createBanner(this));
        FrameLayout frBanner3 = findViewById(R.id.frBanner3);
        frBanner3.addView(BlogApi.createBanner(this));


        //Load toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        D.a().a(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX", null, null);

        //Customize elemen
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));



        // The two theme colours cycle in the pull-to-refresh spinner.
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // Pull-to-refresh reloads from the first entry, using the current maxResults as the page
        // size.
        swipeRefresh.setOnRefreshListener(this::loadFeed);
        loadMoreButton.setOnClickListener(v -> loadMore());

        // getExtras returns null when the intent carries no extras, so label and searchQuery keep
        // their defaults then.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            label = extras.getString("label", null);
            searchQuery = extras.getString("cari", null);
        }

        // Without a label the activity is the main feed and gets the navigation menu.
        if(label == null)
        {
            isLabelMode = false;
            setupNavigationView();
        }
        else
        {
            isLabelMode = true;
            // The later call wins, so in label mode the drawer ends up locked closed and cannot be
            // swiped open.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Must follow the isLabelMode decision above, because setupDrawer builds the toggle only
        // when it is false.
        setupDrawer();

        // feedService has to exist before loadFeed, which sends its first request through it.
        feedService = new BlogApi(this);
        loadFeed();

        // Starts BlogServices with a boolean "start" extra set to true each time this activity is
        // created.
        Intent servicesIntent = new Intent(this, BlogServices.class)
                .putExtra("start", true);
        startService(servicesIntent);
    }


    /**
     * Static accessors like this take the activity as an argument and return its field directly,
     * with no copy.
     */
    public static ShimmerFrameLayout getSearchShimmer(MainActivity activity)
    {
        return activity.searchShimmer;
    }




    /**
     * labelMode decides whether entry 0 becomes the headline card or just the first list row. A
     * JSONException at any step is printed and ends the method, leaving the views as they were at
     * that point.
     */
    public void showFeed(String result, boolean labelMode)
    {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject feedJSON = jsonObject.getJSONObject("feed");
            JSONArray array;
            final JSONArray mainArray;

            if(searchQuery != null)
            {
                // Search totals are clamped: a reported 37 becomes 100, while a reported 7 stays
                // 7.
                totalResults = Integer.valueOf(feedJSON.getJSONObject("openSearch$totalResults").getString("$t")) > 10 ? 100 : Integer.valueOf(feedJSON.getJSONObject("openSearch$totalResults").getString("$t"));
            }
            else
                totalResults = Integer.valueOf(feedJSON.getJSONObject("openSearch$totalResults").getString("$t"));

            //handling for totalResults < 1
            if(totalResults < 1)
            {
                // An empty feed stops the shimmer animation but leaves its placeholder on screen,
                // hides the load-more button and headline card, shows a short toast and builds no
                // adapter.
                loadingShimmer.stopShimmer();
                loadingShimmer.clearAnimation();
                loadingShimmer.setVisibility(View.VISIBLE);
                loadMoreButton.setVisibility(View.GONE);
                findViewById(R.id.cdContainer).setVisibility(View.GONE);
                Toast.makeText(this, "Tidak bisa mendapatkan artikel, silahkan coba lagi nanti", Toast.LENGTH_SHORT).show();
                return;
            }


            array = feedJSON.getJSONArray("entry");
            // mainArray is a final alias of the entry array so the headline click lambda below can
            // capture it.
            mainArray = array;

            if(labelMode)
            {
                findViewById(R.id.cdContainer).setVisibility(View.GONE);

            }
            else {


                // The listener reads mainArray when tapped, so the headline opens entry 0 of the
                // feed parsed at the time the listener was set.
                findViewById(R.id.cdContainer).setOnClickListener(v -> {
                    try {
                        Intent readIntent = new Intent(this, ReadActivity.class);
                        readIntent.putExtra("id", mainArray.getJSONObject(0).getJSONObject("id").getString("$t"));
                        JSONArray linkArray = mainArray.getJSONObject(0).getJSONArray("link");
                        // Each alternate link overwrites the same extras, so if an entry had
                        // several, the last one's URL is sent; with none, only the "id" extra is
                        // set.
                        for (int i = 0; i < linkArray.length(); i++) {
                            if (linkArray.getJSONObject(i).getString("rel").equals("alternate")) {
                                readIntent.putExtra("url", linkArray.getJSONObject(i).getString("href"));
                                readIntent.putExtra("id", mainArray.getJSONObject(0).getJSONObject("id").getString("$t"));
                                // A headline with no category opens with no label, so the reader hides its related posts.
                                readIntent.putExtra("label", mainArray.getJSONObject(0).isNull("category") ? null : mainArray.getJSONObject(0).getJSONArray("category").getJSONObject(0).getString("term"));
                            }
                        }
                        startActivity(readIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                findViewById(R.id.cdContainer).setVisibility(View.VISIBLE);


                // A missing thumbnail shows the no_thumbnail drawable; a present one loads at the
                // s400-c size, with no_thumbnail shown while loading and on error.
                if(!mainArray.getJSONObject(0).isNull("media$thumbnail"))
                {
                    Glide.with(getApplicationContext())
                            .load(BlogApi.replaceThumbnailSize(mainArray.getJSONObject(0).getJSONObject("media$thumbnail").getString("url"), "s400-c"))
                            .placeholder(R.drawable.no_thumbnail)
                            .error(R.drawable.no_thumbnail)
                            .into((ImageView) findViewById(R.id.imgThumb));
                } else
                    ((ImageView)findViewById(R.id.imgThumb)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.no_thumbnail));

                ((TextView)findViewById(R.id.tvTime)).setText(BlogApi.formatDate(this, mainArray.getJSONObject(0).getJSONObject("published").getString("$t")));
                // Only the first category term is shown; an entry without categories shows the
                // str_unknown text.
                if(!mainArray.getJSONObject(0).isNull("category"))
                    ((TextView)findViewById(R.id.tvLabel)).setText(mainArray.getJSONObject(0).getJSONArray("category").getJSONObject(0).getString("term"));
                else
                    ((TextView)findViewById(R.id.tvLabel)).setText(getString(R.string.str_unknown));

                ((TextView)findViewById(R.id.tvTitle)).setText(mainArray.getJSONObject(0).getJSONObject("title").getString("$t"));
            }

            // Six parallel lists, one value per post at the same index in each, are the adapter's
            // data; every branch below adds exactly one value per list so the indexes stay
            // aligned.
            Map<String, List<String>> itemMap = new HashMap<>();
            itemMap.put("id", new ArrayList<String>());
            itemMap.put("title", new ArrayList<String>());
            itemMap.put("category", new ArrayList<String>());
            itemMap.put("link", new ArrayList<String>());
            itemMap.put("thumbnail", new ArrayList<String>());
            itemMap.put("published", new ArrayList<String>());

            // Outside label mode entry 0 is already the headline card, so the list starts at entry
            // 1; with 10 entries it gets 9 rows.
            for(int i = labelMode ? 0 : 1; i < array.length(); i++)
            {
                itemMap.get("id").add(array.getJSONObject(i).getJSONObject("id").getString("$t"));
                itemMap.get("title").add(array.getJSONObject(i).getJSONObject("title").getString("$t"));
                JSONArray linkArray = array.getJSONObject(i).getJSONArray("link");
                // One link a post, its first alternate one or null, keeps "link" in step with "id".
                for(int j = 0; j < linkArray.length(); j++)
                    if(linkArray.getJSONObject(j).getString("rel").equals("alternate") && itemMap.get("link").size() < itemMap.get("id").size())
                        itemMap.get("link").add(linkArray.getJSONObject(j).getString("href"));
                // Adds null when no alternate link was found, keeping "link" the same length as
                // "id".
                if(itemMap.get("link").size() < itemMap.get("id").size())
                    itemMap.get("link").add(null);
                if(!array.getJSONObject(i).isNull("category"))
                    itemMap.get("category").add(array.getJSONObject(i).getJSONArray("category").getJSONObject(0).getString("term"));
                else
                    itemMap.get("category").add(getString(R.string.str_unknown));

                // List thumbnails use the smaller s128-c size; null marks a post without one.
                if(!array.getJSONObject(i).isNull("media$thumbnail"))
                    itemMap.get("thumbnail").add(BlogApi.replaceThumbnailSize(array.getJSONObject(i).getJSONObject("media$thumbnail").getString("url"), "s128-c"));
                else
                    itemMap.get("thumbnail").add(null);
                itemMap.get("published").add(array.getJSONObject(i).getJSONObject("published").getString("$t"));
            }
            // The click handler reads position pos from the adapter's own data map, so rows
            // appended later by appendFeed open the right post.
            adapter = new MainListAdapter(this, itemMap, (pos, data) -> {
                Intent readIntent = new Intent(this, ReadActivity.class);
                readIntent.putExtra("id", data.get("id").get(pos));
                readIntent.putExtra("label", data.get("category").get(pos));
                readIntent.putExtra("url", data.get("link").get(pos));
                startActivity(readIntent);
            });
            // Replacing the adapter drops any rows from an earlier load; showFeed always starts
            // the list fresh.
            recyclerView.setAdapter(adapter);
            loadMoreButton.setVisibility(View.VISIBLE);
            if (adapter != null) {
                Log.e("Ini coba", adapter.getItemCount() + " - " + totalResults);
                // The +1 counts the headline entry alongside the list rows, not the banner slot;
                // search results have no headline. For example, 9 rows plus the headline makes 10
                // shown; with a total of 11 the button stays visible, and with a total of 10 it is
                // hidden.
                loadMoreButton.setVisibility(adapter.data.get("id").size() + (labelMode ? 0 : 1) < totalResults ? View.VISIBLE : View.GONE);
            }
        } catch (JSONException e) { e.printStackTrace(); }
    }

    /**
     * Adds a later page to the existing adapter lists, so adapter must already be built by
     * showFeed. The same per-field rules as showFeed keep the six lists aligned.
     */
    public void appendFeed(String result)
    {
        try {
            JSONObject feedJSON = new JSONObject(result).getJSONObject("feed");

            // Searches never read the reported total here, so paging a search continues while
            // fewer than 100 entries are shown.
            if(searchQuery != null)
                totalResults = 100;
            else
                totalResults = Integer.valueOf(feedJSON.getJSONObject("openSearch$totalResults").getString("$t"));

            JSONArray array = feedJSON.getJSONArray("entry");

            // The page starts right after the last entry shown, so every entry is new.
            for(int i = 0; i < array.length(); i++)
            {
                // adapter.data holds the same lists the adapter displays, so appending here grows
                // the visible list once it is redrawn.
                adapter.data.get("id").add(array.getJSONObject(i).getJSONObject("id").getString("$t"));
                adapter.data.get("title").add(array.getJSONObject(i).getJSONObject("title").getString("$t"));
                JSONArray linkArray = array.getJSONObject(i).getJSONArray("link");
                // One link a post, its first alternate one or null, keeps "link" in step with "id".
                for(int j = 0; j < linkArray.length(); j++)
                    if(linkArray.getJSONObject(j).getString("rel").equals("alternate") && adapter.data.get("link").size() < adapter.data.get("id").size())
                        adapter.data.get("link").add(linkArray.getJSONObject(j).getString("href"));
                if(adapter.data.get("link").size() < adapter.data.get("id").size())
                    adapter.data.get("link").add(null);
                if(!array.getJSONObject(i).isNull("category"))
                    adapter.data.get("category").add(array.getJSONObject(i).getJSONArray("category").getJSONObject(0).getString("term"));
                else
                    adapter.data.get("category").add(getString(R.string.str_unknown));

                if(!array.getJSONObject(i).isNull("media$thumbnail"))
                    adapter.data.get("thumbnail").add(BlogApi.replaceThumbnailSize(array.getJSONObject(i).getJSONObject("media$thumbnail").getString("url"), "s128-c"));
                else
                    adapter.data.get("thumbnail").add(null);
                adapter.data.get("published").add(array.getJSONObject(i).getJSONObject("published").getString("$t"));
            }
            // Setting the same adapter again makes the RecyclerView rebind all rows and pick up
            // the appended entries.
            recyclerView.setAdapter(adapter);
            // Remembers how many entries are on screen, including the headline but not the banner
            // slot, so a pull-to-refresh reloads about the same amount. loadFeed caps this at 30.
            maxResults = adapter.data.get("id").size() + (searchQuery != null ? 0 : 1);
            if (adapter != null) {
                // Example: 9 rows, a headline and 10 appended rows give maxResults 20; with a
                // total of 25 the button stays, with 20 it goes.
                loadMoreButton.setVisibility(maxResults < totalResults ? View.VISIBLE : View.GONE);
            }
        } catch (JSONException e) { e.printStackTrace(); }
    }

    /**
     * Starts a fresh first-page load: hides the list, shows the shimmer for the current mode and
     * sends one request whose MainRefreshCallback handles the reply.
     */
    public void loadFeed()
    {

        // The scroll view stays hidden until a callback makes it visible again; nothing here shows
        // it.
        scrollView.setVisibility(View.GONE);
        if(searchQuery != null)
        {
            searchShimmer.setVisibility(View.VISIBLE);
            searchShimmer.startShimmer();
            loadingShimmer.setVisibility(View.GONE);
            loadingShimmer.stopShimmer();
        }
        else {
            searchShimmer.setVisibility(View.GONE);
            searchShimmer.stopShimmer();
            loadingShimmer.setVisibility(View.VISIBLE);
            loadingShimmer.startShimmer();
        }
        MainRefreshCallback feedCallback = new MainRefreshCallback(this);
        // Example: after appending to 40 entries, a refresh asks for 30; with 26 it asks for 26.
        if(maxResults > 30)
        {
            maxResults = 30;
        }
        if(searchQuery != null) {
            // Searches ask for the first 10 matches regardless of maxResults, narrowed by label
            // when one is set.
            feedService.searchPosts(searchQuery, label, 1,10, feedCallback);
        }else if(!isLabelMode)
            feedService.fetchPosts(1, maxResults, feedCallback);
        else
            feedService.fetchPostsByLabel(label, 1, maxResults, feedCallback);
    }


    /**
     * Must run after isLabelMode is set. In the main feed it attaches the drawer toggle; in label
     * mode it shows the label and blog name as the title and hides the header image instead.
     */
    public void setupDrawer()
    {
        if(!isLabelMode) {
            drawerToggle = new MainDrawerToggle(this, this, drawerLayout, findViewById(R.id.toolbar), R.string.str_open, R.string.str_close);
            drawerLayout.addDrawerListener(drawerToggle);
        }
        // With no support action bar neither the toggle sync nor the label title is applied.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // syncState matches the hamburger icon to the drawer's current open or closed state.
            if(!isLabelMode)
                drawerToggle.syncState();
            else
            {
                getSupportActionBar().setTitle(label + " - " + BlogApi.blogName);
                findViewById(R.id.imgHeader).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only called in the main feed. Each menu entry starts a new MainActivity, with a "label"
     * extra for label pages, or opens an outside URL with ACTION_VIEW.
     */
    public void setupNavigationView()
    {
        NavigationView navigationView = findViewById(R.id.navView);
        // A null tint list lets menu icons show their own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(item -> {
            Intent menuIntent;
            switch (item.getItemId())
            {
                // Home starts a new main-feed MainActivity with no extras on top of the current
                // one.
                case R.id.mnHome:
                    menuIntent = new Intent(this, MainActivity.class);
                    break;
                // The label string is passed to the new activity, which in onCreate turns it into
                // label mode and fetches posts under that label.
                case R.id.mnRpp:
                    menuIntent = new Intent(this, MainActivity.class)
                            .putExtra("label", "RPP");
                    break;

                case R.id.mnProgSmester:
                    menuIntent = new Intent(this, MainActivity.class)
                            .putExtra("label", "Prosem");
                    break;
                case R.id.mnProgTahun:
                    menuIntent = new Intent(this, MainActivity.class)
                            .putExtra("label", "Prota");
                    break;
                case R.id.mnSilabus:
                    menuIntent = new Intent(this, MainActivity.class)
                            .putExtra("label", "Silabus");
                    break;
                case R.id.mnPMP:
                    menuIntent = new Intent(this, MainActivity.class)
                            .putExtra("label", "PMP");
                    break;
                case R.id.mnUSBN:
                    menuIntent = new Intent(this, MainActivity.class)
                            .putExtra("label", "USBN");
                    break;
                case R.id.mnBankSoal:
                    menuIntent = new Intent(this, MainActivity.class)
                            .putExtra("label", "Bank Soal");
                    break;
                case R.id.mnDapodik:
                    menuIntent = new Intent(this, MainActivity.class)
                            .putExtra("label", "Dapodik");
                    break;
                case R.id.mnK13Revisi:
                    menuIntent = new Intent(this, MainActivity.class)
                            .putExtra("label", "buku");
                    break;
                case R.id.mnFacebook:
                    menuIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
                    break;
                case R.id.mnTwitter:
                    menuIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleAccount"));
                    break;
                case R.id.mnYoutube:
                    menuIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/example"));
                    break;
                // The exit entry sends the task to the back, finishes this activity and then ends
                // the whole process.
                case R.id.mnKeluar:
                    moveTaskToBack(true);
                    finish();
                    System.exit(0);
                    return true;
                // Unknown menu ids start nothing but still return true, which marks the item as
                // selected.
                default:
                    return true;
            }
            // Reached only by cases that set menuIntent and break, so it is never null here.
            startActivity(menuIntent);
            return true;
        });
    }

    /**
     * Builds the search action. When the activity was started with a query, the search view opens
     * already expanded with that query, and closing it returns to the normal feed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu mnu) {
        getMenuInflater().inflate(R.menu.mnu_search, mnu);
        MenuItem searchItem = mnu.findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView)searchItem.getActionView();
        if(searchQuery != null) {
            searchView.onActionViewExpanded();
            // Passing true submits the query text instead of only placing it in the field.
            searchView.setQuery(searchQuery, true);
        }
        // MainSearchListener receives this activity, so it can reach the shared search state and
        // views.
        searchView.setOnQueryTextListener(new MainSearchListener(this));


        // Closing the search clears adapter and searchQuery before loadFeed, so the reload takes
        // the feed or label branch and the next loadMore starts over.
        searchView.setOnCloseListener(() -> {
            adapter = null;
            searchQuery = null;
            findViewById(R.id.cdContainer).setVisibility(View.VISIBLE);
            loadFeed();
            // Returning false lets the SearchView carry on with its default close handling.
            return false;
        });


        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * In the main feed the drawer toggle gets every item and its result is returned as is; super
     * handles items only in label mode, where no toggle exists.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!isLabelMode) {
            return drawerToggle.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the button and shows the load-more shimmer while one page of 10 is requested; the
     * MainLoadCallback handles the reply.
     */
    public void loadMore()
    {
        loadMoreButton.setVisibility(View.GONE);
        loadMoreShimmer.setVisibility(View.VISIBLE);
        loadMoreShimmer.startShimmer();
        MainLoadCallback feedCallback = new MainLoadCallback(this);
        // A null adapter means no list exists yet, as after the search view closes, so a full
        // first-page load is made instead.
        if (adapter != null) {
            // A search page starts right after the last match shown; search results have no headline.
            if (searchQuery != null)
                feedService.searchPosts(searchQuery, label, adapter.data.get("id").size() + 1, 10, feedCallback);
            else if (!isLabelMode)
                feedService.fetchPosts(adapter.getItemCount() + 1, 10, feedCallback);
            else
                feedService.fetchPostsByLabel(label, adapter.getItemCount() + 1, 10, feedCallback);
        }
        else
            loadFeed();
    }

    /**
     * Further static accessors follow the same pattern, giving outside code this activity's views
     * and counters.
     */
    public static ShimmerFrameLayout getLoadMoreShimmer(MainActivity activity) {
        return activity.loadMoreShimmer;
    }

    public static ShimmerFrameLayout getLoadingShimmer(MainActivity activity) {
        return activity.loadingShimmer;
    }

    public static SwipeRefreshLayout getSwipeRefresh(MainActivity activity) {
        return activity.swipeRefresh;
    }

    public static Button getLoadMoreButton(MainActivity activity)
    {
        return activity.loadMoreButton;
    }

    public static NestedScrollView getScrollView(MainActivity activity)
    {
        return activity.scrollView;
    }

    public static int getTotalResults(MainActivity activity) {
        return activity.totalResults;
    }

    public static int getMaxResults(MainActivity activity) {
        return activity.maxResults;
    }

    public static String getSearchQuery(MainActivity activity) {
        return activity.searchQuery;
    }

    /**
     * Changes the mode only; nothing is reloaded here, and the argument is returned unchanged.
     */
    public static String setSearchQuery(MainActivity activity, String searchQuery) {
        activity.searchQuery = searchQuery;
        return searchQuery;
    }

    /**
     * In label mode finish() is requested first, but the method still goes on to build the up
     * navigation below.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if(isLabelMode)
            finish();
        // getSupportParentActivityIntent gives the parent declared for this activity, or null when
        // none is declared, in which case false is returned.
        Intent upIntent = getSupportParentActivityIntent();
        if (upIntent != null) {
            // When up navigation must start a new task, the parent stack is rebuilt and started,
            // then this task's activities are finished.
            if (supportShouldUpRecreateTask(upIntent)) {
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                onCreateSupportNavigateUpTaskStack(taskStackBuilder);
                onPrepareSupportNavigateUpTaskStack(taskStackBuilder);
                taskStackBuilder.startActivities();
                try {
                    // finishAffinity can throw IllegalStateException; plain finish() is the
                    // fallback then.
                    ActivityCompat.finishAffinity(this);
                } catch (IllegalStateException e) {
                    finish();
                }
            } else {
                // Otherwise the existing parent activity in this task is brought forward.
                supportNavigateUpTo(upIntent);
            }
            return true;
        }
        return false;
    }
}
