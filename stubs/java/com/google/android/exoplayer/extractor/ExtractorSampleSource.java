// Stand-in for ExoPlayer r1.x's extractor sample source: a progressive Uri, played as an ExoPlayer 2.14.2
// ProgressiveMediaSource with a load control of the same allocation size and buffer size.
package com.google.android.exoplayer.extractor;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public final class ExtractorSampleSource {
    private final Uri uri;
    private final DefaultUriDataSource dataSource;
    private final DefaultAllocator allocator;
    private final int requestedBufferSize;

    public ExtractorSampleSource(Uri uri, DefaultUriDataSource dataSource, DefaultAllocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
        this.requestedBufferSize = requestedBufferSize;
    }

    public Context getContext() { return dataSource.getContext(); }

    public MediaSource createMediaSource() {
        return new ProgressiveMediaSource.Factory(dataSource.createFactory()).createMediaSource(MediaItem.fromUri(uri));
    }

    public LoadControl createLoadControl() {
        // A new allocator is built from the size alone, so unlike r1, the allocator passed in
        // never holds media data.
        return new DefaultLoadControl.Builder()
                .setAllocator(new com.google.android.exoplayer2.upstream.DefaultAllocator(true, allocator.getIndividualAllocationLength()))
                .setTargetBufferBytes(requestedBufferSize).build();
    }
}
