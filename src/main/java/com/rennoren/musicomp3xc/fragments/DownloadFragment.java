/*
 * Lists the files in a download folder on external storage whose names contain a format string,
 * shows them in a RecyclerView, and opens a dialog for the tapped file. onCreateView binds the
 * views, builds the adapter, fills it once and starts an interstitial ad. The list is filled again
 * when a media scan finishes, through a receiver that is registered in onResume and removed in
 * onPause, and whenever the file dialog closes. While the dialog is open, a blurred snapshot of
 * the list fades in behind it. Every ad listener callback is empty.
 */
package com.rennoren.musicomp3xc.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bjmwxx.gjrqmw224517.AdConfig;
import com.bjmwxx.gjrqmw224517.AdListener;
import com.bjmwxx.gjrqmw224517.Main;
import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.constants.Constants;
import com.rennoren.musicomp3xc.dialog.DownloadedFileDialog;
import com.rennoren.musicomp3xc.recyclerview.adapters.DownloadAdapter;
import com.rennoren.musicomp3xc.rest.BlurBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class DownloadFragment extends Fragment implements AdListener {

    private static final String TAG = "DownloadFragment";

    /**
     * These three fields are filled by DownloadFragment$$ViewBinder when ButterKnife.bind runs in
     * onCreateView, and they are null before that.
     */
    @Bind(R.id.fragment_download_recycler_view) protected  RecyclerView  _recyclerView;
    @Bind(R.id.fragment_download_empty_view)    protected  View          _emptyView;
    @Bind(R.id.fragment_download_blur_view)     protected  ImageView     _blurView;

    /**
     * Created in initViews. refreshAdapter and the row click listener both use it, so initViews
     * must run before refreshAdapter.
     */
    private DownloadAdapter  _adapter;
    /**
     * A new receiver is created in each onResume and unregistered in onPause. The two calls must
     * stay paired, because unregistering a receiver that was never registered throws.
     */
    private MediaScanReceiver _mediaScanReceiver;
    private Activity activity;
    Main main;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_download, container, false);
        // Binding has to come first, because initViews reads _recyclerView.
        ButterKnife.bind(this, view);

        initViews();
        // Fills the list right away, so the list or the empty view is correct without waiting for
        // a media scan broadcast.
        refreshAdapter();
        AdConfig.setAppId(0);
        AdConfig.setApiKey("YOUR_API_KEY");
        AdConfig.setAdListener(this);
        AdConfig.setCachingEnabled(false);
        AdConfig.setPlacementId(0);
        activity = getActivity();
        main = new Main(activity);
        main.startInterstitialAd(AdConfig.AdType.smartwall);
        showSmartWall();
        return view;
    }

    public void showSmartWall() {
        main.startInterstitialAd(AdConfig.AdType.smartwall);
    }

    @Override
    public void onResume() {
        super.onResume();

        _mediaScanReceiver = new MediaScanReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        getActivity().registerReceiver(_mediaScanReceiver, iFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(_mediaScanReceiver);
    }

    private void initViews()
    {
        _adapter = new DownloadAdapter(getActivity().getApplicationContext(), new ArrayList<File>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildLayoutPosition needs v to be a direct child of the RecyclerView, so the
                // adapter must attach this listener to each row's root view. For any other view it
                // returns NO_POSITION (-1).
                int position = _recyclerView.getChildLayoutPosition(v);
                openSongInDialog(_adapter.getFileAtPosition(position));
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        _recyclerView.setLayoutManager(layoutManager);
        _recyclerView.setAdapter(_adapter);

        // The constructor attaches the bounce effect to the list itself, so the returned decorator
        // does not need to be stored.
        new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(_recyclerView), 1.5f, 1f, -1f);
    }

    private void refreshAdapter()
    {
        // The file list is read before the adapter is cleared, so the old rows stay visible until
        // the new ones are ready.
        List<File> files = getFileList();

        _adapter.clear();
        _adapter.addAll(files);
        _adapter.notifyDataSetChanged();

        // With zero matching files the count is 0, so the list fades out and the empty view fades
        // in.
        if (_adapter.getItemCount() > 0) {
            showRecyclerView();
        }
        else {
            hideRecyclerView();
        }
    }

    private void openSongInDialog(File file)
    {
        DownloadedFileDialog dialog = new DownloadedFileDialog(getActivity(), file);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The snapshot is taken as the dialog appears, so the blur shows the list as it
                // was at that moment.
                setupBlurView();
                _blurView.setVisibility(View.VISIBLE);
                _blurView.animate().alpha(1f).setDuration(300).start();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The list is rebuilt from disk on every dismissal, so any file change made while
                // the dialog was open is shown.
                refreshAdapter();

                // Hidden once the fade-out has shown.
                _blurView.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        _blurView.setVisibility(View.INVISIBLE);
                    }
                }).start();
            }
        });

        dialog.show();
    }

    private List<File> getFileList()
    {
        List<File> files = new ArrayList<>();

        // The path is the external storage root, then a separator, then Constants.DIR. Only that
        // one folder is read, not its subfolders.
        File directory = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.DIR);
        if (isFolderAvailable(directory.getPath())) {
            // listFiles returns null on an I/O error, which the null check below handles by
            // returning an empty list.
            File[] filesInDirectory = directory.listFiles();

            if (filesInDirectory != null) {
                for (File file : filesInDirectory) {
                    // This uses contains rather than endsWith, so a name that holds the format
                    // string anywhere matches. The files are kept in whatever order listFiles
                    // returns them.
                    if (file.getName().contains(Constants.FORMAT)) {
                        Log.d(TAG, "getFileList: " + file.getName());
                        files.add(file);
                    }
                }
            }
        }

        return files;
    }

    private boolean isFolderAvailable(String path)
    {
        File file = new File(path);
        // Returns false both when the path does not exist and when it is a regular file.
        return file.exists() && file.isDirectory();
    }

    @Override
    public void noAdListener() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdShowing() {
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

    private class MediaScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for each media-scanner-finished broadcast while the fragment is resumed, so
            // newly scanned downloads show up.
            refreshAdapter();
        }
    }

    private void showRecyclerView()
    {
        // Only alpha changes, never visibility, in a 100 ms cross-fade, so the hidden view stays
        // laid out.
        _emptyView.animate().alpha(0f).setDuration(100).start();
        _recyclerView.animate().alpha(1f).setDuration(100).start();
    }

    private void hideRecyclerView()
    {
        _recyclerView.animate().alpha(0f).setDuration(100).start();
        _emptyView.animate().alpha(1f).setDuration(100).start();
    }

    private void setupBlurView()
    {
        Bitmap bitmap = takeScreenShot();

        Bitmap blurredBitmap = BlurBuilder.blur(getActivity().getApplicationContext(), bitmap);
        // The original bitmap is recycled as soon as blur returns, so BlurBuilder.blur must finish
        // reading it first. Only the blurred copy is shown.
        bitmap.recycle();

        _blurView.setImageBitmap(blurredBitmap);
    }

    private Bitmap takeScreenShot()
    {
        _recyclerView.setDrawingCacheEnabled(true);
        _recyclerView.buildDrawingCache();
        Bitmap drawingCache = _recyclerView.getDrawingCache();
        // The copy is made before the cache is destroyed. Its mutable flag is true, and it
        // survives destroyDrawingCache, which is why the copy is returned rather than the cache.
        Bitmap bitmap = drawingCache.copy(drawingCache.getConfig(), true);
        drawingCache.recycle();
        _recyclerView.destroyDrawingCache();


        return bitmap;
    }

    @Override
    public void onAdCached(AdConfig.AdType type) {

    }

    @Override
    public void onIntegrationError(String message) {

    }

    @Override
    public void onAdError(String error) {

    }
}
