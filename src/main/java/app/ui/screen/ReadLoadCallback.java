package app.ui.screen;

import android.view.View;

import app.blog.BlogApi;

import com.fentatia.app.ReadActivity;

/**
 * Callback for the related-posts list; parseRelated shows the list only when the label has posts.
 */
public class ReadLoadCallback implements BlogApi.FeedCallback {
	public final ReadActivity activity;

	public ReadLoadCallback(ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		ReadActivity.getSwipeRefresh(activity).setRefreshing(false);
	}

	@Override
	public void onSuccess(String result) {
		activity.parseRelated(result);
	}

	@Override
	public void onError(String message) {
		// A failed load hides the section rather than showing an error.
		ReadActivity.getRelatedLayout(activity).setVisibility(View.GONE);
	}
}
