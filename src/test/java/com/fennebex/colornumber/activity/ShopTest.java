package com.fennebex.colornumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.coloringbook.util.Preferences;
import com.fennebex.colornumber.SandBoxDemoApplication;
import com.fennebex.colornumber.TestBackend;
import com.fennebex.colornumber.tools.SandboxSPF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdNetwork;
import billing.BillingClient;

/**
 * Locked pictures, the shop and the ads, with the billing stand-in answering unpaid unless a test
 * sets it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private Preferences preferences;

    @Before
    public void setUp() {
        TestBackend.start();
        preferences = new Preferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void unpaid() {
        BillingClient.getInstance().setPaid(false);
    }

    /** The Animals category as the category grid opens it, its cells laid out. */
    private OnlineActivity openCategory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineActivity.class)
                .putExtra("position", 1).putExtra("tag", "Animals");
        OnlineActivity activity = Robolectric.buildActivity(OnlineActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> grid.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View cell(OnlineActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void lockedPictureOpensShopWithoutUnlockAndSpendsOneWithIt() {
        OnlineActivity activity = openCategory();
        assertEquals(View.GONE, cell(activity, 1).findViewById(R.id.image_vip).getVisibility());
        assertEquals(View.VISIBLE, cell(activity, 3).findViewById(R.id.image_vip).getVisibility());

        cell(activity, 3).findViewById(R.id.image_view_bitmap).performClick();
        assertEquals(ShopingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        preferences.setUnlockavaible(1);
        cell(activity, 3).findViewById(R.id.image_view_bitmap).performClick();
        assertEquals(0, SandboxSPF.getInstance().getNumUnlock());
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("pic_03.png", editor.getStringExtra("file_name"));
        assertTrue(activity.getFileStreamPath("pic_03.png").length() > 0);
    }

    @Test
    public void shopRefusesUnpaidPurchasesAndUnlocksWhenPaid() {
        ShopingActivity shop = Robolectric.buildActivity(ShopingActivity.class).setup().get();
        for (int button : new int[] {R.id.buy_unlock_all, R.id.buy_unlocks, R.id.buy_remove_ads}) {
            shop.findViewById(button).performClick();
            assertTrue(((TextView) shop.findViewById(R.id.shop_status)).getText().toString().contains("was not paid"));
        }
        assertFalse(preferences.isUnlockAll());
        assertEquals(0, preferences.getUnlockAvailable());
        assertFalse(preferences.isRemoveAds());

        BillingClient.getInstance().setPaid(true);
        shop.findViewById(R.id.buy_unlocks).performClick();
        shop.findViewById(R.id.buy_unlock_all).performClick();
        assertEquals(5, SandboxSPF.getInstance().getNumUnlock());
        assertTrue(SandboxSPF.getInstance().isUnlockAll());
        assertEquals(View.GONE, cell(openCategory(), 3).findViewById(R.id.image_vip).getVisibility());
    }

    @Test
    public void adsShowUntilTheirRemovalIsBought() {
        int shown = AdNetwork.getInterstitialsShown();
        openCategory().onBackPressed();
        assertEquals(shown + 1, AdNetwork.getInterstitialsShown());

        BillingClient.getInstance().setPaid(true);
        Robolectric.buildActivity(ShopingActivity.class).setup().get().findViewById(R.id.buy_remove_ads).performClick();
        SandBoxDemoApplication.showAds();
        assertEquals(shown + 1, AdNetwork.getInterstitialsShown());
    }
}
