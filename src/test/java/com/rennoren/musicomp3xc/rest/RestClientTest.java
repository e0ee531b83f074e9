/*
 * Tests RestClient.search against the local SearchServer and against no server at all. Each answer
 * is collected as title-plus-duration strings after checking every song's default progress and
 * local download URL.
 */
package com.rennoren.musicomp3xc.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennoren.musicomp3xc.model.Song;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import searchserver.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private static List<String> search(String text) throws Exception {
        // The future turns the listener callback into a blocking wait. The 10 s timeout makes a
        // listener that is never called fail the test instead of hanging it.
        final CompletableFuture<List<Song>> answer = new CompletableFuture<>();
        new RestClient(RuntimeEnvironment.getApplication()).search(text, new RestClient.Listener() {
            @Override
            public void onResponse(List<Song> songList) {
                answer.complete(songList);
            }
        });
        List<String> songs = new ArrayList<>();
        for (Song song : answer.get(10, TimeUnit.SECONDS)) {
            assertEquals(Song.DEFAULT_DOWNLOAD_PROGRESS, song.getDownloadProgress());
            assertTrue(song.getDownloadUrl(), song.getDownloadUrl().startsWith("http://localhost:8080/download/"));
            songs.add(song.getTitle() + " " + song.getDuration());
        }
        return songs;
    }

    @Test
    public void searchAnswersTheMatchingSongsOrNone() throws Exception {
        // Port 8080 matches the download URLs asserted in search. stop(0) in finally frees the
        // port, so the other test finds nothing listening there.
        HttpServer server = SearchServer.start(8080);
        try {
            assertEquals(List.of("Love Me Do 02:23", "Crazy Little Thing Called Love 02:43",
                    "Love Will Tear Us Apart 03:25", "Lovely Day 04:15", "Endless Love 04:22"), search("love"));
            // A lowercase query matches capitalised titles, and a query containing a slash still
            // finds its song.
            assertEquals(List.of("AC/DC Tribute 03:18"), search("ac/dc"));
            assertEquals(List.of(), search("zzz"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void searchAnswersNoSongsWhenTheServiceIsDown() throws Exception {
        // With nothing listening, the listener must still be called, with an empty list; otherwise
        // get() would time out.
        assertEquals(List.of(), search("love"));
    }
}
