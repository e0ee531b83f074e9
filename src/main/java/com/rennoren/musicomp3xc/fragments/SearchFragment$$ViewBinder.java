/*
 * Connects a SearchFragment to the views of its inflated layout. bind looks up each required view
 * id in the source, casts it where needed and stores it in the fragment's matching field. It also
 * attaches debounced click listeners that forward to the fragment's search and icon handlers.
 * unbind clears the view fields again. A missing id makes the Finder fail, and its message uses
 * the description string passed with that id, which names the field or method.
 */
package com.rennoren.musicomp3xc.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rennoren.musicomp3xc.R;
import com.victor.loading.newton.NewtonCradleLoading;

public class SearchFragment$$ViewBinder<T extends com.rennoren.musicomp3xc.fragments.SearchFragment> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The third argument is used only to describe the field in the error raised when this id
        // is absent from the layout.
        view = finder.findRequiredView(source, R.id.fragment_search_field, "field '_searchField'");
        target._searchField = finder.castView(view, R.id.fragment_search_field, "field '_searchField'");
        view = finder.findRequiredView(source, R.id.fragment_search_second_layout, "field '_secondScreen'");
        // _secondScreen, _searchLayout and _iconLayout are declared as plain View, so they are
        // assigned without a castView step.
        target._secondScreen = view;
        view = finder.findRequiredView(source, R.id.framgent_search_song_list_recyclerview, "field '_recyclerView'");
        target._recyclerView = finder.castView(view, R.id.framgent_search_song_list_recyclerview, "field '_recyclerView'");
        view = finder.findRequiredView(source, R.id.fragment_search_song_list_loading, "field '_loading'");
        target._loading = finder.castView(view, R.id.fragment_search_song_list_loading, "field '_loading'");
        view = finder.findRequiredView(source, R.id.fragment_search_song_list_blur, "field '_blurView'");
        target._blurView = finder.castView(view, R.id.fragment_search_song_list_blur, "field '_blurView'");
        view = finder.findRequiredView(source, R.id.search_layout, "field '_searchLayout'");
        target._searchLayout = view;
        view = finder.findRequiredView(source, R.id.icon_layout, "field '_iconLayout'");
        target._iconLayout = view;
        view = finder.findRequiredView(source, R.id.fragment_search_button, "method 'onSearchButtonClick'");
        // DebouncingOnClickListener collapses rapid repeated clicks into one, so a double tap
        // starts one search rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSearchButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.search_icon, "method 'onIconClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onIconClick();
            }
        });
    }

    /**
     * Only the view fields are cleared here; the click listeners set in bind are not removed from
     * their views.
     */
    @Override public void unbind(T target) {
        target._searchField = null;
        target._secondScreen = null;
        target._recyclerView = null;
        target._loading = null;
        target._blurView = null;
        target._searchLayout = null;
        target._iconLayout = null;
    }
}
