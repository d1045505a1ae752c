/*
 * Shows one user's profile from intent extras and a backend call. The static starter stores the
 * user id, the name and a screen position. onCreate shows the name at once from the extra, then
 * fetches the user's data in the background. On success it fills the totals, the avatar and a
 * three-column grid of pictures.
 */
package com.fennebex.colornumber.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import butterknife.BindView;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.adapter.UserProfileAdapter;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.UserRespone;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A user's profile: name, avatar, totals and the pictures the user uploaded.
 */
public class UserProfileActivity extends BaseActivity {
    /**
     * Extra keys shared by the starter and onCreate.
     */
    private static final String USERID = "userid";
    private static final String USERNAME = "username";
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.totals)
    TextView totals;
    @BindView(R.id.rvUserProfile)
    RecyclerView rvUserProfile;

    public static void startUserProfileFromLocation(int[] startingLocation, Activity startingActivity, String userId, String userName) {
        Intent intent = new Intent(startingActivity, UserProfileActivity.class);
        // Stored under "reveal_start_location"; onCreate here does not read it.
        intent.putExtra("reveal_start_location", startingLocation);
        intent.putExtra(USERID, userId);
        intent.putExtra(USERNAME, userName);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_profile);
        // The name comes from the caller, not from the backend answer.
        username.setText(getIntent().getStringExtra(USERNAME));
        Service service = new Retrofit.Builder().baseUrl("http://api.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
        service.getUserImage(getIntent().getStringExtra(USERID)).enqueue(new Callback<UserRespone>() {
            @Override
            public void onResponse(Call<UserRespone> call, Response<UserRespone> response) {
                if (response.isSuccessful()) {
                    UserRespone user = response.body();
                    // Formats the picture count, like count and follower count into the
                    // user_totals string, in that order.
                    totals.setText(getString(R.string.user_totals, user.getTotalImage(), user.getTotalLike(), user.getTotal_followed()));
                    // Without a profile link, the avatar keeps whatever the layout gives it.
                    if (user.getLink_profile() != null) {
                        // Loads the image scaled to 100 by 100 pixels and cropped to its centre.
                        Picasso.with(UserProfileActivity.this).load(user.getLink_profile()).centerCrop().resize(100, 100).into(avatar);
                    }
                    rvUserProfile.setAdapter(new UserProfileAdapter(UserProfileActivity.this, user.getData()));
                    // On a failure or an unsuccessful answer, the totals, avatar and grid stay as
                    // laid out.
                    rvUserProfile.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                }
            }

            @Override
            public void onFailure(Call<UserRespone> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
