/*
 * Extends the toolbar binding with the ranking list and nulls it on unbind.
 */
package com.fennebex.colornumber.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.fennebex.coloringbook.colorbynumber.R;

public class TopUserActivity_ViewBinding<T extends TopUserActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public TopUserActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.rvTopUser = Utils.findRequiredViewAsType(source, R.id.rvTopUser, "field 'rvTopUser'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind clears this.target; super also throws on a second unbind.
        T target = this.target;

        super.unbind();

        target.rvTopUser = null;
    }
}
