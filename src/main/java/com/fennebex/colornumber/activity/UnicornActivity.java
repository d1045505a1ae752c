/*
 * Hosts the main screen: a horizontal row of online categories, a LibraryFragment in its
 * container, and five buttons that lead to other screens. onCreate wires the toolbar, the fragment
 * and the buttons, then starts the category fetch in the background. onClick dispatches on the
 * clicked view's id, and the popular button passes its own screen position on to PopularActivity.
 */
package com.fennebex.colornumber.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.adapter.SelectCategoryOnlineAdapter;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.CategoryResponse;
import com.fennebex.colornumber.pixel.UserActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The main screen: the online categories in a row, the library grid below them, and the ways to
 * the bundled pictures, new and popular pictures, top users and the users' art.
 */
public class UnicornActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rvCategories;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unicorn);
        // The views are looked up directly here, since this class does not extend BaseActivity.
        setSupportActionBar(findViewById(R.id.toolbar));
        rvCategories = findViewById(R.id.rvCategories);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, so it is not replaced a second time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.library_container, LibraryFragment.newInstance())
                    .commit();
        }
        findViewById(R.id.btn_pictures).setOnClickListener(this);
        findViewById(R.id.btn_new).setOnClickListener(this);
        findViewById(R.id.btn_popular).setOnClickListener(this);
        findViewById(R.id.btn_top_users).setOnClickListener(this);
        findViewById(R.id.btn_users_art).setOnClickListener(this);
        loadCategories();
    }

    private void loadCategories() {
        Service service = new Retrofit.Builder().baseUrl("http://api.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
        service.getCategories().enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // A null data list, an unsuccessful answer or a network failure leave the row
                // empty.
                if (response.isSuccessful() && response.body().getData() != null) {
                    rvCategories.setAdapter(new SelectCategoryOnlineAdapter(UnicornActivity.this, response.body().getData()));
                    // A single row that scrolls sideways.
                    rvCategories.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids without a case do nothing; every button registered in onCreate has one.
        switch (view.getId()) {
            case R.id.btn_pictures:
                startActivity(new Intent(this, SelectCategoryActivity.class));
                break;
            case R.id.btn_new:
                startActivity(new Intent(this, NewImageActivity.class));
                break;
            case R.id.btn_popular:
                // getLocationOnScreen fills in x and y of the view's top-left corner.
                int[] startingLocation = new int[2];
                view.getLocationOnScreen(startingLocation);
                // Moves x to the horizontal centre: a button at x 100 that is 80 wide gives 140. y
                // stays at the top edge.
                startingLocation[0] += view.getWidth() / 2;
                PopularActivity.startUserProfileFromLocation(startingLocation, this);
                break;
            case R.id.btn_top_users:
                startActivity(new Intent(this, TopUserActivity.class));
                break;
            case R.id.btn_users_art:
                startActivity(new Intent(this, UserActivity.class));
                break;
        }
    }
}
