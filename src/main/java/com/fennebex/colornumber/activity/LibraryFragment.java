/*
 * Shows the images of one category as a two-column staggered grid with pull-to-refresh.
 * onCreateView inflates the layout once and reuses it, binds the views, and calls setup with the
 * fixed category 198 and tag "unicorn". setup requests the category's images, reorders the list,
 * and on each response builds a new adapter and layout manager. A swipe repeats the same request
 * with the same arguments. A label is shown when the request fails or returns no images.
 */
package com.fennebex.colornumber.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.adapter.OnlineAdapter2;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.ImageDownload;
import com.fennebex.colornumber.model.ImageDownloadRespone;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LibraryFragment extends Fragment implements View.OnClickListener {
    private static final int ANIM_DURATION_TOOLBAR = 300;
    @BindView(R.id.rvUserProfile)
    RecyclerView rvUserProfile;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    int categoryId = 1;
    String Category = "";
    /**
     * Kept in fields so the refresh listener reuses the service built in setup.
     */
    Retrofit retrofit;
    Service service;
    OnlineAdapter2 userPhotosAdapter;
    /**
     * Latest list from the server, replaced on each successful response.
     */
    public List<ImageDownload> data;
    private boolean pendingIntroAnimation;
    private View contentView;
    @BindView(R.id.text_no_internet)
    TextView textNoInternet;

    public static LibraryFragment newInstance() {
        return new LibraryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached. When the fragment's view is recreated while the cached view
        // is still attached, its old parent's children are removed so the same view can be
        // returned again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_library2, container, false);
        } else {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeAllViewsInLayout();
            }
        }

        // Binding runs on every call because the view may be reused; it reassigns the same views.
        ButterKnife.bind(this, contentView);
        // Each view creation starts a new load, so coming back to the fragment fetches the list
        // again.
        setup(198, "unicorn");
        return contentView;
    }

    /**
     * categoryId and tag are final parameters so the callbacks and the refresh listener can
     * capture them; the field of the same name is not touched.
     */
    public void setup(final int categoryId, final String tag) {
        // The spinner is turned off again in both callbacks below.
        swipeRefreshLayout.setRefreshing(true);
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.backend.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(Service.class);
        service.getImageFromCategory(categoryId).enqueue(new Callback<ImageDownloadRespone>() {
            @Override
            public void onResponse(Call<ImageDownloadRespone> call, Response<ImageDownloadRespone> response) {

                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    data = response.body().getData();
                    // For example, a server list [a,b,c] is reversed to [c,b,a]. Because it has at
                    // least two items, an extra ImageDownload is inserted at index 2, giving
                    // [c,b,X,a]. A one-item list gets no extra item.
                    Collections.reverse(data);

                    if (data.size() >= 2)
                        data.add(2,new ImageDownload(1234432132,"1ddda1logo.png","xx","free"));
                    // An empty but successful response also shows the no-internet label.
                    if (data.size()>0){
                        textNoInternet.setVisibility(View.GONE);
                    }else {
                        textNoInternet.setVisibility(View.VISIBLE);
                    }
                    // A fresh adapter, given the list and tag, and a fresh two-column
                    // StaggeredGridLayoutManager are set on every successful response.
                    userPhotosAdapter = new OnlineAdapter2(getActivity(), data, tag);

                    rvUserProfile.setAdapter(userPhotosAdapter);
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    rvUserProfile.setLayoutManager(staggeredGridLayoutManager);
                }

            }

            @Override
            public void onFailure(Call<ImageDownloadRespone> call, Throwable t) {
                // Any failure stops the spinner and shows the no-internet label.
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                textNoInternet.setVisibility(View.VISIBLE);
            }
        });

        // A swipe repeats setup's request and response handling with the captured categoryId and
        // tag, reusing the service field.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                service.getImageFromCategory(categoryId).enqueue(new Callback<ImageDownloadRespone>() {
                    @Override
                    public void onResponse(Call<ImageDownloadRespone> call, Response<ImageDownloadRespone> response) {

                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            data = response.body().getData();
                            Collections.reverse(data);
                            if (data.size() >= 2)
                                data.add(2,new ImageDownload(1234432132,"1ddda1logo.png","xx","free"));
                            if (data.size()>0){
                                textNoInternet.setVisibility(View.GONE);
                            }else {
                                textNoInternet.setVisibility(View.VISIBLE);
                            }
                            userPhotosAdapter = new OnlineAdapter2(getActivity(), data, tag);

                            rvUserProfile.setAdapter(userPhotosAdapter);
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            rvUserProfile.setLayoutManager(staggeredGridLayoutManager);
                        }

                    }

                    @Override
                    public void onFailure(Call<ImageDownloadRespone> call, Throwable t) {
                        t.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        textNoInternet.setVisibility(View.VISIBLE);
                    }
                });

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after a first successful response; on resume it redraws the
        // current items.
        if (userPhotosAdapter!=null){

            userPhotosAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View v) {

        // Clicks are routed by view id; the ivUserProfile case takes no action.
        switch (v.getId()) {
            case R.id.ivUserProfile:

                break;
        }
    }
}
