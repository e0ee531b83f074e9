/*
 * Finds the three views a DownloadFragment needs in the inflated layout, stores them in its
 * fields, and sets those fields back to null on unbind. Each findRequiredView call passes a
 * description that names the field being filled, for the error raised when the id is missing.
 */
package com.rennoren.musicomp3xc.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.rennoren.musicomp3xc.R;

public class DownloadFragment$$ViewBinder<T extends com.rennoren.musicomp3xc.fragments.DownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_download_recycler_view, "field '_recyclerView'");
    target._recyclerView = finder.castView(view, R.id.fragment_download_recycler_view, "field '_recyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_download_empty_view, "field '_emptyView'");
    // _emptyView is declared as a plain View, so it is stored without a cast.
    target._emptyView = view;
    view = finder.findRequiredView(source, R.id.fragment_download_blur_view, "field '_blurView'");
    target._blurView = finder.castView(view, R.id.fragment_download_blur_view, "field '_blurView'");
  }

  @Override public void unbind(T target) {
    target._recyclerView = null;
    target._emptyView = null;
    target._blurView = null;
  }
}
