/*
 * Runs a full-screen PIN lock screen that keeps itself in front until the right PIN is typed.
 * onCreate stops ScreenOffOnService, prepares an AdMob and an Appnext interstitial and wires a
 * four-field keypad: digits fill the fields by focus, and a full entry is compared with the
 * "enterpassword" string in the "save" preferences. A match restarts ScreenOffOnService, sets
 * exitRequested, shows an ad and finishes; a miss clears the fields and vibrates. While the screen
 * is paused or stopped with lockRequired true and no exit requested, a Timer relaunches it every
 * millisecond until onResume cancels the timer.
 */
package com.app.voicelockscreen.LockScreenActivities;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.voicelockscreen.ForgotPasswordActivity;
import com.app.voicelockscreen.passwordmanager.BaseActivity;
import com.app.voicelockscreen.servicess.ScreenOffOnService;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.creatives.voicelockscreen.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * onPause and onStop use lockRequired and the static exitRequested to decide whether the relaunch
 * timer starts. onResume resets lockRequired and onStop resets exitRequested, so each exit request
 * covers one stop only.
 */
public class PinLockScreenActivity extends BaseActivity {

    /**
     * Set when the lock screen is left on purpose, so it is not brought back to front.
     */
    public static boolean exitRequested;

    /**
     * Handler to jump to some specific field.
     */
    private View.OnClickListener digitClickListener = new DigitButtonClickListener();

    /**
     * Pass Fields
     */
    protected EditText passcodeField1 = null;

    protected EditText passcodeField2 = null;

    protected EditText passcodeField3 = null;

    protected EditText passcodeField4 = null;

    /**
     * Input filter that allows only digits as input.
     */
    private InputFilter digitFilter;


    /**
     * FIlters - only digits and max 1 digit
     */
    protected InputFilter[] passcodeFilters = null;

    /**
     * Whether the lock screen should be brought back to front when it gets hidden.
     */
    boolean lockRequired = true;
    /**
     * Set to "no" by the forgot-password path, the connected voice path and the correct-PIN path.
     */
    String lockStatus = "yes";

    protected TextView messageView = null;

    /**
     * Type of the passcode passed in the launch intent.
     */
    private int lockType = -1;

    // Timer that keeps bringing this activity back to front while it is hidden
    Timer lockTimer;
    /**
     * Holds the task last scheduled on lockTimer. A new task is made each time a timer starts,
     * because a TimerTask cannot be scheduled twice.
     */
    LockCheckTimerTask lockCheckTask;
    /**
     * Starts at 1 on each instance. onCreate checks it before raising it, and a value above 1
     * makes onCreate set exitRequested and finish at once.
     */
    int launchCount = 1;

    /**
     * Main constructor. Construct new instance of <code>PinLockScreenActivity</code> class.
     */
    public PinLockScreenActivity() {
        super();
        // Built in the constructor so it already exists when onCreate puts it into
        // passcodeFilters.
        digitFilter = new DigitInputFilter();
    }

    /**
     * Appnext callbacks. Each has an empty body, so load, error, close and click events change
     * nothing on this screen.
     */
    private OnAdLoaded adLoadedCallback;
    private OnAdError adErrorCallback;
    private OnAdClosed adClosedCallback;
    private OnAdClicked adClickedCallback;
    private Interstitial interstitialAd;

