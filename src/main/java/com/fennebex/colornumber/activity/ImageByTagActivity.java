package com.fennebex.colornumber.activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class ImageByTagActivity extends AppCompatActivity {
    public static void startUserProfileFromLocation(int[] startingLocation, Activity startingActivity, String tag) {
    }
}
