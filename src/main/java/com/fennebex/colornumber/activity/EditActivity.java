/*
 * Builds a paint-by-number grid from a bitmap and keeps it in step with a saved progress image.
 * onCreate decodes the picture, maps each pixel to a palette index in numbers, and restores the
 * colored flags and any recolouring from the finish file. It then marks completed palette entries
 * and hands the shared arrays and colorList to PixelView, which draws from them and calls
 * onCellClick back. Cell taps, palette selection and colour replacement all change those shared
 * structures, then invalidate the view and rewrite the finish file. A long press on a palette
 * entry followed by the convert button opens a picker whose choice replaces that entry's colour.
 */
package com.fennebex.colornumber.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennebex.coloringbook.colorbynumber.R;
import com.fennebex.coloringbook.util.Preferences;
import com.fennebex.colornumber.adapter.AdapterBasicColor;
import com.fennebex.colornumber.adapter.AdapterSelectColor;
import com.fennebex.colornumber.appInterface.IColorConvertImageOnClick;
import com.fennebex.colornumber.appInterface.IColorLongClick;
import com.fennebex.colornumber.appInterface.IColorOnClick;
import com.fennebex.colornumber.appInterface.IConvertColorOnClick;
import com.fennebex.colornumber.tools.BitmapTool;
import com.fennebex.colornumber.tools.FileUtils;
import com.fennebex.colornumber.view.PixelView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Colours one picture by numbers: "file_name" is a file of app storage when "online" is true, else
 * the asset offlinework/file_name. Every pixel is a cell; the palette holds the picture's distinct
 * colours in order of first appearance. After each change the picture is saved as the PNG
 * file_name + "finish" in app storage, coloured cells in their colour and the others light gray,
 * and read back when the picture is opened again.
 */
