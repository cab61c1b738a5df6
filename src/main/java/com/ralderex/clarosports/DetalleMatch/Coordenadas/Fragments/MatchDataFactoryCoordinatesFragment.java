/*
 * Loads a match's coordinates view into a WebView and manages three panels: content, loading and
 * retry. fetchData shows loading and starts the request through restartLoadingDataFactoryHeatMap.
 * It is called from onCreateView, from the retry button and from onRefresh. The response goes to
 * postExecutionValidacion, which shows retry on a null body, a false success flag or any
 * exception. Otherwise it shows the content panel and either loads the coordinates string as a URL
 * or shows the no-information message when that string is empty. onDestroy cancels the stored
 * pending call.
 */
package com.ralderex.clarosports.DetalleMatch.Coordenadas.Fragments;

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
import com.ralderex.clarosports.DetalleMatch.Coordenadas.Interfaces.IDataFactoryCoordinates;
import com.ralderex.clarosports.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchDataFactoryCoordinatesFragment extends Fragment  {

    View header;
    private Call<IDataFactoryCoordinates.DataFactoryCoordinates> call;
    private IDataFactoryCoordinates.DataFactoryCoordinates mDataCoordinates;
    public static String TAG = "MatchDataFactoryCoordinates";

    TextView mensaje;
    LinearLayout contenedor,container,container_left,container_rigth;
    WebView webView;
    RelativeLayout loading, retry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.match_datafactory_coordinates, container, false);
        contenedor = (LinearLayout) view.findViewById(R.id.fullcontent_layout);

        loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
        retry = (RelativeLayout) view.findViewById(R.id.retry_layout);

        mensaje = (TextView) view.findViewById(R.id.txtNoExisteInformacion);
        webView =(WebView) view.findViewById(R.id.web_view);

        // The request starts as soon as the views are bound; the show* methods rely on these
        // fields being set.
        fetchData();

        // Establecer acción de retry en el botón
        view.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });

        return view;
    }

    /**
     * Stores the id under the "idmatch" key, which restartLoadingDataFactoryHeatMap reads back.
     */
    public static MatchDataFactoryCoordinatesFragment newInstance(String id) {
        MatchDataFactoryCoordinatesFragment fragment = new MatchDataFactoryCoordinatesFragment();
        Bundle args = new Bundle();

        args.putString("idmatch", id);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each of the three show* methods makes exactly one panel visible. The getActivity guard skips
     * the update when a callback arrives after the fragment has detached.
     */
    private void showLoading() {
        if (getActivity() == null) {
            return;
        }
        contenedor.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    private void showLayout() {
        if (getActivity() == null) {
            return;
        }
        contenedor.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
    }

    private void showRetry() {
        if (getActivity() == null) {
            return;
        }
        contenedor.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * Public entry point for a host to reload; it behaves exactly like fetchData.
     */
    public void onRefresh() {
        fetchData();
    }

    public void fetchData() {
        showLoading();
        restartLoadingDataFactoryHeatMap();
    }

    private void restartLoadingDataFactoryHeatMap() {
        // Needs arguments to be set, as newInstance does; without them getArguments() returns null
        // and this line throws.
        String idmatch = getArguments().getString("idmatch");
        // Reassigning the field means onDestroy cancels only the most recently started request.
        call = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IDataFactoryCoordinates.class).getCFDataFactoryCoordinates(idmatch);
        call.enqueue(new Callback<IDataFactoryCoordinates.DataFactoryCoordinates>() {
            @Override
            public void onResponse(Call<IDataFactoryCoordinates.DataFactoryCoordinates> call, Response<IDataFactoryCoordinates.DataFactoryCoordinates> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataCoordinates = null;
                    mDataCoordinates = response.body();

                    postExecutionValidacion();
                } else {
                    // A non-2xx HTTP status goes straight to the retry panel without parsing a
                    // body.
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IDataFactoryCoordinates.DataFactoryCoordinates> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    public void postExecutionValidacion() {

        // TODO: considerar agregar un state de resultado y no solo permitir que todo fluya
        if (getActivity() == null) {
            return;
        }

        try {
            if (mDataCoordinates == null) {
                showRetry();
                return;
            }

            // A body that parsed but reports success as false is treated like a failed request.
            if (!mDataCoordinates.isSuccess()) {
                showRetry();
                return;
            }

            showLayout();

            // A null coordinates value throws at length() below, and the catch turns that into the
            // retry panel.
            String coordinates = mDataCoordinates.getCoordinates();

            // Any non-empty string is passed to loadUrl as a URL; an empty one means no data for
            // this match.
            if (coordinates.length() > 0) {
                mensaje.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(coordinates);
                webView.setWebChromeClient(new WebChromeClient());
                // Setting a WebViewClient keeps navigation inside this WebView instead of handing
                // links to an external browser.
                webView.setWebViewClient(new WebViewClient());
            } else {
                mensaje.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showRetry();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callback does not run against a destroyed fragment.
        if ((call != null) && (!call.isCanceled())) {
            call.cancel();
        }
    }
}
