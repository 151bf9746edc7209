/*
 * Shows a full-screen lock screen that unlocks when the user speaks the phrase stored under
 * "voicepassword", or hands off to PinLockScreenActivity through the pin text. onCreate wakes the
 * screen, disables the keyguard and stops ScreenOffOnService; the mic button launches the platform
 * speech recognizer, and onActivityResult compares its top result with the stored phrase. On a
 * match the service is restarted, PinLockScreenActivity.exitRequested is set and the screen
 * finishes after an interstitial call. When the screen is paused or stopped without a requested
 * exit, a Timer repeatedly calls bringAppToFront to pull it back, and onResume cancels that timer.
 */
package com.app.voicelockscreen.LockScreenActivities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.voicelockscreen.servicess.ScreenOffOnService;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.creatives.voicelockscreen.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered in onCreate as the click listener for both the mic button and the pin text; onClick
 * routes the two by view id.
 */
public class VoiceLockScreenActivity extends Activity implements View.OnClickListener {

    public static String status = "No";
    static boolean skipPinLock;
    TextView voiceTextView;
    Button micButton;
    Context context = this;
    /**
     * Non-null only while a relaunch timer is running; onPause and onStop create one only when
     * this is null, so at most one runs, and onResume and onDestroy cancel it.
     */
    Timer timer;
    /**
     * The task the timer runs; each run calls bringAppToFront on the timer's own background
     * thread.
     */
    ShowTimerTask timerTask;
    /**
     * Cleared by the mic click and set again in every onResume; while false, neither onPause nor
     * onStop arms the relaunch timer.
     */
    boolean allowTimer = true;
    int resumeCount = 0;
    /**
     * Instance counter checked in onCreate before the wake lock is taken; a value above 1 makes
     * onCreate mark an exit and finish at once.
     */
    int launchCount = 1;
    /**
     * Screen wake lock acquired in onCreate and released in onDestroy.
     */
    PowerManager.WakeLock wl;
    private Interstitial appnextInterstitial;
    private InterstitialAd adMobInterstitial;
    private OnAdLoaded onAdLoadedListener;
    private OnAdError onAdErrorListener;
    private OnAdClosed onAdClosedListener;
    private OnAdClicked onAdClickedListener;

    //Returns the current date and the current time formatted for display
    public static String[] getDateAndTime() {
        // Index 0 gets the day of month without padding, the full English month name and the year,
        // joined by hyphens; index 1 gets a 12-hour time with hour and minute each padded to two
        // digits.
        String[] stringDateTime = new String[2];
        String date;
        Calendar cal = Calendar.getInstance();
        String time;
        date = cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + "-" + cal.get(Calendar.YEAR);
        stringDateTime[0] = date;
        //Below Code is for time from midnight 00:00 to 11:59 am
        if (cal.get(Calendar.HOUR_OF_DAY) < 12) {
            // Worked example: at 9:05 the hour "9" and minute "5" each have length 1, so both get
            // a leading zero and the result is "09:05 am"; at 0:07 the hour is then replaced,
            // giving "12:07 am".
            String hour = cal.get(Calendar.HOUR_OF_DAY) + "";
            String minute = cal.get(Calendar.MINUTE) + "";
            int hourLength = hour.length();
            int minuteLength = minute.length();
            if (hourLength == 1) {
                hour = "0" + cal.get(Calendar.HOUR_OF_DAY);
            } else {
                hour = "" + cal.get(Calendar.HOUR_OF_DAY);
            }
            if (minuteLength == 1) {
                minute = "0" + cal.get(Calendar.MINUTE);
            } else {
                minute = "" + cal.get(Calendar.MINUTE);
            }
            if (cal.get(Calendar.HOUR_OF_DAY) == 0) {
                hour = "12"; //the midnight hour is shown as 12 am instead of 00 am
            }
            time = hour + ":" + minute + " " + "am";
        } else { //Below Code is for time from 12:00 noon to 11:59 pm 23:59
            String hour = cal.get(Calendar.HOUR_OF_DAY) - 12 + "";
            String minute = cal.get(Calendar.MINUTE) + "";
            int hourLength = hour.length();
            int minuteLength = minute.length();
            Log.d("VoiceLockScreenActivity", "onResume1: " + hourLength);
            Log.d("VoiceLockScreenActivity", "onResume2: " + minuteLength);
            Log.d("digits Checking", hourLength + "");
            if (hourLength == 1) {
                hour = "0" + (cal.get(Calendar.HOUR_OF_DAY) - 12);
            } else {
                hour = "" + (cal.get(Calendar.HOUR_OF_DAY) - 12);
            }
            Log.d("VoiceLockScreenActivity", "onResume3: " + hour);
            if (minuteLength == 1) {
                minute = "0" + cal.get(Calendar.MINUTE);
            } else {
                minute = "" + cal.get(Calendar.MINUTE);
            }
            time = hour + ":" + minute + " " + "pm";
            // At 12:45 the reduced hour is 0, which padding turns into "00", so the whole string
            // is rebuilt here as "12:45 pm".
            if ((cal.get(Calendar.HOUR_OF_DAY) - 12) == 0) {
                time = "12:" + minute + " " + "pm";  //the noon hour is shown as 12 pm instead of 00 pm
            }
        }
        stringDateTime[1] = time; //Got date and time in stringDateAndTime array String using getDateAndTime() method;
        return stringDateTime;
    }