public class EditActivity extends AppCompatActivity implements IColorOnClick, IColorLongClick,
        IColorConvertImageOnClick, IConvertColorOnClick, PixelView.OnCellClickListener {
    /**
     * Marks uncoloured cells in the saved file; a saved pixel of exactly this colour is read back
     * as uncoloured.
     */
    private static final int UNCOLORED = Color.LTGRAY;
    String fileName;
    boolean online;
    String file;
    String tag;
    int width;
    /**
     * Palette index of each cell in row-major order: cell i sits at x = i % width, y = i / width,
     * so with width 10, cell 23 is at (3, 2).
     */
    int[] numbers;
    /**
     * Parallel to numbers: true once that cell has been filled.
     */
    boolean[] colored;
    /**
     * Palette indexed by number. Entries can be replaced by colours the user picks, but the
     * indices never change after onCreate.
     */
    ArrayList<Integer> colorList = new ArrayList<>();
    /**
     * Palette number that taps fill; it starts at the first colour.
     */
    int selected = 0;
    AdapterBasicColor adapterBasicColor;
    RecyclerView selectColorRecyclerView;
    PixelView pixelView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_activity);
        fileName = getIntent().getStringExtra("file_name");
        online = getIntent().getBooleanExtra("online", false);
        file = getIntent().getStringExtra("FILE");
        tag = getIntent().getStringExtra("TAG");
        Bitmap bitmap = online ? BitmapTool.decodeOnlineFile(fileName, this, 1) : decodeAsset("offlinework/" + fileName);
        width = bitmap.getWidth();
        numbers = new int[width * bitmap.getHeight()];
        colored = new boolean[numbers.length];
        // indexOf numbers colours by first appearance: for pixels red, blue, red the numbers are
        // 0, 1, 0.
        for (int i = 0; i < numbers.length; i++) {
            int color = bitmap.getPixel(i % width, i / width);
            if (!colorList.contains(color)) {
                colorList.add(color);
            }
            numbers[i] = colorList.indexOf(color);
        }
        // A saved cell that is not light gray is coloured, in its palette colour as last changed.
        Bitmap finish = FileUtils.isFileExist(this, fileName + "finish")
                ? BitmapTool.decodeOnlineFile(fileName + "finish", this, 1) : null;
        // The loop condition tests finish for null, so with no saved file nothing is restored.
        for (int i = 0; finish != null && i < numbers.length; i++) {
            int color = finish.getPixel(i % width, i / width);
            if (color != UNCOLORED) {
                colored[i] = true;
                // Restores a recolouring: the palette entry takes the saved colour of its coloured
                // cells, and the last such cell wins.
                colorList.set(numbers[i], color);
            }
        }
        adapterBasicColor = new AdapterBasicColor(colorList);
        // Must run after the restore so that colours finished earlier show as finished; the
        // adapter must already exist because checkFinish writes into its list.
        for (int i = 0; i < colorList.size(); i++) {
            checkFinish(i);
        }
        adapterBasicColor.setiColorOnClick(this);
        adapterBasicColor.setiColorLongClick(this);
        adapterBasicColor.setiColorConvertImageOnClick(this);
        RecyclerView colorRecyclerView = findViewById(R.id.color_recyclerview);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecyclerView.setAdapter(adapterBasicColor);
        selectColorRecyclerView = findViewById(R.id.select_color_recyclerview);
        selectColorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pixelView = findViewById(R.id.pixel_view);
        // PixelView receives these same arrays and list, so changes made here appear after
        // invalidate without being passed again.
        pixelView.setCells(width, bitmap.getHeight(), numbers, colored, colorList, this);
    }

    private Bitmap decodeAsset(String path) {
        try (InputStream in = getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Marks the colour finished in the palette when all its cells are coloured.
     */
    private void checkFinish(int number) {
        // Scans every cell; a single uncoloured cell of that number is enough to return early.
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] == number && !colored[i]) {
                return;
            }
        }
        adapterBasicColor.getIsFinishBooleanList().set(number, true);
    }

    private void save() {
        // The height is recovered as numbers.length / width, which is exact because the length was
        // width times height.
        Bitmap finish = Bitmap.createBitmap(width, numbers.length / width, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < numbers.length; i++) {
            // Uncoloured cells are written as light gray, the marker that onCreate reads back.
            finish.setPixel(i % width, i / width, colored[i] ? colorList.get(numbers[i]) : UNCOLORED);
        }
        BitmapTool.saveBitmap(this, fileName + "finish", finish);
    }

    @Override
    public void onCellClick(int index) {
        // Only a cell of the selected number that is not coloured yet takes the colour.
        if (numbers[index] != selected || colored[index]) {
            return;
        }
        // Set before checkFinish so the cell just filled counts toward finishing its colour.
        colored[index] = true;
        checkFinish(selected);
        adapterBasicColor.notifyItemChanged(selected);
        pixelView.invalidate();
        // The whole picture is rebuilt and written after every single cell.
        save();
    }

    @Override
    public void onColorClick(int type, int position, int color, int number) {
        // The tapped palette position becomes the number that cell taps fill.
        selected = position;
        adapterBasicColor.setClickPosition(position);
        adapterBasicColor.notifyDataSetChanged();
    }

    @Override
    public void onColorLongClick(int position) {
        adapterBasicColor.setLongClickPosition(position);
        adapterBasicColor.notifyDataSetChanged();
    }

    @Override
    public void onConvertImageClick() {
        // The colours picked before, newest first, then the fixed ones.
        ArrayList<String> colors = new ArrayList<>();
        List<String> recent = new Preferences(this).getColorList();
        // With no stored list, only the fixed colours are offered.
        if (recent != null) {
            colors.addAll(recent);
        }
        colors.addAll(Arrays.asList(getResources().getStringArray(R.array.select_colors)));
        AdapterSelectColor adapterSelectColor = new AdapterSelectColor(colors);
        adapterSelectColor.setiConvertColorOnClick(this);
        selectColorRecyclerView.setAdapter(adapterSelectColor);
        selectColorRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConvertColorClick(int color) {
        // The palette entry last long-pressed takes the picked colour.
        colorList.set(adapterBasicColor.getLongClickPosition(), color);
        // Stores the colour as six uppercase hex digits without alpha: 0xFF00FF80 becomes
        // "00FF80".
        new Preferences(this).saveListColorString(String.format("%06X", color & 0xFFFFFF));
        // Resetting to -1 clears the long-press mark in the adapter.
        adapterBasicColor.setLongClickPosition(-1);
        adapterBasicColor.notifyDataSetChanged();
        selectColorRecyclerView.setVisibility(View.GONE);
        // Every cell of that number that is already coloured changes colour at once, because
        // PixelView reads colorList.
        pixelView.invalidate();
        save();
    }
}
