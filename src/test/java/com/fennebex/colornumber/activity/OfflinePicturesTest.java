package com.fennebex.colornumber.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.TestBackend;
import com.fennebex.colornumber.tools.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.BillingClient;

/**
 * The bundled pictures as the main screen reaches them: six categories, each a page of 50 pictures
 * with every third one locked.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePicturesTest {

    private static RecyclerView laidOut(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private static int badge(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_vip).getVisibility();
    }

    @Test
    public void categoryOpensItsPageWithEveryThirdPictureLocked() {
        TestBackend.start();
        UnicornActivity main = Robolectric.buildActivity(UnicornActivity.class).setup().get();
        main.findViewById(R.id.btn_pictures).performClick();
        SelectCategoryActivity categories = Robolectric.buildActivity(SelectCategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView categoryGrid = laidOut(categories.findViewById(R.id.recyclerview));
        assertEquals(6, categoryGrid.getAdapter().getItemCount());
        categoryGrid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(categories).getNextStartedActivity();

        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, page).setup().get();
        RecyclerView grid = laidOut(offline.findViewById(R.id.recyclerview));
        assertEquals(50, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, badge(grid, 0));
        assertEquals(View.GONE, badge(grid, 2));
        assertEquals(View.VISIBLE, badge(grid, 3));

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_view_bitmap).performClick();
        String fileName = shadowOf(offline).getNextStartedActivity().getStringExtra("file_name");
        assertEquals("00052-or8.png", fileName);
        assertEquals("00052", CommonUtils.getIdByFileName(fileName));
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.image_view_bitmap).performClick();
        assertEquals(ShopingActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());

        BillingClient.getInstance().setPaid(true);
        try {
            grid.getAdapter().notifyDataSetChanged();
            laidOut(grid);
            assertEquals(View.GONE, badge(grid, 3));
        } finally {
            BillingClient.getInstance().setPaid(false);
        }
    }
}
