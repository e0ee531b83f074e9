/*
 * Dialog that plays one local audio file with a MediaPlayer and shows its name, a time label and a
 * seek bar. The constructor binds the views, registers player listeners, sets up the seek bar,
 * then starts asynchronous preparation. onPrepared sets the seek range to the duration in
 * milliseconds, starts playback and begins a one-second polling loop that moves the seek bar.
 * dismiss stops and releases the player and cancels the loop, and deleting the file also
 * dismisses.
 */
package com.rennoren.musicomp3xc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennoren.musicomp3xc.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DownloadedFileDialog extends Dialog {
	private static final String TAG							= "DownloadedFileDialog";
	@Bind(R.id.dialog_file_title)
	protected TextView _titleView;
	@Bind(R.id.dialog_file_duration)
	protected TextView _durationView;
	@Bind(R.id.dialog_file_seekbar)
	protected SeekBar _seekBar;
	private File _file;
	private MediaPlayer _mediaPlayer;
	private Handler _handler;
	private DateFormat _dateFormat;


	public DownloadedFileDialog(Context context, File file) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_file);
		ButterKnife.bind(this);
		_file = file;
		_mediaPlayer = new MediaPlayer();
		_handler = new Handler();
		// Durations are in milliseconds and show only minutes and seconds. For example, 95000
		// gives "01:35", and an hour or more wraps around. No zone offset may shift them.
		_dateFormat = new SimpleDateFormat("mm:ss");
		_dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Listeners are registered before playMp3 calls prepareAsync, so onPrepared cannot fire
		// before its handler is in place.
		prepareMediaPlayer();
		initViews();
		playMp3();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Stops playback and releases the native player. Removing all handler callbacks ends the
		// updateSeekbar loop, which otherwise keeps rescheduling itself.
		if (_mediaPlayer != null) {
			_mediaPlayer.stop();
			_mediaPlayer.release();
		}

		if (_handler != null) {
			_handler.removeCallbacksAndMessages(null);
		}
	}

	protected void initViews() {
		_titleView.setText(_file.getName());
		_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is in milliseconds because the max is the track duration, so the label
				// shows the current position; for example, 61000 gives 01:01. This fires for user
				// drags and also for the polling updates.
				_durationView.setText(_dateFormat.format(new Date(progress)));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// When the thumb is released, playback jumps to the chosen millisecond and starts
				// again, even if it had been paused.
				if (_mediaPlayer != null) {
					_mediaPlayer.pause();
					_mediaPlayer.seekTo(_seekBar.getProgress());
					_mediaPlayer.start();
				}
			}
		});
	}

	protected void updateSeekbar() {
		// Copies the current position in ms into the seek bar, then posts itself again after 1000
		// ms. The loop runs until dismiss clears the handler.
		_seekBar.setProgress(_mediaPlayer.getCurrentPosition());
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateSeekbar();
			}
		},1000);
	}

	private void prepareMediaPlayer() {
		_mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Secondary progress only ever increases here, since a smaller percent is ignored.
				if (percent > _seekBar.getSecondaryProgress()) {
					_seekBar.setSecondaryProgress(percent);
				}
			}
		});

		_mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// If the player is not yet playing, the seek range becomes the duration in ms and
				// the secondary bar is filled. Playback then starts, the label shows the total
				// length and polling begins.
				if (!_mediaPlayer.isPlaying()) {
					_seekBar.setMax(_mediaPlayer.getDuration());
					_seekBar.setSecondaryProgress(_seekBar.getMax());
					_mediaPlayer.start();
					_durationView.setText(_dateFormat.format(new Date(_mediaPlayer.getDuration())));
					updateSeekbar();
				}
			}
		});

		_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// At the end, the bar and the player return to position 0 and stay paused, so the
				// play button restarts from the beginning.
				_seekBar.setProgress(0);
				_mediaPlayer.seekTo(0);
				_mediaPlayer.pause();
			}
		});
	}

	public void playMp3() {
		// reset returns the player to the idle state, the only state in which setDataSource is
		// allowed.
		_mediaPlayer.reset();
		_seekBar.setVisibility(View.VISIBLE);
		_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			// The file path is parsed as a URI. prepareAsync returns at once, and playback
			// continues in onPrepared. Any failure here is logged and leaves the player
			// unprepared.
			_mediaPlayer.setDataSource(getContext(), Uri.parse(_file.getPath()));
			_mediaPlayer.prepareAsync();
		}catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			Log.e(TAG, "playMp3: ", e);
		}
	}

	@OnClick(R.id.dialog_file_play_button)
	protected void onButtonPressed() {
		if (_mediaPlayer != null) {
			Log.d(TAG, "onButtonPressed() called with: " + _mediaPlayer.isPlaying());
			// Toggles between pause and play, keeping the current position.
			if (_mediaPlayer.isPlaying()) {
				_mediaPlayer.pause();
			}else {
				_mediaPlayer.start();
			}
		}
	}

	@OnClick(R.id.dialog_file_delete)
	protected void onDeleteClick() {
		// The file is removed, then the dialog closes whether or not the delete succeeded; dismiss
		// also stops and releases the player.
		_file.delete();
		dismiss();
	}
}
