/*
 * Robolectric tests for the downloaded-songs tab. Each test seeds a "Music Loader" folder under
 * AppHost.mountStorage() with empty files, opens the tab through the tab host and reads the file
 * names back from the list's rows. The first test follows one file through a rescan broadcast, the
 * playback dialog and deletion. The second checks the empty state when the folder is absent.
 * ShadowMediaPlayer entries registered per file give every file the same 95-second length.
 */
package com.rennoren.musicomp3xc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rennoren.musicomp3xc.AppHost;
import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.activities.HomeActivity;
import com.rennoren.musicomp3xc.dialog.DownloadedFileDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    /**
     * Captured when the instance is built, so restoreZone can put the default back after a test
     * changes it; JUnit builds a new instance for each test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private HomeActivity activity;
    private DownloadFragment fragment;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private void openDownloadedTab() throws Exception {
        activity = AppHost.launch();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("DOWNLOADED");
        AppHost.idle(500);
        fragment = (DownloadFragment) activity.getSupportFragmentManager().findFragmentByTag("DOWNLOADED");
    }

    /**
     * Row order isn't asserted, so names are sorted before comparing. Only rows currently attached
     * as children are read, and each is expected to be a TextView.
     */
    private List<String> shownFiles() {
        AppHost.idle(500);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment._recyclerView.getChildCount(); i++) {
            names.add(((TextView) fragment._recyclerView.getChildAt(i)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Registers a 95000 ms duration and a 100 ms preparation delay, keyed by the file's path
     * parsed as a Uri. ShadowMediaPlayer refuses a data source with no registered entry, so the
     * player has to be given this same source.
     */
    private static File file(File folder, String name) throws Exception {
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(95000, 100));
        return file;
    }

    @Test
    public void listsPlaysAndDeletesTheDownloadedSongs() throws Exception {
        // Kolkata is UTC+05:30, so the duration text asserted below would show shifted minutes if
        // it were formatted through the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        File folder = new File(AppHost.mountStorage(), "Music Loader");
        assertTrue(folder.mkdirs());
        File first = file(folder, "First.mp3");
        file(folder, "Second.mp3");
        // cover.jpg is created but is not expected in the list, while both .mp3 files are.
        file(folder, "cover.jpg");
        openDownloadedTab();
        assertEquals(List.of("First.mp3", "Second.mp3"), shownFiles());
        assertEquals(1f, fragment._recyclerView.getAlpha(), 0);
        assertEquals(0f, fragment._emptyView.getAlpha(), 0);

        file(folder, "Third.mp3");
        // The new file is only asserted after the media-scanner broadcast; that broadcast is what
        // the list is expected to refresh on.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED));
        assertEquals(List.of("First.mp3", "Second.mp3", "Third.mp3"), shownFiles());

        // Rows are matched by their text because the adapter's order isn't known.
        for (int i = 0; i < fragment._recyclerView.getChildCount(); i++) {
            if (((TextView) fragment._recyclerView.getChildAt(i)).getText().toString().equals("First.mp3")) {
                fragment._recyclerView.getChildAt(i).performClick();
            }
        }
        DownloadedFileDialog dialog = (DownloadedFileDialog) ShadowDialog.getLatestDialog();
        assertEquals("First.mp3", ((TextView) dialog.findViewById(R.id.dialog_file_title)).getText().toString());
        TextView duration = (TextView) dialog.findViewById(R.id.dialog_file_duration);
        AppHost.idle(500);
        // 95000 ms is 1 min 35 s, shown in full before playback has moved.
        assertEquals("01:35", duration.getText().toString());
        AppHost.idle(1000);
        MediaPlayer player = ReflectionHelpers.getField(dialog, "_mediaPlayer");
        assertTrue(player.isPlaying());
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.dialog_file_seekbar);
        assertEquals(95000, seekBar.getMax());
        assertTrue(seekBar.getProgress() >= 1000);
        // Once playing, the text shows elapsed time: progress 1200 ms gives 00:01. The fixed 00
        // minutes holds only while progress stays under a minute.
        assertEquals(String.format("00:%02d", seekBar.getProgress() / 1000), duration.getText().toString());

        // The play button toggles: the first click pauses and the second resumes the same player.
        dialog.findViewById(R.id.dialog_file_play_button).performClick();
        assertFalse(player.isPlaying());
        AppHost.idle(100);
        dialog.findViewById(R.id.dialog_file_play_button).performClick();
        assertTrue(player.isPlaying());
        AppHost.idle(100);

        // Delete is expected to remove the file from disk, close the dialog and refresh the list
        // without a rescan broadcast.
        dialog.findViewById(R.id.dialog_file_delete).performClick();
        assertFalse(first.exists());
        assertFalse(dialog.isShowing());
        assertEquals(List.of("Second.mp3", "Third.mp3"), shownFiles());
    }

    @Test
    public void showsTheEmptyViewWithoutTheFolder() throws Exception {
        openDownloadedTab();

        assertEquals(List.of(), shownFiles());
        assertEquals(0f, fragment._recyclerView.getAlpha(), 0);
        assertEquals(1f, fragment._emptyView.getAlpha(), 0);
    }
}
