package com.fennebex.colornumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.TestBackend;
import com.fennebex.colornumber.model.ImageDownload;
import com.fennebex.colornumber.pixel.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The online grids as the main screen opens them: a category's pictures, the library grid and the
 * users' art.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGridsTest {
    private UnicornActivity main;

    @Before
    public void openMainScreen() {
        TestBackend.start();
        main = Robolectric.buildActivity(UnicornActivity.class).setup().get();
    }

    private static RecyclerView filled(RecyclerView grid) {
        TestBackend.waitFor(() -> grid.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private static View cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_view_bitmap);
    }

    @SuppressWarnings("unchecked")
    private static List<ImageDownload> pictures(Object adapter) throws Exception {
        Field data = adapter.getClass().getDeclaredField("data");
        data.setAccessible(true);
        return (List<ImageDownload>) data.get(adapter);
    }

    @Test
    public void categoryPicturesDownloadIntoTheEditorAndPromotionOpensStore() throws Exception {
        RecyclerView categories = filled(main.findViewById(R.id.rvCategories));
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("position", 0));

        OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class, opened).setup().get();
        RecyclerView grid = filled(online.findViewById(R.id.recyclerview));
        assertEquals(6, grid.getAdapter().getItemCount());
        cell(grid, 2).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(online).getNextStartedActivity().getAction());

        cell(grid, 1).performClick();
        TestBackend.waitFor(() -> shadowOf(online).peekNextStartedActivity() != null);
        Intent editor = shadowOf(online).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("pic_02.png", editor.getStringExtra("file_name"));
        assertTrue(editor.getBooleanExtra("online", false));
        assertEquals("Animals", editor.getStringExtra("TAG"));
        assertTrue(online.getFileStreamPath("pic_02.png").exists());

        // A category the backend holds no pictures for opens empty.
        OnlineActivity empty = Robolectric.buildActivity(OnlineActivity.class,
                new Intent(main, OnlineActivity.class).putExtra("position", 99).putExtra("tag", "None")).setup().get();
        SwipeRefreshLayout refresh = empty.findViewById(R.id.swipeRefreshLayout);
        TestBackend.waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, filled(empty.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** Bytes written so far for a download, under whatever name it is being written. */
    private static long written(Context context, String name) {
        long bytes = 0;
        for (File file : context.getFilesDir().listFiles()) {
            if (file.getName().startsWith(name)) {
                bytes += file.length();
            }
        }
        return bytes;
    }

    @Test
    public void cutOffDownloadsLeaveNoPictureBehind() throws Exception {
        RecyclerView library = filled(main.findViewById(R.id.rvUserProfile));
        RecyclerView categories = filled(main.findViewById(R.id.rvCategories));
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = filled(online.findViewById(R.id.recyclerview));

        TestBackend.cutOff();
        cell(grid, 1).performClick();
        cell(library, 0).performClick();
        for (String name : new String[] {"pic_02.png", "pic_40.png"}) {
            TestBackend.waitFor(() -> written(online, name) == 10);
            assertFalse(name, online.getFileStreamPath(name).exists());
        }
    }

    @Test
    public void libraryShowsNoInternetUntilPullToRefreshLoadsCategory198() throws Exception {
        RecyclerView library = filled(main.findViewById(R.id.rvUserProfile));
        List<ImageDownload> shown = pictures(library.getAdapter());
        assertEquals(6, shown.size());
        assertTrue(shown.get(0).getFilename().endsWith("pic_40.png"));
        assertTrue(shown.get(3).getFilename().endsWith("pic_38.png"));

        TestBackend.start().stop();
        UnicornActivity offline = Robolectric.buildActivity(UnicornActivity.class).setup().get();
        View noInternet = offline.findViewById(R.id.text_no_internet);
        TestBackend.waitFor(() -> noInternet.getVisibility() == View.VISIBLE);

        TestBackend.start();
        SwipeRefreshLayout swipe = offline.findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestBackend.waitFor(() -> noInternet.getVisibility() == View.GONE);
        assertEquals(6, ((RecyclerView) offline.findViewById(R.id.rvUserProfile)).getAdapter().getItemCount());
    }

    @Test
    public void usersArtShowsCategory197() throws Exception {
        main.findViewById(R.id.btn_users_art).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        UserActivity users = Robolectric.buildActivity(UserActivity.class, opened).setup().get();
        RecyclerView grid = filled(users.findViewById(R.id.recyclerview));
        List<ImageDownload> shown = pictures(grid.getAdapter());
        assertEquals(6, shown.size());
        // Position 2 is the promotion's; every picture of category 197 stands elsewhere.
        for (int id = 31; id <= 35; id++) {
            int at = 0;
            while (at < shown.size() && !shown.get(at).getFilename().endsWith("pic_" + id + ".png")) {
                at++;
            }
            assertTrue("pic_" + id + " at " + at, at < shown.size() && at != 2);
        }
    }
}
