/*
 * Lets the user set up the lock and switch its background service on or off. The save preferences
 * decide the layout: while voicepassword holds its default "1", the power toggle is hidden and the
 * set-password button leads on. Otherwise the change buttons and toggle show and the set button is
 * hidden, and onResume repeats this after returning from setup. The toggle flips the static
 * serviceEnabled flag, and setServiceEnabled persists enableordisable and starts or stops
 * ScreenOffOnService. Each move to a setup screen is followed by an AdMob interstitial when
 * loaded, or else the Appnext one.
 */
package com.app.voicelockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.voicelockscreen.PinOrPasswordActivities.PinActivity;
import com.app.voicelockscreen.PinOrPasswordActivities.VoiceLockPasswordActivity;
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
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

public class MainActivity extends AppCompatActivity {
	/**
	 * Static, so it outlives this activity instance. onCreate only sets it true when the stored
	 * value is enable and does not clear it, so a value from an earlier instance carries over.
	 */
	static public boolean serviceEnabled = false;
	Button changePasswordButton;
	Button changeVoicePasswordButton;
	Button setPasswordButton;

	ImageView powerImage;
	private InterstitialAd interstitialAd;

	/**
	 * Fallback interstitial for showInterstitial when the AdMob ad is not loaded; it is loaded on
	 * every onResume.
	 */
	private Interstitial appnextInterstitial;
	private OnAdLoaded appnextLoadedCallback;
	private OnAdError appnextErrorCallback;
	private OnAdClosed appnextClosedCallback;
	private OnAdClicked appnextClickedCallback;
	private AdView adMobBanner;
	private com.facebook.ads.AdView facebookBanner;

	/**
	 * The four callbacks do nothing. The instance is created here but loaded only in onResume,
	 * which runs after onCreate.
	 */
	private void initAppnextAds() {
		appnextLoadedCallback = new OnAdLoaded() {
			@Override
			public void adLoaded(String bannerId) {
			}
		};
		appnextErrorCallback = new OnAdError() {
			@Override
			public void adError(String error) {

			}
		};
		appnextClosedCallback = new OnAdClosed() {
			@Override
			public void onAdClosed() {

			}
		};
		appnextClickedCallback = new OnAdClicked() {
			@Override
			public void adClicked() {

			}
		};

		//create Interstitial instance.
		appnextInterstitial = new Interstitial(this, getString(R.string.Appnext_Full));
		//set callbacks
		appnextInterstitial.setOnAdClickedCallback(appnextClickedCallback);
		appnextInterstitial.setOnAdClosedCallback(appnextClosedCallback);
		appnextInterstitial.setOnAdErrorCallback(appnextErrorCallback);
		appnextInterstitial.setOnAdLoadedCallback(appnextLoadedCallback);
	}

