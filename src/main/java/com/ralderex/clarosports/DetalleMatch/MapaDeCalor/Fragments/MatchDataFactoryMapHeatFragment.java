/*
 * Shows a match's heat map by fetching a heat-map URL for the id passed through newInstance and
 * loading it into a WebView. onCreateView binds the views and starts fetchData, which switches to
 * the loading panel and enqueues a Retrofit call; the callback stores the body in mDataHeatMap,
 * and postExecutionValidacion then chooses the content, the retry panel or a no-data message. The
 * retry button and onRefresh repeat the same fetch, and the pending call is kept in a field so
 * onDestroy can cancel it.
 */
package com.ralderex.clarosports.DetalleMatch.MapaDeCalor.Fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleMatch.MapaDeCalor.Interfaces.IDataFactoryHeatMap;
import com.ralderex.clarosports.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchDataFactoryMapHeatFragment extends Fragment {

    public static String TAG = "MatchDataFactoryMapHeatFragment";

    private Call<IDataFactoryHeatMap.DataFactoryHeatMap> call;
    String id;
    RelativeLayout loading, retry;
    LinearLayout contenedor;

    View header;

    TextView mensaje;
    WebView webView;
    LinearLayout container;
    LinearLayout container_left;
    LinearLayout container_rigth;

    private IDataFactoryHeatMap.DataFactoryHeatMap mDataHeatMap;


    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.match_datafactory_map_heat, container, false);
        contenedor = view.findViewById(R.id.fullcontent_layout);
        loading = view.findViewById(R.id.loading_layout);
        retry = view.findViewById(R.id.retry_layout);
        mensaje = view.findViewById(R.id.txtNoExisteInformacion);
        webView = view.findViewById(R.id.web_view);

        fetchData();

        view.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });


        return view;
    }

    /**
     * The id travels in the arguments bundle under idmatch, which restartLoadingDataFactoryHeatMap
     * reads back, so the fragment must be created here rather than with the bare constructor.
     */
    public static MatchDataFactoryMapHeatFragment newInstance(String id) {
        MatchDataFactoryMapHeatFragment match = new MatchDataFactoryMapHeatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("idmatch", id);
        match.setArguments(bundle);
        return match;
    }


    /**
     * The three show methods each make exactly one of the content, loading and retry panels
     * visible; the getActivity guard skips the change when the fragment is no longer attached.
     */
    private void showLoading() {
        if (getActivity() != null) {
            contenedor.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
        }
    }

    private void showLayout() {
        if (getActivity() != null) {
            contenedor.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);
        }
    }

    private void showRetry() {
        if (getActivity() != null) {
            contenedor.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    public void onRefresh() {
        fetchData();
    }

    public void fetchData() {
        showLoading();
        restartLoadingDataFactoryHeatMap();
    }

    //Cargar DataFactory
    private void restartLoadingDataFactoryHeatMap() {
        String idMatch = getArguments().getString("idmatch");

        // Each fetch replaces the field with a new Call, so onDestroy only cancels the latest
        // request.
        call = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IDataFactoryHeatMap.class).getCFDataFactoryHeatMap(idMatch);

        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        call.enqueue(new Callback<IDataFactoryHeatMap.DataFactoryHeatMap>() {
            @Override
            public void onResponse(Call<IDataFactoryHeatMap.DataFactoryHeatMap> call, Response<IDataFactoryHeatMap.DataFactoryHeatMap> response) {

                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataHeatMap = null;
                    mDataHeatMap = response.body();
                    postExecutionValidacion();
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }

            }

            @Override
            public void onFailure(Call<IDataFactoryHeatMap.DataFactoryHeatMap> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }

        });
    }

    //Validaciones de la información obtenida
    public void postExecutionValidacion() {

        // The response can arrive after the fragment detaches, so without this check the view
        // updates below would run with no host activity.
        if (getActivity() == null)
            return;

        try {
            if (mDataHeatMap != null) {
                if (mDataHeatMap.isSuccess()) {
                    showLayout();

                    // Mapa de calor
                    String url = mDataHeatMap.getHeatmap();

                    // An empty URL means no heat map exists, so the message replaces the WebView;
                    // a null URL throws here and the catch below shows retry instead.
                    if (url.length() > 0) {
                        mensaje.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        // A transparent background lets the layout behind the WebView show through
                        // around the loaded page.
                        webView.setBackgroundColor(Color.TRANSPARENT);
                        webView.loadUrl(url);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.setWebChromeClient(new WebChromeClient());
                        webView.setWebViewClient(new WebViewClient());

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

            // Any exception while filling the views falls back to the retry panel rather than
            // leaving the loading state on screen.
            e.printStackTrace();
            showRetry();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling abandons a request still in flight, so its response is never parsed into
        // mDataHeatMap.
        if (call != null && !call.isCanceled()) {

            call.cancel();
        }
    }
}
