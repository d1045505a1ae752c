/*
 * Binds PopularActivity's four view fields to their layout ids after the base binding has run, and
 * sets them to null again on unbind. findRequiredViewAsType fails if a view is missing or has
 * another type, and the quoted field name goes into its error message.
 */
package com.fennebex.colornumber.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.view.RevealBackgroundView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class PopularActivity_ViewBinding<T extends PopularActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public PopularActivity_ViewBinding(T target, View source) {
    // The base class binds its own views first.
    super(target, source);

    target.vRevealBackground = Utils.findRequiredViewAsType(source, R.id.vRevealBackground, "field 'vRevealBackground'", RevealBackgroundView.class);
    target.rvUserProfile = Utils.findRequiredViewAsType(source, R.id.rvUserProfile, "field 'rvUserProfile'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.Segmented = Utils.findRequiredViewAsType(source, R.id.segmented2, "field 'Segmented'", SegmentedGroup.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind so that its fields can still be cleared afterwards.
    T target = this.target;

    super.unbind();

    target.vRevealBackground = null;
    target.rvUserProfile = null;
    target.swipeRefreshLayout = null;
    target.Segmented = null;
  }
}
