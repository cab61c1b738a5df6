/*
 * Base activity that inflates a shared layout with a toolbar and a loading overlay, then switches
 * that overlay between hidden, spinner and retry states.
 */
package com.ralderex.clarosports.Utils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralderex.clarosports.R;

public class ClaroSportsBaseActivity extends AppCompatActivity {


    private Toolbar mToolbar;
    private LinearLayout linear_loading;
    private ProgressBar progress;
    private Button retry;

    private String TAG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claro_sports_base_activity);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.back_arrow);
        // These lookups must finish before any show method runs, since each one dereferences the
        // view fields without a null check.
        linear_loading = findViewById(R.id.linear_loading);
        progress = findViewById(R.id.progress);
        retry = findViewById(R.id.retry);
    }


    /**
     * Hides the whole overlay so the content behind it is visible.
     */
    private void showLayout()
    {
        linear_loading.setVisibility(View.GONE);
    }
    /**
     * Overlay shown with the progress bar; the retry button is hidden so only one of the two is
     * visible at a time.
     */
    private void showLoading()
    {
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    /**
     * Inverse of showLoading: the overlay stays up but offers the retry button instead of the
     * spinner.
     */
    private void showRetry()
    {
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }
}
