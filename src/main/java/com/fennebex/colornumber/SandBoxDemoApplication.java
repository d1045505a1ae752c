/*
 * Holds the process-wide application object and the static state the screens share. onCreate
 * stores the instance, so getInstance and getContext work only after the platform has created the
 * application. getUserFollow fetches in the background and swaps listFollow when a successful
 * answer with data arrives, so readers see the old list until then. showAds and isSubOk read the
 * purchase state from Preferences and BillingClient on every call.
 */
package com.fennebex.colornumber;

import android.app.Application;
import android.content.Context;

import com.fennebex.coloringbook.util.Preferences;
import com.fennebex.colornumber.bean.MoreApp;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.UserFollowResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.AdNetwork;
import billing.BillingClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: reachable from anywhere through getInstance and getContext. Keeps the ids the
 * user follows, the promoted apps and the reward and GIF data of the session.
 */
public class SandBoxDemoApplication extends Application {
    private static SandBoxDemoApplication instance;
    /**
     * Ids of the users the current user follows, as the backend last answered.
     */
    public static List<String> listFollow = new ArrayList<>();
    /**
     * Promoted apps; nothing fills it, so the adapters show their default promotion.
     */
    public static List<MoreApp> listApp = new ArrayList<>();
    /**
     * Set by setRewardOfflineWorkFileName, which keeps the caller's list object itself rather than
     * a copy.
     */
    private ArrayList<String> rewardOfflineWorkFileName = new ArrayList<>();
    /**
     * Returned as is by getGifFinishBytesHashMap, so callers change this map in place.
     */
    private HashMap<String, byte[]> gifFinishBytesHashMap = new HashMap<>();
    private byte[] gifMarkBytes;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any static helper below, since getContext reads this field.
        instance = this;
    }

    public static SandBoxDemoApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Replaces listFollow with the ids that userId follows, once the backend answers.
     */
    public static void getUserFollow(String userId) {
        // A new Retrofit client is built on every call; nothing is kept between calls.
        Service service = new Retrofit.Builder()
                .baseUrl("http://api.backend.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
        service.getUserFollow(userId).enqueue(new Callback<UserFollowResponse>() {
            @Override
            public void onResponse(Call<UserFollowResponse> call, Response<UserFollowResponse> response) {
                // An unsuccessful answer or a null data list leaves the previous listFollow as it
                // was; on success the list is replaced, not merged.
                if (response.isSuccessful() && response.body().getData() != null) {
                    listFollow = response.body().getData();
                }
            }

            @Override
            public void onFailure(Call<UserFollowResponse> call, Throwable t) {
                // On a network failure the error is only printed, and listFollow keeps its old
                // contents.
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows an interstitial ad unless the user bought the removal of ads.
     */
    public static void showAds() {
        // Preferences are read fresh on each call, so a removal bought earlier in the session
        // takes effect at once.
        if (!new Preferences(getContext()).isRemoveAds()) {
            AdNetwork.showInterstitial(getContext());
        }
    }

    /**
     * True while the store reports an active subscription.
     */
    public static boolean isSubOk() {
        return BillingClient.getInstance().isSubscribed();
    }

    public void setRewardOfflineWorkFileName(ArrayList<String> rewardOfflineWorkFileName) {
        this.rewardOfflineWorkFileName = rewardOfflineWorkFileName;
    }

    public HashMap<String, byte[]> getGifFinishBytesHashMap() {
        return gifFinishBytesHashMap;
    }

    public void setGifMarkBytes(byte[] gifMarkBytes) {
        this.gifMarkBytes = gifMarkBytes;
    }
}
