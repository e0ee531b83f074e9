/*
 * Drives the song player dialog end to end under Robolectric. Each test launches the app, searches
 * the server that the class rule starts, taps the first result, then checks playback or the
 * download button. The test moves each download request through its states with report, as the
 * system's download service would. AppHost.idle advances the main looper's clock, and waitFor
 * waits on work done by other threads.
 */
package com.rennoren.musicomp3xc.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenjuly.library.ArrowDownloadButton;
import com.mpatric.mp3agic.Mp3File;
import com.rennoren.musicomp3xc.AppHost;
import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.model.Song;
import com.rennoren.musicomp3xc.recyclerview.adapters.SongListAdapter;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Set;
import java.util.TimeZone;

/**
 * The two AppHost shadows replace Robolectric's DownloadManager and its Request for every test in
 * this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.LegacyStorageRequest.class, AppHost.DownloadService.class})
public class PlayerDialogTest {
    // One server on port 8080 serves all the tests in the class; it starts before the first test
    // and stops after the last.
    @ClassRule
    public static final ExternalResource SEARCH_SERVER = AppHost.searchServer();
    // JUnit makes a new instance for each test, so this holds the default zone from before the
    // test, which restoreZone puts back.
    private final TimeZone zone = TimeZone.getDefault();
    private Song song;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Searches the text on the search tab and taps the first result.
     */
    private PlayerDialog openFirstResult(String text) throws Exception {
        RecyclerView list = AppHost.search(AppHost.launch(), text);
        song = ((SongListAdapter) list.getAdapter()).getSong(0);
        // Gives the player shadow a 143000 ms duration and a 100 ms preparation delay for this
        // URL. It is registered before the tap, so the player the dialog uses finds it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getDownloadUrl()), new ShadowMediaPlayer.MediaInfo(143000, 100));
        list.getChildAt(0).performClick();
        return (PlayerDialog) ShadowDialog.getLatestDialog();
    }

    private static DownloadManager downloadService() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Checks how many downloads were enqueued and returns the song's latest one.
     */
    private DownloadManager.Request enqueued(int count) {
        ShadowDownloadManager downloads = shadowOf(downloadService());
        // remove takes a request out of this count, so it counts the downloads still known, not
        // all those ever started.
        assertEquals(count, downloads.getRequestCount());
        return downloads.getRequest(song.getDownloadManagerId());
    }

    private static void report(DownloadManager.Request request, int status, long bytes, long total) {
        shadowOf(request).setStatus(status);
        shadowOf(request).setTotalSize(total);
        shadowOf(request).setBytesSoFar(bytes);
    }

    @Test
    public void tappedResultPlaysWithSeekBarAndPauses() throws Exception {
        // Because of the half-hour offset, elapsed time formatted in the default zone would be
        // off, and the 00:ss check below would fail.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        final PlayerDialog dialog = openFirstResult("love");
        MediaPlayer player = ReflectionHelpers.getField(dialog, "_mediaPlayer");
        // As on a device, a start before the stream is prepared puts the player in its error state.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        dialog.findViewById(R.id.dialog_song_play_button).performClick();
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());

        assertTrue(dialog.isShowing());
        assertEquals("Love Me Do", ((TextView) dialog.findViewById(R.id.dialog_song_title_view)).getText().toString());
        assertEquals("02:23", ((TextView) dialog.findViewById(R.id.dialog_song_duration)).getText().toString());
        // 300 ms covers the 100 ms preparation delay, so the player is prepared and started before
        // the checks below.
        AppHost.idle(300);
        final ImageView artwork = (ImageView) dialog.findViewById(R.id.dialog_song_artwork_view);
        AppHost.waitFor("the artwork", () -> artwork.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) artwork.getDrawable()).getBitmap().getWidth());

        assertTrue(player.isPlaying());
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.dialog_song_seekbar);
        assertEquals(143000, seekBar.getMax());
        AppHost.idle(2000);
        // The clock moved 2000 ms while the song played; 1500 leaves slack for when the seek bar
        // was last updated.
        assertTrue(seekBar.getProgress() >= 1500);
        // The duration text follows the seek bar, so progress 2200 shows "00:02".
        assertEquals(String.format("00:%02d", seekBar.getProgress() / 1000),
                ((TextView) dialog.findViewById(R.id.dialog_song_duration)).getText().toString());

        dialog.findViewById(R.id.dialog_song_play_button).performClick();
        assertFalse(player.isPlaying());
        // Running the looper lets ButterKnife's posted re-enable of clicks run, so the next tap
        // isn't dropped. The same holds before the later second taps.
        AppHost.idle(100);
        dialog.findViewById(R.id.dialog_song_play_button).performClick();
        assertTrue(player.isPlaying());

        dialog.dismiss();
        // END is the state after release, so dismissing the dialog frees the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void arrowButtonDownloadsShowsProgressAndTagsTheFile() throws Exception {
        final PlayerDialog dialog = openFirstResult("love");
        AppHost.idle(300);
        final ArrowDownloadButton button = (ArrowDownloadButton) dialog.findViewById(R.id.dialog_song_download);
        // These are the threads alive before the tap, so the last check can tell the polling
        // timer's thread from older ones.
        final Set<Thread> threads = Thread.getAllStackTraces().keySet();
        button.performClick();

        DownloadManager.Request request = enqueued(1);
        report(request, DownloadManager.STATUS_RUNNING, 2000, 4000);
        assertEquals(song.getDownloadUrl(), shadowOf(request).getUri().toString());
        File file = new File(Environment.getExternalStoragePublicDirectory("Music Loader"), "Love Me Do.mp3");
        assertEquals(file.getPath(), shadowOf(request).getDestination().getPath());
        // 2000 of 4000 bytes is 50 percent. The button shows it once the app has polled the
        // download service.
        AppHost.waitFor("half the bytes", () -> (float) ReflectionHelpers.getField(button, "_progress") == 50);
        assertEquals(50, song.getDownloadProgress());

        AppHost.idle(100);
        button.performClick();
        // A tap during a running download enqueues nothing, so the count stays 1.
        enqueued(1);

        // The system's download service writes the file; here the test does.
        try (InputStream in = new URL(song.getDownloadUrl()).openStream()) {
            Files.copy(in, file.toPath());
        }
        report(request, DownloadManager.STATUS_SUCCESSFUL, file.length(), file.length());
        AppHost.waitFor("the artwork tag", () -> {
            try {
                return new Mp3File(file.getPath()).getId3v2Tag().getAlbumImage().length > 0;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(100, song.getDownloadProgress());
        assertNotNull(new Mp3File(file.getPath()).getId3v2Tag().getAlbumImageMimeType());
        // java.util.Timer names its threads "Timer-" plus a number. The wait ends once no such
        // thread started after the tap is left.
        AppHost.waitFor("the polling timer's thread to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("Timer-") && !threads.contains(thread)));
    }

    @Test
    public void failedOrCancelledDownloadCanBeTriedAgain() throws Exception {
        PlayerDialog dialog = openFirstResult("ac/dc");
        AppHost.idle(300);
        dialog.findViewById(R.id.dialog_song_download).performClick();

        DownloadManager.Request request = enqueued(1);
        // The file name has an underscore where the search text has a slash.
        assertEquals("AC_DC Tribute.mp3", shadowOf(request).getDestination().getLastPathSegment());
        report(request, DownloadManager.STATUS_RUNNING, 1000, 4000);
        AppHost.waitFor("a quarter of the bytes", () -> song.getDownloadProgress() == 25);
        report(request, DownloadManager.STATUS_FAILED, 1000, 4000);
        // A failed report resets the progress, which lets the next tap start a new download.
        AppHost.waitFor("the failure", () -> song.getDownloadProgress() == Song.DEFAULT_DOWNLOAD_PROGRESS);

        AppHost.idle(100);
        dialog.findViewById(R.id.dialog_song_download).performClick();
        // The count is 2 because the failed request stays with the service beside the new one; the
        // song's id now names the new one.
        report(enqueued(2), DownloadManager.STATUS_RUNNING, 2000, 4000);
        AppHost.waitFor("the new download's report", () -> song.getDownloadProgress() == 50);

        // Cancelled from its notification: the download service has no row for it any more.
        downloadService().remove(song.getDownloadManagerId());
        // When the query has no row for the download, the app treats it as gone and resets the
        // progress.
        AppHost.waitFor("the cancel", () -> song.getDownloadProgress() == Song.DEFAULT_DOWNLOAD_PROGRESS);
        AppHost.idle(100);
        dialog.findViewById(R.id.dialog_song_download).performClick();
        // The count is still 2: remove dropped the second request, and this tap enqueued a third.
        enqueued(2);
    }
}
