/*
 * On submit, the query is stored before loadFeed runs, so the load sees it. Returning true marks
 * the submit handled, while text changes are left to the SearchView.
 */
package app.ui.screen;

import android.widget.SearchView;

import com.fentatia.app.MainActivity;

public class MainSearchListener implements SearchView.OnQueryTextListener {
	public final MainActivity activity;

	public MainSearchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		MainActivity.setSearchQuery(activity, query);
		activity.loadFeed();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
}