	/**
	 * Both a() and b() request a new ad through loadInterstitialAd. The int overload of
	 * onAdFailedToLoad ignores failures, so this listener does not retry after a failed load.
	 */
	private InterstitialAd createInterstitialAd() {
		InterstitialAd mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void a() {
				loadInterstitialAd();
			}

			@Override
			public void onAdFailedToLoad(int i) {}
			@Override
			public void b() {
				loadInterstitialAd();
			}
		});
		return mInterstitialAd;
	}

	/**
	 * Any time the AdMob ad is not loaded, the Appnext ad is asked to show instead.
	 */
	private void showInterstitial() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			appnextInterstitial.showAd();
		}
	}

	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("android_studio:ad_template").build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Disabling always persists disable and stops the service. Enabling first checks the voice
	 * password. With the default "1", it turns the icon red, vibrates for 500 ms, shows a snackbar
	 * on the given view, and saves nothing. Otherwise it persists enable and starts
	 * ScreenOffOnService.
	 */
	public void setServiceEnabled(View view, boolean enabled) {
		SharedPreferences sharedPreferences = getSharedPreferences("save", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (!enabled) {
			editor.putString("enableordisable", "disable");
			// commit writes synchronously, so the flag is stored before the service is stopped.
			editor.commit();
			stopService(new Intent(this, ScreenOffOnService.class));
		} else {
			if (sharedPreferences.getString("voicepassword", "1").equals("1")) {
				powerImage.setImageResource(R.drawable.powerbutton_red);

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

				v.vibrate(500);
				Snackbar.make(view, getResources().getString(R.string.Configure_Password), Snackbar.LENGTH_SHORT).show();

			} else {
				editor.putString("enableordisable", "enable");
				editor.commit();
				startService(new Intent(this, ScreenOffOnService.class));
			}
		}
	}

	/**
	 * Initialises the Mobile Ads SDK, then loads the banner straight away. Only the LoadAdError
	 * failure callback acts, by loading the Facebook banner into banner_container; the other
	 * callbacks are empty.
	 */
	public void initAdMobBanner(){
		MobileAds.initialize(this,
			new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {

				}
			});
		adMobBanner = (AdView) findViewById(R.id.adView);
		adMobBanner.setVisibility(AdView.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobBanner.loadAd(adRequest);
		adMobBanner.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				loadFacebookBanner();
			}

			@Override
			public void a() {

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
	 * Creates a 50 dp high Facebook banner and adds it to banner_container on each call. The view
	 * is kept in facebookBanner so onDestroy can release it.
	 */
	public void loadFacebookBanner(){
		facebookBanner = new com.facebook.ads.AdView(this, getResources().getString(R.string.fb_banner),
				com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adContainer.addView(facebookBanner);
		facebookBanner.loadAd();
	}
	/**
	 * Stricter than the dashboard's check: it needs a fully connected network. A null active
	 * network, or one still connecting, counts as offline.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
	/**
	 * Flips the icon and the static flag before persisting. Tapping while enabled shows red and
	 * passes false; otherwise it shows green and passes true.
	 */
	ImageView.OnClickListener powerToggleListener = new ImageView.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean newStatus;
			if (serviceEnabled) {
				powerImage.setImageResource(R.drawable.powerbutton_red);
				newStatus = false;
			} else {
				powerImage.setImageResource(R.drawable.powerbutton_green);
				newStatus = true;
			}
			serviceEnabled = newStatus;
			setServiceEnabled(powerImage, serviceEnabled);
		}
	};
	/**
	 * Writes changepasswordActivity as yes with commit, so the value is stored before PinActivity
	 * is started, then shows an interstitial.
	 */
	View.OnClickListener changePasswordClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SharedPreferences sharedPreferences = getSharedPreferences("save", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("changepasswordActivity", "yes");
			editor.commit();
			startActivity(new Intent(MainActivity.this, PinActivity.class));
			showInterstitial();
		}
	};
	View.OnClickListener changeVoicePasswordClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Voice password setup opens only when isNetworkConnected is true. Offline, a snackbar
			// explains why and no ad is shown.
			if (isNetworkConnected()) {
				startActivity(new Intent(MainActivity.this, VoiceLockPasswordActivity.class));
				showInterstitial();
			} else
				Snackbar.make(v, getResources().getString(R.string.Network_is_not_available_you_cant_configure__Voice_Password), Snackbar.LENGTH_SHORT).show();
		}
	};
	/**
	 * Ad setup runs before views are bound. powerImage and the three buttons must be found before
	 * the visibility block and the listeners below use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_activity);
		initAppnextAds();
		initAdMobBanner();
		interstitialAd = createInterstitialAd();
		loadInterstitialAd();
		changePasswordButton = (Button) findViewById(R.id.buttonChangePassword);
		changeVoicePasswordButton = (Button) findViewById(R.id.buttonChangeVoicePassword);
		powerImage = (ImageView) findViewById(R.id.onoffImageView);
		setPasswordButton =	(Button) findViewById(R.id.buttonSetPassword);

		// Same visibility rule as onResume: voicepassword still at its default "1" is treated as
		// no password set.
		final SharedPreferences sharedPreferences = getSharedPreferences("save", MODE_PRIVATE);
		if (sharedPreferences.getString("voicepassword", "1").equals("1")) {
			powerImage.setVisibility(View.INVISIBLE);
		}
		else  {
			changePasswordButton.setVisibility(View.VISIBLE);
			changeVoicePasswordButton.setVisibility(View.VISIBLE);
			powerImage.setVisibility(View.VISIBLE);
			setPasswordButton.setVisibility(View.INVISIBLE);
		}

		changePasswordButton.setOnClickListener(changePasswordClickListener);
		changeVoicePasswordButton.setOnClickListener(changeVoicePasswordClickListener);
		setPasswordButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Rechecked at click time, so the button does nothing once a voice password
				// exists.
				if (sharedPreferences.getString("voicepassword", "1").equals("1")) {
					startActivity(new Intent(MainActivity.this, PinActivity.class));
					showInterstitial();
				}
			}

		});

		powerImage = (ImageView) findViewById(R.id.onoffImageView);
		powerImage.setOnClickListener(powerToggleListener);
		// Only enable turns the icon green; disable, or the missing-key default "no", leaves the
		// image the layout sets.
		String isEnabled = getSharedPreferences("save", MODE_PRIVATE).getString("enableordisable", "no");
		if (isEnabled.equals("enable")) {
			powerImage.setImageResource(R.drawable.powerbutton_green);
			serviceEnabled = true;
		}

	}
	/**
	 * The Facebook banner is non-null only if the AdMob banner failed and loadFacebookBanner ran.
	 */
	@Override
	protected void onDestroy() {
		if (facebookBanner != null) {
			facebookBanner.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Reloads the Appnext interstitial on every resume, then reapplies the visibility rule.
		// Once a password is stored, returning from a setup screen shows the toggle and change
		// buttons.
		super.onResume();
		appnextInterstitial.loadAd();
		SharedPreferences sharedPreferences = getSharedPreferences("save", MODE_PRIVATE);
		if (sharedPreferences.getString("voicepassword", "1").equals("1")) {
			powerImage.setVisibility(View.INVISIBLE);
		}
		else  {
			changePasswordButton.setVisibility(View.VISIBLE);
			changeVoicePasswordButton.setVisibility(View.VISIBLE);
			powerImage.setVisibility(View.VISIBLE);
			setPasswordButton.setVisibility(View.INVISIBLE);
		}
	}

}
