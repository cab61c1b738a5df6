// Stand-in for ExoPlayer r1.x's renderer base: carries the sample source the player is to play.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class TrackRenderer {
    final ExtractorSampleSource source;

    TrackRenderer(ExtractorSampleSource source) { this.source = source; }
}
