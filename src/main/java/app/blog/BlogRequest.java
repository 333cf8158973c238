/*
 * Runs one HTTP call per instance on a background AsyncTask and reports the outcome to the
 * subclass hooks on the main thread: onFinish first, then either onSuccess with the body or
 * onError with a message. The parameter map becomes a URL-encoded query, appended to the URL for
 * GET or written as a form body for POST; other methods send no parameters. Constructing an
 * instance is enough to start the call.
 */
package app.blog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BlogRequest {

  /**
   * success is true only for an HTTP 200 reply; otherwise body holds the status text or the
   * exception message in place of content.
   */
  static class Response {

    public boolean  success  = false;
    public String   body;

    public static String getBody(Response response) {

      return response.body;

    }
    
  }
  
  public String              method  = "GET";
  public String              url;
  public Map <String,String> params  = new HashMap<>();

  public abstract void onError(String result);
  public abstract void onFinish();
  public abstract void onSuccess(String result);
  
  /**
   * Must be called on the main thread, because AsyncTask.execute requires it. onPostExecute is
   * then queued to that same thread, so a subclass that assigns its fields after super() returns
   * still has them set when the hooks fire. A null method keeps GET, and a null map keeps the
   * empty one.
   */
  public BlogRequest(Context ctx, String url, String method, Map<String,String> params) {
    
    this.url    = url;
    
    if(method != null)
      this.method = method.toUpperCase();

    if(params != null)
      this.params = params;

    new FetchTask().execute();
    
  }
  
  @SuppressLint("StaticFieldLeak")
  private class FetchTask extends AsyncTask<Void, Void, Response> {

    @Override
    public Response doInBackground(Void... params) {

      Response response = new Response();

      // GET sends its parameters only in the URL, for example
      // feeds/posts/default/?alt=json&start-index=1&, with the pairs in map order.
      if(method.toUpperCase().equals("GET"))
        url += "?" + buildQuery(BlogRequest.getParams(BlogRequest.this));

      try {

        URL u = new URL(url);

        HttpURLConnection httpUrlConnection = (HttpURLConnection) u.openConnection();

        // Both limits are 60,000 ms. A timeout surfaces as an IOException and becomes an error
        // result.
        httpUrlConnection.setReadTimeout(1000 * 60);
        httpUrlConnection.setConnectTimeout(1000 * 60);

        Log.d("Load from URL", url);

        // The method and headers are set before a POST body is written, which connects.
        httpUrlConnection.setRequestMethod(method.toUpperCase());

        httpUrlConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\"");
        httpUrlConnection.setRequestProperty("Connection", "keep-alive");
        httpUrlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Mobile Safari/537.36");
        httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        httpUrlConnection.setRequestProperty("Content-Encoding", "identity");
        httpUrlConnection.setRequestProperty("Upgrade-Insecure-Requests", "1");
        httpUrlConnection.setRequestProperty("Accept-Language", "id");
        httpUrlConnection.setRequestProperty("Cache-Control", "max-age=0");

        if(method.toUpperCase().equals("POST")) {

          String post = buildQuery(BlogRequest.getParams(BlogRequest.this));

          byte[] postData = post.getBytes("UTF-8");

          httpUrlConnection.setRequestProperty("Content-Length", Integer.toString(post.length()));

          httpUrlConnection.setDoOutput(true);
          httpUrlConnection.setDoInput(true);

          httpUrlConnection.getOutputStream().write(postData);

        }

        // Any status other than 200, other 2xx codes included, goes to onError with the server's
        // status text.
        if(httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

          BufferedReader reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
          StringBuilder sb = new StringBuilder();
          String line;

          while ((line = reader.readLine()) != null) {
            sb.append(line);
          }

          response.body     = sb.toString();
          response.success  = true;

        } else {

          response.body     = httpUrlConnection.getResponseMessage();
          response.success  = false;

        }

        httpUrlConnection.disconnect();

      } catch(MalformedURLException e) {
        
        response.success = false;
        response.body = e.getMessage();
        
      } catch (IOException e) {

        response.success = false;
        response.body = e.getMessage();
        
      }

      return response;
    }

    /**
     * onFinish always runs before onSuccess or onError, so NewPostCallback restarts the refresh
     * timer before it processes any entries.
     */
    @Override
    public void onPostExecute(Response response) {
      
      BlogRequest.this.onFinish();
      
      if(response.success)
        BlogRequest.this.onSuccess(BlogRequest.Response.getBody(response));
      
      else
        BlogRequest.this.onError(BlogRequest.Response.getBody(response));
      
      super.onPostExecute(response);
      
    }
    
    /**
     * Each pair ends with &, so {alt=json, q=a b} gives alt=json&q=a+b& in HashMap order. Keys are
     * not encoded, and a null map gives an empty string.
     */
    public final String buildQuery(Map<String,String> params) {
      
      String query = "";
      
      if(params != null) {
        
        StringBuilder sb = new StringBuilder();
        
        for (String key : params.keySet()) {
          sb.append(key).append("=").append(encodeValue(params.get(key))).append("&");
        }
        
        query = sb.toString();
        
      }
      
      return query;
      
    }

    // Nilai parameter di-encode agar karakter seperti spasi atau '&' tidak merusak query
    private String encodeValue(String value) {

      // For example, a b&c becomes a+b%26c.
      try {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        return String.valueOf(value);
      }

    }

  }

  /**
   * Returns the live map rather than a copy, so a change made through it alters the parameters of
   * a request that has not been sent yet.
   */
  public static Map getParams(BlogRequest network) { return network.params; }
  
}
