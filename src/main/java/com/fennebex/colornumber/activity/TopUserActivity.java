/*
 * Fetches the top-user ranking once in onCreate and shows it in a vertical list. setContentView
 * from BaseActivity binds rvTopUser and the toolbar before the title is set. The request runs in
 * the background, and the adapter is installed only when a successful answer arrives.
 */
package com.fennebex.colornumber.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.adapter.TopUserAdapter;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.TopUserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The users ranked by score; TopUserAdapter highlights the stored user's row.
 */
public class TopUserActivity extends BaseActivity {
    @BindView(R.id.rvTopUser)
    RecyclerView rvTopUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_user);
        setTitle(R.string.top_users);
        // A new Retrofit service built for this screen alone.
        Service service = new Retrofit.Builder().baseUrl("http://api.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
        service.getTopUser().enqueue(new Callback<TopUserResponse>() {
            @Override
            public void onResponse(Call<TopUserResponse> call, Response<TopUserResponse> response) {
                // A failure or an unsuccessful answer leaves the list empty; failures go only to
                // the log.
                if (response.isSuccessful()) {
                    // The layout manager and adapter are set together here, so the list has
                    // neither until the answer arrives.
                    rvTopUser.setLayoutManager(new LinearLayoutManager(TopUserActivity.this));
                    rvTopUser.setAdapter(new TopUserAdapter(TopUserActivity.this, response.body().getData()));
                }
            }

            @Override
            public void onFailure(Call<TopUserResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
