/*
 * Shows a match's statistics as HTML in a WebView. onCreateView inflates the layout, reads the
 * match id from the arguments and calls fetchdata, which requests the statistics from the main
 * REST adapter. If that request fails with an error body containing "AccessDenied", refetchdata
 * tries the same id against the second adapter. Both success paths store the body in
 * mDataEstadisticasMatch and call postExecutionValidacion, which wraps bare HTML in a minimal page
 * and loads it into the WebView. Other failures are only logged, so the WebView stays as inflated.
 */
package com.ralderex.clarosports.DetalleMatch.Estadisticas.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleMatch.Estadisticas.Interfaces.IEstadisticas;
import com.ralderex.clarosports.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;

public class EstadisticasMatchFragment extends Fragment {

    View v;

    private WebView wvEstadisticas;

    /**
     * Holds the latest request; refetchdata replaces it with the fallback call.
     */
    private Call<IEstadisticas.EstadisticasMatch> call;

    /**
     * Stays empty when the arguments lack "idmatch", and is then sent as is in the request path.
     */
    String idmatch = "";
    private IEstadisticas.EstadisticasMatch mDataEstadisticasMatch;

    String TAG = "MinutoAMinutoMatch";


    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.detalle_match_estadisticas, container, false);
        wvEstadisticas = (WebView) v.findViewById(R.id.wv_estadisticas); //Inicializamos el WebView

        // Both checks are needed: getArguments() is null when no bundle was set, and the key may
        // be missing from a bundle that exists.
        if (getArguments() != null && getArguments().getString("idmatch") != null) {
            idmatch = this.getArguments().getString("idmatch");
        }

        // Starts the request each time the view is created; the callbacks run later, after v has
        // been returned.
        fetchdata();

        return v;
    }

    private void fetchdata() {
        call = ClaroSportsApplication.getApplication().getCFRestAdapter()
                .create(IEstadisticas.class).getEstadisticasMatch(idmatch);

        call.enqueue(new Callback<IEstadisticas.EstadisticasMatch>() {
            @Override
            public void onResponse(Call<IEstadisticas.EstadisticasMatch> call,
                                   retrofit2.Response<IEstadisticas.EstadisticasMatch> response) {

                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataEstadisticasMatch = null;
                    // A successful response can still have a null body, which
                    // postExecutionValidacion skips.
                    mDataEstadisticasMatch = response.body();
                    postExecutionValidacion();

                } else {

                    try {
                        // string() reads the error body once, and any other error text falls
                        // through to the log below. For example, an error whose body includes
                        // AccessDenied switches to refetchdata with the same idmatch.
                        if (response.errorBody().string().contains("AccessDenied")) {
                            Log.e("error access denied", "Yes");
                            refetchdata();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IEstadisticas.EstadisticasMatch> call, Throwable t) {
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();

            }
        });
    }

    /**
     * Fallback request to the second adapter's path; it has no fallback of its own, so a second
     * error or failure is only logged.
     */
    private void refetchdata() {
        call = ClaroSportsApplication.getApplication().getRestAdapterDev5()
                .create(IEstadisticas.class).getEstadisticasMatchDev5(idmatch);

        call.enqueue(new Callback<IEstadisticas.EstadisticasMatch>() {
            @Override
            public void onResponse(Call<IEstadisticas.EstadisticasMatch> call,
                                   retrofit2.Response<IEstadisticas.EstadisticasMatch> response) {

                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataEstadisticasMatch = null;
                    mDataEstadisticasMatch = response.body();
                    postExecutionValidacion();

                } else {
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IEstadisticas.EstadisticasMatch> call, Throwable t) {
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();

            }
        });
    }

    private void postExecutionValidacion() {

        // Callbacks can arrive after the fragment has lost its activity; then nothing is drawn.
        if (getActivity() == null)
            return;

        if (mDataEstadisticasMatch != null && mDataEstadisticasMatch.getData() != null) {

            String html = this.mDataEstadisticasMatch.getData().getHtml(); //Obtenemos la cadena de html
            String htmlStats = html;

            if (html != null) {

                //Si no hemos recibido el HTML válido, dibujamos uno sencillo
                if(!htmlStats.contains("html") && !htmlStats.contains("HTML")){
                    htmlStats = "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<body>\n" +
                            html +
                            "</body>\n" +
                            "</html>";
                }


                wvEstadisticas.getSettings().setJavaScriptEnabled(true);
                wvEstadisticas.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                wvEstadisticas.getSettings().setAppCacheEnabled(false);
                // Together with the no-cache settings above, each load starts with an empty cache
                // and history.
                wvEstadisticas.clearCache(true);
                wvEstadisticas.clearHistory();

                wvEstadisticas.setVisibility(View.GONE);
                wvEstadisticas.setVisibility(View.VISIBLE);
                wvEstadisticas.setWebChromeClient(new WebChromeClient());

                wvEstadisticas.getSettings().setTextZoom(100);

                // The string is loaded as UTF-8 text/html with no base URL and no history URL.
                wvEstadisticas.loadDataWithBaseURL(null, htmlStats, "text/html", "UTF-8", null);  //Colocamos el html obtenido en el WebView

            }

        }

    }


}
