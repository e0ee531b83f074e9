/*
 * Wires the four share buttons in a RateFragment layout so that each click calls the matching
 * method on the fragment. Each listener is a DebouncingOnClickListener, which drops repeat clicks
 * that arrive in quick succession, so a double tap does not start two shares. A missing button id
 * makes findRequiredView fail with the method name in its message.
 */
package com.rennoren.musicomp3xc.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rennoren.musicomp3xc.R;

public class RateFragment$$ViewBinder<T extends com.rennoren.musicomp3xc.fragments.RateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_facebook, "method 'onShareFacebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onShareFacebook();
      }
    });
    view = finder.findRequiredView(source, R.id.share_twitter, "method 'onShareTwitter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onShareTwitter();
      }
    });
    view = finder.findRequiredView(source, R.id.share_pinterest, "method 'onSharePinterest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSharePinterest();
      }
    });
    view = finder.findRequiredView(source, R.id.share_other, "method 'onShareOther'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onShareOther();
      }
    });
  }

  /**
   * The fragment has no bound fields, so there is nothing to clear here, and the click listeners
   * stay on the views.
   */
  @Override public void unbind(T target) {
  }
}
