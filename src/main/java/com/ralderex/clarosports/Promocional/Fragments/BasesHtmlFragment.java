/*
 * Shows a promo's terms as HTML in a WebView, reading the markup and a text size from the fragment
 * arguments when the view is created. Bare fragments are wrapped in a minimal page, scripts are
 * enabled and tapped links open in the same view; changeTextSize lets the host rezoom later.
 */
package com.ralderex.clarosports.Promocional.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.ralderex.clarosports.R;

public class BasesHtmlFragment extends Fragment implements LoaderManager.LoaderCallbacks<Object>
{
    private String Html = "";
    private WebView webview;
    private Bundle bundle;
    int size;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.bases_promo_detalle, container, false);
        webview = rootView.findViewById(R.id.web_view);
        bundle = getArguments();

        if(bundle != null)
        {
            Html = bundle.getString("bases", "");
            // The argument is an offset above 100 percent zoom: a size of 20 gives 120 percent.
            // Without arguments size stays 0 and nothing is loaded.
            size = bundle.getInt("size") + 100;
            LoadHTML();
        }
        return rootView;
    }


    public void changeTextSize(int ts)
    {
        if(webview != null)
            webview.getSettings().setTextZoom(ts);
    }


    private void LoadHTML()
    {
        // Any occurrence of html or HTML, even inside the text, counts as a whole document and
        // skips the wrapper.
        if(Html.contains("html") || Html.contains("HTML"))
        {
            //Already a HTML
        }
        else{ Html = "<!DOCTYPE html>\n<html>\n<body>\n"+ Html +"</body>\n</html>"; }

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        webview.setVisibility(View.GONE);
        webview.loadDataWithBaseURL(null, Html, "text/html", "UTF-8", null);
        webview.reload();
        webview.setVisibility(View.VISIBLE);

        webview.setWebChromeClient(new WebChromeClient());

        webview.setWebViewClient(new WebViewClient() {
            // Load every URL inside this WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true after loading the URL here keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                {

                }
                else
                {

                }
            }
        });

        webview.getSettings().setTextZoom(size);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources when the fragment is destroyed.
        webview.destroy();
    }
    @Override
    public Loader<Object> onCreateLoader(int i, Bundle bundle) {
        return null;

    }
    @Override
    public void onLoadFinished(Loader<Object> loader, Object o) {
    }
    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }
}
