/*
 * Adds the grid's RecyclerView to the toolbar binding and clears it on unbind.
 */
package com.fennebex.colornumber.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.fennebex.coloringbook.colorbynumber.R;

public class ImageByTagActivity_ViewBinding<T extends ImageByTagActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ImageByTagActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.rvUserProfile = Utils.findRequiredViewAsType(source, R.id.rvUserProfile, "field 'rvUserProfile'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Kept before super.unbind nulls this.target, so the field can still be cleared
        // afterwards.
        T target = this.target;

        super.unbind();

        target.rvUserProfile = null;
    }
}
