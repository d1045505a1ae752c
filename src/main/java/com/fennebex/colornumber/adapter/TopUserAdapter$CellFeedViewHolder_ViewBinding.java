/*
 * Fills the view fields of a TopUserAdapter.CellFeedViewHolder from its row view and clears them
 * again on unbind.
 */
package com.fennebex.colornumber.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennebex.coloringbook.colorbynumber.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The holder it fills is kept in target until unbind clears it.
 */
public class TopUserAdapter$CellFeedViewHolder_ViewBinding<T extends TopUserAdapter.CellFeedViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public TopUserAdapter$CellFeedViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has a different type,
        // and the quoted field name appears in that error.
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
        target.iv_top_user = Utils.findRequiredViewAsType(source, R.id.iv_top_user, "field 'iv_top_user'", RelativeLayout.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.score = null;
        target.name = null;
        target.avatar = null;
        target.iv_top_user = null;
        target.progress_bar = null;

        this.target = null;
    }
}
