/*
 * Turns a search text into songs. search starts a thread, and fetchSongs sends a GET to the base
 * URL plus /tracks?q= and reads the JSON array with Gson into Track objects. Each Track becomes a
 * Song whose duration is an mm:ss string. The Listener is called on that background thread, not on
 * the main thread.
 */
package com.rennoren.musicomp3xc.rest;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.model.Song;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Asks the music search service, at the base URL of the search_server_url setting, for the tracks
 * that match a text.
 */
public class RestClient {
    private static final String TAG = "RestClient";

    public interface Listener {
        void onResponse(List<Song> songList);
    }

    private final String _baseUrl;
    private final Gson _gson = new Gson();

    public RestClient(Context context) {
        _baseUrl = context.getString(R.string.search_server_url);
    }

    /**
     * Answers on a thread of its own: the matching songs, or an empty list when the service can't
     * be reached.
     */
    public void search(final String text, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(fetchSongs(text));
            }
        }).start();
    }

    private List<Song> fetchSongs(String text) {
        List<Song> songs = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            // URLEncoder turns a space into + and a slash into %2F, so "ac/dc" is sent as
            // q=ac%2Fdc.
            connection = (HttpURLConnection) new URL(_baseUrl + "/tracks?q=" + URLEncoder.encode(text, "UTF-8")).openConnection();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                for (Track track : _gson.fromJson(reader, Track[].class)) {
                    songs.add(new Song(track.title, track.artworkUrl, track.downloadUrl, track.permalinkUrl,
                            String.format(Locale.US, "%02d:%02d", track.duration / 60000, track.duration / 1000 % 60)));
                }
            }
        } catch (IOException | JsonParseException e) {
            Log.e(TAG, "search: the music search service can't be reached at " + _baseUrl, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return songs;
    }

    /**
     * One track of the service's answer; duration is in milliseconds.
     */
    private static class Track {
        @SerializedName("title") String title;
        @SerializedName("artwork_url") String artworkUrl;
        @SerializedName("download_url") String downloadUrl;
        @SerializedName("permalink_url") String permalinkUrl;
        @SerializedName("duration") long duration;
    }
}
