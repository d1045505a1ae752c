/*
 * Shows a ranking of top users, one row each with a name, a score and an avatar, and highlights
 * the row of the signed-in user. The click listener is attached once per holder in
 * onCreateViewHolder and reads the row's current adapter position when tapped. The holder's views
 * are bound through a ButterKnife binding. Tapping a row opens that user's profile.
 */
package com.fennebex.colornumber.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.SandBoxDemoApplication;
import com.fennebex.colornumber.activity.TopUserActivity;
import com.fennebex.colornumber.activity.UserProfileActivity;
import com.fennebex.colornumber.model.TopUserItem;
import com.fennebex.colornumber.tools.SandboxSPF;
import de.hdodenhof.circleimageview.CircleImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.prefs.Preferences;

public class TopUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * This list is static, so the most recent constructor call replaces it for every instance, and
     * the click listener reads from it.
     */
    public static List<TopUserItem> data;
    public static Preferences preferences;

    public TopUserAdapter(Context context, List<TopUserItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_top_user, parent, false);
        // The holder keeps the context so that bindView can load images and read colors.
        CellFeedViewHolder holder = new CellFeedViewHolder(view, context);
        setupClickableViews(view, holder);
        return holder;
    }

    /**
     * Attaches one click listener per holder. The row is found from getAdapterPosition() at tap
     * time, so the listener stays correct as the holder is rebound.
     */
    private void setupClickableViews(final View view, final CellFeedViewHolder cellFeedViewHolder) {
        cellFeedViewHolder.iv_top_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                int adapterPosition = cellFeedViewHolder.getAdapterPosition();
                int[] startingLocation = new int[2];
                v1.getLocationOnScreen(startingLocation);
                // The profile opens from the horizontal center of the tapped view's top edge; a
                // view at x 100 that is 400 wide starts at x 300.
                startingLocation[0] += v1.getWidth() / 2;
                // The context must be a TopUserActivity, because it is cast to one here.
                UserProfileActivity.startUserProfileFromLocation(startingLocation, ((TopUserActivity) context), data.get(adapterPosition).getUserId(), data.get(adapterPosition).getUserName());
                // Odd positions (1, 3, 5 and so on) also call SandBoxDemoApplication.showAds().
                if (adapterPosition % 2 != 0) {
                    SandBoxDemoApplication.showAds();
                }

            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CellFeedViewHolder) holder).bindView(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Its view fields are filled by ButterKnife.bind in the constructor, and bindView then shows
     * one TopUserItem.
     */
    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.avatar)
        CircleImageView avatar;
        @BindView(R.id.iv_top_user)
        RelativeLayout iv_top_user;
        @BindView(R.id.score)
        TextView score;
        @BindView(R.id.progress_bar)
        ProgressBar progress_bar;
        TopUserItem topUser;
        Context context;

        public CellFeedViewHolder(View view, Context context) {
            super(view);
            ButterKnife.bind(this, view);
            this.context = context;

        }

        /**
         * The spinner is shown first and hidden once the avatar has loaded or failed, or at once
         * when there is no profile link.
         */
        public void bindView(TopUserItem topUser) {
            this.topUser = topUser;
            name.setText(topUser.getUserName());
            score.setText(topUser.getScore());
            progress_bar.setVisibility(View.VISIBLE);
            if (topUser.getLink_profile() != null) {
                // The avatar is cropped to 150×150 pixels.
                Picasso.with(context)
                        .load(topUser.getLink_profile())
                        .centerCrop().resize(150, 150)
                        .into(avatar, new Callback() {
                            @Override
                            public void onSuccess() {
                                progress_bar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progress_bar.setVisibility(View.GONE);
                            }
                        });

            } else {
                // When there is no profile link, a bundled drawable is used instead.
                avatar.setImageResource(R.drawable.test);
                progress_bar.setVisibility(View.GONE);
            }
            // Highlight the row of the current user
            if (topUser.getUserId().equals(SandboxSPF.getInstance().getUserid())) {
                // Both branches set a color, so a recycled row never keeps the highlight of the
                // user it showed before.
                iv_top_user.setBackgroundColor(context.getResources().getColor(R.color.selector_collections_faces));
            } else {
                iv_top_user.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

        }

    }
}
