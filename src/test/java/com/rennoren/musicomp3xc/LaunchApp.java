/*
 * Launches the app through AppHost and prints one header line with the tab tags and the current
 * tab. Below it comes an indented tree of every visible view under the content frame. Each line
 * holds the view's class, its resource name if it has an id, a TextView's text and hint, and its
 * size in pixels.
 */
package com.rennoren.musicomp3xc;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoren.musicomp3xc.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as the manifest's launcher, and prints what its first
 * screen shows. Not part of the test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        HomeActivity activity = AppHost.launch();
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        StringBuilder screen = new StringBuilder("HomeActivity, tabs: " + AppHost.tabTags(activity) + ", current: " + tabHost.getCurrentTabTag());
        print(activity.findViewById(android.R.id.content), "", screen.append('\n'));
        System.out.println(screen);
    }

    private static void print(View view, String indent, StringBuilder screen) {
        // Returning here skips INVISIBLE and GONE views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        screen.append(indent).append(view.getClass().getSimpleName());
        // Views without an id have View.NO_ID, which is -1, so they get no name.
        if (view.getId() > 0) {
            screen.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            screen.append(" \"").append(text.getText()).append('"').append(text.getHint() != null ? " hint \"" + text.getHint() + '"' : "");
        }
        screen.append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", screen);
            }
        }
    }
}
