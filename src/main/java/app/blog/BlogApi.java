/*
 * Builds feed requests against baseUrl and returns raw JSON text only through FeedCallback, and
 * also holds helpers for ads, dates, thumbnail URLs and the saved post count. Each fetch method
 * fills a map of string parameters, picks a feed path and constructs a request whose constructor
 * starts the network call, so the fetch methods return nothing.
 */
package app.blog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.fentatia.app.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BlogApi {

  public interface FeedCallback {
    void onFinish();
    void onError(String result);
    void onSuccess(String result);
  }

  public Context context          = null;
  /**
   * Must end with a slash, because feed paths such as feeds/posts/default/ are appended to it
   * directly.
   */
  public  static String baseUrl   = "https://www.blogsite.example/";
  public  static String blogName  = "Sample Blog";
  
  /**
   * The returned ad carries an InterstitialAdListener that displays it on load only when
   * showOnLoad is true; with false, nothing happens when it loads.
   */
  public static InterstitialAd createInterstitial(Context context, boolean showOnLoad) {
    
    InterstitialAd interstitial = new InterstitialAd(context);

    interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

    AdRequest adRequest =  new AdRequest.Builder().build();
    interstitial.a_5.a(adRequest.a);

    interstitial.setAdListener(new InterstitialAdListener(showOnLoad, interstitial));

    return interstitial;

  }
  
  /**
   * The ad request is sent at once, before the caller places the view in a layout.
   */
  public static AdView createBanner(Context context) {
    
    AdView adView = new AdView(context);
    adView.setAdSize(AdSize.SMART_BANNER);
    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);

    return adView;

  }
  
  public BlogApi(Context context) {
    this.context = context;
  }
  
  /**
   * Turns a timestamp with milliseconds and a numeric offset into the day, the full month name and
   * a four-digit year in the default locale. Text that fails to parse yields the unknown-date
   * string resource. A null oldDate throws before parsing, since that error is not a
   * ParseException.
   */
  @SuppressLint("SimpleDateFormat")
  public static String formatDate(Context context, String oldDate) {

    SimpleDateFormat  sdf1  = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
    String            date;
    
    try{ 
      // The offset's colon is dropped, since not every Java runtime reads "+07:00" as a Z zone.
      Date parsed = sdf1.parse(oldDate.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2"));
      sdf1 = new SimpleDateFormat("dd MMMM yyyy");
      date = sdf1.format(parsed);
    } 
    catch (ParseException e) {
      date = context.getString(R.string.str_unknown_date);
    }
    
    return date;
    
  }
  
  /**
   * Only URLs containing blogspot are rewritten, and every s72-c in them is replaced, so
   * .../s72-c/pic.jpg with w500-h400-c becomes .../w500-h400-c/pic.jpg; any other URL comes back
   * unchanged.
   */
  public static String replaceThumbnailSize(String url, String newSize) {
    
    if(url.contains("blogspot"))
      //@default s72-c
      return url.replace("s72-c", newSize);

    return url;
    
  }
  
  /**
   * apply writes in the background and reports no failure to the caller.
   */
  public void saveTotalPosts(int totalPost) {
    
    SharedPreferences.Editor  sde = context.getSharedPreferences("Bloginfo", Context.MODE_PRIVATE).edit();
    sde.putInt("totalpost", totalPost);
    sde.apply();
    
  }
  
  public void fetchPosts(int startAt, int maxResults, final FeedCallback callback) {

    Map params = new HashMap();

    params.put("max-results", String.valueOf(maxResults));
    params.put("start-index", String.valueOf(startAt));
    params.put("orderby", "published");
    params.put("alt", "json");
    
    new PostsFeedRequest(this, context, baseUrl + "feeds/posts/default/", "GET", params, callback);
    
  }
  
  public void fetchPostsByLabel(String label, int startAt, int maxResults, final FeedCallback callback) {
    
    Map params = new HashMap();

    params.put("max-results", String.valueOf(maxResults));
    params.put("start-index", String.valueOf(startAt));
    params.put("orderby", "published");
    params.put("alt", "json");
    
    // label is one path segment, so spaces, slashes and other characters are percent-encoded; a
    // label that is already encoded, as one taken from a blog link, keeps its escapes.
    new LabelFeedRequest(this, context, baseUrl + "feeds/posts/summary/-/" + Uri.encode(label, "%"), "GET", params, callback);

  }
  
  /**
   * A null label searches the whole summary feed; otherwise the search is limited to that label's
   * feed, with the label encoded as in fetchPostsByLabel. The query travels as q and is
   * URL-encoded when the request builds its query string.
   */
  public void searchPosts(String query, String label, int startAt, int maxResults, final FeedCallback callback) {
    
    Map   params  = new HashMap();
    String  url     = "";

    params.put("max-results", String.valueOf(maxResults));
    params.put("start-index", String.valueOf(startAt));
    params.put("q", query);
    params.put("orderby", "published");
    params.put("alt", "json");
    
    url = label != null ? (baseUrl + "feeds/posts/summary/-/" + Uri.encode(label, "%")) : baseUrl + "feeds/posts/summary/";
    new SearchFeedRequest(this, context, url, "GET", params, callback);

  }

  
}
