/*
 * Binds the profile screen's avatar, user name, totals text and list to the activity's fields when
 * constructed, and clears those fields on unbind, after the base binding has handled its own
 * views.
 */
package com.fennebex.colornumber.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fennebex.coloringbook.colorbynumber.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity_ViewBinding<T extends UserProfileActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public UserProfileActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup throws when source has no view with that id or the view is not of the given
        // class; the quoted field name goes into that error message.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.totals = Utils.findRequiredViewAsType(source, R.id.totals, "field 'totals'", TextView.class);
        target.rvUserProfile = Utils.findRequiredViewAsType(source, R.id.rvUserProfile, "field 'rvUserProfile'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Held in a local so that the four fields below are nulled on the same target even after
        // super.unbind has run.
        T target = this.target;

        super.unbind();

        target.avatar = null;
        target.username = null;
        target.totals = null;
        target.rvUserProfile = null;
    }
}
