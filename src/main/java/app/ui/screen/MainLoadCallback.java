/*
 * Callback for loading a further page of the main feed. A result is appended to the activity's
 * feed, and a failure shows a short network-error toast. On finish, the loading shimmer gives way
 * to the load-more button.
 */
package app.ui.screen;

import android.view.View;
import android.widget.Toast;

import app.blog.BlogApi;

import com.fentatia.app.MainActivity;

public class MainLoadCallback implements BlogApi.FeedCallback {

	public final MainActivity activity;

	public MainLoadCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		MainActivity.getLoadMoreButton(activity).setVisibility(View.VISIBLE);
		MainActivity.getLoadMoreShimmer(activity).setVisibility(View.GONE);
		MainActivity.getLoadMoreShimmer(activity).stopShimmer();
		// Hides the button once all results are loaded: maxResults 20 of total 20 hides it, while
		// 10 of 25 shows it.
		if(MainActivity.getMaxResults(activity) >= MainActivity.getTotalResults(activity)){
			MainActivity.getLoadMoreButton(activity).setVisibility(View.GONE);
		} else {
			MainActivity.getLoadMoreButton(activity).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSuccess(String result) {
		activity.appendFeed(result);
	}

	@Override
	public void onError(String message) {
		Toast.makeText(activity, "Gagal mengambil, periksa koneksi jaringan kamu", Toast.LENGTH_SHORT).show();
	}
}
