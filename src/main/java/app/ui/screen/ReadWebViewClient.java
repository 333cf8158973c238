/*
 * Ties the article WebView to ReadActivity. Page start shows the loading frame and hides the share
 * button, and page finish reverses that and stops the refresh spinner. Load errors go to
 * showError. Link taps are never followed inside the WebView: the current URL is ignored, links
 * under BlogApi.baseUrl open in a new ReadActivity, and others go to an outside app.
 */
package app.ui.screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.blog.BlogApi;

import com.fentatia.app.ReadActivity;

public class ReadWebViewClient extends WebViewClient {
	public final ReadActivity activity;

	public ReadWebViewClient(ReadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		ReadActivity.getLoadingFrame(activity).setVisibility(View.GONE);
		ReadActivity.getShareButton(activity).setVisibility(View.VISIBLE);
		ReadActivity.getSwipeRefresh(activity).setRefreshing(false);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		ReadActivity.getLoadingFrame(activity).setVisibility(View.VISIBLE);
		ReadActivity.getShareButton(activity).setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.showError(description);
		super.onReceivedError(view, errorCode, description, failingUrl);

	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// The description getter exists only from API 23. Only a failure of the page itself shows
		// the error page, once: a failed image or other sub-resource leaves the article, and the
		// default, which hands page failures to the overload above, is not called as well.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (request.isForMainFrame())
				activity.showError(error.getDescription().toString());
		} else
			super.onReceivedError(view, request, error);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent;
		// Returning true cancels the WebView's own load, so a tap on the current article's URL
		// does nothing.
		if (url.equals(ReadActivity.getUrl(activity))) {
			return true;
		} else if (!url.toLowerCase().startsWith(BlogApi.baseUrl.toLowerCase())) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} else {
			// The new screen receives the link under the "url" extra.
			intent = new Intent(activity, ReadActivity.class);
			intent.putExtra("url", url);
		}
		activity.startActivity(intent);
		return true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Intent intent;
		// Uses the same routing as the string overload. Every path returns true, so the WebView
		// itself never follows the link.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (request.getUrl().toString().equals(ReadActivity.getUrl(activity))) {
				return true;
			} else if (!request.getUrl().toString().toLowerCase().startsWith(BlogApi.baseUrl.toLowerCase())) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
			} else {
				intent = new Intent(activity, ReadActivity.class);
				intent.putExtra("url", request.getUrl().toString());
			}
			activity.startActivity(intent);
		}
		return true;
	}
}
