/*
 * Lists the comments of one image and posts new ones. onCreate reads the image id, builds the
 * Retrofit service, loads the list and wires the send button. A successful post clears the input
 * and calls loadComment again, so the whole list is fetched again rather than appended to. Both
 * requests run in the background and report failures only to the log.
 */
package com.fennebex.colornumber.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.coloringbook.util.Preferences;
import com.fennebex.colornumber.adapter.CommentsAdapter;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.CommentResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The comments of one picture (extra "image_id") and a field to add one under the stored user.
 */
public class CommentsActivity extends BaseActivity {
    @BindView(R.id.rvComments)
    RecyclerView rvComments;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.btnSendComment)
    Button btnSendComment;
    /**
     * Shared by loadComment and the send handler; it is assigned in onCreate before either can
     * run.
     */
    Service service;
    int image_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        setTitle(R.string.comments);
        // A missing extra gives 0, which is still sent as the image id.
        image_id = getIntent().getIntExtra("image_id", 0);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        service = new Retrofit.Builder().baseUrl("http://api.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
        // Must come after the service assignment above, because loadComment uses service.
        loadComment();
        btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding whitespace is dropped, so a blank or whitespace-only entry sends
                // nothing.
                String text = etComment.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                // The name and id are read from Preferences at each send, so they follow the user
                // stored at that moment.
                Preferences preferences = new Preferences(CommentsActivity.this);
                service.postComment(preferences.getUserName(), preferences.getUserid(), image_id, text).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // The field is cleared only after the server accepts the post, so a
                            // failed post keeps the typed text.
                            etComment.setText("");
                            loadComment();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
            }
        });
    }

    private void loadComment() {
        // The int id becomes a string by concatenation, e.g. 42 becomes "42".
        service.getCommentByImage(image_id + "").enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                if (response.isSuccessful()) {
                    // Each load installs a new adapter in place of the old one; the false flag is
                    // passed on to CommentsAdapter unchanged.
                    rvComments.setAdapter(new CommentsAdapter(CommentsActivity.this, response.body().getData(), false));
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
