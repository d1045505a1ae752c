/*
 * Runs the three shop purchases through BillingClient and records their effects in Preferences.
 * Each click calls purchase first. Only if it returns without an IabException is the preference
 * updated and the status line redrawn. A refused purchase therefore changes no stored state, and
 * its message replaces the status text.
 */
package com.fennebex.colornumber.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.fennebex.coloringbook.billing.IabException;
import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.coloringbook.util.Preferences;

import billing.BillingClient;

/**
 * The shop: unlocking every picture, a pack of unlocks, or removing the ads. A purchase the store
 * refuses unlocks nothing and its message is shown.
 */
public class ShopingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Size of the unlock pack. It both names the product, "unlocks_5", and is the number added to
     * the stored count, so the two change together.
     */
    private static final int UNLOCK_PACK = 5;
    Preferences preferences;
    TextView shopStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shoping_activity);
        preferences = new Preferences(this);
        shopStatus = findViewById(R.id.shop_status);
        findViewById(R.id.buy_unlock_all).setOnClickListener(this);
        findViewById(R.id.buy_unlocks).setOnClickListener(this);
        findViewById(R.id.buy_remove_ads).setOnClickListener(this);
        showStatus();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.buy_unlock_all:
                    BillingClient.getInstance().purchase("unlock_all");
                    preferences.setUnlockall(true);
                    break;
                case R.id.buy_unlocks:
                    BillingClient.getInstance().purchase("unlocks_" + UNLOCK_PACK);
                    // Adds to the current count: with 3 unlocks left, a pack brings it to 8.
                    preferences.setUnlockavaible(preferences.getUnlockAvailable() + UNLOCK_PACK);
                    break;
                case R.id.buy_remove_ads:
                    BillingClient.getInstance().purchase("remove_ads");
                    preferences.setRemoveAds(true);
                    break;
            }
            // Skipped when purchase throws, so the error message stays on screen.
            showStatus();
        } catch (IabException e) {
            shopStatus.setText(e.getResult().getMessage());
        }
    }

    private void showStatus() {
        // With unlock-all bought, the "all" string replaces the count; the second argument tells
        // whether ads are removed.
        shopStatus.setText(getString(R.string.shop_status, preferences.isUnlockAll() ? getString(R.string.all) : String.valueOf(preferences.getUnlockAvailable()),
                getString(preferences.isRemoveAds() ? R.string.ads_removed : R.string.ads_shown)));
    }
}
