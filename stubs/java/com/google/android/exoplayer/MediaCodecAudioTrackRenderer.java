// Stand-in for ExoPlayer r1.x's audio renderer; ExoPlayerImpl plays its source with ExoPlayer 2.14.2's audio renderer.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    /** DEFAULT is the only selector, the one ExoPlayer 2.14.2 uses too. */
    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector mediaCodecSelector) { super(source); }
}
