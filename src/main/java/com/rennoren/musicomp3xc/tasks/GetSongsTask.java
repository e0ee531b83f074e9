/*
 * Sends a text search through the application's shared RestClient and passes the returned song
 * list to the caller's Listener. Calling run starts the search; the response callback then checks
 * a stop flag shared with stop(). Calling stop() before the response arrives suppresses delivery
 * of that response.
 */
package com.rennoren.musicomp3xc.tasks;

import com.rennoren.musicomp3xc.MusicLoaderApplication;
import com.rennoren.musicomp3xc.model.Song;
import com.rennoren.musicomp3xc.rest.RestClient;

import java.util.List;

public class GetSongsTask implements Runnable {
    public interface Listener {
        void onSongListAvailable(List<Song> songList);
    }

    private Listener _listener;
    private String _textSearch;
    /**
     * Volatile so that a write made by stop() on one thread is seen by the response callback
     * running on another thread.
     */
    private volatile boolean _stopCalled = false;

    public GetSongsTask(String textSearch, Listener listener) {
        _textSearch = textSearch;
        _listener = listener;
    }

    @Override
    public void run() {
        MusicLoaderApplication._restClient.search(_textSearch, new RestClient.Listener() {
            @Override
            public void onResponse(List<Song> songList) {
                // Runs on whichever thread RestClient calls onResponse; UI updates need
                // ThreadUtils.runOnUiThread. A stopped task delivers nothing.
                if (!_stopCalled) {
                    _listener.onSongListAvailable(songList);
                }
            }
        });
    }

    /**
     * Only sets the flag; the search request already sent by run is left to finish.
     */
    public synchronized void stop() {
        this._stopCalled = true;
    }
}
