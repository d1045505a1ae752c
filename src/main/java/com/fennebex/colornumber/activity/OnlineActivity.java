/*
 * Lists the downloadable images of one category in a two-column staggered grid. onCreate reads the
 * category id and a tag from the intent, shows the spinner and calls initOnlineData, which fetches
 * that category through a Retrofit Service. On success the list gains a fixed entry and goes to a
 * new OnlineAdapter together with the tag and category id. onResume redraws the adapter once it
 * exists, and each back press calls SandBoxDemoApplication.showAds before the default handling.
 */
package com.fennebex.colornumber.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.SandBoxDemoApplication;
import com.fennebex.colornumber.adapter.OnlineAdapter;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.ImageDownload;
import com.fennebex.colornumber.model.ImageDownloadRespone;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OnlineActivity extends AppCompatActivity {
  OnlineAdapter userPhotosAdapter;
  RecyclerView recyclerView;
  int categoryId;
  SwipeRefreshLayout swipeRefreshLayout;
  List<ImageDownload> data;
  String tag;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Uses the same layout as OfflineActivity, which supplies both the swipeRefreshLayout and
    // recyclerview ids used here.
    setContentView(R.layout.layout_offline_activity);
    swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
    // Only the callbacks below turn the spinner off. No refresh listener is set, so a pull sends
    // no new request.
    swipeRefreshLayout.setRefreshing(true);
    // The "position" extra is sent to the server as the category id.
    categoryId = getIntent().getExtras().getInt("position");
    tag = getIntent().getExtras().getString("tag");
    recyclerView = findViewById(R.id.recyclerview);
    initOnlineData();
  }

  private void initOnlineData() {
    Service service = new Retrofit.Builder().baseUrl("http://api.example/colorpixel/public/api/v1/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Service.class);
    recyclerView = findViewById(R.id.recyclerview);
    // The grid stays empty until a successful response arrives.
    service.getImageFromCategory(categoryId).enqueue(new Callback<ImageDownloadRespone>() {
      @Override public void onResponse(Call<ImageDownloadRespone> call, Response<ImageDownloadRespone> response) {
        swipeRefreshLayout.setRefreshing(false);
        if (response.isSuccessful()) {
          // The insert below changes this list in place, so the adapter sees the extra entry. For
          // example, [A, B, C] becomes [A, B, fixed, C].
          data = response.body().getData();
          // Inserts a fixed entry at index 2, shifting later items right, when the response list
          // holds at least two items.
          if (data.size() >= 2)
            data.add(2,new ImageDownload(1234432132,"1ddda1logo.png","xx","free"));
          // Besides the list, the adapter receives the tag and categoryId.
          userPhotosAdapter = new OnlineAdapter(OnlineActivity.this, data,tag,categoryId);
          recyclerView.setAdapter(userPhotosAdapter);
          StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

          recyclerView.setLayoutManager(layoutmanager);
        }
      }

      @Override public void onFailure(Call<ImageDownloadRespone> call, Throwable t) {
        t.printStackTrace();
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    // The adapter is null until the first successful response, so the redraw is skipped before
    // then.
    if (userPhotosAdapter != null) {

      userPhotosAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onBackPressed() {
    // ads here
    SandBoxDemoApplication.showAds();
    super.onBackPressed();
  }
}
