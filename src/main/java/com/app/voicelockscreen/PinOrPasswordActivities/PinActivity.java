/*
 * Collects a PIN, its confirmation and an e-mail address, and saves them to the "save" preferences
 * once every check passes. onClick runs the checks in order and stops at the first failure with a
 * toast. On success it opens VoiceLockPasswordActivity when a network is up and the
 * "changepasswordActivity" flag is still "no", or closes itself after three seconds when there is
 * no network. An AdMob banner is requested in onCreate and replaced by a Facebook banner if it
 * fails, and a Facebook interstitial is reloaded on every resume so it can be shown as the screen
 * moves on.
 */
package com.app.voicelockscreen.PinOrPasswordActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.creatives.voicelockscreen.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinActivity extends AppCompatActivity implements View.OnClickListener {
    private AdView bannerAdView;
    /**
     * Created only when the AdMob banner fails to load; onDestroy destroys it if present.
     */
    private com.facebook.ads.AdView facebookBannerView;
    /**
     * Replaced with a new ad object on every onResume.
     */
    private InterstitialAd facebookInterstitial;

    // load facebook interstitial ad
    private void loadFacebookInterstitial() {
        // A new ad is built and loaded on every onResume, so the object that
        // showFacebookInterstitial checks is always the one from the latest resume; all its
        // listener callbacks are empty.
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
        // Shows nothing if the ad has not finished loading, so moving on to the next screen never
        // waits for an ad.
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }
    }

    //SetUp A Banner Ad from Admob
    public void initAdMobBanner() {
        // The initialization callback is empty, and the banner request below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        bannerAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        // Only load failure is handled, by adding a Facebook banner to banner_container; the
        // one-letter callbacks do nothing.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void a() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // fall back to a Facebook banner
                loadFacebookBanner();
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }

            @Override
            public void e() {

            }
        });
    }

    /**
     * Each call adds a new banner view to banner_container; the field keeps only the latest one
     * for onDestroy.
     */
    public void loadFacebookBanner() {
        facebookBannerView = new com.facebook.ads.AdView(this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(facebookBannerView);
        facebookBannerView.loadAd();
    }

    //To Check Network is Available.
    public boolean isNetworkConnected() {
        // Unlike the lock screen's check, a network that is only connecting counts as unavailable
        // here.
        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else return false;
    }

    @Override
    public void onClick(View v) {
        // All three fields and the preferences editor are read on every click, Cancel included.
        EditText pin = (EditText) findViewById(R.id.editTextEnterPassword);
        EditText confirmPin = (EditText) findViewById(R.id.editTextReEnterPassword);
        EditText mailId = (EditText) findViewById(R.id.editTextEnterEmail);
        // The pattern only requires some text on each side of an @, so "a@b" passes and "ab"
        // fails.
        Pattern pattern = Pattern.compile("^(.+)@(.+)$");
        String pinText = pin.getText().toString();
        String confirmPinText = confirmPin.getText().toString();
        String mailText = mailId.getText().toString();
        Matcher matcher = pattern.matcher(mailText);
        SharedPreferences sharedPreferences = getSharedPreferences("save", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        switch (v.getId()) {
            case R.id.buttonNext:
                // Checks run in this order, and only the first failing one shows a toast; for
                // example, "123" stops here even if the other fields are empty.
                if (pinText.length() < 4) {
                    Toast.makeText(PinActivity.this, getResources().getString(R.string.Please_enter_four_digits_pin), Toast.LENGTH_SHORT).show();
                } else if (pinText.equals("")) {
                    Toast.makeText(PinActivity.this, getResources().getString(R.string.Please_enter_pin), Toast.LENGTH_SHORT).show();
                } else if (confirmPinText.equals("")) {
                    Toast.makeText(PinActivity.this, getResources().getString(R.string.Please_reenter_pin), Toast.LENGTH_SHORT).show();
                } else if (!pinText.equals(confirmPinText)) {
                    Toast.makeText(PinActivity.this, getResources().getString(R.string.please_enter_corect_password), Toast.LENGTH_SHORT).show();
                } else if (mailText.equals("")) {
                    Toast.makeText(PinActivity.this, getResources().getString(R.string.Please_enter_mail_id), Toast.LENGTH_SHORT).show();
                } else if (!matcher.matches()) {
                    Toast.makeText(PinActivity.this, getResources().getString(R.string.Please_enter_correct_mailid), Toast.LENGTH_SHORT).show();
                } else {
                    // The PIN is stored under "enterpassword" and the address under "mailid";
                    // commit writes synchronously before any screen change.
                    edit.putString("enterpassword", pinText);
                    edit.putString("checkfontactivity", "true");
                    edit.putString("mailid", mailText);
                    edit.commit();
                    // The PIN is already saved even when this network check then fails.
                    if (isNetworkConnected()) {
                        String changePassword = getSharedPreferences("save", MODE_PRIVATE).getString("changepasswordActivity", "no");
                        // The voice-password screen opens only when "changepasswordActivity" is
                        // "no" or unset; either way this screen finishes.
                        if (changePassword.equals("no")) {
                            startActivity(new Intent(PinActivity.this, VoiceLockPasswordActivity.class));
                            // The interstitial is shown after the next screen is started, and only
                            // if the ad from the last onResume has loaded.
                            showFacebookInterstitial();
                        }
                        finish();
                    } else {
                        Toast.makeText(PinActivity.this,
                                getResources().getString(R.string.Network_is_not_available_you_cant_configure__Voice_Password), Toast.LENGTH_SHORT).show();
                        // Finishing is delayed 3000 ms so the toast can be read, while the fields
                        // are cleared at once.
                        new Handler().postDelayed(new FinishActivityTask(), 3000);
                        pin.setText("");
                        confirmPin.setText("");
                        mailId.setText("");
                    }


                }
                return;
            // Cancel only clears the three fields and saves nothing.
            case R.id.buttonCancel:
                pin.setText("");
                confirmPin.setText("");
                mailId.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Enable Full Screen
        setContentView(R.layout.setpasswordactivity);
        initAdMobBanner();
        Button nextBtn = (Button) findViewById(R.id.buttonNext);
        Button cancelBtn = (Button) findViewById(R.id.buttonCancel);
        cancelBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The Facebook banner exists, and is destroyed here, only if an AdMob failure created it.
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFacebookInterstitial();
    }

    /**
     * Posted by the no-network path to close the screen after the delay.
     */
    class FinishActivityTask implements Runnable {
        @Override
        public void run() {
            finish();
        }
    }
}
