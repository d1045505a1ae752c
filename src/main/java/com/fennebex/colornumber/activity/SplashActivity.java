/*
 * Shows the splash layout, then after SPLASH_TIME milliseconds opens UnicornActivity and finishes
 * itself, so Back does not return here.
 */
package com.fennebex.colornumber.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.fennebex.coloringbook.colorbynumber.R;

/**
 * The launcher: shows the logo for a moment, then opens the main screen.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * One second, in milliseconds, as postDelayed expects.
     */
    private static final int SPLASH_TIME = 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, UnicornActivity.class));
                finish();
            }
        }, SPLASH_TIME);
    }
}
