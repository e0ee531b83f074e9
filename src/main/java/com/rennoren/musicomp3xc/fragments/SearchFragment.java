/*
 * Shows a search screen where a query entered with the button or the keyboard's Done action opens
 * an overlay with a loading animation. GetSongsTask then runs on a new background thread, and its
 * results are posted back to the UI thread into the SongListAdapter. Tapping a song opens a
 * PlayerDialog; a blurred snapshot of the list fades in behind it and fades out on dismiss.
 * Pressing back while the overlay is visible hides the overlay instead of leaving the screen.
 * onCreateView must bind the views before initViews uses them, and it also configures and loads an
 * ad banner whose listener callbacks are all empty.
 */
package com.rennoren.musicomp3xc.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bjmwxx.gjrqmw224517.AdConfig;
import com.bjmwxx.gjrqmw224517.AdListener;
import com.bjmwxx.gjrqmw224517.AdView;
import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.dialog.PlayerDialog;
import com.rennoren.musicomp3xc.model.Song;
import com.rennoren.musicomp3xc.recyclerview.adapters.SongListAdapter;
import com.rennoren.musicomp3xc.recyclerview.itemdecorators.VerticalSpaceItemDecoration;
import com.rennoren.musicomp3xc.rest.BlurBuilder;
import com.rennoren.musicomp3xc.tasks.GetSongsTask;
import com.rennoren.musicomp3xc.utils.ThreadUtils;
import com.rennoren.musicomp3xc.utils.Utils;
import com.victor.loading.newton.NewtonCradleLoading;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class SearchFragment extends Fragment implements AdListener {

    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Duration in milliseconds of the blur fade in and fade out around the player dialog.
     */
    public static final int BLUR_ANIMATION_DURATION = 500;
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and cleared by unbind. They are
     * not private so that the binder class in the same package can assign them.
     */
    @Bind(R.id.fragment_search_field) protected EditText      _searchField;
    @Bind(R.id.fragment_search_second_layout) protected View  _secondScreen;
    @Bind(R.id.framgent_search_song_list_recyclerview) protected RecyclerView _recyclerView;
    @Bind(R.id.fragment_search_song_list_loading) protected NewtonCradleLoading _loading;
    @Bind(R.id.fragment_search_song_list_blur) protected ImageView       _blurView;
    @Bind(R.id.search_layout) protected View                             _searchLayout;
    @Bind(R.id.icon_layout) protected View                               _iconLayout;
    /**
     * Holds the last dialog opened, so onItemClick can refuse to open another while it is still
     * showing.
     */
    private PlayerDialog    _playerDialog;
    private SongListAdapter _adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // This has to run before initViews, which dereferences every bound field.
        ButterKnife.bind(this, rootView);
        initViews();
        setupBackListener(rootView);

        // The static AdConfig values are set first, then the AdView from the layout is configured,
        // given this fragment as its listener and asked to load.
        AdConfig.setAppId(0);
        AdConfig.setApiKey("YOUR_API_KEY");
        AdView adView = (AdView) rootView.findViewById(R.id.myAdView); // Must be in the interface xml file
        adView.setBannerType("inappad");
        adView.setBannerAnimation("fade");
        adView.showMRinInApp(false);
        adView.setNewAdListener(this);
        adView.loadAd();

        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        // Clears any leftover query each time the fragment comes back to the foreground.
        _searchField.setText("");
        _searchField.clearFocus();
    }

    private void initViews() {
        // The adapter starts empty and is filled later by getSongs. Row clicks go to onItemClick,
        // which maps the clicked view back to its adapter position.
        _adapter = new SongListAdapter(getActivity().getApplicationContext(), new ArrayList<Song>(), new View.OnClickListener() {
            @Override public void onClick(View v) {
                onItemClick(v);
            }
        });
        _recyclerView.setAdapter(_adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        _recyclerView.setLayoutManager(linearLayoutManager);
        _recyclerView.setAdapter(_adapter);
        _recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(5));

        new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(_recyclerView), 1.5f, 1f, -1f);

        // With zero change and add durations, rows refreshed by addAll or notifyItemChanged redraw
        // at once without a cross-fade.
        final RecyclerView.ItemAnimator itemAnimator = _recyclerView.getItemAnimator();
        itemAnimator.setChangeDuration(0);
        itemAnimator.setAddDuration(0);
        _searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action triggers a search. Returning false leaves the editor's
                // default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideKeyboard(getActivity());
                    onSearchButtonClick();
                }
                return false;
            }
        });
    }

    private void setupBackListener(View rootView) {
        // The root view must be focusable in touch mode and hold focus, otherwise its key listener
        // would never receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handling ACTION_DOWN only keeps one back press from being handled twice, once on
                // down and once on up. When the overlay is hidden, false lets the activity treat
                // back normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && isSecondScreenVisible()) {
                        hideSecondScreen();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @OnClick(R.id.fragment_search_button) protected void onSearchButtonClick() {
        // The overlay and loading animation appear before the fetch starts. The query text is read
        // for getSongs before the field is cleared.
        displaySecondScreen();
        _loading.start();
        getSongs(_searchField.getText().toString());
        _searchField.setText("");
        _searchField.clearFocus();
    }

    @OnClick(R.id.search_icon) protected void onIconClick() {
        // Swaps the icon row for the search bar; nothing in this class swaps it back.
        _iconLayout.setVisibility(View.GONE);
        _searchLayout.setVisibility(View.VISIBLE);
    }

    private void onItemClick(View v) {
        // A new dialog is created only if none exists or the previous one has closed, so rapid
        // taps do not stack dialogs.
        if (_playerDialog == null || !_playerDialog.isShowing()) {
            // The position is taken at click time and captured by the dismiss listener to refresh
            // that row. For example, tapping the third visible song gives position 2, and row 2 is
            // redrawn when the dialog closes.
            final int position = _recyclerView.getChildLayoutPosition(v);
            _playerDialog = new PlayerDialog(getActivity(), _adapter.getSong(position));
            _playerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override public void onShow(DialogInterface dialog) {
                    // The snapshot is taken when the dialog shows, so the blur matches the list as
                    // it looks at that moment.
                    setupBlurView();
                    _blurView.animate().alpha(1f).setDuration(BLUR_ANIMATION_DURATION).start();
                }
            });
            _playerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    _blurView.animate().alpha(0f).setDuration(BLUR_ANIMATION_DURATION).start();
                    _adapter.notifyItemChanged(position);
                }
            });
            _playerDialog.show();
        }
    }

    private void displaySecondScreen() {
        // Resets the alpha values so each search starts with the blur hidden and the loading
        // animation fully opaque, then fades the overlay in over 100 ms.
        _blurView.setAlpha(0f);
        _loading.setAlpha(1f);
        _secondScreen.setVisibility(View.VISIBLE);
        _secondScreen.animate().alpha(1).setDuration(100).start();
    }

    private void hideSecondScreen() {
        _secondScreen.animate().alpha(0).setDuration(100).start();
        _recyclerView.animate().alpha(0).setStartDelay(100).start();
        _blurView.animate().alpha(1).setStartDelay(100).start();
        _secondScreen.setVisibility(View.GONE);
    }

    private boolean isSecondScreenVisible() {
        return _secondScreen.getVisibility() == View.VISIBLE;
    }

    private void setupBlurView() {
        Bitmap screenShot = takeScreenShot();
        Bitmap blurredBitmap = BlurBuilder.blur(getActivity().getApplicationContext(), screenShot);
        // The raw snapshot is recycled once BlurBuilder returns; only the blurred bitmap is handed
        // to the ImageView.
        screenShot.recycle();
        _blurView.setImageBitmap(blurredBitmap);
    }

    private Bitmap takeScreenShot() {
        _recyclerView.setDrawingCacheEnabled(true);
        _recyclerView.buildDrawingCache();
        Bitmap orig = _recyclerView.getDrawingCache();
        // The drawing cache is copied into a mutable bitmap so the returned image stays usable
        // after the cache is torn down below.
        Bitmap copy = orig.copy(orig.getConfig(), true);
        orig.recycle();
        _recyclerView.destroyDrawingCache();
        return copy;
    }

    private void getSongs(String searchString) {
        // The listener can be called from the background thread that runs the task, so every view
        // change is posted to the UI thread.
        GetSongsTask getSongsTask = new GetSongsTask(searchString, new GetSongsTask.Listener() {
            @Override public void onSongListAvailable(final List<Song> songList) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // clear followed by addAll replaces the previous results. The loading
                        // animation always fades out, but the list fades in only when at least one
                        // song came back; with zero songs its alpha is left unchanged.
                        _adapter.clear();
                        _adapter.addAll(songList);
                        _loading.animate().alpha(0).setDuration(100).start();
                        if (songList.size() > 0) {
                            _recyclerView.animate().alpha(1).setDuration(100).start();
                        }
                    }
                });
            }
        });
        // Each search starts its own thread.
        new Thread(getSongsTask).start();
    }

    /**
     * All AdListener callbacks from here down are left empty, so ad events have no effect on this
     * screen.
     */
    @Override
    public void onAdCached(AdConfig.AdType adType) {

    }

    @Override
    public void noAdListener() {

    }

    @Override
    public void onAdError(String error) {

    }

    @Override
    public void onIntegrationError(String errorMessage) {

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
}
