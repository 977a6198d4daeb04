/*
 * Gives a full-screen ad loader a page of its own. show() files the loader in a static map under a
 * fresh id and starts the page with that id, onCreate takes the loader back out by the id and
 * binds its creative, and onDestroy reports the close however the page was left.
 */
package com.garsalix.sdk.mobileads.loader.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsalix.sdk.ads.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The page of a full-screen ad: the creative and a Close button; leaving the page closes the ad.
 */
public class InterstitialAdActivity extends Activity {
    private static final String EXTRA_ID = "garsalix.interstitial.id";
    private static final Map<Integer, InterstitialAdLoaderImpl> sLoaders = new HashMap<>();
    private static int sNextId;
    private InterstitialAdLoaderImpl mLoader;

    static void show(Context context, InterstitialAdLoaderImpl loader) {
        int id;
        synchronized (sLoaders) {
            // Ids start at 1, so the extra's default of 0 never matches a filed loader.
            id = ++sNextId;
            sLoaders.put(id, loader);
        }
        context.startActivity(new Intent(context, InterstitialAdActivity.class).putExtra(EXTRA_ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (sLoaders) {
            mLoader = sLoaders.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        }
        // The entry is removed on the first onCreate, so a missing or already-taken id finds
        // nothing; the page then closes itself at once and onClosed is never called.
        if (mLoader == null) {
            finish();
            return;
        }
        setContentView(R.layout.layout_interstitial);
        mLoader.bindView(findViewById(R.id.interstitial_creative));
        findViewById(R.id.interstitial_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Close button only finishes the page, so this is the one place the loader hears of
        // the close.
        if (mLoader != null)
            mLoader.onClosed();
        mLoader = null;
    }
}
