/*
 * Shows the category choices in a two-column, vertically scrolling staggered grid.
 * SelectCategoryAdapter receives only the activity, so it supplies its own items.
 */
package com.fennebex.colornumber.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.adapter.SelectCategoryAdapter;

public class SelectCategoryActivity extends AppCompatActivity {
  SelectCategoryAdapter userPhotosAdapter;
  RecyclerView recyclerView;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_select_category_activity);
    recyclerView = findViewById(R.id.recyclerview);
    // RecyclerView lays out items only once both the adapter and the layout manager are set, and
    // both are set here in onCreate.
    userPhotosAdapter = new SelectCategoryAdapter(this);
    recyclerView.setAdapter(userPhotosAdapter);
    StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

    recyclerView.setLayoutManager(layoutmanager);


  }



}
