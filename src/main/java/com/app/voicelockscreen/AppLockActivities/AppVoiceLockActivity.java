/*
 * Voice gate for app lock. The mic button sends a free-form speech request to the system
 * recognizer with request code 100. onActivityResult then compares the first recognized phrase
 * with "voicepassword" from the "save" preferences: a match opens the dashboard through
 * openDashboard, and a miss shows the phrase in red and vibrates. The enter-PIN link swaps this
 * screen for AppPinLockActivity. onCreate runs the same saved-value lookup before any input, so an
 * unset password skips the gate.
 */
package com.app.voicelockscreen.AppLockActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.voicelockscreen.Activity_Dashboard;
import com.creatives.voicelockscreen.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Voice gate for app lock. A spoken match of the saved voice password opens Activity_Dashboard and
 * closes this screen. With no voice password saved yet there is nothing to check, and the
 * dashboard opens at once.
 */
public class AppVoiceLockActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound in onCreate; only the mismatch branch of onActivityResult writes to it, with the heard
     * phrase and a red text color.
     */
    TextView voiceTextView;

    /**
     * Vibrates for 800 ms after a wrong phrase; AppVoiceLockActivityTest asserts exactly 800.
     */
    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(800);
    }

    /**
     * Shared by the spoken match and the no-password exit in onCreate; finish() removes the gate
     * so that back from the dashboard does not land on it.
     */
    private void openDashboard() {
        startActivity(new Intent(AppVoiceLockActivity.this, Activity_Dashboard.class));
        finish();
    }

    public void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
        try {
            // Request code 100 must stay equal to the one onActivityResult checks, or the result
            // is dropped. If no activity handles the recognizer intent, this call throws and the
            // catch shows a short Snackbar anchored on the mic button instead.
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            Snackbar.make(findViewById(R.id.buttonBroadCastIntentButton),
                    getResources().getString(R.string.tap_the_mike), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognition, another request code or a missing result Intent leaves the
        // screen as it is.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            SharedPreferences pre = getSharedPreferences("save", MODE_PRIVATE);
            // Only the first, top-ranked phrase is compared, and case is ignored: saved "Open
            // Sesame" against heard "open sesame" opens the dashboard. The onCreate check for "1"
            // is an exact equals.
            if (pre.getString("voicepassword", "1").equalsIgnoreCase(matches.get(0))) {
                openDashboard();
            } else {
                //If voicepassword is Wrong
                voiceTextView.setText(matches.get(0));
                voiceTextView.setTextColor(Color.RED);
                vibrateDevice();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonBroadCastIntentButton:
                startVoiceRecognition();
                break;
            case R.id.textViewEnterpin:
                // The PIN path replaces this screen rather than stacking on it, so back from the
                // PIN gate does not return here.
                startActivity(new Intent(AppVoiceLockActivity.this, AppPinLockActivity.class));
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
        // Time and date are hidden here. The lock-screen variant fills them in instead.
        findViewById(R.id.timetodisplay).setVisibility(View.GONE);
        findViewById(R.id.datetodisplay).setVisibility(View.GONE);
        // Both views route to onClick, which dispatches on the view id; any other id falls to the
        // empty default.
        findViewById(R.id.buttonBroadCastIntentButton).setOnClickListener(this);
        findViewById(R.id.textViewEnterpin).setOnClickListener(this);
        voiceTextView = (TextView) findViewById(R.id.editTextVoice);

        // "1" is the default MainActivity tests too: no voice password saved yet.
        if (getSharedPreferences("save", MODE_PRIVATE).getString("voicepassword", "1").equals("1")) {
            // Runs after the views are wired, but finish() inside openDashboard ends the gate
            // before it takes any input.
            openDashboard();
        }
    }
}
