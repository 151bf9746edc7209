/*
 * Records the spoken phrase that unlocks VoiceLockScreenActivity and turns the lock service on or
 * off. The mic button runs the platform recognizer, and onActivityResult puts its top result into
 * a text field; OK saves that field under "voicepassword", shows an interstitial and finishes. The
 * checkbox stores "enable" or "disable" under "enableordisable" and starts or stops
 * ScreenOffOnService to match. AdMob and Appnext interstitials are set up in onCreate and a
 * Facebook one in each onResume, and OK tries Facebook first, then AdMob, then Appnext.
 */
package com.app.voicelockscreen.PinOrPasswordActivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.voicelockscreen.servicess.ScreenOffOnService;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.creatives.voicelockscreen.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as the click listener for the mic and OK buttons and as the change listener for the
 * enable checkbox.
 */
public class VoiceLockPasswordActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Interstitial appnextInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private OnAdLoaded onAdLoadedListener;
    private OnAdError onAdErrorListener;
    private OnAdClosed onAdClosedListener;
    private OnAdClicked onAdClickedListener;

    /**
     * Must run in onCreate, because onResume calls loadAd on the Appnext interstitial built here;
     * the four callbacks do nothing.
     */
    private void initAppnextCallbacks() {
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
        appnextInterstitial = new Interstitial(VoiceLockPasswordActivity.this, getString(R.string.Appnext_Full));
        appnextInterstitial.setOnAdClickedCallback(onAdClickedListener);
        appnextInterstitial.setOnAdClosedCallback(onAdClosedListener);
        appnextInterstitial.setOnAdErrorCallback(onAdErrorListener);
        appnextInterstitial.setOnAdLoadedCallback(onAdLoadedListener);
    }

    /**
     * Same AdMob setup as on the lock screen: the b callback requests a new ad through
     * loadAdMobAd, while a and c do nothing.
     */
    private com.google.android.gms.ads.InterstitialAd createAdMobInterstitial() {
        // Create an ad.
        com.google.android.gms.ads.InterstitialAd interstitialAd =
                new com.google.android.gms.ads.InterstitialAd(this);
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
     * Needs adMobInterstitial to be assigned, so onCreate stores the result of
     * createAdMobInterstitial first.
     */
    private void loadAdMobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
    }

    /**
     * Reached from OK only when the Facebook ad is not loaded; falls back to Appnext when the
     * AdMob ad is null or still loading.
     */
    private void showInterstitial() {
        // Show the AdMob ad if it's ready, otherwise the Appnext one.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else {
            appnextInterstitial.showAd();
        }
    }

    // load facebook interstitial ad
    private void loadFacebookInterstitial() {
        // Built anew on each onResume; onClick reads this field, so OK relies on onResume having
        // run.
        facebookInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        facebookInterstitial.loadAd();
    }

    private void showFacebookInterstitial() {
        // Does nothing when the ad is absent or not yet loaded.
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }
    }

    /**
     * Same recognizer request as on the lock screen, but the prompt comes from a string resource
     * and a missing recognizer shows a toast.
     */
    public void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
        try {
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            Toast.makeText(VoiceLockPasswordActivity.this, getString(R.string.tap_the_mike), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Assigned only in loadFacebookInterstitial.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 100 are used; cancelling keeps the field's
        // previous text.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            EditText editText = (EditText) findViewById(R.id.editTextVoiceText);
            // Only the top match is kept; it is what VoiceLockScreenActivity later compares,
            // ignoring case, with the recognizer's top match at unlock.
            editText.setText(matches.get(0));
            Log.d("List", "" + matches);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is committed before the service call, so the stored value is written first.
        SharedPreferences pre = getSharedPreferences("save", MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        if (isChecked) {
            edit.putString("enableordisable", "enable");
            edit.commit();
            startService(new Intent(VoiceLockPasswordActivity.this, ScreenOffOnService.class));
        } else {
            edit.putString("enableordisable", "disable");
            edit.commit();
            stopService(new Intent(VoiceLockPasswordActivity.this, ScreenOffOnService.class));
        }
    }

    @Override
    public void onClick(View v) {
        // The field and the editor are fetched on every click, though only OK uses them.
        EditText editText = (EditText) findViewById(R.id.editTextVoiceText);
        SharedPreferences pre = getSharedPreferences("save", MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        String voicePassword = editText.getText().toString();
        switch (v.getId()) {
            case R.id.buttonVoiceListener:
                startVoiceRecognition();
                break;
            case R.id.buttonOk:
                // An empty field saves nothing and keeps the screen open with a Snackbar prompt.
                if (voicePassword.equals("")) {
                    Snackbar.make(v, R.string.Click_on_Mic_to_Speak, Snackbar.LENGTH_SHORT)
                            .show();
                    return;
                }
                edit.putString("voicepassword", voicePassword);
                edit.commit();
                // facebookInterstitial is non-null here only because onResume ran before the
                // click; an unloaded Facebook ad passes the choice to showInterstitial.
                if (facebookInterstitial.isAdLoaded()) {
                    showFacebookInterstitial();
                } else {
                    showInterstitial();
                }

                // The screen finishes right after the ad call, whichever ad was chosen.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Enable Full Screen
        setContentView(R.layout.setvoicepasswordactivity);
        // AdMob is created and loaded before the Appnext setup, and both exist before the first OK
        // can be pressed.
        adMobInterstitial = createAdMobInterstitial();
        loadAdMobAd();
        initAppnextCallbacks();
        Button okButton = (Button) findViewById(R.id.buttonOk);
        Button startSpeakingButton = (Button) findViewById(R.id.buttonVoiceListener);
        CheckBox radioButtonEnableOrDisable = (CheckBox) findViewById(R.id.radioButtonVoiceDisableOrNot);
        SharedPreferences pre = getSharedPreferences("save", MODE_PRIVATE);
        // The checkbox starts checked only for a stored "enable"; any other value, including the
        // default "no", leaves it unchecked.
        String enableOrDisable = pre.getString("enableordisable", "no");
        if (enableOrDisable.equals("enable")) {
            radioButtonEnableOrDisable.setChecked(true);
        }
        // The listener is attached after the initial setChecked, so restoring the stored state
        // neither starts the service nor rewrites the flag.
        radioButtonEnableOrDisable.setOnCheckedChangeListener(this);
        okButton.setOnClickListener(this);
        startSpeakingButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFacebookInterstitial();
        // Relies on initAppnextCallbacks having created the interstitial in onCreate.
        appnextInterstitial.loadAd();
    }
}
