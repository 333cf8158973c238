/*
 * Request for a search feed, with or without a label, that passes onFinish, onError and onSuccess
 * unchanged to the FeedCallback given by BlogApi; the BlogRequest constructor starts the call.
 */
package app.blog;

import android.content.Context;

import java.util.Map;

public class SearchFeedRequest extends BlogRequest {

  public final BlogApi.FeedCallback callback;
  
  public SearchFeedRequest(BlogApi blog, Context ctx, String url, String method, Map params, BlogApi.FeedCallback callback) {
    
    super(ctx, url, method, params);
    this.callback = callback;
    
  }

  @Override
  public void onFinish() {
    callback.onFinish();
  }

  @Override
  public void onError(String result) {
    callback.onError(result);
  }

  @Override
  public void onSuccess(String result) {
    callback.onSuccess(result);
  }
}
