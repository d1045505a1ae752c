/*
 * Binds the ImageUserShow view fields to the views of its layout and clears them again. After the
 * base binding, the constructor looks up each id in source with Utils.findRequiredViewAsType,
 * which throws if a view is missing or of the wrong type. The layout must therefore contain all
 * thirteen ids. unbind sets the same fields back to null, so the activity holds no view references
 * afterwards.
 */
package com.fennebex.colornumber.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fennebex.coloringbook.colorbynumber.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fennebex.colornumber.view.RevealBackgroundView;

public class ImageUserShow_ViewBinding<T extends ImageUserShow> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ImageUserShow_ViewBinding(T target, View source) {
        // The base bindings run before the fields declared in ImageUserShow are assigned below.
        super(target, source);

        target.vRevealBackground = Utils.findRequiredViewAsType(source, R.id.vRevealBackground, "field 'vRevealBackground'", RevealBackgroundView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.ivFeedCenter = Utils.findRequiredViewAsType(source, R.id.ivFeedCenter, "field 'ivFeedCenter'", ImageView.class);
        target.nameUser = Utils.findRequiredViewAsType(source, R.id.username, "field 'nameUser'", TextView.class);
        target.likeTotal = Utils.findRequiredViewAsType(source, R.id.like, "field 'likeTotal'", TextView.class);
        target.ivUserProfile = Utils.findRequiredViewAsType(source, R.id.ivUserProfile, "field 'ivUserProfile'", LinearLayout.class);
        target.rvComments = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComments'", RecyclerView.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageButton.class);
        target.txtTag = Utils.findRequiredViewAsType(source, R.id.txtTag, "field 'txtTag'", TextView.class);
        target.follow_me = Utils.findRequiredViewAsType(source, R.id.follow_me, "field 'follow_me'", ImageView.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", CoordinatorLayout.class);
        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImage'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local before super.unbind(), so the clearing below uses the
        // reference as it was, whatever the base does to this.target.
        T target = this.target;
        super.unbind();

        // Each field assigned in the constructor is nulled here; a field added to one list must be
        // added to the other as well.
        target.vRevealBackground = null;
        target.cardView = null;
        target.ivFeedCenter = null;
        target.nameUser = null;
        target.likeTotal = null;
        target.ivUserProfile = null;
        target.rvComments = null;
        target.comment = null;
        target.txtTag = null;
        target.follow_me = null;
        target.progress_bar = null;
        target.content = null;
        target.avatarImage = null;
    }
}
