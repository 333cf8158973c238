/*
 * Compares the post total a feed reports with the count BlogServices has saved, then fetches the
 * difference, adjusts the saved count or does nothing. The refresh timer is restarted after every
 * outcome except a fetch.
 */
package app.blog;

import android.util.Log;

import com.fentatia.app.function.BlogServices;

import org.json.JSONException;
import org.json.JSONObject;

public class CountCheckCallback implements BlogApi.FeedCallback {

  public final BlogServices service;
  
  public CountCheckCallback(BlogServices blogServices) {
    
    service = blogServices;
    
  }

  @Override
  public void onFinish() {

  }

  @Override
  public void onError(String result) {

    /* 
     * Jika operasi gagal
     * Muat ulang cek data baru
     */
    BlogServices.getRefreshTimer(service).start();
    
  }

  @Override
  public void onSuccess(String result) {

    /*
     * Komparasi total post dari data JSON
     */
    try {
      
      JSONObject json = new JSONObject(result);

      // The total is read from feed.openSearch$totalResults.$t, which arrives as a string and is
      // parsed as an int.
      if (!json.isNull("feed") && !json.getJSONObject("feed").isNull("openSearch$totalResults")) {

        BlogServices.setOnlineTotal(service, Integer.valueOf(json.getJSONObject("feed").getJSONObject("openSearch$totalResults").getString("$t")));
          
        Log.d(BlogServices.TAG,"Komparasi Data " + BlogServices.getOnlineTotal(service) + " - " + BlogServices.getSavedTotal(service));
        
        /*
         * Jika data bernilai lebih dari nol
         * dan data online web lebih besar
         * lakukan operasi untuk mengambil detail data baru (jumlah selisih)
         */
        if (BlogServices.getSavedTotal(service) > 0) {

          // For example, saved 10 and online 13 fetches 3 posts. Returning here leaves the timer
          // stopped until something else starts it.
          if (BlogServices.getOnlineTotal(service) > BlogServices.getSavedTotal(service)) {

            Log.d(BlogServices.TAG,"Ada data baru");
            service.fetchNewPosts(BlogServices.getOnlineTotal(service) - BlogServices.getSavedTotal(service));
            return;

          } else if (BlogServices.getOnlineTotal(service) < BlogServices.getSavedTotal(service)) {

            // For example, saved 10 and online 8 lowers the saved count to 8 and stores it; equal
            // counts change nothing.
            BlogServices.setSavedTotal(service, BlogServices.getOnlineTotal(service));
            BlogServices.getBlogApi(service).saveTotalPosts(BlogServices.getSavedTotal(service));

          }

        } else {
          // A saved count of zero or less counts as no baseline, so the online total is adopted
          // without fetching anything.
          BlogServices.setSavedTotal(service, BlogServices.getOnlineTotal(service));
          BlogServices.getBlogApi(service).saveTotalPosts(BlogServices.getSavedTotal(service));
        }

      }

    } catch (JSONException e) {
      Log.d(BlogServices.TAG,"Gagal mengambil data baru");
      e.printStackTrace();
    }
    
    /* 
     * Muat ulang cek data baru
     */
    BlogServices.getRefreshTimer(service).start();
    
  }
}
