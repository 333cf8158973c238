/*
 * A search submitted on the reading screen opens MainActivity with the query under the "cari"
 * extra, which the receiving screen must read with the same key. Returning true marks the submit
 * handled.
 */
package app.ui.screen;

import android.content.Intent;
import android.widget.SearchView;

import com.fentatia.app.MainActivity;
import com.fentatia.app.ReadActivity;

public class ReadSearchListener implements SearchView.OnQueryTextListener {
	public final ReadActivity activity;

	public ReadSearchListener(ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("cari", query);
		activity.startActivity(intent);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
}
