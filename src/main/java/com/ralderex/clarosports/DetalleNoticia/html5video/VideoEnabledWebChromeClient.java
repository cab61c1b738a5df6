/*
 * Lets a WebView's HTML5 video go full screen inside the activity. The WebView calls
 * onShowCustomView with its video view. That view is added to activityVideoView while
 * activityNonVideoView is hidden, and onHideCustomView undoes both. videoView doubles as the
 * full-screen flag, and the pair of methods keeps the two containers and the callback in step.
 * onBackPressed lets the activity leave full screen itself and tells the WebView through the saved
 * CustomViewCallback.
 */
package com.ralderex.clarosports.DetalleNoticia.html5video;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Chrome client that shows the web view's full-screen video in activityVideoView, hiding
 * activityNonVideoView meanwhile, and reports each switch to the ToggledFullscreenCallback. The
 * activity forwards Back to onBackPressed so Back leaves full screen first.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private View videoView;
    /**
     * Kept so onBackPressed can tell the WebView its custom view was dismissed.
     */
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        toggledFullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused at once through its own
        // callback.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The overload with an orientation forwards here and ignores requestedOrientation.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // A hide without an active video does nothing, so repeated calls are harmless.
        if (videoView == null) {
            return;
        }
        activityVideoView.setVisibility(View.GONE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        videoView = null;
        videoViewCallback = null;
        // Hides the loading view handed out by getVideoLoadingProgressView.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loading view of our own, the WebView gets the platform default.
        if (loadingView == null) {
            return super.getVideoLoadingProgressView();
        }
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }

    /** Leaves full screen; true when it did, so the activity keeps the Back press. */
    public boolean onBackPressed() {
        if (videoView == null) {
            return false;
        }
        // Saved first because onHideCustomView clears the field. The callback is invoked only on
        // this path, since a hide that the WebView starts needs no reply.
        CustomViewCallback callback = videoViewCallback;
        onHideCustomView();
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        return true;
    }
}
