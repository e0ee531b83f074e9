/*
 * Wires HomeActivity's tab host. It finds the view with the platform id android.R.id.tabhost in
 * the given source, casts it and stores it in _tabHost; unbind clears that reference.
 */
package com.rennoren.musicomp3xc.activities;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.ButterKnife;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field '_tabHost'");
    target._tabHost = finder.castView(view, android.R.id.tabhost, "field '_tabHost'");
  }

  @Override public void unbind(T target) {
    target._tabHost = null;
  }
}
