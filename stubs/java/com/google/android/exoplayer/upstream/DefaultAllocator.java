// Stand-in for ExoPlayer r1.x's allocator: only its allocation size is used (see ExtractorSampleSource).
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator {
    private final int individualAllocationSize;

    public DefaultAllocator(int individualAllocationSize) { this.individualAllocationSize = individualAllocationSize; }

    public int getIndividualAllocationLength() { return individualAllocationSize; }
}
