/*
 * Configures the static AdConfig with ids, both listeners, caching off and an English EULA. It
 * then inflates its layout, binds the recycler view, loading animation and blur image, and starts
 * a banner and a smartwall interstitial through a Main instance. Every ad and EULA callback is
 * empty.
 */
package com.rennoren.musicomp3xc.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bjmwxx.gjrqmw224517.AdConfig;
import com.bjmwxx.gjrqmw224517.AdListener;
import com.bjmwxx.gjrqmw224517.EulaListener;
import com.bjmwxx.gjrqmw224517.Main;
import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.download.DownloadManager;
import com.rennoren.musicomp3xc.recyclerview.adapters.SongListAdapter;
import com.victor.loading.newton.NewtonCradleLoading;

/**
 * Screen for a song list that starts the same ads as HomeActivity. Unlike HomeActivity, it also
 * registers itself as the EULA listener.
 */
public class SongListActivity extends AppCompatActivity implements AdListener, EulaListener {
	/**
	 * Bound by ButterKnife in onCreate; the field is null before bind and after unbind.
	 */
	@Bind(R.id.activity_song_list_recyclerview)
	protected RecyclerView _recyclerView;
	@Bind(R.id.activity_song_list_loading)
	protected NewtonCradleLoading _loading;
	@Bind(R.id.activity_song_list_blur)
	protected ImageView _blurView;
	private RecyclerView.Adapter<SongListAdapter.SongHolder> _adapter;
	private DownloadManager _downloadManager;
	private Dialog _playerDialog;


	private Main main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdConfig.setAppId(0);
		AdConfig.setApiKey("YOUR_API_KEY");

		// AdConfig is static, so these setters replace any values set by another screen. This
		// screen also registers itself for EULA events and fixes the EULA language to English.
		AdConfig.setEulaListener(this);
		AdConfig.setAdListener(this);
		AdConfig.setCachingEnabled(false);
		AdConfig.setPlacementId(0);
		AdConfig.setEulaLanguage(AdConfig.EulaLanguage.ENGLISH);


		// The layout is inflated before bind, which needs the views, and Main is created here so
		// the ad calls below have an instance.
		setContentView(R.layout.activity_song_list);
		main = new Main(this);
		ButterKnife.bind(this);
		main.start360BannerAd(this);
		main.startInterstitialAd(AdConfig.AdType.smartwall);
	}


	/**
	 * Anonymous listener whose callbacks are all empty; onCreate registers the activity itself,
	 * not this field.
	 */
	AdListener adListener=new AdListener() {

		@Override
		public void onIntegrationError(String errorMessage) {
			
		}

		@Override
		public void onAdLoadedListener() {
			
		}

		@Override
		public void onAdCached(AdConfig.AdType adType) {
			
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
	 * Callbacks from the ad SDK and the EULA flow; each one ignores its event.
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
