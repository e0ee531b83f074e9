/*
 * Wires DownloadedFileDialog. It looks up the title, duration and seek bar views by id in the
 * source and casts them into the dialog's fields. It also attaches click listeners to the play and
 * delete buttons, which call onButtonPressed and onDeleteClick. findRequiredView throws when an id
 * is absent, quoting the field or method description.
 */
package com.rennoren.musicomp3xc.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rennoren.musicomp3xc.R;

public class DownloadedFileDialog$$ViewBinder<T extends DownloadedFileDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_file_title, "field '_titleView'");
    target._titleView = finder.castView(view, R.id.dialog_file_title, "field '_titleView'");
    view = finder.findRequiredView(source, R.id.dialog_file_duration, "field '_durationView'");
    target._durationView = finder.castView(view, R.id.dialog_file_duration, "field '_durationView'");
    view = finder.findRequiredView(source, R.id.dialog_file_seekbar, "field '_seekBar'");
    target._seekBar = finder.castView(view, R.id.dialog_file_seekbar, "field '_seekBar'");
    view = finder.findRequiredView(source, R.id.dialog_file_play_button, "method 'onButtonPressed'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been dispatched, so rapid taps within the same frame run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_file_delete, "method 'onDeleteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  /**
   * Only the three fields are cleared; the two button listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target._titleView = null;
    target._durationView = null;
    target._seekBar = null;
  }
}
