/*
 * Robolectric tests for the search tab, run against a local search server that a class rule keeps
 * up for the whole class. The UI tests search through the button or the keyboard's Done action,
 * read each result row back as title plus duration, and check which layouts show. The last test
 * drives GetSongsTask directly to show that a stopped task delivers no result.
 */
package com.rennoren.musicomp3xc.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.rennoren.musicomp3xc.AppHost;
import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.activities.HomeActivity;
import com.rennoren.musicomp3xc.model.Song;
import com.rennoren.musicomp3xc.tasks.GetSongsTask;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * Expected rows for the query "love", in the order the server returns them, each as title,
     * space and duration.
     */
    private static final List<String> LOVE_SONGS = List.of("Love Me Do 02:23", "Crazy Little Thing Called Love 02:43",
            "Love Will Tear Us Apart 03:25", "Lovely Day 04:15", "Endless Love 04:22");
    @ClassRule
    public static final ExternalResource SEARCH_SERVER = AppHost.searchServer();
    private HomeActivity activity;
    private SearchFragment fragment;

    @Before
    public void openSearchTab() throws Exception {
        activity = AppHost.launch();
        // No tab is switched, so this relies on SEARCH being the tab shown right after launch.
        fragment = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("SEARCH");
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.item_song_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_song_duration)).getText());
        }
        return rows;
    }

    @Test
    public void searchButtonListsTheMatchingSongsAndBackHidesThem() throws Exception {
        assertEquals(LOVE_SONGS, rows(AppHost.search(activity, "love")));
        assertEquals(View.GONE, fragment._iconLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment._searchLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment._secondScreen.getVisibility());
        assertEquals(1f, fragment._recyclerView.getAlpha(), 0);
        // A finished search is also expected to leave the search field empty.
        assertEquals("", fragment._searchField.getText().toString());

        // The back key goes to the fragment's view, which is expected to close the result screen.
        fragment.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, fragment._secondScreen.getVisibility());
    }

    @Test
    public void keyboardDoneSearchesToo() throws Exception {
        fragment.getView().findViewById(R.id.search_icon).performClick();
        fragment._searchField.setText("love");
        // Done is delivered through onEditorAction with no search-button click, so the
        // editor-action handling alone has to start the search.
        fragment._searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(LOVE_SONGS, rows(AppHost.results(fragment.getView())));
    }

    @Test
    public void noMatchLeavesTheListEmpty() throws Exception {
        assertEquals(List.of(), rows(AppHost.search(activity, "zzz")));
        assertEquals(0, fragment._recyclerView.getAdapter().getItemCount());
        // An empty result keeps the list fully transparent.
        assertEquals(0f, fragment._recyclerView.getAlpha(), 0);
    }

    @Test
    public void stoppedSearchDeliversNothing() throws Exception {
        final List<List<Song>> stopped = new ArrayList<>();
        final List<List<Song>> running = new ArrayList<>();
        GetSongsTask task = new GetSongsTask("love", stopped::add);
        // stop() comes before run(), so the stopped task is expected never to call its listener.
        task.stop();
        task.run();
        new GetSongsTask("love", running::add).run();

        // The running task is the control that proves the server answers. Its delivery is awaited
        // rather than assumed immediate. The extra 500 ms gives the stopped task time to deliver
        // late, if it were going to.
        AppHost.waitFor("the running search", () -> !running.isEmpty());
        Thread.sleep(500);
        assertEquals(5, running.get(0).size());
        assertEquals(List.of(), stopped);
    }
}
