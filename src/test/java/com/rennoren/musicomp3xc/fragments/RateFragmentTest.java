/*
 * Robolectric tests for the rate tab's share buttons. Each test opens the RATE tab first, taps a
 * button and inspects what Robolectric recorded: either the log line the ShareDialog stub writes
 * or the next intent the activity started. Two tests turn on activity checking, so only intents
 * that match a registered activity can start; this covers both a present and a missing target app.
 */
package com.rennoren.musicomp3xc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentTabHost;

import com.rennoren.musicomp3xc.AppHost;
import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateFragmentTest {
    /**
     * Expected share text; every button's payload is compared with it.
     */
    private static final String MESSAGE = "Hey, check Mp3 Download Music in Play Store !";
    private HomeActivity activity;

    @Before
    public void openRateTab() throws Exception {
        activity = AppHost.launch();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("RATE");
        AppHost.idle(100);
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when nothing was
     * started, so each tap reads only its own launch.
     */
    private Intent tap(int button) {
        activity.getSupportFragmentManager().findFragmentByTag("RATE").getView().findViewById(button).performClick();
        AppHost.idle(100);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachButtonSharesTheMessage() throws Exception {
        // Facebook sharing starts no activity here. The ShareDialog stub only logs the content, so
        // the first log under its tag is checked.
        tap(R.id.share_facebook);
        assertEquals("share: title=Music Loader, description=\"" + MESSAGE + "\", link=http://sharelink.example",
                ShadowLog.getLogsForTag("ShareDialog").get(0).msg);

        Intent tweet = tap(R.id.share_twitter);
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // The comma and spaces are percent-encoded, while the trailing '!' stays literal.
        assertEquals("http://twitter.com/?status=Hey%2C%20check%20Mp3%20Download%20Music%20in%20Play%20Store%20!",
                tweet.getDataString());

        // Activity checking is off in this test, so the Pinterest intent is recorded even though
        // no such package is registered.
        Intent pin = tap(R.id.share_pinterest);
        assertEquals("com.pinterest", pin.getPackage());
        assertEquals("text/plain", pin.getType());
        assertEquals(MESSAGE, pin.getStringExtra(Intent.EXTRA_TEXT));

        // The generic share is wrapped in a chooser, and the ACTION_SEND intent sits in the
        // chooser's EXTRA_INTENT.
        Intent chooser = tap(R.id.share_other);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mp3 Download Music", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(MESSAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareMessageSendsTextToAnInstalledApp() throws Exception {
        ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.Main");
        // The fake app gets both a launcher entry and a SEND text/plain filter. With
        // checkActivities(true), Robolectric throws ActivityNotFoundException for an intent that
        // no registered activity matches.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(messenger);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(messenger, launcher);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(messenger, send);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        ((RateFragment) activity.getSupportFragmentManager().findFragmentByTag("RATE")).shareMessage("com.example.messenger");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.messenger", sent.getPackage());
        assertEquals(MESSAGE, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void pinterestMissingShowsAToast() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // No com.pinterest activity is registered, so nothing is started and the fragment is
        // expected to show the toast instead.
        assertEquals(null, tap(R.id.share_pinterest));
        assertTrue(ShadowToast.showedToast("Pinterest not installed"));
    }
}
