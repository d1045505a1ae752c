/*
 * Drives the app from launch: it starts a fresh backend, builds the splash activity and lets its
 * delayed hand-off fire. It then builds the main screen from the intent the splash started and
 * waits on the main looper until both lists have adapters. Finally it prints every visible text
 * and draws the laid-out window into a bitmap saved as PNG, which native graphics mode is needed
 * for to yield real pixels.
 */
package com.fennebex.colornumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.colornumber.activity.SplashActivity;
import com.fennebex.colornumber.activity.UnicornActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start: the launcher opens the main screen, which fills its category row and library
 * grid from the backend. Also the README's start command: it prints what the main screen shows
 * and saves a screenshot as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenFilledFromBackend() throws Exception {
        TestBackend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused main looper's clock by two seconds, so any start the splash posted
        // with a delay runs now.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnicornActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the very intent the splash started, so the main screen gets whatever extras
        // the splash put in it.
        UnicornActivity main = Robolectric.buildActivity(UnicornActivity.class, next).setup().get();
        RecyclerView categories = main.findViewById(R.id.rvCategories);
        RecyclerView library = main.findViewById(R.id.rvUserProfile);
        TestBackend.waitFor(() -> categories.getAdapter() != null && library.getAdapter() != null);
        assertEquals(8, categories.getAdapter().getItemCount());
        assertTrue(library.getAdapter().getItemCount() >= 3);

        // Gives background loads a little more time, then runs the callbacks they posted before
        // the text is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Main screen shows:" + texts);
        assertTrue(texts.toString().contains("ANIMALS"));

        // Sized to the decor view as laid out by setup. A zero width or height would make
        // createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
        System.out.println("Screenshot saved: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, together with all its
     * children. Each non-empty TextView, buttons included, goes on its own indented line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
