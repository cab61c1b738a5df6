// Stand-in for ExoPlayer r1.x's playback error; wraps the ExoPlayer 2.14.2 error.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) { super(cause); }
}
