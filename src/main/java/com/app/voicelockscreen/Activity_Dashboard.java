/*
 * Drives the start screen. onCreate binds three click targets to the shared onClick, starts a
 * looping fade on the emoji image, loads a banner only when a network is up, and creates and
 * preloads one interstitial. Tapping the start row opens MainActivity and then shows the
 * interstitial if it has finished loading. The more row and the overflow popup open store pages or
 * a text share chooser. The back key is routed to a non-cancelable exit dialog. The interstitial
 * field is shared state, so onCreate must assign it before any load runs.
 */
package com.app.voicelockscreen;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.creatives.voicelockscreen.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Activity_Dashboard extends AppCompatActivity implements View.OnClickListener{
	private ImageView moreImage;
	private ImageView emojiImage;
	String[] permissions=new String[]{
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_SMS,
			Manifest.permission.CAMERA,
	};
	/**
	 * Assigned once in onCreate; loadInterstitialAd, the listener's reload and
	 * showInterstitialIfReady all read this field.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Builds the interstitial with the unit id from resources. The listener only reacts in b(),
	 * where it requests another ad through loadInterstitialAd on the same shared field.
	 */
	private InterstitialAd createInterstitialAd() {
		InterstitialAd mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void a() {
			}

			@Override
			public void b() {
				loadInterstitialAd();
			}

			@Override
			public void c() {
			}
		});
		return mInterstitialAd;
	}
	/**
	 * Uses a default request with no extras. interstitialAd must already be set, which onCreate
	 * does before the first call.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	/**
	 * Shows only a fully loaded ad. If loading is still in flight or has failed, the call does
	 * nothing and navigation carries on without an ad.
	 */
	private void showInterstitialIfReady() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	/**
	 * Both rows and the more icon share this activity's onClick, which dispatches on view id.
	 * emojiImage is stored here for startEmojiAnimation, so this must run first.
	 */
	private void initViews() {
		((LinearLayout) findViewById(R.id.ll_start)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_more)).setOnClickListener(this);
		moreImage=(ImageView)findViewById(R.id.img_more);
		moreImage.setOnClickListener(this);
		emojiImage = (ImageView) findViewById(R.id.emoji);
	}
	/**
	 * The ad call comes after startActivity, so MainActivity opens whether or not an ad is ready.
	 */
	private void openMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		showInterstitialIfReady();
	}
	/**
	 * Opens the developer listing with a view intent. When no app can handle the link, the
	 * ActivityNotFoundException is caught and a toast is shown instead of crashing.
	 */
	private void openDeveloperPage() {
		Uri marketUri =
				Uri.parse(DeveloperLinks.developerPageUrl);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(Activity_Dashboard.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Fades the emoji from transparent to opaque over 1000 ms after a 200 ms offset. REVERSE with
	 * INFINITE repeats then plays each cycle 0 to 1 and back to 0 without end.
	 */
	public void startEmojiAnimation() {
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(1000);
		animation.setStartOffset(200);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);
		emojiImage.startAnimation(animation);
	}
	/**
	 * The banner is set visible and given a request only when isNetworkAvailable returns true.
	 * Otherwise its visibility from the layout is left alone and nothing is loaded.
	 */
	public void loadBannerAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView1);
		if(isNetworkAvailable()) {
			mAdView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("android_studio:ad_template").build();

			mAdView.loadAd(adRequest);


		}
	}
	/**
	 * Returns true for an active network that is connected or still connecting.
	 * getActiveNetworkInfo returns null when no network is active, which yields false.
	 */
	public boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	/**
	 * Items are identified by position: 0 rates the app, 1 finishes this activity and 2 dismisses.
	 * setCancelable(false) means back or an outside tap cannot close the dialog.
	 */
	public void showExitDialog()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Do you want to Exit?").setIcon(this.getResources().getDrawable(R.mipmap.ic_launcher));
		builder.setItems(new CharSequence[] { "Rate This App", "Yes", "No" }, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
					case 1:
						finish();
						return;
					case 2:
						builder.create().dismiss();
						return;
					case 0:
						// If no app handles the market scheme, the exception is caught and a toast
						// is shown instead.
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try
						{
							startActivity(intent);
							return;
						}
						catch (ActivityNotFoundException e)
						{
							Toast.makeText(Activity_Dashboard.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
							return;
						}
				}
			}
		});
		AlertDialog exitDialog = builder.create();
		exitDialog.show();
	}
	/**
	 * Back never closes the dashboard directly; leaving goes through the Yes item of the exit
	 * dialog.
	 */
	@Override
	public void onBackPressed()
	{
		showExitDialog();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_more:
				// The popup is anchored to the more icon and rebuilt from the main_menu resource
				// on every tap.
				PopupMenu popup = new PopupMenu(Activity_Dashboard.this, moreImage);
				popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()){
							case R.id.share:
								try {
									// Above API 22, after the share chooser the code checks
									// READ_EXTERNAL_STORAGE and requests it with code 123 when it
									// is missing. Older versions just share.
									if(Build.VERSION.SDK_INT>22){
										// Sharing text needs no permission, so it does not wait for the one asked below.
										try {
											Intent shareintent = new Intent(Intent.ACTION_SEND);
											shareintent.setType("text/plain");
											shareintent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="+getPackageName() );
											startActivity(Intent.createChooser(shareintent, "Choose One"));
										} catch (Exception e) {
										}

										if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
											requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},123);
										}

									}else {
										try {
											Intent shareintent = new Intent(Intent.ACTION_SEND);
											shareintent.setType("text/plain");
											shareintent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="+getPackageName() );
											startActivity(Intent.createChooser(shareintent, "Choose One"));
										} catch (Exception e) {
										}
									}
								} catch (Exception e) {
								}
								break;
							case R.id.more:
								Uri marketUri =
										Uri.parse(DeveloperLinks.developerPageUrl);
								Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
								try {
									startActivity(marketIntent);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(Activity_Dashboard.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
								}

								break;
							// Tries the store app first. If no app takes the market scheme, it
							// falls back to the same listing as a web link.
							case R.id.rate:
								Uri uri = Uri.parse("market://details?id=" + getPackageName());
								Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
								try {
									startActivity(gotoMarket);
								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
								}
								break;
							default:
								break;
						}
						// Returning true marks every item click, unknown ids included, as handled.
						return true;
					}
				});
				popup.show();
				break;
			case R.id.ll_more:
				openDeveloperPage();
				break;

			case R.id.ll_start:
				openMainActivity();
				break;

			default:
				break;
		}
	}


	/**
	 * Order matters here. The fullscreen flag and content view come before initViews looks up
	 * views. initViews must set emojiImage before startEmojiAnimation uses it. The interstitial
	 * must be assigned before loadInterstitialAd touches it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dashbord);
		initViews();
		startEmojiAnimation();
		loadBannerAd();
		interstitialAd = createInterstitialAd();
		loadInterstitialAd();
	}

}
