/*
 * Callback for a full reload of the main feed. On success, the list is revealed, the loading and
 * search shimmers are hidden and the result is shown. On finish, the refresh spinner and both
 * shimmers stop, and on failure a network-error toast appears.
 */
package app.ui.screen;

import android.view.View;
import android.widget.Toast;

import app.blog.BlogApi;

import com.fentatia.app.MainActivity;

public class MainRefreshCallback implements BlogApi.FeedCallback {
	public final MainActivity activity;
	public MainRefreshCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		MainActivity.getSwipeRefresh(activity).setRefreshing(false);
		MainActivity.getLoadingShimmer(activity).stopShimmer();
		MainActivity.getSearchShimmer(activity).stopShimmer();
	}

	@Override
	public void onSuccess(String result) {
		MainActivity.getScrollView(activity).setVisibility(View.VISIBLE);
		MainActivity.getLoadingShimmer(activity).setVisibility(View.GONE);
		MainActivity.getSearchShimmer(activity).setVisibility(View.GONE);
		// The flag is true while a search query is set.
		activity.showFeed(result,MainActivity.getSearchQuery(activity) != null);
	}

	@Override
	public void onError(String message) {
		Toast.makeText(activity, "Gagal mengambil, periksa koneksi jaringan kamu", Toast.LENGTH_SHORT).show();
	}
}
