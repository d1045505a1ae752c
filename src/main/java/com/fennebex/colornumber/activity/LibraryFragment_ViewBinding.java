/*
 * Binds and clears LibraryFragment's three view fields. The constructor finds rvUserProfile,
 * swipeRefreshLayout and text_no_internet in source, throwing if one is missing, and unbind sets
 * them back to null.
 */
package com.fennebex.colornumber.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennebex.coloringbook.colorbynumber.R;

public class LibraryFragment_ViewBinding<T extends LibraryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LibraryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvUserProfile = Utils.findRequiredViewAsType(source, R.id.rvUserProfile, "field 'rvUserProfile'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.textNoInternet = Utils.findRequiredViewAsType(source, R.id.text_no_internet, "field 'textNoInternet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once: it sets this.target to null at the end, so a second call throws
    // "Bindings already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvUserProfile = null;
    target.swipeRefreshLayout = null;
    target.textNoInternet = null;

    this.target = null;
  }
}
