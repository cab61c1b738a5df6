// Stand-in for ExoPlayer 2.x's ExoPlayerFactory (dropped in 2.14.2): builds a 2.14.2 SimpleExoPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.lang.reflect.Field;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    /** The context-less form; the context is the one the DefaultRenderersFactory was made with. */
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        Context context;
        try {
            Field field = DefaultRenderersFactory.class.getDeclaredField("context");
            field.setAccessible(true);
            context = (Context) field.get(renderersFactory);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).build();
    }
}
