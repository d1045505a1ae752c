/*
 * Shows images fetched from the network in a three-column staggered grid, with pull-to-refresh.
 * onCreate sets the toolbar's back button, builds a Retrofit Service with a Gson converter and
 * calls getAllImage at once; each pull runs the same request again. A successful response replaces
 * the shared data list and rebuilds the grid through setupUserProfileGrid, and success and failure
 * both stop the spinner. An unsuccessful status or a failed call leaves the current grid as it is.
 */
package com.fennebex.colornumber.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.adapter.UserProfileAdapter;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.Image;
import com.fennebex.colornumber.model.ImageReponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewImageActivity extends BaseActivity {
  Toolbar toolbar;
  SwipeRefreshLayout swipeRefreshLayout;
  Service service;
  /**
   * Holds the latest getAllImage list. It is null until the first success, and each later success
   * replaces it wholesale and hands it to a new adapter.
   */
  public List<Image> data;

  RecyclerView rvUserProfile;

  private static final int ANIM_DURATION_TOOLBAR = 300;

  private UserProfileAdapter userPhotosAdapter;
  private boolean pendingIntroAnimation;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_new_image_activity);
    toolbar = findViewById(com.facebook.ads.R.id.toolbar);
    swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
    rvUserProfile = findViewById(R.id.rvUserProfile);

    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });

    // Set only on a fresh launch. A restored activity keeps the default false.
    if (savedInstanceState == null) {
      pendingIntroAnimation = true;
    }
    // The spinner is shown before the first request so the wait is visible. Both callbacks below
    // turn it off.
    swipeRefreshLayout.setRefreshing(true);
    service = new Retrofit.Builder().baseUrl("http://api.example/colorpixel/public/api/v1/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Service.class);
    // The request runs asynchronously, and on Android Retrofit delivers the callbacks on the main
    // thread, so they may touch views directly.
    service.getAllImage().enqueue(new Callback<ImageReponse>() {
      @Override public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {
        swipeRefreshLayout.setRefreshing(false);
        // isSuccessful is true only for status codes 200 to 299. Any other code skips the rebuild
        // and keeps the old grid.
        if (response.isSuccessful()) {
          data = response.body().getData();
          setupUserProfileGrid();
        }
      }

      @Override public void onFailure(Call<ImageReponse> call, Throwable t) {
        t.printStackTrace();
        swipeRefreshLayout.setRefreshing(false);
      }
    });
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

      @Override public void onRefresh() {
        // Each pull sends a fresh request through the same service, with callbacks that match the
        // first load.
        service.getAllImage().enqueue(new Callback<ImageReponse>() {
          @Override public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {
            swipeRefreshLayout.setRefreshing(false);
            if (response.isSuccessful()) {
              data = response.body().getData();
              setupUserProfileGrid();
            }
          }

          @Override public void onFailure(Call<ImageReponse> call, Throwable t) {
            t.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
          }
        });
      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    return true;
  }

  /**
   * Makes a new adapter on every call instead of updating the old one, so the grid starts over
   * from the current data list. After that, any scroll-state change locks the adapter's
   * animations.
   */
  private void setupUserProfileGrid() {
    userPhotosAdapter = new UserProfileAdapter(this, data);
    rvUserProfile.setAdapter(userPhotosAdapter);
    // Three columns, scrolling vertically.
    StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

    rvUserProfile.setLayoutManager(layoutmanager);
    rvUserProfile.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        userPhotosAdapter.setLockedAnimations(true);
      }
    });
  }



  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

}
