package app.ui.screen;

import android.view.View;

import app.blog.BlogApi;

import com.fentatia.app.ReadActivity;

/**
 * Callback for the related-posts list; the list is shown only after a successful parse.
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
		ReadActivity.getRelatedLayout(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(String message) {
		// A failed load hides the section rather than showing an error.
		ReadActivity.getRelatedLayout(activity).setVisibility(View.GONE);
	}
}