    /**
     * Builds the Appnext interstitial from the unit id in R.string.Appnext_Full and attaches the
     * four empty callbacks. onResume loads this ad, and showAd uses it whenever the AdMob ad is
     * not loaded.
     */
    private void setupInterstitialAd() {
        adLoadedCallback = new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
            }
        };

        adErrorCallback = new OnAdError() {
            @Override
            public void adError(String error) {
            }
        };

        adClosedCallback = new OnAdClosed() {
            @Override
            public void onAdClosed() {
            }
        };

        adClickedCallback = new OnAdClicked() {
            @Override
            public void adClicked() {
            }
        };

        interstitialAd = new Interstitial(this, getString(R.string.Appnext_Full));
        interstitialAd.setOnAdClickedCallback(adClickedCallback);
        interstitialAd.setOnAdClosedCallback(adClosedCallback);
        interstitialAd.setOnAdErrorCallback(adErrorCallback);
        interstitialAd.setOnAdLoadedCallback(adLoadedCallback);
    }

    /**
     * Created and first requested in onCreate; it is null before that, which showAd checks.
     */
    private InterstitialAd adMobInterstitial;

    /**
     * Of the three listener methods, only b() does anything: it sends a new ad request through
     * requestAdMobAd.
     */
    private InterstitialAd createAdMobInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        interstitial.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                requestAdMobAd();
            }

            @Override
            public void c() {
            }
        });

        return interstitial;
    }

    /**
     * Sends a plain AdRequest with no extra settings. It is called from onCreate and from the
     * listener's b().
     */
    private void requestAdMobAd() {
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The AdMob interstitial is used only when it exists and its isLoaded() check passes.
     * Otherwise the Appnext one is shown.
     */
    private void showAd() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else {
            //Show Appnext interstitial ad
            interstitialAd.showAd();
        }
    }

    /**
     * TYPE_NULL keeps the soft keyboard from editing the field. The filters allow one digit,
     * and the transformation masks it.
     */
    protected void secureField(EditText field) {
        field.setInputType(InputType.TYPE_NULL);
        // All four fields share this one array, so onCreate must build it before it secures any
        // field.
        field.setFilters(passcodeFilters);
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ((ni != null) && ni.isConnected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing FLAG_FULLSCREEN as both value and mask hides the status bar over the lock
        // screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.page_passcode);
        // Both ads are prepared before the launchCount check, so they exist even when onCreate
        // finishes early. showAd reads both adMobInterstitial and interstitialAd.
        adMobInterstitial = createAdMobInterstitial();
        requestAdMobAd();

        setupInterstitialAd();
        // ScreenOffOnService stays stopped while the lock screen is up, and a correct PIN starts
        // it again.
        stopService(new Intent(PinLockScreenActivity.this, ScreenOffOnService.class));

        // Setting exitRequested before finish keeps onPause and onStop from starting the relaunch
        // timer on this early exit.
        if (launchCount > 1) {
            exitRequested = true;
            finish();
            return;
        }

        launchCount++;

        // Index 0 of the returned array goes to the date view and index 1 to the time view.
        String dateAndTime[] = VoiceLockScreenActivity.getDateAndTime();
        TextView textViewTime = (TextView) findViewById(R.id.timetodisplay);
        TextView textViewDate = (TextView) findViewById(R.id.datetodisplay);
        textViewDate.setText(dateAndTime[0]);
        textViewTime.setText(dateAndTime[1]);


        messageView = (TextView) findViewById(R.id.message);
        // Extras are optional: without them the message stays as laid out and lockType stays -1.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String messageText = extras.getString("message");
            if (messageText != null) {
                messageView.setText(messageText);
            }

            // save lock type
            lockType = extras.getInt("type", -1);
        }


        // Filters run in array order on text set into a field: LengthFilter caps it at one
        // character, then DigitInputFilter lets only a single digit through.
        passcodeFilters = new InputFilter[]{
                new InputFilter.LengthFilter(1),
                digitFilter
        };
        // secure all pass fields
        passcodeField1 = (EditText) findViewById(R.id.passcode_1);
        secureField(passcodeField1);
        Log.d("PinLockScreenActivity", "onCreate: " + passcodeField1);

        passcodeField2 = (EditText) findViewById(R.id.passcode_2);
        secureField(passcodeField2);

        passcodeField3 = (EditText) findViewById(R.id.passcode_3);
        secureField(passcodeField3);

        passcodeField4 = (EditText) findViewById(R.id.passcode_4);
        secureField(passcodeField4);

        // Set digit buttons listeners
        ((Button) findViewById(R.id.button0)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button1)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button2)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button3)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button4)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button5)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button6)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button7)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button8)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button9)).setOnClickListener(this.digitClickListener);


        TextView forgotPassword = (TextView) findViewById(R.id.textViewForgotPassword);
        forgotPassword.setOnClickListener(new ForgotPasswordClickListener());

        TextView voicePassword = (TextView) findViewById(R.id.gotoVoicePassword);
        voicePassword.setOnClickListener(new VoicePasswordClickListener());

        ((Button) findViewById(R.id.button_clear)).setOnClickListener(new ClearButtonClickListener());
        ((Button) findViewById(R.id.button_erase)).setOnClickListener(new EraseButtonClickListener());

    }

    /**
     * The empty body swallows the back key, so back cannot leave the lock screen.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delete key acts like the erase button and is consumed by returning true; every other
        // key goes to the superclass.
        switch (keyCode) {


            case KeyEvent.KEYCODE_DEL: {
                deleteLastDigit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves focus back one and clears that field, which holds the last digit typed; on field 1 it
     * only clears. With 1 and 2 typed, erase clears field 2 and focuses it.
     */
    private void deleteLastDigit() {
        EditText activeField = null;

        if (passcodeField1.isFocused()) {
            activeField = passcodeField1;
        } else if (passcodeField2.isFocused()) {
            passcodeField1.requestFocus();
            activeField = passcodeField1;
        } else if (passcodeField3.isFocused()) {
            passcodeField2.requestFocus();
            activeField = passcodeField2;
        } else if (passcodeField4.isFocused()) {
            passcodeField3.requestFocus();
            activeField = passcodeField3;
        } else {
            // With no field focused there is no entry position, so nothing is cleared.
            return;
        }
        activeField.setText("");
    }

    class ForgotPasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            lockStatus = "no";

            // Skips the relaunch timer while forgot-password covers this screen. onResume sets it
            // back to true.
            lockRequired = false;
            // This screen is not finished, so it stays beneath forgot-password and is shown again
            // when that screen closes.
            Intent intent = new Intent(PinLockScreenActivity.this, ForgotPasswordActivity.class);
            startActivity(intent);
        }

    }

    class VoicePasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Voice unlock is offered only with a network; without one the user is told to go
            // through the PIN screen.
            if (isNetworkConnected()) {
                lockStatus = "no";
                // Set before leaving so onPause and onStop start no relaunch timer while the voice
                // screen takes over.
                exitRequested = true;
                startActivity(new Intent(PinLockScreenActivity.this, VoiceLockScreenActivity.class));
                finish();
            } else {
                // If building or showing the alert throws, a Toast with the same internet message
                // is shown instead.
                try {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(PinLockScreenActivity.this);
                    dialog.setTitle(getString(R.string.go_through_pin_screen));
                    dialog.setMessage(getString(R.string.voice_lock_screen_works_with_only_internet));
                    dialog.setPositiveButton(getString(R.string.Enter_pin), new PinDialogOkListener());
                    dialog.create().show();
                } catch (Throwable th) {
                    Toast.makeText(PinLockScreenActivity.this, getString(R.string.voice_lock_screen_works_with_only_internet), Toast.LENGTH_SHORT).show();
                    th.printStackTrace();
                }

            }


        }

        /**
         * The handler body is empty: OK only closes the dialog, because AlertDialog buttons
         * dismiss it themselves.
         */
        class PinDialogOkListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }
    }

    /**
     * Empties all four fields, then posts a refocus of field 1 after 200 ms so the next digit
     * lands there.
     */
    private void clearAllFields() {
        passcodeField1.setText("");
        passcodeField2.setText("");
        passcodeField3.setText("");
        passcodeField4.setText("");

        passcodeField1.postDelayed(new RefocusFirstFieldRunnable(), 200);
    }


    class RefocusFirstFieldRunnable implements Runnable {
        @Override
        public void run() {
            passcodeField1.requestFocus();
        }
    }


    /**
     * Accepts only a single character that parses to 0 through 9; "7" passes, while "a" fails to
     * parse and becomes empty. Empty input returns null, which keeps it, so setText("") always
     * clears a field.
     */
    class DigitInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
            if (source.length() > 1) {
                return "";
            }

            if (source.length() == 0) {
                return null;
            }

            try {
                int digit = Integer.parseInt(source.toString());

                if (digit < 0 || digit > 9) {
                    return "";
                }

                return String.valueOf(digit);
            } catch (NumberFormatException nfe) {
                return "";
            }
        }

    }


    /**
     * Puts the digit into the focused field, moves focus on and empties the next field; field 4
     * keeps focus once filled. The PIN is checked after every tap, but only once all four fields
     * hold text.
     */
    class DigitButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            Log.d("PinLockScreenActivity", "btnListener onClick: ");

            // Stays -1 only for a view other than button0 through button9, and this listener is
            // set on those ten buttons alone.
            int digit = -1;

            switch (view.getId()) {
                case R.id.button0:
                    digit = 0;
                    break;

                case R.id.button1:
                    digit = 1;
                    break;

                case R.id.button2:
                    digit = 2;
                    break;

                case R.id.button3:
                    digit = 3;
                    break;

                case R.id.button4:
                    digit = 4;
                    break;

                case R.id.button5:
                    digit = 5;
                    break;

                case R.id.button6:
                    digit = 6;
                    break;

                case R.id.button7:
                    digit = 7;
                    break;

                case R.id.button8:
                    digit = 8;
                    break;

                case R.id.button9:
                    digit = 9;
                    break;
            }

            String digitStr = String.valueOf(digit);


            // Jump to correct field based on current position on the screen
            if (passcodeField1.isFocused()) {
                passcodeField1.setText(digitStr);

                Log.d("PinLockScreenActivity", "codeField1: ");

                passcodeField2.requestFocus();
                // Emptying the next field as it gains focus stops a leftover digit there from
                // making the PIN look complete.
                passcodeField2.setText("");


            } else if (passcodeField2.isFocused()) {
                passcodeField2.setText(digitStr);

                Log.d("PinLockScreenActivity", "codeField2: ");
                passcodeField3.requestFocus();
                passcodeField3.setText("");


            } else if (passcodeField3.isFocused()) {
                passcodeField3.setText(digitStr);

                Log.d("PinLockScreenActivity", "codeField3: ");


                passcodeField4.requestFocus();
                passcodeField4.setText("");


            } else if (passcodeField4.isFocused()) {
                passcodeField4.setText(digitStr);

                Log.d("PinLockScreenActivity", "codeField4: ");
            }
            String password_values = null;
            // Validate PIN when all fields are filled
            if (passcodeField4.getText().toString().length() > 0 && passcodeField3.getText().toString().length() > 0 &&
                    passcodeField2.getText().toString().length() > 0 && passcodeField1.getText().toString().length() > 0) {


                // Joined in field order, so typing 1, 2, 3, 4 gives "1234".
                password_values = passcodeField1.getText().toString() +
                        passcodeField2.getText().toString() +
                        passcodeField3.getText().toString() +
                        passcodeField4.getText().toString();
                Log.d("PinLockScreenActivity", "onClick: ");


                SharedPreferences sharedPreferences = getSharedPreferences("save", MODE_PRIVATE);

                // With no PIN stored, the default "No" can never equal four digits, so no entry
                // unlocks the screen.
                String savedPassword = sharedPreferences.getString("enterpassword", "No");

                if (savedPassword.equals(password_values)) {

                    lockStatus = "no";
                    // Restarts the service that onCreate stopped, before this screen leaves.
                    startService(new Intent(PinLockScreenActivity.this, ScreenOffOnService.class));

                    // Set before finish so the onPause and onStop that follow start no relaunch
                    // timer for this unlock.
                    exitRequested = true;
                    // If the AdMob interstitial is loaded, it is shown; otherwise the Appnext one
                    // is shown.
                    showAd();
                    finish();

                } else {

                    // A miss only clears the fields and vibrates for 500 ms; no message is shown.
                    clearAllFields();

                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);

                }

            }
        }
    }

    class ClearButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Clear button eats everything.
            clearAllFields();
        }
    }

    class EraseButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Remove the digit of the focused field.
            deleteLastDigit();
        }
    }

    /**
     * Runs on the Timer's thread on every tick. While the keyguard is in restricted input mode it
     * returns without doing anything. Otherwise it sends a PendingIntent for this activity with
     * SINGLE_TOP and CLEAR_TOP, so an instance already in the task is reused instead of another
     * copy being stacked.
     */
    private void bringAppToFront() {
        KeyguardManager kgMgr = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean showing = kgMgr.inKeyguardRestrictedInputMode();

        if (showing) {
            return;
        }

        Log.d("TAG", "====Bringging Application to Front====");

        Intent intent = new Intent(this, PinLockScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            PendingIntent.getActivity(this, 0, intent, 0).send();

        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent is only printed; the next timer tick tries again.
            e.printStackTrace();
        }
    }

    /**
     * Each run calls bringAppToFront. The timer is scheduled with a 1 ms delay and a 1 ms period,
     * so it fires about a thousand times a second until it is cancelled.
     */
    class LockCheckTimerTask extends TimerTask {
        @Override
        public void run() {
            bringAppToFront();
        }
    }

    @Override
    protected void onPause() {
        // Starts the relaunch timer only when locking is wanted and no exit is pending. The null
        // check stops a second Timer from being made while one already runs.
        if (lockRequired && !exitRequested) {
            if (lockTimer == null) {
                // Start timer that brings this activity back to front
                lockCheckTask = new LockCheckTimerTask();
                lockTimer = new Timer();
                // schedule(task, 1, 1) gives the first run after 1 ms, then one run every 1 ms.
                lockTimer.schedule(lockCheckTask, 1, 1);

            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the Appnext interstitial again on every resume, so showAd has a current fallback
        // to use.
        interstitialAd.loadAd();
        // Resetting this ends the forgot-password exemption once the lock screen is back in front.
        lockRequired = true;
        // Stop timer because this activity is already resumed.
        if (lockTimer != null) {
            // cancel stops further runs, and the field is set to null so the next onPause or
            // onStop can start a fresh Timer.
            lockTimer.cancel();
            lockTimer = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // While forgot-password covers this screen, lockRequired stays false and no timer starts.
        // Otherwise, unless an exit was asked for, the timer starts here if onPause did not.
        if (lockRequired) {

            if (!exitRequested) {
                // If onPause already started the timer, lockTimer is set and no second timer is
                // made here.
                if (lockTimer == null) {
                    // Start timer that brings this activity back to front
                    lockCheckTask = new LockCheckTimerTask();
                    lockTimer = new Timer();
                    lockTimer.schedule(lockCheckTask, 1, 1);
                }
            }
        }

        // Cleared on every stop, so an exit request applies only to the stop that follows it.
        exitRequested = false;
    }

    @Override
    protected void onDestroy() {
        // A timer left running would keep relaunching the lock screen after it is gone.
        if (lockTimer != null) {
            lockTimer.cancel();
        }
        super.onDestroy();
    }

}
