package com.fennebex.colornumber.activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class UserProfileActivity extends AppCompatActivity {
    public static void startUserProfileFromLocation(int[] startingLocation, Activity startingActivity, String userId, String userName) {
    }
}
