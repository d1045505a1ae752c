/*
 * Shows a three-column staggered grid of the pictures that carry one tag. The static starter puts
 * the tag and a screen position into the intent. onCreate reads the tag back, titles the screen
 * with it and fetches the pictures in the background, installing the adapter and layout manager
 * only once a successful answer arrives.
 */
package com.fennebex.colornumber.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.adapter.UserProfileAdapter;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.ImageReponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The pictures of one tag, the tag as the title.
 */
public class ImageByTagActivity extends BaseActivity {
    /**
     * Extra key shared by the starter and onCreate; both must use it for the tag to arrive.
     */
    private static final String TAG = "tag";
    @BindView(R.id.rvUserProfile)
    RecyclerView rvUserProfile;

    public static void startUserProfileFromLocation(int[] startingLocation, Activity startingActivity, String tag) {
        Intent intent = new Intent(startingActivity, ImageByTagActivity.class);
        // The location is stored under "reveal_start_location"; nothing in this class reads it.
        intent.putExtra("reveal_start_location", startingLocation);
        intent.putExtra(TAG, tag);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_by_tag);
        String tag = getIntent().getStringExtra(TAG);
        // Puts "#" in front of the tag, e.g. the tag flowers gives the title #flowers.
        setTitle("#" + tag);
        Service service = new Retrofit.Builder().baseUrl("http://api.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
        service.getImageByTag(tag).enqueue(new Callback<ImageReponse>() {
            @Override
            public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {
                // On an unsuccessful answer or a network failure the grid stays empty.
                if (response.isSuccessful()) {
                    rvUserProfile.setAdapter(new UserProfileAdapter(ImageByTagActivity.this, response.body().getData()));
                    // Three columns, laid out top to bottom.
                    rvUserProfile.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                }
            }

            @Override
            public void onFailure(Call<ImageReponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
