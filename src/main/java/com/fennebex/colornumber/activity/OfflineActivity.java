/*
 * Shows one page of bundled offline images in a two-column staggered grid. onCreate reads the page
 * number from the intent, initOfflineData parses the localPixel.txt asset with Jackson into a list
 * of UserOfflineWork, and setupOffline cuts a 50-item slice for the adapter. onResume makes the
 * adapter rebind its items each time the activity returns to the front.
 */
package com.fennebex.colornumber.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.adapter.OfflineAdapter;
import com.fennebex.colornumber.bean.UserOfflineWork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OfflineActivity extends AppCompatActivity {
  OfflineAdapter userPhotosAdapter;
  RecyclerView recyclerView;
  int position;
  private List<UserOfflineWork> mUserOfflineWork;
  private ArrayList<UserOfflineWork> mUserOfflineWorkArrayList;
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_offline_activity);
    // getExtras() must be non-null. A missing "position" key reads as 0, the first page.
    position = getIntent().getExtras().getInt("position");
    recyclerView = findViewById(R.id.recyclerview);
    initOfflineData();
  }

  private void initOfflineData() {
    ObjectMapper mapper = new ObjectMapper();
    try {
      // Fields in the file that UserOfflineWork does not declare are skipped instead of failing
      // the parse.
      mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      // Reads straight from the asset stream into an ArrayList of UserOfflineWork. An IOException
      // skips setupOffline, so no adapter is set.
      mUserOfflineWorkArrayList = mapper.readValue(getAssets().open("localPixel.txt"),TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, UserOfflineWork.class));

      setupOffline();
    } catch (IOException e) {

    }
  }

  private void setupOffline() {
    // The end index is exclusive, so position 1 gives indices 50 to 99. The list must hold at
    // least (position+1)*50 items.
    mUserOfflineWork=mUserOfflineWorkArrayList.subList(position*50,(position+1)*50);
    // subList returns a view backed by the parsed list, not a copy.
    userPhotosAdapter = new OfflineAdapter(this, mUserOfflineWork);
    recyclerView.setAdapter(userPhotosAdapter);
    StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

    recyclerView.setLayoutManager(layoutmanager);

  }

  @Override protected void onResume() {
    super.onResume();
    userPhotosAdapter.notifyDataSetChanged();
  }
}
