/*
 * Finishes the reading screen when the page asks the WebView to close its window. Progress changes
 * go only to the default handling.
 */
package app.ui.screen;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fentatia.app.ReadActivity;

public class ReadChromeClient extends WebChromeClient {
	public final ReadActivity activity;
	public ReadChromeClient(ReadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
		activity.finish();
	}
}
