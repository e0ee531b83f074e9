/*
 * Checks the app's first start through the launcher intent. It also checks that SongListActivity,
 * built directly, gets its ButterKnife-bound views.
 */
package com.rennoren.musicomp3xc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;

import com.rennoren.musicomp3xc.activities.HomeActivity;
import com.rennoren.musicomp3xc.activities.SongListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsOnTheSearchTabOfThree() throws Exception {
        HomeActivity activity = AppHost.launch();

        assertNotNull(MusicLoaderApplication._restClient);
        assertTrue(MusicLoaderApplication._songList.isEmpty());
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        // This is the order in which HomeActivity adds the tabs, and the first tab added is the
        // one selected at start.
        assertEquals(List.of("SEARCH", "DOWNLOADED", "RATE"), AppHost.tabTags(activity));
        assertEquals("SEARCH", tabHost.getCurrentTabTag());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SEARCH").isVisible());
    }

    @Test
    public void songListActivityBindsItsViews() {
        SongListActivity activity = Robolectric.buildActivity(SongListActivity.class).setup().get();

        // Read by reflection because the test sits in another package than the activity. Each
        // field must be non-null after setup.
        assertNotNull(ReflectionHelpers.getField(activity, "_recyclerView"));
        assertNotNull(ReflectionHelpers.getField(activity, "_loading"));
        assertNotNull(ReflectionHelpers.getField(activity, "_blurView"));
    }
}