    /**
     * Creates the Appnext interstitial for the Appnext_Full placement and attaches four callbacks
     * that do nothing; the ad is loaded in each onResume and shown only as the fallback in
     * showInterstitial.
     */
    private void initAppnextAd() {
        // Get notified of when ads are loaded/not loaded
        onAdLoadedListener = new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
            }
        };
        // Get notified of any errors
        onAdErrorListener = new OnAdError() {
            @Override
            public void adError(String error) {
            }
        };
        // Get notified of when the ad has been closed
        onAdClosedListener = new OnAdClosed() {
            @Override
            public void onAdClosed() {
            }
        };
        // Get notified of when the ad has been clicked
        onAdClickedListener = new OnAdClicked() {
            @Override
            public void adClicked() {
            }
        };

        appnextInterstitial = new Interstitial(VoiceLockScreenActivity.this, getString(R.string.Appnext_Full));
        appnextInterstitial.setOnAdClickedCallback(onAdClickedListener);
        appnextInterstitial.setOnAdClosedCallback(onAdClosedListener);
        appnextInterstitial.setOnAdErrorCallback(onAdErrorListener);
        appnextInterstitial.setOnAdLoadedCallback(onAdLoadedListener);

    }

    /**
     * Builds the AdMob interstitial for the interstitial_ad_unit_id resource; its listener's b
     * callback requests a fresh ad through loadAdMobAd, while a and c do nothing.
     */
    private InterstitialAd createAdMobInterstitial() {
        // Create an ad.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                // Load the next ad
                loadAdMobAd();
            }

            @Override
            public void c() {
            }
        });
        return interstitialAd;
    }

    /**
     * Requires adMobInterstitial to be assigned first, which is why onCreate stores the result of
     * createAdMobInterstitial before calling this.
     */
    private void loadAdMobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
    }

    /**
     * Uses the AdMob ad only when it is non-null and loaded; in every other case showAd goes to
     * the Appnext interstitial created in onCreate.
     */
    private void showInterstitial() {
        // Show the AdMob ad if it's ready, otherwise the Appnext one.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else {
            appnextInterstitial.showAd();
        }
    }

    /**
     * Gives one 800 ms vibration as feedback for a spoken phrase that does not match.
     */
    private void vibrateDevice() {
        Context context = VoiceLockScreenActivity.this;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(800);
    }

    /**
     * Runs on the timer thread; it does nothing while the keyguard is restricting input, and
     * otherwise relaunches this activity through a PendingIntent.
     */
    private void bringAppToFront() {
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (!myKM.inKeyguardRestrictedInputMode()) {
            Log.d("TAG", "====Bringging Application to Front====");
            Intent intentLogin = new Intent(this, VoiceLockScreenActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings the running instance back to the top rather than
            // stacking a new copy each time the timer fires.
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                // If the send is cancelled the exception is only logged, and the next timer run
                // tries again.
                PendingIntent.getActivity(this, 0, intentLogin, 0).send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    //Method to Load Banner Ad from Admob Server
    public void loadBannerAd() {
        // The banner is made visible and requested only when isNetworkAvailable reports a network;
        // with none it keeps the visibility set in the layout.
        AdView adview1 = (AdView) findViewById(R.id.adView1);
        if (isNetworkAvailable()) {
            adview1.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("android_studio:ad_template").build();
            adview1.loadAd(adRequest);
        }
    }

    //this method is used to check Network is Available or Not.
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts a network that is still connecting as available, and reports false when there is
        // no active network at all.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Asks the platform recognizer for free-form speech in the device's default language, with
     * request code 100, which onActivityResult checks.
     */
    public void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "speak now");
        try {
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            // If no activity can handle the recognizer intent, a short Snackbar anchored to the
            // mic button is shown instead of the exception escaping.
            Snackbar.make((Button) findViewById(R.id.buttonBroadCastIntentButton),
                    getResources().getString(R.string.tap_the_mike), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 100 that carry data are handled; a cancelled
        // recognizer leaves the screen unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The stored phrase is the one VoiceLockPasswordActivity saves under "voicepassword".
            // Only the top match is compared, ignoring case, so "Open Door" matches "open door";
            // with nothing stored, the default "ok" is what gets compared.
            SharedPreferences pre = getSharedPreferences("save", MODE_PRIVATE);
            // A mismatch shows what was heard in red and vibrates, then falls through to clear
            // exitRequested so the relaunch timer stays armed.
            if (!(pre.getString("voicepassword", "ok")).
                    equalsIgnoreCase(matches.get(0))) {
                //If voicepassword is Wrong
                voiceTextView.setText(matches.get(0));
                voiceTextView.setTextColor(Color.RED);
                vibrateDevice();
            }
            // On a match the screen-off service is started again, exitRequested tells onPause and
            // onStop not to relaunch, and the return skips the reset below.
            if ((pre.getString("voicepassword", "ok")).
                    equalsIgnoreCase(matches.get(0))) {
                startService(new Intent(VoiceLockScreenActivity.this, ScreenOffOnService.class));
                PinLockScreenActivity.exitRequested = true;
                showInterstitial();
                finish();
                return;
            }
            // Reached only after a mismatch, so leaving the screen now is again treated as an
            // unrequested exit.
            PinLockScreenActivity.exitRequested = false;
        }
    }

    /**
     * Left empty so the back key cannot dismiss the lock screen.
     */
    @Override
    public void onBackPressed() {
        // Back is disabled on the lock screen
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonBroadCastIntentButton:
                allowTimer = false;
                startVoiceRecognition();
                break;
            case R.id.textViewEnterpin:
                Log.d("NOT", "Listenning");
                // Marking the exit first keeps onPause and onStop from arming the relaunch timer
                // while PinLockScreenActivity takes over.
                PinLockScreenActivity.exitRequested = true;
                startActivity(new Intent(VoiceLockScreenActivity.this, PinLockScreenActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Enable Full Screen
        setContentView(R.layout.broadcastintentactivity);
        // Both interstitials are created before anything else so that showInterstitial has both
        // objects when a correct phrase arrives; the Appnext ad itself is loaded later, in
        // onResume.
        initAppnextAd();
        adMobInterstitial = createAdMobInterstitial();
        loadAdMobAd();
        loadBannerAd(); //Load Admob banner Ads
        // The screen-off service is stopped while this lock screen is up and started again only
        // after a correct phrase in onActivityResult.
        stopService(new Intent(VoiceLockScreenActivity.this, ScreenOffOnService.class));


        if (launchCount > 1) {
            PinLockScreenActivity.exitRequested = true;
            finish();
            return;
        }
        launchCount++;
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on as this screen appears,
        // and ON_AFTER_RELEASE keeps it lit briefly after onDestroy releases the lock.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "INFO");
        wl.acquire();


        /*Next three lines disable the keyguard*/
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("name");
        lock.disableKeyguard();
        // Both the mic button and the pin text route to onClick; the app icon view is hidden on
        // this screen.
        micButton = (Button) findViewById(R.id.buttonBroadCastIntentButton);
        TextView editPin = (TextView) findViewById(R.id.textViewEnterpin);
        editPin.setOnClickListener(this);
        ImageView img = (ImageView) findViewById(R.id.appImageIcon);
        img.setVisibility(View.GONE);
        micButton.setOnClickListener(this);
        voiceTextView = (TextView) findViewById(R.id.editTextVoice);

        // Date and time are read once here and are not refreshed while the screen stays open.
        String[] dateAndTime = getDateAndTime();
        TextView time = (TextView) findViewById(R.id.timetodisplay);
        TextView date = (TextView) findViewById(R.id.datetodisplay);
        date.setText(dateAndTime[0]);
        time.setText(dateAndTime[1]);


    }


    @Override
    protected void onPause() {
        // Arms the relaunch timer when the screen is left without a requested exit and without an
        // open recognizer; the timer == null check keeps a second pause from starting another
        // timer.
        if (allowTimer && !PinLockScreenActivity.exitRequested && timer == null) {
            timerTask = new ShowTimerTask();
            timer = new Timer();
            // A 1 ms delay and a 1 ms period make bringAppToFront run continuously until onResume
            // or onDestroy cancels the timer.
            timer.schedule(timerTask, 1, 1);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a new Appnext ad each time the screen comes back to the front.
        appnextInterstitial.loadAd();
        allowTimer = true;
        // Returning to the front means the relaunch timer has done its job, so it is cancelled and
        // cleared, letting the next pause arm a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        resumeCount++;
    }

    @Override
    protected void onStop() {
        // While the recognizer opened by the mic covers this screen, allowTimer stays false until
        // onResume, so no timer pulls this screen over it.
        if (allowTimer) {
            // Same condition as in onPause; when onPause has already armed a timer, the null check
            // stops a second one.
            if (!PinLockScreenActivity.exitRequested && timer == null) {
                timerTask = new ShowTimerTask();
                timer = new Timer();
                timer.schedule(timerTask, 1, 1);
            }
        }
        // exitRequested is reset after the check, so a requested exit suppresses the timer for
        // this one stop only.
        PinLockScreenActivity.exitRequested = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The wake lock taken in onCreate and the relaunch timer end with this screen.
        if (wl != null) {
            wl.release();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Wraps bringAppToFront so it can be scheduled on the Timer.
     */
    class ShowTimerTask extends TimerTask {
        @Override
        public void run() {
            bringAppToFront();
        }
    }

}
