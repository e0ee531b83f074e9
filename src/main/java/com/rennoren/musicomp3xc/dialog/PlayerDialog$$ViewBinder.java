/*
 * Copies six views from a PlayerDialog layout into the dialog's fields and routes taps on two of
 * them to the dialog's handlers. bind looks up each view by id through the finder, which fails
 * when a required view is missing, then casts it to the field's type. unbind nulls the same six
 * fields.
 */
package com.rennoren.musicomp3xc.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rennoren.musicomp3xc.R;

// Generated code from Butter Knife. Do not modify!
public class PlayerDialog$$ViewBinder<T extends com.rennoren.musicomp3xc.dialog.PlayerDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_song_title_view, "field '_titleView'");
    target._titleView = finder.castView(view, R.id.dialog_song_title_view, "field '_titleView'");
    view = finder.findRequiredView(source, R.id.dialog_song_duration, "field '_duration'");
    target._duration = finder.castView(view, R.id.dialog_song_duration, "field '_duration'");
    view = finder.findRequiredView(source, R.id.dialog_song_artwork_view, "field '_artworkView'");
    target._artworkView = finder.castView(view, R.id.dialog_song_artwork_view, "field '_artworkView'");
    // One lookup serves both the field and the click handler, so the same view is cast and then
    // given its listener.
    view = finder.findRequiredView(source, R.id.dialog_song_play_button, "field '_playPauseView' and method 'onButtonPressed'");
    target._playPauseView = finder.castView(view, R.id.dialog_song_play_button, "field '_playPauseView'");
    // ButterKnife's debouncing listener drops a tap that arrives while an earlier tap is still
    // waiting to be handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onButtonPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_song_seekbar, "field '_seekBar'");
    target._seekBar = finder.castView(view, R.id.dialog_song_seekbar, "field '_seekBar'");
    view = finder.findRequiredView(source, R.id.dialog_song_download, "field '_arrowDownloadButton' and method 'onDownloadClick'");
    target._arrowDownloadButton = finder.castView(view, R.id.dialog_song_download, "field '_arrowDownloadButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDownloadClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target._titleView = null;
    target._duration = null;
    target._artworkView = null;
    target._playPauseView = null;
    target._seekBar = null;
    target._arrowDownloadButton = null;
  }
}
