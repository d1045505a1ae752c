/*
 * Shows top images in a three-column staggered grid, switched between day, week, month and
 * all-time lists by a segmented control. Views are bound by PopularActivity_ViewBinding, and
 * toolbar is inherited from BaseActivity. onCreate starts a reveal animation from the point passed
 * through startUserProfileFromLocation and fetches the day list at once. Each other list is
 * fetched the first time its tab is picked and cached in its own field. The grid stays invisible
 * until the reveal reports STATE_FINISHED, and every failure stops the spinner and shows a short
 * toast.
 */
package com.fennebex.colornumber.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.adapter.UserProfileAdapter;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.Image;
import com.fennebex.colornumber.model.ImageReponse;
import com.fennebex.colornumber.view.RevealBackgroundView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PopularActivity extends BaseActivity implements RevealBackgroundView.OnStateChangeListener {
  /**
   * These four fields are filled by PopularActivity_ViewBinding, not by findViewById.
   */
  @BindView(R.id.vRevealBackground) RevealBackgroundView vRevealBackground;

  @BindView(R.id.rvUserProfile) RecyclerView rvUserProfile;
  @BindView(R.id.segmented2) SegmentedGroup Segmented;

  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout swipeRefreshLayout;
  Service service;
  /**
   * One cached list per tab. Each stays null until its request succeeds and is never cleared
   * afterwards, so after a success the tab is redrawn from the field without a new request.
   */
  public List<Image> dataAll,dataday,dataweek,dataMonth;

  private static final int ANIM_DURATION_TOOLBAR = 300;
  private UserProfileAdapter userPhotosAdapter;
  private boolean pendingIntroAnimation;

  /**
   * Starts this activity with the reveal's starting point stored under "reveal_start_location".
   * setupRevealBackground reads it back on a fresh start.
   */
  public static void startUserProfileFromLocation(int[] startingLocation, Activity startingActivity) {
    Intent intent = new Intent(startingActivity, PopularActivity.class);
    intent.putExtra("reveal_start_location", startingLocation);
    startingActivity.startActivity(intent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_popular);

    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });

    if (savedInstanceState == null) {
      pendingIntroAnimation = true;
    }
    // On a fresh start the reveal animates. On restore it jumps straight to its end frame.
    setupRevealBackground(savedInstanceState);

    swipeRefreshLayout.setRefreshing(true);
    // The service is kept in a field so the tab listener below can reuse it for the later lists.
    service = new Retrofit.Builder().baseUrl("http://api.example/colorpixel/public/api/v1/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Service.class);
    // The day list loads first and fills the grid. A failure clears the spinner and says so.
    service.getTopImageDay().enqueue(new Callback<ImageReponse>() {
      @Override public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {
        if (response.isSuccessful()) {
          dataday = response.body().getData();
          // The spinner stops only after the grid has been built.
          setupUserProfileGrid();swipeRefreshLayout.setRefreshing(false);
        } else {
          loadFailed();
        }
      }

      @Override public void onFailure(Call<ImageReponse> call, Throwable t) {
        t.printStackTrace();
        loadFailed();
      }
    });

    // Each branch checks its cached list first. A null list starts a request, and a success both
    // caches the list and shows it if that tab is still selected. Every switch makes a new adapter
    // and a new layout manager.
    Segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // The day tab never fetches; it shows whatever dataday holds from the request in onCreate,
        // and an empty grid while that list has not arrived.
        if (checkedId == R.id.topday) {
          userPhotosAdapter = new UserProfileAdapter(PopularActivity.this, dataday != null ? dataday : new ArrayList<Image>());
          rvUserProfile.setAdapter(userPhotosAdapter);
          StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

          rvUserProfile.setLayoutManager(layoutmanager);
        } else if (checkedId == R.id.topweek) {
          if (dataweek!=null){
            userPhotosAdapter = new UserProfileAdapter(PopularActivity.this, dataweek);
            rvUserProfile.setAdapter(userPhotosAdapter);
            StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

            rvUserProfile.setLayoutManager(layoutmanager);
          }else {
            // The spinner stays on until this request answers, even if the user switches tabs in
            // the meantime.
            swipeRefreshLayout.setRefreshing(true);
            // A successful response caches dataweek, so the next switch to this tab needs no
            // request.
            service.getTopImageWeek().enqueue(new Callback<ImageReponse>() {
              @Override public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {
                if (response.isSuccessful()) {
                  dataweek = response.body().getData();
                  // The spinner stops before the tab check below, so it stops even when this list
                  // is not shown.
                  swipeRefreshLayout.setRefreshing(false);
                  // A list that arrives after the user has moved to another tab is kept, not shown.
                  if (Segmented.getCheckedRadioButtonId() != R.id.topweek) return;
                  userPhotosAdapter = new UserProfileAdapter(PopularActivity.this, dataweek);
                  rvUserProfile.setAdapter(userPhotosAdapter);
                  StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

                  rvUserProfile.setLayoutManager(layoutmanager);
                } else {
                  // A non-2xx status leaves dataweek null, so picking this tab again sends another
                  // request.
                  loadFailed();
                }
              }

              @Override public void onFailure(Call<ImageReponse> call, Throwable t) {
                t.printStackTrace();
                loadFailed();
              }
            });

          }
        } else if (checkedId == R.id.topmonth) {
          // Same cache-or-fetch steps as the week tab, keyed on dataMonth and getTopImageMonth.
          if (dataMonth!=null){
            userPhotosAdapter = new UserProfileAdapter(PopularActivity.this, dataMonth);
            rvUserProfile.setAdapter(userPhotosAdapter);
            StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

            rvUserProfile.setLayoutManager(layoutmanager);
          }else {
            swipeRefreshLayout.setRefreshing(true);
            service.getTopImageMonth().enqueue(new Callback<ImageReponse>() {
              @Override public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {
                if (response.isSuccessful()) {
                  dataMonth = response.body().getData();
                  swipeRefreshLayout.setRefreshing(false);
                  // A list that arrives after the user has moved to another tab is kept, not shown.
                  if (Segmented.getCheckedRadioButtonId() != R.id.topmonth) return;
                  userPhotosAdapter = new UserProfileAdapter(PopularActivity.this, dataMonth);
                  rvUserProfile.setAdapter(userPhotosAdapter);
                  StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

                  rvUserProfile.setLayoutManager(layoutmanager);
                } else {
                  // Leaves dataMonth null, so the next pick of this tab retries.
                  loadFailed();
                }
              }

              @Override public void onFailure(Call<ImageReponse> call, Throwable t) {
                t.printStackTrace();
                loadFailed();
              }
            });

          }
        } else if (checkedId == R.id.topall) {
          // The all-time list uses getTopImage and follows the same cache-or-fetch steps, keyed on
          // dataAll.
          if (dataAll!=null){
            userPhotosAdapter = new UserProfileAdapter(PopularActivity.this, dataAll);
            rvUserProfile.setAdapter(userPhotosAdapter);
            StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

            rvUserProfile.setLayoutManager(layoutmanager);
          }else {
            swipeRefreshLayout.setRefreshing(true);
            service.getTopImage().enqueue(new Callback<ImageReponse>() {
              @Override public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {

                if (response.isSuccessful()) {
                  dataAll = response.body().getData();
                  swipeRefreshLayout.setRefreshing(false);
                  // A list that arrives after the user has moved to another tab is kept, not shown.
                  if (Segmented.getCheckedRadioButtonId() != R.id.topall) return;
                  userPhotosAdapter = new UserProfileAdapter(PopularActivity.this, dataAll);
                  rvUserProfile.setAdapter(userPhotosAdapter);
                  StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

                  rvUserProfile.setLayoutManager(layoutmanager);
                } else {
                  loadFailed();
                }
              }

              @Override public void onFailure(Call<ImageReponse> call, Throwable t) {
                t.printStackTrace();
                loadFailed();
              }
            });

          }
        }
      }
    });
    // A Handler made with no arguments is tied to the current thread's looper. Here that is the
    // main thread, so the posted Runnable can touch the view.
    final Handler mHandler = new Handler();
    // A pull refetches none of the lists. It only keeps the spinner visible for 2500 ms and then
    // hides it.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

      @Override
      public void onRefresh() {

        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {

            swipeRefreshLayout.setRefreshing(false);
          }
        }, 2500);
      }
    });
  }

  /**
   * The first time the menu is built it clears pendingIntroAnimation, and returning true lets the
   * menu show.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    if (pendingIntroAnimation) {
      pendingIntroAnimation = false;
    }
    return true;
  }

  /**
   * Every failed or unsuccessful request ends here: it stops the spinner and shows
   * R.string.load_failed.
   */
  private void loadFailed() {
    swipeRefreshLayout.setRefreshing(false);
    Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
  }

  /**
   * Only the day response calls this, so the scroll listener is set once. It stays on the
   * RecyclerView through later adapter swaps and locks animations on whichever adapter
   * userPhotosAdapter holds when the scroll state changes.
   */
  private void setupUserProfileGrid() {
    userPhotosAdapter = new UserProfileAdapter(this, dataday);
    rvUserProfile.setAdapter(userPhotosAdapter);
    StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

    rvUserProfile.setLayoutManager(layoutmanager);
    rvUserProfile.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        userPhotosAdapter.setLockedAnimations(true);
      }
    });
  }

  private void setupRevealBackground(Bundle savedInstanceState) {
    vRevealBackground.setOnStateChangeListener(this);
    if (savedInstanceState == null) {
      final int[] startingLocation = getIntent().getIntArrayExtra("reveal_start_location");
      // Waits for the first pre-draw, when the view has been measured. The listener then removes
      // itself so the reveal starts only once.
      vRevealBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override public boolean onPreDraw() {
          vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
          vRevealBackground.startFromLocation(startingLocation);
          // Returning true lets that frame draw.
          return true;
        }
      });
    } else {
      vRevealBackground.setToFinishedFrame();
    }
  }

  /**
   * Shows the grid only once the reveal is finished. INVISIBLE keeps it laid out while hidden.
   */
  @Override public void onStateChange(int state) {
    if (RevealBackgroundView.STATE_FINISHED == state) {
      rvUserProfile.setVisibility(View.VISIBLE);
    } else {
      rvUserProfile.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }
}
