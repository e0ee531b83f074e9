/*
 * Holds one track's metadata, filled either by Gson from JSON keys mapped through @SerializedName
 * or by the five-argument constructor. It also carries mutable download state, a progress value
 * and a download manager id, that other code updates through setters.
 */
package com.rennoren.musicomp3xc.model;

import com.google.gson.annotations.SerializedName;

public class Song {
    /**
     * Initial progress stored by the constructor before any setDownloadProgress call.
     */
    public static final int DEFAULT_DOWNLOAD_PROGRESS = -1;
    @SerializedName("user_id") private String _userId;
    @SerializedName("title") private String    _title;
    @SerializedName("permalink_url") private String _permalinkUrl;
    @SerializedName("uri") private String _uri;
    @SerializedName("attachments_uri") private String        _attachmentsUri;
    @SerializedName("artwork_url") private String            _artworkUrl;
    @SerializedName("stream_url") private String             _streamUrl;
    @SerializedName("download_url") private String           _downloadUrl;
    private String                                           _duration;
    /**
     * volatile makes a progress value written on one thread visible to readers on other threads
     * without locking.
     */
    private volatile int                                     _downloadProgress;
    private long                                             _downloadManagerId;

    /**
     * The constructor leaves _userId, _uri, _attachmentsUri and _streamUrl null; only Gson
     * deserialization fills them.
     */
    public Song(String title, String artworkUrl, String downloadUrl, String permalinkUrl, String duration) {
        _title = title;
        _artworkUrl = artworkUrl;
        _permalinkUrl = permalinkUrl;
        _downloadUrl = downloadUrl;
        _duration = duration;
        _downloadProgress = DEFAULT_DOWNLOAD_PROGRESS;
    }

    public long getDownloadManagerId() {
        return _downloadManagerId;
    }

    public void setDownloadManagerId(long downloadManagerId) {
        _downloadManagerId = downloadManagerId;
    }

    public int getDownloadProgress() {
        return _downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this._downloadProgress = downloadProgress;
    }

    public String getStreamUrl() {
        // Appends the client_id query parameter to the stored URL, so the stored URL must carry no
        // query string of its own or the result gets a second '?'.
        return this._streamUrl + "?client_id=YOUR_CLIENT_ID";
    }

    public String getArtworkUrl() {
        return _artworkUrl;
    }

    public String getTitle() {
        return _title;
    }

    public String getUri() {
        return _uri;
    }

    public String getDownloadUrl() {
        return _downloadUrl;
    }

    public String getUserId() {
        return _userId;
    }

    public String getDuration() {
        return _duration;
    }

    @Override public String toString() {
        return "Song{" +
                _title +
                '}';
    }
}
