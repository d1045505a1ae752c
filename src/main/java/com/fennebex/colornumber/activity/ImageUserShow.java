/*
 * Shows one shared drawing in full: its image, owner name and avatar, like count, tag, follow
 * toggle and comment list. A caller launches it through startUserProfileFromLocation, which packs
 * every value into Intent extras. onCreate copies those extras into fields, wires the click
 * handlers and starts the image, avatar and comment loads. The comment list is fetched again in
 * every onResume. The card holding the content stays invisible until the reveal background reports
 * its finished state.
 */
package com.fennebex.colornumber.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.SandBoxDemoApplication;
import com.fennebex.colornumber.adapter.CommentsAdapter;
import com.fennebex.colornumber.glideConfig.MyTransform;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.Comment;
import com.fennebex.colornumber.model.CommentResponse;
import com.fennebex.colornumber.tools.SandboxSPF;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fennebex.colornumber.view.RevealBackgroundView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;
import java.util.prefs.Preferences;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImageUserShow extends BaseActivity implements RevealBackgroundView.OnStateChangeListener {
    /**
     * Extra keys shared by startUserProfileFromLocation, which writes them, and onCreate, which
     * reads them back; renaming one side alone leaves the matching field null or 0.
     */
    private static final String USERNAME = "username";
    private static final String IMAGE_ID = "image_id";
    private static final String LINK = "link";
    private static final String LIKE = "like";
    private static final String USERID = "userid";
    private static final String AVATAR = "avatar";
    private static final String TAG = "tag";
    private static final int ANIM_DURATION_TOOLBAR = 300;
    @BindView(R.id.vRevealBackground)
    RevealBackgroundView vRevealBackground;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.ivFeedCenter)
    ImageView ivFeedCenter;
    @BindView(R.id.username)
    TextView nameUser;
    @BindView(R.id.like)
    TextView likeTotal;
    @BindView(R.id.ivUserProfile)
    LinearLayout ivUserProfile;
    @BindView(R.id.rvComments)
    RecyclerView rvComments;
    @BindView(R.id.comment)
    ImageButton comment;
    @BindView(R.id.txtTag)
    TextView txtTag;
    @BindView(R.id.follow_me)
    ImageView follow_me;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.content)
    CoordinatorLayout content;
    @BindView(R.id.avatar)
    CircleImageView avatarImage;
    /**
     * Screen state copied from the launch extras in onCreate; data holds the latest comment list
     * and commentsAdapter the adapter built from it.
     */
    List<Comment> data;
    CommentsAdapter commentsAdapter;
    String link;
    String username;
    String like;
    String userid;
    int image_id;
    String avatar;
    String tag;
    Preferences preferences;
    /**
     * Set when the activity starts without saved state and cleared again in onCreateOptionsMenu.
     */
    private boolean pendingIntroAnimation;

    /**
     * Builds the launch Intent. The starting location goes under "reveal_start_location", which
     * setupRevealBackground reads as the point the reveal animation grows from. strLike is shown
     * as-is, followed by " likes".
     */
    public static void startUserProfileFromLocation(int[] startingLocation,
                                                    Context startingActivity,
                                                    String link,
                                                    String username,
                                                    String strLike,
                                                    String userid,
                                                    int image_id,
                                                    String avatar,
                                                    String tag

    ) {

        Intent intent = new Intent(startingActivity, ImageUserShow.class);
        intent.putExtra("reveal_start_location", startingLocation);
        intent.putExtra(LIKE, strLike);
        intent.putExtra(LINK, link);
        intent.putExtra(USERNAME, username);
        intent.putExtra(USERID, userid);
        intent.putExtra(IMAGE_ID, image_id);
        intent.putExtra(AVATAR, avatar);
        intent.putExtra(TAG, tag);
        startingActivity.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_user_show);
        // getExtras() assumes the activity was started with extras, as
        // startUserProfileFromLocation does; image_id falls back to 0 if the key is absent.
        link = getIntent().getExtras().getString(LINK);
        username = getIntent().getExtras().getString(USERNAME);
        like = getIntent().getExtras().getString(LIKE);
        userid = getIntent().getExtras().getString(USERID);
        image_id = getIntent().getExtras().getInt(IMAGE_ID);
        avatar = getIntent().getExtras().getString(AVATAR);
        tag = getIntent().getExtras().getString(TAG);
        // Reveal setup depends on savedInstanceState: a fresh start animates from the given point,
        // while a restored activity jumps straight to the finished frame.
        setupRevealBackground(savedInstanceState);
        if (savedInstanceState == null) {
            pendingIntroAnimation = true;

        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Only tags longer than one character are shown: "art" becomes "#art", while "a" or ""
        // leaves the label blank.
        if (tag.length() > 1) {
            txtTag.setText("#" + tag);
        } else {
            txtTag.setText("");
        }
        txtTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh int[2] is {0,0}, so after the addition the origin passed to the tag
                // screen is {500,0}. overridePendingTransition(0, 0) turns off the default window
                // animation, so the reveal is the only transition.
                int[] startingLocation = new int[2];

                startingLocation[0] += 500;
                ImageByTagActivity.startUserProfileFromLocation(startingLocation, ImageUserShow.this, tag);
                overridePendingTransition(0, 0);
            }
        });
        if (savedInstanceState == null) {
            pendingIntroAnimation = true;
        }

        follow_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean follow;
                // The icon itself holds the follow state, compared with ic_follow through
                // getConstantState(). If it shows ic_follow it swaps to ic_unfollow with
                // follow=false; otherwise it swaps to ic_follow with follow=true.
                if (follow_me.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ic_follow).getConstantState())) {
                    follow = false;
                    follow_me.setImageResource(R.drawable.ic_unfollow);
                } else {

                    follow_me.setImageResource(R.drawable.ic_follow);
                    follow = true;
                }
                // followUser sends the same request either way; follow only chooses the Snackbar
                // wording.
                followUser(follow);
            }
        });
        nameUser.setText(username);
        likeTotal.setText(like + " likes");
        // The spinner stays up until the Glide listener below reports either success or failure.
        progress_bar.setVisibility(View.VISIBLE);
        SandBoxDemoApplication.getUserFollow(SandboxSPF.getInstance().getUserid());
        // The avatar loads only when the extra is present, cropped to 100x100 pixels. Both Picasso
        // callbacks are empty, so a failed load leaves the view as it was.
        if (avatar!=null)
            Picasso.with(ImageUserShow.this)
                    .load(avatar)
                    .centerCrop()
                    .resize(100, 100)
                    .into(avatarImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

        // skipMemoryCache and DiskCacheStrategy.NONE make every open fetch the image from link
        // again. MyTransform is applied to the bitmap before it is displayed.
        Glide.with(this)
                .load(link)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new MyTransform(ImageUserShow.this, ""))
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        progress_bar.setVisibility(View.GONE);

                        // Returning false lets Glide carry on with its default handling of the
                        // error on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {

                        progress_bar.setVisibility(View.GONE);
                        // The follow icon's first state is set here, once the image is ready, from
                        // whether SandBoxDemoApplication.listFollow holds this owner's userid.
                        if (SandBoxDemoApplication.listFollow.contains(userid)) {
                            follow_me.setImageResource(R.drawable.ic_follow);
                        } else {
                            follow_me.setImageResource(R.drawable.ic_unfollow);

                        }

                        return false;
                    }

                })
                .into(ivFeedCenter);
        ivUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same {500,0} origin as the tag click, this time for the owner's profile screen.
                int[] startingLocation = new int[2];
                startingLocation[0] += 500;
                UserProfileActivity.startUserProfileFromLocation(startingLocation, ImageUserShow.this, userid, username);
                overridePendingTransition(0, 0);
            }
        });

        loadComment();
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ImageUserShow.this, CommentsActivity.class);
                // The drawing-start extra is the second element of a fresh zeroed array, so it is
                // always 0.
                intent.putExtra("arg_drawing_start_location", (new int[2])[1]);
                intent.putExtra(IMAGE_ID, image_id);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Random rand = new Random();

                // nextInt(50) + 1 gives 1..50. The multiples of 9 in that range are 9, 18, 27, 36
                // and 45, so showAds runs on about 5 clicks in 50, one in ten.
                int n = rand.nextInt(50) + 1;
                if (n % 9 == 0) {
                    SandBoxDemoApplication.showAds();
                }

            }
        });
    }

    /**
     * Requests the comments for image_id, sent as a string (42 becomes "42"). A successful
     * response replaces data and rebuilds the list. An unsuccessful response leaves the current
     * list in place, and a failure only prints the stack trace.
     */
    public void loadComment() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.backend.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Service service = retrofit.create(Service.class);
        service.getCommentByImage(image_id + "").enqueue(new retrofit2.Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                if (response.isSuccessful()) {
                    data = response.body().getData();
                    setupComments();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate already calls loadComment, so a first launch sends two requests and whichever
        // answers last sets the list; later resumes, such as returning from CommentsActivity,
        // reload it.
        loadComment();
    }

    /**
     * Calls the followUser endpoint with the signed-in user's id from SandboxSPF and the owner's
     * userid. The flag is read only in onResponse to word the Snackbar, which appears for any HTTP
     * response, successful or not.
     */
    private void followUser(boolean follow) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.backend.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Service service = retrofit.create(Service.class);
        service.followUser(SandboxSPF.getInstance().getUserid(), userid).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (follow)
                    Snackbar.make(content, "You just follow " + username, Snackbar.LENGTH_SHORT).show();
                else
                    Snackbar.make(content, "You just unfollow " + username, Snackbar.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Each call installs a new LinearLayoutManager and a new CommentsAdapter built from the
     * current data.
     */
    private void setupComments() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ImageUserShow.this);
        rvComments.setLayoutManager(linearLayoutManager);
        rvComments.setHasFixedSize(true);
        commentsAdapter = new CommentsAdapter(ImageUserShow.this, data, true);
        rvComments.setAdapter(commentsAdapter);
        rvComments.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvComments.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once a drag starts, the adapter's animations are locked; nothing here unlocks
                // them again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    commentsAdapter.setAnimationsLocked(true);
            }
        });

    }

    private void setupRevealBackground(Bundle savedInstanceState) {
        vRevealBackground.setOnStateChangeListener(this);
        if (savedInstanceState == null) {
            // The pre-draw listener removes itself on its first call, so the reveal starts once,
            // after the view is laid out and before its first frame is drawn.
            final int[] startingLocation = getIntent().getIntArrayExtra("reveal_start_location");
            vRevealBackground.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                            vRevealBackground.startFromLocation(startingLocation);
                            return true;
                        }
                    });
        } else {
            vRevealBackground.setToFinishedFrame();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Clears the flag set in onCreate; returning true keeps the options menu shown.
        if (pendingIntroAnimation) {
            pendingIntroAnimation = false;
        }
        return true;
    }

    @Override
    public void onStateChange(int state) {
        // Only the finished reveal shows the card; every other state keeps it invisible.
        if (RevealBackgroundView.STATE_FINISHED == state) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        // finish() runs after the default back handling.
        super.onBackPressed();
        finish();
    }
}
