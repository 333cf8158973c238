/*
 * Request for the default posts feed that passes onFinish, onError and onSuccess straight to the
 * FeedCallback given by BlogApi; the network call starts inside the BlogRequest constructor.
 */
package app.blog;

import android.content.Context;

import java.util.Map;

public class PostsFeedRequest extends BlogRequest {

  public final BlogApi.FeedCallback callback;
  
  public PostsFeedRequest(BlogApi blog, Context ctx, String url, String method, Map params, BlogApi.FeedCallback callback) {
    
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
