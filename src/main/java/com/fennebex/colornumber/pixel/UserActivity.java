/*
 * Shows one fixed category of downloadable images in a two-column grid. onCreate turns on the
 * swipe-refresh spinner, sets the category id and adapter tag, then calls initOnlineData, which
 * asks a Retrofit service for that category without blocking. The callback builds OnlineAdapter2
 * over the returned list and clears the spinner whether the call succeeded, got an error status or
 * failed outright. onResume redraws the grid only once that adapter exists.
 */
package com.fennebex.colornumber.pixel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.adapter.OnlineAdapter2;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.ImageDownload;
import com.fennebex.colornumber.model.ImageDownloadRespone;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    List<ImageDownload> data;
    OnlineAdapter2 userPhotosAdapter;
    int categoryId;
    String tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_offline_activity);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // The spinner is shown before the request starts and is cleared only in onResponse or
        // onFailure, so it stays visible for the whole round trip.
        swipeRefreshLayout.setRefreshing(true);
        categoryId = 197;
        tag = "users";

        recyclerView = findViewById(R.id.recyclerview);
        initOnlineData();
    }

    // collect Online data
    private void initOnlineData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://pixelapi.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Service service = retrofit.create(Service.class);

        recyclerView = findViewById(R.id.recyclerview);

        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so they can touch views directly.
        service.getImageFromCategory(categoryId).enqueue(new Callback<ImageDownloadRespone>() {
            @Override
            public void onResponse(Call<ImageDownloadRespone> call, Response<ImageDownloadRespone> response) {
                if (response.isSuccessful()) {
                    data = response.body().getData();
                    // With five returned items the extra entry becomes the third cell; lists
                    // shorter than two are shown without it, and a list of exactly two gets it
                    // appended at the end.
                    if (data.size() >= 2)
                        data.add(2,new ImageDownload(1234432132,"1ddda1logo.png","xx","free"));
                    userPhotosAdapter = new OnlineAdapter2(UserActivity.this, data, tag);
                    recyclerView.setAdapter(userPhotosAdapter);
                    // Two columns, scrolling vertically, with items of differing heights packed
                    // into the shorter column.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ImageDownloadRespone> call, Throwable t) {
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter stays null until the first successful response, so a resume before then does
        // nothing.
        if (userPhotosAdapter != null) {
            userPhotosAdapter.notifyDataSetChanged();
        }
    }
}
