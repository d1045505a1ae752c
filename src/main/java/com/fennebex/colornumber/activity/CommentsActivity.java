package com.fennebex.colornumber.activity;

import android.support.v7.app.AppCompatActivity;

public class CommentsActivity extends AppCompatActivity {
}
