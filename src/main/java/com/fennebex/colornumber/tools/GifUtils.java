/*
 * Builds looping animated gifs in memory with Glide's AnimatedGifEncoder. One createGif uses named
 * drawable resources as frames; the other turns files of hex color codes into square pixel-grid
 * bitmaps and reuses bitmaps saved earlier under a key made of file name, grid size and cell size.
 * getPixelFromFile reads such a file into color strings, and generateGifOtherFrame paints them
 * cell by cell.
 */
package com.fennebex.colornumber.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.fennebex.colornumber.SandBoxDemoApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class GifUtils {
    public static byte[] createGif(Context ctx, List<String> fileNames, int delay) {// delay是ms
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder e = new AnimatedGifEncoder();
        e.start(bos);
        // Repeat 0 makes the gif loop forever.
        e.setRepeat(0);
        e.setDelay(delay);
        for (int i = 0; i < fileNames.size(); i++) {
            // Frames follow the list order, each decoded by BitmapTool with the 30 dp value as its
            // size argument.
            e.addFrame(BitmapTool.decodeResource(ctx, fileNames.get(i), Utils.dip2px(30)));
        }

        e.finish();
        return bos.toByteArray();
    }

    public static byte[] createGif(Context ctx, int sampleRate, int deviceWidth, File[] fileListName, int delayTime) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder e = new AnimatedGifEncoder();
        e.start(bos);
        e.setRepeat(0);
        e.setDelay(delayTime);

        // 9999 means the cell size is derived from the device width on the first frame
        int rate = deviceWidth;
        for (int i = 0; i < fileListName.length; i++) {
            // "._" metadata files are no frames, so they are skipped before their content is read.
            if (fileListName[i].getName().startsWith("._")) {
                continue;
            }
            //将内容转成图片
            String[] content = getPixelFromFile(fileListName[i]);
            // The grid is assumed square: 400 colors give a 20 × 20 grid, and with 405 the last 5
            // cells fall below the bitmap and are lost.
            int itemPicCount = (int) Math.sqrt(content.length);
            // Only the first frame resolves 9999; rate then keeps that cell size for every later
            // frame. If the width minus the 30 dp margin is 1000 px and the grid is 20, rate =
            // 1000 / 40 = 25 px, a 500 px frame.
            if (rate == 9999) {
                rate = (int) ((Utils.getDeviceWidth() - Utils.dip2px(30)) / (itemPicCount * 2.0f));
            }

            // The key joins file name, grid size and cell size, so the same file rendered at
            // another size gets its own saved bitmap.
            if (FileUtils.isFileExist(ctx, fileListName[i].getName() + itemPicCount + rate)) {
                Bitmap bm = BitmapTool.decodeOnlineFile(fileListName[i].getName() + itemPicCount + rate, ctx,
                        0);
                e.addFrame(bm);
            } else {
                Bitmap bitmap = generateGifOtherFrame(content, itemPicCount, rate);
                e.addFrame(bitmap);
                // Falls back to the application context when the caller passed none.
                if (ctx != null) {
                    BitmapTool.saveBitmap(ctx, fileListName[i].getName() + itemPicCount + rate,
                            bitmap);
                } else {
                    BitmapTool.saveBitmap(SandBoxDemoApplication.getInstance(), fileListName[i].getName
                            () + itemPicCount + rate, bitmap);
                }
            }
        }

        e.finish();
        return bos.toByteArray();
    }

    public static Bitmap generateGifOtherFrame(String[] colors, int itemCount, int sampleRate) {
        //bitmap
        final int WIDTH = sampleRate * itemCount;
        final int HEIGHT = sampleRate * itemCount;
        // Square bitmap of itemCount cells per side, each sampleRate pixels wide.
        Bitmap bgBm = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        Canvas canvas = new Canvas(bgBm);

        // White shows wherever colors is null or has fewer than itemCount² entries.
        canvas.drawColor(Color.WHITE);

        if (colors != null) {
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(Color.parseColor("#" + colors[i]));
                // Cells are filled in row-major order: with itemCount 20, index 45 lands in row 2,
                // column 5.
                int column = i % itemCount;
                int row = i / itemCount;
                int left = column * sampleRate;
                int top = row * sampleRate;
                canvas.drawRect(left, top, left + sampleRate, top + sampleRate, paint);
            }
        }
        return bgBm;
    }

    public static String[] getPixelFromFile(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines of eight or more characters have their first six moved to the end, so
                // "abcdefgh" becomes "ghabcdef" and Color.parseColor reads the leading pair as
                // alpha; shorter lines are kept as they are.
                if (line.length() >= 8) {
                    result.append(line.substring(6) + line.substring(0, 6) + " ");
                } else {
                    result.append(line + " ");
                }
            }
            // Lines are joined by single spaces and split again, so each line becomes one entry
            // unless it contains spaces itself.
            return result.toString().trim().split(" ");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the file could not be opened or read, so callers get null instead of
        // colors.
        return null;
    }
}
