/*
 * One-shot countdown that asks BlogServices to check for new posts when it expires; its ticks do
 * nothing. The count and new-post callbacks call start() again after each check, which makes it a
 * polling loop.
 */
package app.blog;

import android.os.CountDownTimer;
import android.util.Log;

import com.fentatia.app.function.BlogServices;

public class RefreshTimer extends CountDownTimer {

  /* Referensi Class BlogService */
  public final BlogServices service;

  public RefreshTimer(BlogServices service, long millisInFuture, long interval) {
    
    super(millisInFuture, interval);
    
    this.service  = service;

  }

  @Override
  public void onFinish() {

    Log.d(BlogServices.TAG,"Mengambil dan cek data terbaru");
    service.checkForNewPosts();
    
  }

  @Override
  public void onTick(long millisUntilFinished) {

  }
}
