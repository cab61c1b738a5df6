/*
 * Shows a news HTML body in a WebView that can play HTML5 video full screen. onCreateView inflates
 * the layout and looks up the host activity's containers. When arguments are present, it reads the
 * HTML and a text size and calls LoadHTML. LoadHTML builds a VideoEnabledWebChromeClient over the
 * activity's non-video and video layouts, whose full-screen callback switches the window flags,
 * the orientation and the activity's IsFullScreen flag. It then loads the HTML and configures the
 * WebView. onBackPressed lets a caller hand the Back key to that chrome client first.
 */
package com.ralderex.clarosports.DetalleNoticia.Fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.nio.charset.Charset;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.DetalleNoticia.Activities.DetalleNoticiaActivity;
import com.ralderex.clarosports.DetalleNoticia.html5video.VideoEnabledWebChromeClient;
import com.ralderex.clarosports.DetalleNoticia.html5video.VideoEnabledWebView;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER;

public class BaseHtmlVideoFragment extends Fragment {

    private VideoEnabledWebView webView;
    private String Html = "";
    RelativeLayout detalle_news;
    DetalleNoticiaActivity detalle;
    RelativeLayout nonVideoLayout;
    RelativeLayout videoLayout;

    private VideoEnabledWebChromeClient webChromeClient;
    private View loadingView;

    private Bundle bundle;

    /**
     * Text zoom percent passed to setTextZoom, derived from the bundle's size.
     */
    int size;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bases_html_video, container, false);
        webView = view.findViewById(R.id.web_view);

        // The cast requires the host to be DetalleNoticiaActivity, since any other activity throws
        // ClassCastException here, and the three layouts looked up next must exist in its view
        // tree.
        detalle = (DetalleNoticiaActivity) getActivity();
        detalle_news = detalle.findViewById(R.id.detalle_news);
        nonVideoLayout = detalle.findViewById(R.id.nonVideoLayout);
        videoLayout = detalle.findViewById(R.id.videoLayout);

        // Inflated without a parent and handed to the chrome client as its loading view.
        loadingView = getActivity().getLayoutInflater().inflate(R.layout.loading, null);

        bundle = this.getArguments();
        // Without arguments nothing is loaded and webChromeClient stays null, so onBackPressed
        // then returns false.
        if(bundle != null){
            Html = bundle.getString("bases");
            // Offset so the bundle's size acts as an increase over the default 100 percent zoom: a
            // size of 10 gives 110, and a missing key reads 0 and gives 100.
            size = bundle.getInt("size") + 100;
            LoadHTML();
        }
        return view;
    }

    private void LoadHTML(){

        if(Html != null){
            // onProgressChanged is overridden with an empty body, so progress reports do nothing
            // in this client.
            webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView){
                @Override
                public void onProgressChanged(WebView view, int progress) {
                }
            };

            webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    // Entering full screen marks the activity as full screen and turns the news
                    // container black behind the video. It also lets rotation follow the user, and
                    // the window hides the status bar and stays awake.
                    if (fullscreen) {
                        detalle.IsFullScreen = true;
                        detalle_news.setBackgroundColor(Color.BLACK);
                        getActivity().setRequestedOrientation(SCREEN_ORIENTATION_USER);

                        Log.e("TAG", "**--FULLSCREEN");
                        WindowManager.LayoutParams attrs1 = getActivity().getWindow().getAttributes();
                        attrs1.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs1.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs1);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    } else {

                        // Leaving full screen undoes each step, clearing the same window flags and
                        // locking the screen back to portrait.
                        detalle.IsFullScreen = false;
                        getActivity().setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                        detalle_news.setBackgroundColor(Color.TRANSPARENT);

                        Log.e("TAG", "**--FULLSCREEN ELSE");

                        WindowManager.LayoutParams attrs1 = getActivity().getWindow().getAttributes();
                        attrs1.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs1.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs1);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }
                }
            });

            // Fragments without an html tag are wrapped in a full page
            if (!Html.contains("html") && !Html.contains("HTML")) {
                // The body is inserted at %s inside a page that carries the shared JavaScript and
                // justified 15px Arial styling.
                String post = "<html>" + Utils.getJavaScriptButtonsCode() + "<body id=\"bodyid\" style=\"text-align:justify; font-size:15px; font-family:arial;\"> <style> h2 {text-align:center} </style> %s</body></Html>";
                String data = String.format(post, Html);
                String mimeType = "text/html";
                String encoding = "utf-8";

                // The asset base URL lets relative references in the page resolve against the
                // app's bundled assets.
                webView.loadDataWithBaseURL("file:///android_asset/", data, mimeType, encoding, null);
            } else {
                // Full documents are passed Base64 encoded, so characters such as # and % in the
                // markup are not read as URL syntax by loadData.
                webView.loadData(Base64.encodeToString(Html.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
            }

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.requestFocus(View.FOCUS_DOWN);
            webView.clearHistory();
            webView.clearCache(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setUserAgentString("ua");
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setAllowFileAccess(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
            webView.getSettings().setLoadWithOverviewMode(true);
            changeTextSize(size);
            webView.setWebChromeClient(webChromeClient);

            // Every link is loaded inside this same WebView, and returning true tells WebView the
            // app has handled the navigation.
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

        }
    }

    /**
     * Public so the text size can be changed later; the null check avoids a crash if it is called
     * before onCreateView has set webView.
     */
    public void changeTextSize(int size){

        if (webView != null) {
            webView.getSettings().setTextZoom(size);
        }
    }

    /** True when a full-screen video was open and Back closed it. */
    public boolean onBackPressed() {
        // A null client means LoadHTML never ran, so false is returned and Back stays with the
        // caller.
        return webChromeClient != null && webChromeClient.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, so it cannot be reused once the fragment
        // is gone.
        webView.destroy();
    }
}
