/*
 * Countdown for the splash screen that ignores ticks. When time runs out, it opens MainActivity
 * and finishes the splash, so back does not return to it.
 */
package app.ui.screen;

import android.content.Intent;
import android.os.CountDownTimer;

import com.fentatia.app.MainActivity;
import com.fentatia.app.SplashActivity;

public class SplashTimer extends CountDownTimer {
	public final SplashActivity activity;
	public SplashTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {}

	@Override
	public void onFinish() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
