// Stand-in for ExoPlayer r1.x's Uri data source (http, file, asset, content): ExoPlayer 2.14.2's DefaultDataSource.
package com.google.android.exoplayer.upstream;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class DefaultUriDataSource {
    private final Context context;
    private final String userAgent;

    public DefaultUriDataSource(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    public Context getContext() { return context; }

    public DataSource.Factory createFactory() { return new DefaultDataSourceFactory(context, userAgent); }
}
