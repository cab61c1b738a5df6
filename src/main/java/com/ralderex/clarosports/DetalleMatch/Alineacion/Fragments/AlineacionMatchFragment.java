/*
 * Shows a match lineup as HTML inside a WebView. onCreateView reads the "idmatch" argument, finds
 * the WebView and starts fetchdata, which queries the main REST adapter. If that request answers
 * unsuccessfully with an error body containing "AccessDenied", refetchdata asks the second
 * adapter's endpoint for the same id. Either successful response stores its body in
 * mDataAlineacionMatch and calls postExecutionValidacion, which wraps bare fragments in a minimal
 * document and loads them. Failures are only logged.
 */
package com.ralderex.clarosports.DetalleMatch.Alineacion.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleMatch.Alineacion.Interfaces.IAlineacionMatch;
import com.ralderex.clarosports.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlineacionMatchFragment extends Fragment {
    View view;
    private WebView wvAlineacion;
    private IAlineacionMatch.AlineacionMatch mDataAlineacionMatch ;
    private Call<IAlineacionMatch.AlineacionMatch> call;
    /**
     * Stays empty when no "idmatch" argument is supplied, and the request is still sent with it.
     */
    String idmatch = "";
    String TAG = "AlineacionMatch";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.detalle_match_alineacion, container, false);

        // Both the bundle and the value are checked, so a missing key keeps the empty default
        // instead of storing null.
        if (getArguments()!=null && getArguments().getString("idmatch")!= null){
            idmatch = getArguments().getString("idmatch");
        }

        wvAlineacion = (WebView) view.findViewById(R.id.wv_alineacion);
       // The WebView must be looked up before this, because the asynchronous callbacks write into
       // wvAlineacion.
       fetchdata();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void fetchdata() {
        // The field holds the current request; refetchdata overwrites it with the fallback call.
        call = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IAlineacionMatch.class).getAlineacionMatch(idmatch);
        call.enqueue(new Callback<IAlineacionMatch.AlineacionMatch>() {
            @Override
            public void onResponse(Call<IAlineacionMatch.AlineacionMatch> call, Response<IAlineacionMatch.AlineacionMatch> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataAlineacionMatch = null;
                    mDataAlineacionMatch = response.body();

                    postExecutionValidacion();
                } else {
                    try {

                       // Only an "AccessDenied" error body triggers the fallback; any other
                       // unsuccessful response is just logged. The body can only be read once,
                       // because string() consumes it.
                       if (response.errorBody().string().contains("AccessDenied")){
                           Log.e("error access denied","Yes");
                            // refetchdata has no fallback of its own, so each fetchdata leads to
                            // at most one extra request.
                            refetchdata();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Logged for every unsuccessful response, including when the fallback has just
                    // been started.
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IAlineacionMatch.AlineacionMatch> call, Throwable t) {
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }
    private void refetchdata() {
        // Same id, but a different adapter and interface method; the response is handled exactly
        // like the main request's.
        call = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IAlineacionMatch.class).getAlineacionMatchDev5(idmatch);
        call.enqueue(new Callback<IAlineacionMatch.AlineacionMatch>() {
            @Override
            public void onResponse(Call<IAlineacionMatch.AlineacionMatch> call, Response<IAlineacionMatch.AlineacionMatch> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataAlineacionMatch = null;
                    mDataAlineacionMatch = response.body();

                    postExecutionValidacion();
                } else {
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IAlineacionMatch.AlineacionMatch> call, Throwable t) {
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    private void postExecutionValidacion() {
        // TODO: considerar agregar un state de resultado y no solo permitir que todo fluya
        if (getActivity() == null) {
            // The fragment is no longer attached, so the WebView is left untouched.
            return;
        }

        // A missing body or missing HTML leaves the WebView blank, with no message.
        if (mDataAlineacionMatch == null || mDataAlineacionMatch.getHtml() == null) {
            return;
        }
        String html = mDataAlineacionMatch.getHtml();

        if (html !=null){
            // The check is case-sensitive for just two spellings. For example, "<table>…</table>"
            // contains neither, so it gets wrapped, while any text containing the word "html"
            // anywhere is loaded as is.
            if (!html.contains("html") && !html.contains("HTML")) {
                html = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<body>\n" + html + "</body>\n" +
                        "</html>";
            }
            // Caching is disabled and old cache and history are cleared, so each load shows only
            // the freshly fetched HTML.
            wvAlineacion.getSettings().setJavaScriptEnabled(true);
            wvAlineacion.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wvAlineacion.getSettings().setAppCacheEnabled(false);
            wvAlineacion.clearCache(true);
            wvAlineacion.clearHistory();
            wvAlineacion.setVisibility(View.GONE);
            wvAlineacion.setVisibility(View.VISIBLE);
            wvAlineacion.setWebChromeClient(new WebChromeClient());
            wvAlineacion.getSettings().setTextZoom(100);
            // A null base URL means relative links in the HTML have no site to resolve against.
            wvAlineacion.loadDataWithBaseURL(null,html,"text/html","UTF-8",null);

        }
    }
}
