/*
 * Shows a match's lineup field by loading a URL from the server into a WebView. fetchData runs on
 * view creation, from the retry button and from onRefresh; it shows the loading view and enqueues
 * the request with the match id from the arguments. The callback stores the body and calls
 * postExecutionValidacion. That method loads the URL, shows a no-data message when the URL is
 * empty, or shows the retry view on any error. The pending request is kept in call so that
 * onDestroy can cancel it.
 */
package com.ralderex.clarosports.DetalleMatch.FormacionDeCampo.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleMatch.FormacionDeCampo.Interfaces.IDataFactoryLineUpField;
import com.ralderex.clarosports.R;

import retrofit2.Call;
import retrofit2.Callback;

public class MatchDataFactorylineUpFieldFragment extends Fragment {

    public static String TAG = "MatchDataFactoryCoordinates";

    private IDataFactoryLineUpField.DataFactoryLineUpField mDataLineUpField;

    LinearLayout contenedor;
    LinearLayout container;
    LinearLayout container_left;
    LinearLayout container_rigth;
    View header;
    RelativeLayout loading;
    RelativeLayout retry;
    TextView mensaje;
    WebView webView;

    /**
     * Latest enqueued request; each fetchData replaces it, so onDestroy cancels only the newest.
     */
    private Call<IDataFactoryLineUpField.DataFactoryLineUpField> call;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.match_datafactory_lineupfield, container, false);

        contenedor = (LinearLayout) rootView.findViewById(R.id.fullcontent_layout);
        loading = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
        retry = (RelativeLayout) rootView.findViewById(R.id.retry_layout);
        mensaje = (TextView) rootView.findViewById(R.id.txtNoExisteInformacion);
        webView = (WebView) rootView.findViewById(R.id.web_view);

        fetchData();

        // The listener is set after the first fetch, and every tap starts a new request with the
        // same arguments.
        rootView.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });
        return rootView;
    }

    /**
     * Stores the match id under "idmatch", the key restartLoadingDataFactoryLineUpField reads. A
     * fragment built without this bundle has null arguments, and the request then throws.
     */
    public static MatchDataFactorylineUpFieldFragment newInstance(String idmatch) {

        MatchDataFactorylineUpFieldFragment fragment = new MatchDataFactorylineUpFieldFragment();
        Bundle args = new Bundle();
        args.putString("idmatch", idmatch);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Each of the three show methods leaves exactly one of contenedor, loading and retry visible.
     * They do nothing once the fragment has no activity.
     */
    private void showLoading() {
        if (getActivity() == null)
            return;
        contenedor.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    private void showLayout() {
        if (getActivity() == null)
            return;
        contenedor.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
    }

    private void showRetry() {
        if (getActivity() == null)
            return;
        contenedor.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * Public entry point that repeats the whole fetch, including the loading view.
     */
    public void onRefresh() {
        fetchData();
    }

    public void fetchData() {
        showLoading();
        restartLoadingDataFactoryLineUpField();
    }

    private void restartLoadingDataFactoryLineUpField() {

        String idMatch = getArguments().getString("idmatch");

        //Hacemos la llamada
        call = ClaroSportsApplication.getApplication().getCFRestAdapter()
                .create(IDataFactoryLineUpField.class).getCFDataFactoryLineUpField(idMatch);

        call.enqueue(new Callback<IDataFactoryLineUpField.DataFactoryLineUpField>() {
            @Override
            public void onResponse(Call<IDataFactoryLineUpField.DataFactoryLineUpField> call,
                                   retrofit2.Response<IDataFactoryLineUpField.DataFactoryLineUpField> response) {

                // A non-success status and a network failure both end on the retry view, where the
                // button runs fetchData again.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataLineUpField = null;
                    mDataLineUpField = response.body();
                    postExecutionValidacion();

                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IDataFactoryLineUpField.DataFactoryLineUpField> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();

            }
        });

    }

    public void postExecutionValidacion() {

        if (getActivity() == null)
            return;

        try {
            if (mDataLineUpField != null) {
                // A body whose success flag is false is handled like a failed request.
                if (mDataLineUpField.isSuccess()) {

                    showLayout();

                    String webViewURL = mDataLineUpField.getLineUpField();

                    // For example, "" hides the WebView and shows mensaje. A null value throws at
                    // length(), and the catch below shows the retry view.
                    if (webViewURL.length() > 0) {
                        mensaje.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.setBackgroundColor(Color.TRANSPARENT);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl(webViewURL);
                        // With a WebViewClient set, pages the loaded URL navigates to open inside
                        // this WebView instead of another app.
                        webView.setWebViewClient(new WebViewClient());
                        webView.setWebChromeClient(new WebChromeClient());
                    } else {
                        mensaje.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                } else {
                    showRetry();
                }
            } else {
                showRetry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showRetry();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a request still in flight, and isCanceled skips a call that is already
        // cancelled.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }


}
