// Stand-in for Google Ad Manager's ad view: it loads nothing and takes no room unless its size is exact.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends View {
    public PublisherAdView(Context context) { super(context); }

    public PublisherAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    public void setAdSizes(AdSize... adSizes) {}

    public void setAdUnitId(String adUnitId) {}

    public void loadAd(PublisherAdRequest request) {}

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
