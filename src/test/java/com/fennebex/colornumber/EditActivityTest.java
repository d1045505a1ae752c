/*
 * Exercises the colouring editor the way the grids open it. A grid cell click yields the intent
 * and the editor is built from it. Taps are sent as touch events onto a 16 by 16 cell view. The
 * result is read back from the copy saved in the files directory under the file name plus
 * "finish". Expected colours come from the uncoloured picture itself, and palette state from the
 * editor's AdapterBasicColor.
 */
package com.fennebex.colornumber;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.coloringbook.util.Preferences;
import com.fennebex.colornumber.activity.EditActivity;
import com.fennebex.colornumber.activity.OfflineActivity;
import com.fennebex.colornumber.activity.OnlineActivity;
import com.fennebex.colornumber.adapter.AdapterBasicColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

/**
 * The editor: a picture opened from its grid is coloured to the end, saved as its "finish" copy,
 * kept when reopened and then shown by the grid; wrong-number taps; changing a palette colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * The application context; its files directory holds downloaded pictures and the saved
     * "finish" copies.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bundledPictureColouredToTheEndThenShownByItsGrid() throws Exception {
        ActivityController<OfflineActivity> grid = Robolectric.buildActivity(OfflineActivity.class,
                new Intent().putExtra("position", 0)).setup();
        cell(grid.get(), 0).performClick();
        Intent intent = shadowOf(grid.get()).getNextStartedActivity();
        String name = intent.getStringExtra("file_name");
        // The uncoloured picture holds the target colours, and its cells are the ones tap
        // addresses, 16 to a row.
        Bitmap picture = BitmapFactory.decodeStream(context.getAssets().open("offlinework/" + name));
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();

        // Number 1 is selected: a cell of another colour stays as it is.
        int other = 0;
        // Scans cells row by row for the first whose colour differs from cell 0. If cells 0 to 2
        // match, other ends at 3, which is column 3, row 0.
        while (picture.getPixel(other % 16, other / 16) == picture.getPixel(0, 0)) {
            other++;
        }
        tap(edit, other);
        // A wrong-number tap writes no saved copy at all.
        assertFalse(new File(context.getFilesDir(), name + "finish").exists());

        colourAll(edit, picture);
        EditActivity again = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // A freshly built editor reads the saved copy and marks every colour finished.
        assertFalse(palette(again).getIsFinishBooleanList().contains(false));

        // Pausing and resuming makes the grid reload its thumbnails, now from the finished copy.
        grid.pause().resume();
        assertShows(cell(grid.get(), 0), picture);
    }

    @Test
    public void onlinePictureDownloadedColouredAndShownByItsGrid() throws Exception {
        TestBackend.start();
        ActivityController<OnlineActivity> grid = Robolectric.buildActivity(OnlineActivity.class,
                new Intent().putExtra("position", 1).putExtra("tag", "Animals")).setup();
        RecyclerView list = grid.get().findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        cell(grid.get(), 0).performClick();
        // The editor starts only after the download completes, so the click alone does not yet
        // produce the intent.
        TestBackend.waitFor(() -> shadowOf(grid.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(grid.get()).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("online", false));
        Bitmap picture = BitmapFactory.decodeFile(context.getFileStreamPath(intent.getStringExtra("file_name")).getPath());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();

        colourAll(edit, picture);
        grid.pause().resume();
        assertShows(cell(grid.get(), 0), picture);
    }

    @Test
    public void changedColourRecoloursItsCellsAndIsKept() {
        Intent intent = new Intent(context, EditActivity.class).putExtra("file_name", "00002-or8.png")
                .putExtra("online", false);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Colours cell 0 with the first palette colour before that colour is changed.
        tap(edit, 0);
        swatch(edit, 0).performLongClick();
        View convert = holder(edit, R.id.color_recyclerview, 0).findViewById(R.id.convert_color_iv);
        assertEquals(View.VISIBLE, convert.getVisibility());
        convert.performClick();
        RecyclerView choices = edit.findViewById(R.id.select_color_recyclerview);
        assertEquals(12, choices.getAdapter().getItemCount());
        holder(edit, R.id.select_color_recyclerview, 0).findViewById(R.id.color_display).performClick();

        // The choice is stored as a hex string without alpha, and the cell already coloured is
        // redrawn in it.
        assertEquals("E53935", new Preferences(context).getColorList().get(0));
        assertEquals(0xFFE53935, saved("00002-or8.png").getPixel(0, 0));
        // Reopened, the coloured cell stays so and the changed colour holds for the next cells.
        edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        tap(edit, 1);
        assertEquals(0xFFE53935, saved("00002-or8.png").getPixel(0, 0));
        assertEquals(0xFFE53935, saved("00002-or8.png").getPixel(1, 0));
    }

    /** Selects each swatch in turn and taps every cell; the saved copy then equals the picture. */
    private void colourAll(EditActivity edit, Bitmap picture) {
        AdapterBasicColor palette = palette(edit);
        assertTrue(palette.getIsFinishBooleanList().contains(false));
        for (int c = 0; c < palette.getItemCount(); c++) {
            swatch(edit, c).performClick();
            // Taps all 256 cells for each swatch. Taps on cells of other numbers change nothing,
            // so after the last swatch every cell holds its colour.
            for (int i = 0; i < picture.getWidth() * picture.getHeight(); i++) {
                tap(edit, i);
            }
        }
        assertEquals(Collections.nCopies(palette.getItemCount(), true), palette.getIsFinishBooleanList());
        assertArrayEquals(pixels(picture), pixels(saved(edit.getIntent().getStringExtra("file_name"))));
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Row-major with the width as stride, so arrays of two equal-sized bitmaps compare cell by
        // cell.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private Bitmap saved(String name) {
        // decodeFile returns null when the copy is missing, so callers then fail on their first
        // pixel read.
        return BitmapFactory.decodeFile(context.getFileStreamPath(name + "finish").getPath());
    }

    private static AdapterBasicColor palette(EditActivity edit) {
        return (AdapterBasicColor) ((RecyclerView) edit.findViewById(R.id.color_recyclerview)).getAdapter();
    }

    private static View holder(android.app.Activity activity, int list, int position) {
        // Runs pending main-looper work first, so adapter changes from earlier clicks reach the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView view = activity.findViewById(list);
        // Exact width and height at most 1000, then a layout at the measured height so holders
        // exist. A row beyond that height yields null here.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View swatch(EditActivity edit, int position) {
        return holder(edit, R.id.color_recyclerview, position).findViewById(R.id.color_iv);
    }

    private static ImageView cell(android.app.Activity grid, int position) {
        return holder(grid, R.id.recyclerview, position).findViewById(R.id.image_view_bitmap);
    }

    private static void tap(EditActivity edit, int index) {
        View view = edit.findViewById(R.id.pixel_view);
        // Cells are square and sized so 16 fit both ways, and each tap hits a cell's centre. For
        // example, on a 1080 by 1500 view the size is 67.5, so index 17 (column 1, row 1) lands at
        // 101.25, 101.25.
        float size = Math.min(view.getWidth() / 16f, view.getHeight() / 16f);
        float x = (index % 16 + 0.5f) * size;
        float y = (index / 16 + 0.5f) * size;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The grid's cell shows the picture's colours, not the gray of a picture not yet coloured. */
    private static void assertShows(ImageView cell, Bitmap picture) {
        TestBackend.waitFor(() -> cell.getDrawable() != null);
        Drawable drawable = cell.getDrawable();
        Bitmap shown = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 160, 160);
        drawable.draw(new Canvas(shown));
        // At 160 by 160, each of the 16 cells spans 10 pixels. Pixel (85, 85) therefore lies in
        // cell (8, 8), pixels 80 to 89, and is compared with the picture's pixel (8, 8).
        assertEquals(picture.getPixel(8, 8), shown.getPixel(85, 85));
    }
}
