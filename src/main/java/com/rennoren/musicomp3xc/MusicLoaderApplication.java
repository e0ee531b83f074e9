/*
 * Creates process-wide shared objects when the app starts: one RestClient built with the
 * Application context and an empty song list, both held in static fields for other classes.
 */
package com.rennoren.musicomp3xc;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.rennoren.musicomp3xc.model.Song;
import com.rennoren.musicomp3xc.rest.RestClient;

import java.util.ArrayList;
import java.util.List;

public class MusicLoaderApplication extends Application {
    public static RestClient _restClient;
    public static List<Song> _songList;

    @Override
    public void onCreate() {
        // MultiDex is installed before anything else runs, so later class loads can reach classes
        // kept in secondary dex files.
        MultiDex.install(this);
        super.onCreate();
        _restClient = new RestClient(this);
        _songList = new ArrayList<>();
    }
}
