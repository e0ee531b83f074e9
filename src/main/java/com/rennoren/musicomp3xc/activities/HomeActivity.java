/*
 * Main tabbed screen. onCreate configures the ad SDK through static AdConfig setters, inflates the
 * layout and starts a banner and a smartwall interstitial through a Main instance. It then binds
 * the tab host with ButterKnife, builds three icon-only tabs for the search, downloaded and rate
 * fragments, and logs a hash of each signing certificate. The activity itself is the registered ad
 * listener, and every ad and EULA callback it implements is empty. showSmartWall lets other code
 * request another smartwall through the same Main instance.
 */
package com.rennoren.musicomp3xc.activities;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.TabHost;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bjmwxx.gjrqmw224517.AdConfig;
import com.bjmwxx.gjrqmw224517.AdListener;
import com.bjmwxx.gjrqmw224517.EulaListener;
import com.bjmwxx.gjrqmw224517.Main;
import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.fragments.DownloadFragment;
import com.rennoren.musicomp3xc.fragments.RateFragment;
import com.rennoren.musicomp3xc.fragments.SearchFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HomeActivity extends AppCompatActivity implements AdListener, EulaListener {
	private static final String TAG = "HomeActivity";
	private static final String RATE_TAG = "RATE";
	private static final String SEARCH_TAG = "SEARCH";
	private static final String DOWNLOAD_TAG = "DOWNLOADED";
	@Bind(android.R.id.tabhost)
	protected FragmentTabHost	_tabHost;


	private Main main;
	
	private Activity activity;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		// AdConfig holds static, shared state. The app id, key, listener, caching flag and
		// placement are set here before Main is created and asked for ads below.
		AdConfig.setAppId(0);
		AdConfig.setApiKey("YOUR_API_KEY");


		AdConfig.setAdListener(this);
		AdConfig.setCachingEnabled( false );
		AdConfig.setPlacementId( 0 );
		
		setContentView(R.layout.activity_main);
		activity = this;
		main = new Main( this );
		main.start360BannerAd(this);
		main.startInterstitialAd(AdConfig.AdType.smartwall);
		// Binding needs the layout inflated by setContentView above, and it must come before
		// initViews, which uses _tabHost immediately.
		ButterKnife.bind(this);
		initViews();

		// Log the signing key hashes of this package
		try {
			// Reads this package's signing certificates. Each one is hashed with SHA (the JCA name
			// for SHA-1), Base64-encoded and written to the debug log. If the package lookup or
			// the digest algorithm fails, the exception is swallowed and onCreate simply ends.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.rennoren.musicomp3xc",
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A fresh digest is made for each certificate, so each logged hash covers only
				// that certificate's bytes.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}

	/**
	 * Requests another smartwall interstitial from the Main created in onCreate; before onCreate
	 * has run, main is still null.
	 */
	public void showSmartWall() {
		main.startInterstitialAd(AdConfig.AdType.smartwall);
	}

	private void initViews() {

		// setup must run before any addTab call; tab content goes into the platform
		// android.R.id.tabcontent container.
		_tabHost.setup(getApplicationContext(), getSupportFragmentManager(), android.R.id.tabcontent);
		// Don't show the markers
		_tabHost.getTabWidget().setStripEnabled(false);
		// Tab which shows the songs search
		TabHost.TabSpec tabSpec1 = _tabHost.newTabSpec(SEARCH_TAG);
		// The indicator label is empty, so each tab shows only its icon.
		tabSpec1.setIndicator("", getResources().getDrawable(R.drawable.search_icon));
		// Tab which shows the downloaded songs
		TabHost.TabSpec tabSpec2 = _tabHost.newTabSpec(DOWNLOAD_TAG);
		tabSpec2.setIndicator("", getResources().getDrawable(R.drawable.download_icon));
		// Tab which shows the rate page
		TabHost.TabSpec tabSpec3 = _tabHost.newTabSpec(RATE_TAG);
		tabSpec3.setIndicator("", getResources().getDrawable(R.drawable.social_media_icon));

		// FragmentTabHost instantiates each fragment class when its tab is first shown, and null
		// means no arguments bundle. The tab order is search, downloaded, rate.
		_tabHost.addTab(tabSpec1, SearchFragment.class, null);
		_tabHost.addTab(tabSpec2, DownloadFragment.class,null);
		_tabHost.addTab(tabSpec3, RateFragment.class,null);

		// The listener does nothing, and FragmentTabHost still performs the fragment switch
		// itself.
		_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
			}
		});

		// Change background
		for (int i = _tabHost.getTabWidget().getChildCount() - 1; i >= 0 ;i--) {
			_tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_background);
		}
	}

	/**
	 * Anonymous listener whose callbacks are all empty; onCreate passes the activity itself, not
	 * this field, to AdConfig.setAdListener.
	 */
	AdListener adListener=new AdListener() {

		public void onAdLoadedListener() {

		}

		@Override
		public void onAdCached(AdConfig.AdType adType) {
			
		}

		@Override
		public void onIntegrationError( String errorMessage )
		{
		}

		public void onAdLoadingListener() {

		}

		public void onAdClickedListener() {

		}

		@Override
		public void noAdListener() {
			
		}

		public void onAdShowing() {

		}

		public void onAdExpandedListner() {

		}

		@Override
		public void onAdClosed() {
			
		}

		public void onCloseListener() {

		}

		public void onAdError(String error) {

		}

	};
	/**
	 * Callbacks required by AdListener and EulaListener; each one ignores its event.
	 */
	@Override
	public void onAdCached(AdConfig.AdType adType) {
		
	}

	@Override
	public void onIntegrationError(String errorMessage) {
		
	}

	@Override
	public void onAdError(String error) {
		
	}

	@Override
	public void noAdListener() {
		
	}

	@Override
	public void onAdShowing() {
		
	}

	@Override
	public void onAdClosed() {
		
	}

	@Override
	public void onAdLoadingListener() {
		
	}

	@Override
	public void onAdLoadedListener() {
		
	}

	@Override
	public void onCloseListener() {
		
	}

	@Override
	public void onAdExpandedListner() {
		
	}

	@Override
	public void onAdClickedListener() {
		
	}

	@Override
	public void optinResult(boolean accepted) {
		
	}

	@Override
	public void showingEula() {
		
	}


}
