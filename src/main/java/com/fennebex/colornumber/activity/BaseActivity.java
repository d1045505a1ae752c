/*
 * Base for screens with a toolbar. Overriding setContentView binds the views right after
 * inflation, so a subclass must call setContentView(int) before it touches any @BindView field,
 * toolbar included.
 */
package com.fennebex.colornumber.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennebex.coloringbook.colorbynumber.R;

/**
 * Screens with a toolbar: setting the content view binds the screen's views (its own
 * *_ViewBinding, else this one's) and makes the toolbar the action bar.
 */
public class BaseActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding needs the inflated layout, so it comes after super; the layout must contain
        // R.id.toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
    }
}
