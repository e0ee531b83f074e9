package com.rennoren.musicomp3xc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.rennoren.musicomp3xc.activities.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import searchserver.SearchServer;

/**
 * Does the host's part that a device does before the app starts, then starts it as its launcher
 * does. Test helper.
 */
public final class AppHost {
    /**
     * Mounts a new, empty external storage card, the same folder for both of Environment's roots.
     */
    public static File mountStorage() throws IOException {
        Path card = Files.createTempDirectory("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(card);
        ShadowEnvironment.setExternalStoragePublicDirectory(card);
        return card.toFile();
    }

    /**
     * Signs the package and starts the manifest's launcher activity, with storage mounted unless a
     * test did that already.
     */
    public static HomeActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2")};
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mountStorage();
        }
        // ButterKnife's click debouncing is static: a test that ended inside it must not drop this one's clicks.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle(100);
        return (HomeActivity) activity;
    }

    /**
     * A device lets an app that targets SDK 28, with the legacy view of external storage, download
     * into any public folder, which it makes; Robolectric's request takes only the standard ones.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File folder = Environment.getExternalStoragePublicDirectory(dirType);
            folder.mkdirs();
            return request.setDestinationUri(Uri.fromFile(new File(folder, subPath)));
        }
    }

    /**
     * A device's download service answers with a cursor that reads its numbers as floats too;
     * Robolectric's does not.
     */
    @Implements(DownloadManager.class)
    public static class DownloadService extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
            for (long id : ReflectionHelpers.<long[]>getField(query, "mIds")) {
                if (getRequest(id) != null) {
                    ShadowRequest request = Shadow.extract(getRequest(id));
                    cursor.addRow(new Object[]{request.getStatus(), request.getTotalSize(), request.getBytesSoFar()});
                }
            }
            return cursor;
        }
    }

    /**
     * The stand-in search server, for a test class, on the port of the app's search_server_url.
     */
    public static ExternalResource searchServer() {
        return new ExternalResource() {
            private HttpServer server;

            @Override
            protected void before() throws IOException {
                server = SearchServer.start(8080);
            }

            @Override
            protected void after() {
                server.stop(0);
            }
        };
    }

    /**
     * On the search tab, opens the field, searches the text with the button as a person does, and
     * returns the results list once the loader has faded.
     */
    public static RecyclerView search(HomeActivity activity, String text) throws InterruptedException {
        View screen = activity.getSupportFragmentManager().findFragmentByTag("SEARCH").getView();
        screen.findViewById(R.id.search_icon).performClick();
        idle(100);
        ((TextView) screen.findViewById(R.id.fragment_search_field)).setText(text);
        screen.findViewById(R.id.fragment_search_button).performClick();
        return results(screen);
    }

    public static RecyclerView results(View screen) throws InterruptedException {
        final View loading = screen.findViewById(R.id.fragment_search_song_list_loading);
        waitFor("the loader to fade", () -> loading.getAlpha() == 0);
        idle(500);
        return (RecyclerView) screen.findViewById(R.id.framgent_search_song_list_recyclerview);
    }

    /**
     * The tags of the activity's tabs, in order: Robolectric's tab host keeps them in its shadow.
     */
    public static List<String> tabTags(HomeActivity activity) {
        List<String> tags = new ArrayList<>();
        for (TabHost.TabSpec spec : ReflectionHelpers.<List<TabHost.TabSpec>>getField(shadowOf((TabHost) activity.findViewById(android.R.id.tabhost)), "tabSpecs")) {
            tags.add(spec.getTag());
        }
        return tags;
    }

    /**
     * Runs the main looper, its clock moved on by the given milliseconds.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the main looper and the app's own threads run until the condition holds, 10 s at most.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle(20);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
