// The start: Robolectric playing the phone for the app, against the stub blog (StubBlogServer).
// It opens SplashActivity as the launcher does, or with -Dlink=URL as a link opened from outside (resolved
// against the stub's base url), runs the clock and main looper, starts what the app asks to start, then
// prints the front screen's text and draws it to target/start/screen.png. See the README's "Start".
package app.blog.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.blog.BlogApi;
import com.fentatia.app.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Native graphics mode lets draw() render real pixels, and the qualifiers fix a 411 by 891 dp
 * screen, which draw() reads back as its pixel size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

  /**
   * Activities in the order they were opened; the last one is the front screen, and run() drops
   * the ones that finish.
   */
  private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
  /**
   * Keyed by class name, so a second start of the same service reuses the created instance and
   * only delivers another start command.
   */
  private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void start() throws Exception {
    // Both this path and the screenshot path are relative to the working directory.
    StubBlogServer server = new StubBlogServer(new File("stubs/blog/posts.json"));
    String base = server.start();
    // Set before the first activity opens, so any code that reads it from then on sees the local
    // server's base.
    BlogApi.baseUrl = base;
    try {
      String link = System.getProperty("link", "");
      Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
          : new Intent(Intent.ACTION_VIEW, Uri.parse(URI.create(base).resolve(link).toString()));
      System.out.println("stub blog: " + base + "\nstart: " + intent + (link.isEmpty() ? "" : " " + intent.getData()));
      // setClass forces SplashActivity as the target whichever intent was built.
      open(intent.setClass(app, SplashActivity.class));
      run();
      Activity front = front();
      // Null means every opened activity finished and was removed during run().
      if (front == null) {
        System.out.println("no screen: the app has closed");
        return;
      }
      System.out.println("front screen: " + front.getClass().getSimpleName());
      List<String> texts = new ArrayList<>();
      walk(front.getWindow().getDecorView(), texts, new StringBuilder());
      texts.forEach(text -> System.out.println("  " + text));
      if (ShadowToast.getTextOfLatestToast() != null) System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
      System.out.println("screen: " + draw(front));
    } finally {
      server.stop();
    }
  }

  /** Runs the clock and looper and starts what the app asked for, until nothing changes (20 s at most). */
  private void run() throws Exception {
    // Each round sleeps 100 ms of real time so the server threads and app threads can progress,
    // then advances the looper's clock by 500 ms. The loop ends after 15 quiet rounds in a row or
    // after 20 s of wall time.
    long deadline = System.currentTimeMillis() + 20_000;
    String last = "";
    for (int quiet = 0; quiet < 15 && System.currentTimeMillis() < deadline; ) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      boolean started = false;
      // An intent with no component is implicit, for example a link to open outside the app, so it
      // is only printed, not opened.
      for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; started = true) {
        if (next.getComponent() == null) System.out.println("to outside: " + next);
        else open(next);
      }
      for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; started = true) {
        System.out.println("start service: " + next);
        String name = next.getComponent().getClassName();
        // The service is built and created only the first time its class is started.
        if (!services.containsKey(name)) services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create());
        // Every start command is sent with flags 0 and start id 1.
        services.get(name).withIntent(next).startCommand(0, 1);
      }
      // The loop iterates over a copy because it removes from the list. A finishing activity is
      // taken through pause, stop and destroy, and the activity before it becomes the front.
      for (ActivityController<? extends Activity> finished : new ArrayList<>(activities)) {
        if (finished.get().isFinishing() && activities.remove(finished)) finished.pause().stop().destroy();
      }
      // The state is the front activity's identity plus its texts and image identities. Any change
      // to it, or any start in this round, resets quiet to 0; an unchanged state adds one.
      StringBuilder state = new StringBuilder(String.valueOf(front()));
      List<String> texts = new ArrayList<>();
      if (front() != null) walk(front().getWindow().getDecorView(), texts, state);
      quiet = started || !state.append(texts).toString().equals(last) ? 0 : quiet + 1;
      last = state.toString();
    }
  }

  private void open(Intent intent) throws Exception {
    System.out.println("open: " + intent);
    // Only intents with an explicit component reach here: the first via setClass, and the rest
    // because run() prints implicit ones instead.
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() drives the activity through create, start and resume and makes it visible before it
    // is listed.
    activities.add(Robolectric.buildActivity(cls, intent).setup());
  }

  /** The newest activity that has not finished (finished ones are dropped after each round). */
  private Activity front() {
    return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
  }

  /** Collects the shown texts in tree order; state also notes each image and the web view's page. */
  private static void walk(View view, List<String> texts, StringBuilder state) {
    // Invisible and gone views are skipped together with their whole subtree.
    if (view.getVisibility() != View.VISIBLE) return;
    // The TextView test comes before the ViewGroup test, so subclasses such as buttons count as
    // text. Empty texts are left out.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    } else if (view instanceof ImageView) {
      // Images go only into the state, by drawable identity, so swapping a picture counts as a
      // change even when the texts stay the same.
      state.append(" img:").append(System.identityHashCode(((ImageView) view).getDrawable()));
    } else if (view instanceof WebView) {
      ShadowWebView web = shadowOf((WebView) view);
      // Uses the last loadDataWithBaseURL, else the last loadData, else empty. A page loaded by
      // url therefore shows as "[web view]" with no text.
      String html = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
          : web.getLastLoadData() != null ? web.getLastLoadData().data : "";
      texts.add("[web view] " + Jsoup.parse(html).text());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i), texts, state);
    }
  }

  /** Lays the window out at the screen size, draws it and writes target/start/screen.png. */
  private static File draw(Activity activity) throws Exception {
    DisplayMetrics size = activity.getResources().getDisplayMetrics();
    View decor = activity.getWindow().getDecorView();
    // Both specs are EXACTLY, so the decor view is forced to the full screen size before layout.
    decor.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, size.widthPixels, size.heightPixels);
    Bitmap bitmap = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    File png = new File("target/start/screen.png").getAbsoluteFile();
    // Creates target/start if it does not exist; the result of mkdirs is not checked.
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality value of 100 has no effect on the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return png;
  }
}
