/*
 * Wires SongListActivity's views. For the recycler view, the loading animation and the blur image,
 * it finds each required view by its layout id in the source and casts it into the matching field.
 * ButterKnife's findRequiredView throws if an id is missing, naming the field from the description
 * string. unbind nulls all three fields.
 */
package com.rennoren.musicomp3xc.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rennoren.musicomp3xc.R;
import com.victor.loading.newton.NewtonCradleLoading;

public class SongListActivity$$ViewBinder<T extends SongListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_song_list_recyclerview, "field '_recyclerView'");
    target._recyclerView = finder.castView(view, R.id.activity_song_list_recyclerview, "field '_recyclerView'");
    view = finder.findRequiredView(source, R.id.activity_song_list_loading, "field '_loading'");
    target._loading = finder.castView(view, R.id.activity_song_list_loading, "field '_loading'");
    view = finder.findRequiredView(source, R.id.activity_song_list_blur, "field '_blurView'");
    target._blurView = finder.castView(view, R.id.activity_song_list_blur, "field '_blurView'");
  }

  @Override public void unbind(T target) {
    target._recyclerView = null;
    target._loading = null;
    target._blurView = null;
  }
}
