/*
 * Streams a song from its download URL in a dialog, showing its title, artwork, elapsed time and
 * buffering on a seek bar, and starts a download of the song. The constructor binds the views,
 * sets the seek bar's range from the song's "mm:ss" duration in milliseconds, then calls playMp3
 * to prepare the player asynchronously. onPrepared marks the player ready, starts it and begins
 * updateSeekbar's 500 ms loop. Each progress change rewrites the time label, and releasing the
 * thumb seeks. dismiss releases the player and clears the handler, which ends that loop. Both
 * click handlers cast the context to HomeActivity, so the dialog must be created with one.
 */
package com.rennoren.musicomp3xc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenjuly.library.ArrowDownloadButton;
import com.rennoren.musicomp3xc.R;
import com.rennoren.musicomp3xc.activities.HomeActivity;
import com.rennoren.musicomp3xc.download.DownloadManager;
import com.rennoren.musicomp3xc.model.Song;
import com.rennoren.musicomp3xc.utils.ThreadUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PlayerDialog extends Dialog implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = "PlayerDialog";
    @Bind(R.id.dialog_song_title_view)
    protected TextView _titleView;
    @Bind(R.id.dialog_song_duration)
    protected TextView _duration;
    @Bind(R.id.dialog_song_artwork_view)
    protected ImageView _artworkView;
    @Bind(R.id.dialog_song_play_button)
    protected ImageView _playPauseView;
    @Bind(R.id.dialog_song_seekbar)
    protected SeekBar _seekBar;
    @Bind(R.id.dialog_song_download)
    protected ArrowDownloadButton _arrowDownloadButton;
    private MediaPlayer _mediaPlayer;
    private Song _song;
    private Context _context;
    /**
     * Set true only in onPrepared; it decides whether a seek or a play tap may reach the player and
     * whether a 100% buffering report is shown.
     */
    private boolean _isPrepared;
    private Handler _handler;
    private DateFormat _dateFormat;

    /**
     * Views are bound before initViews uses them, and _handler and _dateFormat are set before the
     * seek bar listener can use them. playMp3 comes last because it needs _seekBar and the new
     * player.
     */
    public PlayerDialog(Context context, Song song) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_song);
        ButterKnife.bind(this);
        _context = context;
        _handler = new Handler();
        _song = song;
        _mediaPlayer = new MediaPlayer();
        _isPrepared = false;
        _dateFormat = new SimpleDateFormat("mm:ss");
        // A position is a length of time, not a time of day: no zone offset may shift it.
        _dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        initViews();
        playMp3(song.getDownloadUrl());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (_mediaPlayer != null) {
            _mediaPlayer.stop();
            _mediaPlayer.release();
        }
        if (_handler != null) {
            // A null token removes every pending post, including the next updateSeekbar run, which
            // would otherwise keep rescheduling itself and read the released player.
            _handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The progress is the player position in milliseconds, the same unit as the max set in
     * initViews. Each call posts itself again after 500 ms, so the loop runs until dismiss clears
     * the handler. Every setProgress also reaches onProgressChanged, which refreshes the time
     * label.
     */
    protected void updateSeekbar() {
        _seekBar.setProgress(_mediaPlayer.getCurrentPosition());
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateSeekbar();
            }
        }, 500);
    }

    protected void initViews() {
        _titleView.setText(_song.getTitle());
        Picasso.with(getContext()).load(_song.getArtworkUrl())
                .stableKey(_song.getArtworkUrl())
                .error(R.drawable.warning)
                .into(_artworkView);

        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds; for example, 125000 formats as "02:05".
                _duration.setText(_dateFormat.format(new Date(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (_mediaPlayer != null) {
                    if (!_isPrepared) {
                        // Before preparation the player cannot seek, so the thumb snaps back to
                        // the start.
                        _seekBar.setProgress(0);
                    } else {
                        _mediaPlayer.pause();
                        _mediaPlayer.seekTo(_seekBar.getProgress());
                        // start runs after the seek even when playback was paused before the drag,
                        // so releasing the thumb always resumes playback.
                        _mediaPlayer.start();
                    }
                }
            }
        });
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            // A duration of "03:25" parses to minute 3 and second 25, giving a max of
            // (3*60+25)*1000 = 205000 ms. If parsing fails, the error is logged and the seek bar
            // keeps its previous max.
            calendar.setTime(format.parse(_song.getDuration()));
            Log.d(TAG, "initViews: " + _song.getDuration() + " " + format.parse(_song.getDuration()).getTime());
            _seekBar.setMax(((calendar.get(Calendar.MINUTE) * 60) + calendar.get(Calendar.SECOND)) * 1000);
        } catch (ParseException e) {
            Log.e(TAG, "initViews: ", e);
        }
        // Set after the max: setMax reports progress 0 to the listener, which would show "00:00".
        _duration.setText(_song.getDuration());
    }

    public void playMp3(final String _link) {
        Log.d(TAG, "playMp3() called with: " + "_link = [" + _link + "]");
        // reset returns the player to its idle state so a new data source can be set.
        _mediaPlayer.reset();
        _seekBar.setVisibility(View.VISIBLE);
        _mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            _mediaPlayer.setDataSource(_link);
            _mediaPlayer.setOnBufferingUpdateListener(this);
            _mediaPlayer.setOnPreparedListener(this);
            _mediaPlayer.setOnCompletionListener(this);
            // The listeners are registered before prepareAsync, so the prepared and buffering
            // callbacks reach this dialog. If setting the source throws, the error is only logged
            // and _isPrepared stays false, so play and seek taps have no effect on the player.
            _mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.e(TAG, "playMp3: ", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d(TAG, "onBufferingUpdate() called with: " + " percent = [" + percent + "]");
        if (_isPrepared || percent != 100) {
            // Buffering percent is scaled to the seek bar's millisecond range; with a max of
            // 205000, 40% gives a secondary progress of 82000.
            _seekBar.setSecondaryProgress(_seekBar.getMax() * percent / 100);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion() called with: " + "mp = [" + mp.getCurrentPosition() + "]");
        // The track rewinds to the start and pauses. _isPrepared stays true, so the next play tap
        // starts from the beginning, and the update loop keeps reporting position 0.
        _seekBar.setProgress(0);
        _mediaPlayer.seekTo(0);
        _mediaPlayer.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!_mediaPlayer.isPlaying()) {
            _isPrepared = true;
            _mediaPlayer.start();
            updateSeekbar();
        }
    }

    @OnClick(R.id.dialog_song_play_button)
    protected void onButtonPressed() {
        if (_mediaPlayer != null) {
            Log.d(TAG, "onButtonPressed() called with: " + _mediaPlayer.isPlaying());

            if (_mediaPlayer.isPlaying()) {
                _mediaPlayer.pause();
            } else {
                // Before onPrepared the player cannot start yet; onPrepared starts it.
                if (_isPrepared) {
                    _mediaPlayer.start();
                }
                ((HomeActivity) _context).showSmartWall();
            }
        }
    }

    @OnClick(R.id.dialog_song_download)
    protected void onDownloadClick() {
        ((HomeActivity) _context).showSmartWall();
        // A new download starts only while the song's progress holds the default value. A download
        // that failed or was removed is reset to that value and can be started again, while a
        // running or finished one ignores the tap.
        if (_song.getDownloadProgress() == Song.DEFAULT_DOWNLOAD_PROGRESS) {
            _arrowDownloadButton.startAnimating();
            // Each tap that starts a download creates its own manager and listener.
            DownloadManager downloadManager = new DownloadManager(getContext(), new DownloadManager.DownloadProgressListener() {
                @Override
                public void onDownloadProgress(Song song) {
                    // Reads _song, the same object passed to startDownload. This runs on the
                    // download timer's thread, so the button is updated on the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _arrowDownloadButton.setProgress(_song.getDownloadProgress());
                        }
                    });
                }
            });
            downloadManager.startDownload(_song);
        }
    }
}
