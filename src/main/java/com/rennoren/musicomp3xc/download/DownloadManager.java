/*
 * Downloads a song through the platform download service into a public external directory, polls
 * the service on a Timer to report percent progress, and once all bytes have arrived rewrites the
 * file's ID3v2 tags with artwork. startDownload enqueues the request built by getDownloadRequest
 * and stores the service's id on the Song. It then schedules a task that first runs after 500 ms
 * and then every 50 ms. Each poll writes the progress, or the default value on failure or removal,
 * onto the Song and passes the Song to the listener. Polling and tagging both run on the Timer's
 * background thread, so listeners that update views must switch to the UI thread.
 */
package com.rennoren.musicomp3xc.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.rennoren.musicomp3xc.constants.Constants;
import com.rennoren.musicomp3xc.model.Song;
import com.rennoren.musicomp3xc.utils.StorageHelper;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadManager {
    public static final int PROGRESS_REFRESH_FIRST_DELAY = 500;
    public static final int FULL_PROGRESS             = 100;
    public static final int PROGRESS_REFRESH_RATE     = 50;

    private static final String TAG                 = "DownloadManager";

    private DownloadProgressListener                  _progressListener;
    private Context                                   _context;
    private android.app.DownloadManager                             _downloadManager;

    public DownloadManager(Context context, DownloadProgressListener progressListener) {
        _context = context;
        _progressListener = progressListener;
    }

    /**
     * Nothing happens, and no callback is made, when external storage is not available for
     * writing. The platform service is looked up once per instance and then reused.
     */
    public void startDownload(final Song song) {
        StorageHelper helper = new StorageHelper();

        if (helper.isExternalStorageAvailableAndWriteable()) {
            if(_downloadManager == null)
                _downloadManager = (android.app.DownloadManager) _context.getSystemService(Context.DOWNLOAD_SERVICE);

            createDirectory();

            String url = song.getDownloadUrl();
            // enqueue returns the service's id for the new download; it is stored on the Song so
            // each poll can query exactly that row.
            song.setDownloadManagerId(_downloadManager.enqueue(getDownloadRequest(song, url)));

            final Timer myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    android.app.DownloadManager.Query q = new android.app.DownloadManager.Query();
                    q.setFilterById(song.getDownloadManagerId());

                    Cursor cursor = _downloadManager.query(q);
                    if (!cursor.moveToFirst()) {
                        // No row: the download was removed, for example cancelled from its
                        // notification. It ends as a failed one, so it can be started again.
                        cursor.close();
                        song.setDownloadProgress(Song.DEFAULT_DOWNLOAD_PROGRESS);
                        if (_progressListener != null)
                            _progressListener.onDownloadProgress(song);
                        myTimer.cancel();
                        return;
                    }
                    float bytes_downloaded = cursor.getFloat(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    float bytes_total = cursor.getFloat(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // For example, 2,621,440 bytes downloaded out of 5,242,880 gives round(100 *
                    // 0.5) = 50.
                    int progress = Math.round((FULL_PROGRESS * bytes_downloaded / bytes_total));

                    if (cursor.getInt(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS)) == android.app.DownloadManager.STATUS_FAILED) {
                        // -1 marks a failed download
                        song.setDownloadProgress(Song.DEFAULT_DOWNLOAD_PROGRESS);

                        // Ends the timer and its thread; the current run still finishes the lines
                        // below it, which report the failure.
                        myTimer.cancel();
                    } else {
                        song.setDownloadProgress(progress);
                    }

                    if (_progressListener != null)
                        _progressListener.onDownloadProgress(song);

                    // Polling stops once all bytes have arrived; then the file gets its tags here,
                    // off the main thread.
                    if(bytes_downloaded == bytes_total) {
                        myTimer.cancel();
                        setProperTags(song);
                    }
                    // The cursor is closed only after the listener call and any tagging have run.
                    cursor.close();
                }
            }, PROGRESS_REFRESH_FIRST_DELAY, PROGRESS_REFRESH_RATE);
        }
    }

    /**
     * The loop makes at most five attempts and stops early once mkdirs succeeds. When the
     * directory already exists, the condition is false each time, so the loop changes nothing.
     */
    private void createDirectory() {
        File file = Environment.getExternalStoragePublicDirectory(Constants.DIR);
        int tries = 5;
        while (tries > 0) {
            tries--;
            if(!file.exists() && file.mkdirs()) {
                break;
            }
        }
    }

    private android.app.DownloadManager.Request getDownloadRequest(Song song, String url) {
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        // The request may use Wi-Fi or mobile data, shows a notification while running and after
        // completion, saves to the public directory under the title-based name, and lets the media
        // scanner index the file.
        request.setAllowedNetworkTypes(android.app.DownloadManager.Request.NETWORK_WIFI | android.app.DownloadManager.Request.NETWORK_MOBILE)
                .setTitle(song.getTitle())
                .setDescription(song.getTitle())
                .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Constants.DIR, getFileName(song))
                .allowScanningByMediaScanner();
        return request;
    }

    private String getFileName(Song song) {
        // Separators are replaced so the title becomes one path segment; a title of "A/B" becomes
        // "A_B" followed by Constants.FORMAT.
        return song.getTitle().replace('/', '_').replace(File.separatorChar, '_') + Constants.FORMAT;
    }

    private void setProperTags(Song song) {
        Log.d(TAG, "setProperTags() called with: " + "song = [" + song + "]");
        // The path is built from the external storage root, the directory and the same file name
        // that getDownloadRequest used. If no file exists at that path, the method does nothing.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.DIR + File.separator + getFileName(song));
        Log.d(TAG, "setProperTags: " + file.exists() + file.getAbsolutePath());
        if (file.exists()) {
            Log.d(TAG, "setProperTags: EXISTS");
            try {
                // get loads the artwork synchronously on the calling thread, which here is the
                // Timer's thread.
                Bitmap artwork = Picasso.with(_context).load(song.getArtworkUrl())
                        .stableKey(song.getArtworkUrl())
                        .get();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect on the bytes.
                artwork.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                Mp3File mp3File = new Mp3File(file.getPath(), true);

                ID3v2 id3v2Tag;
                // An existing ID3v2 tag is edited in place; otherwise a new v2.4 tag is attached
                // to the file.
                if (mp3File.hasId3v2Tag()) {
                    id3v2Tag = mp3File.getId3v2Tag();
                } else {
                    id3v2Tag = new ID3v24Tag();
                    mp3File.setId3v2Tag(id3v2Tag);
                }

                id3v2Tag.setArtist("");
                id3v2Tag.setAlbum("");
                id3v2Tag.setAlbumArtist("");
                id3v2Tag.setAlbumImage(byteArray, "image/*");
                mp3File.setId3v2Tag(id3v2Tag);

                // The tagged copy is saved beside the original, for example "Song.mp3" as
                // "Song3.mp3". The original is then deleted and the copy renamed back to the
                // original name.
                String path = file.getPath().replace(".mp3", "3.mp3");
                mp3File.save(path);
                file.delete();

                File f = new File(path);
                path = path.replace("3.mp3", ".mp3");

                f.renameTo(new File(path));
                scanMedia();
            } catch (NotSupportedException | IOException | InvalidDataException | UnsupportedTagException e) {
                Log.e(TAG, "setProperTags: ", e);
            }
        }
    }

    private void scanMedia() {
        // The scan request points at the external storage root rather than the single tagged file.
        _context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * Called on the Timer's background thread after every poll, including the last one after a
     * failure or removal.
     */
    public interface DownloadProgressListener {
        public void onDownloadProgress(Song song);
    }
}
