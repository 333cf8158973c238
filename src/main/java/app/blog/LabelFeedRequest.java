/*
 * Request for one label's feed that passes onFinish, onError and onSuccess unchanged to the
 * FeedCallback given by BlogApi; the BlogRequest constructor starts the call.
 */
package app.blog;

import android.content.Context;

import java.util.Map;

public class LabelFeedRequest extends BlogRequest {

  public final BlogApi.FeedCallback callback;
  
  public LabelFeedRequest(BlogApi blog, Context ctx, String url, String method, Map params, BlogApi.FeedCallback callback) {
    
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
