/*
 * Routes each launch. Links on the blog's own http or https host that name a post or page open
 * ReadActivity at once. Search and label links open MainActivity with the query and the label.
 * Every other launch shows the splash layout and starts a SplashTimer.
 */
package com.fentatia.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import app.blog.BlogApi;
import app.ui.screen.SplashTimer;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Jelly Bean the window is made full screen through a window flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Intent intent = getIntent();
        Uri urlData = intent.getData();

        if (urlData != null && isBlogUrl(urlData)) {
            String currentUrl = urlData.toString();

            if (currentUrl.contains(".html") || currentUrl.contains("/p/")) {
                Intent postIntent = new Intent(SplashActivity.this, ReadActivity.class);
                postIntent.putExtra("url", currentUrl);
                startActivity(postIntent);
                finish();
            }else if (currentUrl.contains("/search")) {
                Intent postIntent = new Intent(SplashActivity.this, MainActivity.class);
                // The q parameter is null when the link has none, for example a plain label link.
                postIntent.putExtra("cari", urlData.getQueryParameter("q"));

                // For a path ending "/search/label/RPP?max-results=8", the last segment is
                // "RPP?max-results=8", and the step below cuts it to "RPP".
                String label = currentUrl.split("/")[currentUrl.split("/").length - 1];

                if (label.contains("?")) {
                    label = label.replace("?", ",").split(",")[0];
                }

                // A plain search link has no label to pass.
                postIntent.putExtra("label", currentUrl.contains("/search/label/") ? label : null);
                startActivity(postIntent);
                finish();
            } else {
                setContentView(R.layout.activity_splash);
                SplashTimer timer = new SplashTimer(this, 3000L, 1000L);
                timer.start();
            }
        } else {
            setContentView(R.layout.activity_splash);
            SplashTimer timer = new SplashTimer(this, 3000L, 1000L);
            timer.start();
        }
    }

    /**
     * Scheme and host are compared without regard to case. If BlogApi.baseUrl has no host, every
     * link fails and the launch falls through to the splash screen.
     */
    private static boolean isBlogUrl(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String blogHost = Uri.parse(BlogApi.baseUrl).getHost();
        return scheme != null
                && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                && host != null && blogHost != null
                && host.equalsIgnoreCase(blogHost);
    }
}
