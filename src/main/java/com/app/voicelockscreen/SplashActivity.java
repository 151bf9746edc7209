/*
 * Shows the splash layout fullscreen while a background thread waits two seconds, then finishes
 * this activity and opens AppVoiceLockActivity. onDestroy interrupts that thread.
 */
package com.app.voicelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.app.voicelockscreen.AppLockActivities.AppVoiceLockActivity;
import com.creatives.voicelockscreen.R;

public class SplashActivity extends Activity {

	DelayedStartThread delayedStartThread;

	/**
	 * Sleeping here rather than on the main thread keeps the splash drawn during the wait. finish
	 * and startActivity are then called from this thread.
	 */
	class DelayedStartThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(2000);
				SplashActivity.this.finish();
				SplashActivity.this.startActivity(new Intent(SplashActivity.this, AppVoiceLockActivity.class));
				return;
			} catch (InterruptedException e) {
				// An interrupt during the sleep lands here, so neither finish nor the start of
				// AppVoiceLockActivity runs.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashactivity);
		delayedStartThread = new DelayedStartThread();
		delayedStartThread.start();
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash during its delay ends the sleep, so the app is not opened again after.
		delayedStartThread.interrupt();
		super.onDestroy();
	}
}
