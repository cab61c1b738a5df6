/*
 * Shows the minute-by-minute HTML for one match in a WebView, using the match id and a live flag
 * from the fragment arguments. onCreateView wires the views and calls fetchdata. fetchdata
 * enqueues a request, and if the error body contains "AccessDenied" it retries once through
 * refetchdata with a second adapter. Either success path ends in postExecutionValidacion, which
 * stops the loader or swipe indicator, restarts a 60-second timer when live, and loads the HTML.
 * When the timer finishes it shows a refresh banner; tapping the banner or swiping fetches again.
 * The callbacks share isswipetoupdate, the latest response and the call field.
 */
package com.ralderex.clarosports.DetalleMatch.MinutoAMinuto.Fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleMatch.MinutoAMinuto.Interfaces.IMinutoAMinuto;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.swipetoloadlayout.OnRefreshListener;
import com.ralderex.clarosports.swipetoloadlayout.SwipeToLoadLayout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MinutoAMinutoMatchFragment extends Fragment implements OnRefreshListener {

    View rootView;
    /**
     * Stays "" if no "idmatch" argument is given. It is passed to the service unchanged.
     */
    String idmatch = "";
    String TAG = "MinutoAMinutoMatch";

    private SwipeToLoadLayout swipeLayout;

    private LinearLayout linear_loading;
    private FrameLayout container_fr_minxmin;
    /**
     * Holds the body of the latest successful response. It is replaced on each success and may be
     * null.
     */
    private IMinutoAMinuto.MinutoAMinutoMatch mDataMinutoxMinutoMatch;
    private ProgressBar progress;
    private Button retry;
    private LinearLayout ly_need_refresh;
    private WebView wvMin;

    private CountDownTimer countDownTimer;
    /**
     * Waiting time in milliseconds: 60000 ms is 60 s, so with the 1000 ms tick interval the timer
     * runs 60 ticks before finishing.
     */
    long tiempoDeEspera = 60000;
    /**
     * Read from arguments. Only when it is true does a successful load start the countdown to the
     * refresh banner.
     */
    boolean isplaying = false;
    /**
     * True only for a refresh started by a swipe. It keeps the full-screen loader hidden and is
     * cleared in postExecutionValidacion or showRetry, which stop the swipe indicator instead.
     */
    boolean isswipetoupdate = false;

    /**
     * Overwritten by every fetch. An earlier call still in flight is not cancelled here.
     */
    private Call<IMinutoAMinuto.MinutoAMinutoMatch> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView  = inflater.inflate(R.layout.detalle_match_minuto_a_minuto, container, false);

        // With no arguments, idmatch stays "" and isplaying stays false. A missing "isplaying" key
        // also reads as false.
        if (getArguments() != null) {
            if (getArguments().getString("idmatch") != null){
                idmatch = getArguments().getString("idmatch");
            }
            isplaying = getArguments().getBoolean("isplaying");
        }

        ly_need_refresh = (LinearLayout) rootView.findViewById(R.id.ly_need_refresh);
        // The banner hides itself before fetching. isswipetoupdate is false here, so the
        // full-screen loader appears.
        ly_need_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ly_need_refresh.setVisibility(View.GONE);
                fetchdata();
            }
        });

        linear_loading = (LinearLayout) rootView.findViewById(R.id.linear_loading);
        progress = (ProgressBar) rootView.findViewById(R.id.progress);
        retry = (Button) rootView.findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchdata();
            }
        });

        swipeLayout = (SwipeToLoadLayout)rootView.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        wvMin = (WebView) rootView.findViewById(R.id.wv_min_x_min);

        // Every new view, such as after recreation, triggers a fresh request.
        fetchdata();

        return rootView;
    }

    private void showLayout() {

        // Network callbacks can arrive after the fragment is detached, so views are touched only
        // while an activity is attached.
        if (getActivity() != null) {
            linear_loading.setVisibility(View.GONE);
            wvMin.setVisibility(View.VISIBLE);
        }

    }

    private void showLoading() {

        if (getActivity() != null) {
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
            wvMin.setVisibility(View.GONE);
        }

    }

    private void showRetry() {

        // The swipe flag and indicator are reset before the attachment check. This way a failed
        // swipe refresh always stops spinning.
        isswipetoupdate = false;
        swipeLayout.setRefreshing(false);

        if (getActivity() != null) {
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            wvMin.setVisibility(View.GONE);
        }

    }

    private void fetchdata(){

        // A swipe refresh keeps the current content visible and relies on the swipe indicator
        // instead of the loader.
        if (!isswipetoupdate){
            showLoading();
        }

        //llamada al servicio
        call = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IMinutoAMinuto.class)
                .getMinutoAMinutoMatch(idmatch);

        call.enqueue(new Callback<IMinutoAMinuto.MinutoAMinutoMatch>() {
            @Override
            public void onResponse(Call<IMinutoAMinuto.MinutoAMinutoMatch> call, Response<IMinutoAMinuto.MinutoAMinutoMatch> response) {
                // Success means an HTTP 2xx status. A null body is still passed on and is handled
                // in postExecutionValidacion.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");

                    mDataMinutoxMinutoMatch = null;
                    mDataMinutoxMinutoMatch = response.body();
                    postExecutionValidacion();
                } else {
                    try {

                        // The error body can be read only once. Only a body containing
                        // "AccessDenied" triggers the single fallback. Any other error, or an
                        // IOException while reading, shows retry.
                        if (response.errorBody().string().contains("AccessDenied")){
                            //acceso denegado: se reintenta con el adaptador Dev5
                            Log.e("error access denied","Yes");
                            refetchdata();

                        }else {
                            showRetry();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        showRetry();
                    }
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IMinutoAMinuto.MinutoAMinutoMatch> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });


    }

    /**
     * Does not call showLoading, so the loader state set by fetchdata stays. Its own failures go
     * straight to showRetry, so no further fallback follows.
     */
    private void refetchdata(){

        //llamada al servicio
        call = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IMinutoAMinuto.class)
                .getMinutoAMinutoMatchDev5(idmatch);

        call.enqueue(new Callback<IMinutoAMinuto.MinutoAMinutoMatch>() {
            @Override
            public void onResponse(Call<IMinutoAMinuto.MinutoAMinutoMatch> call, Response<IMinutoAMinuto.MinutoAMinutoMatch> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");

                    mDataMinutoxMinutoMatch = null;
                    mDataMinutoxMinutoMatch = response.body();
                    postExecutionValidacion();
                } else {

                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IMinutoAMinuto.MinutoAMinutoMatch> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });

    }

    private void postExecutionValidacion() {

        if (getActivity() != null) {

            // A normal load swaps the loader for the WebView. A swipe load only ends the
            // indicator, because the WebView was never hidden.
            if (!isswipetoupdate){
                showLayout();
            }else{
                isswipetoupdate = false;
                swipeLayout.setRefreshing(false);
            }

            // The timer restarts on each successful load of a live match. The banner therefore
            // appears 60 s after the latest success.
            if (isplaying) {
                startCountDownTimer(tiempoDeEspera);
            }

            if (getActivity() != null) {

                if (mDataMinutoxMinutoMatch != null){

                    if (mDataMinutoxMinutoMatch.getData() != null){

                        String html = mDataMinutoxMinutoMatch.getData().getHtml();

                        if (html != null) {

                            // Any occurrence of "html" or "HTML", in a tag or in text, counts as a
                            // full document. Otherwise a fragment such as <p>Gol</p> is wrapped
                            // into a minimal page.
                            if( html.contains("html") ||  html.contains("HTML")) {
                                //ya es un documento completo
                            }else {
                                html = "<!DOCTYPE html>\n" +
                                        "<html>\n" +
                                        "<body>\n" +
                                        html +
                                        "</body>\n" +
                                        "</html>";
                            }

                            // Settings are reapplied and the cache cleared on each load, so every
                            // refresh renders the new HTML with JavaScript on and no cached
                            // content.
                            wvMin.getSettings().setJavaScriptEnabled(true);
                            wvMin.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            wvMin.getSettings().setAppCacheEnabled(false);
                            wvMin.clearCache(true);
                            wvMin.clearHistory();
                            wvMin.setWebChromeClient(new WebChromeClient());
                            wvMin.getSettings().setTextZoom(100);
                            // With a null base URL, the string is rendered directly as UTF-8
                            // text/html.
                            wvMin.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        }

                    }

                }
            }
        }
    }


    private void startCountDownTimer(long tiempoDeEspera) {

        // Any existing timer is cancelled before being replaced, so only one countdown can raise
        // the banner.
        if (countDownTimer != null){
            stopCountDownTimer();
        }

        countDownTimer = new CountDownTimer(tiempoDeEspera,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // The banner is shown only while attached. The timer then cancels itself.
                if (getActivity() != null){
                    ly_need_refresh.setVisibility(View.VISIBLE);
                }

                stopCountDownTimer();

            }
        }.start();
        countDownTimer.start();
    }

    private void stopCountDownTimer(){
        // Assumes countDownTimer is non-null. Both callers that may run before a timer exists
        // check this first.
        countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here prevents onFinish from firing after the fragment is destroyed.
        if (countDownTimer != null){
            stopCountDownTimer();
        }
    }

    @Override
    public void onRefresh() {
        // The flag is set before fetchdata, so the full-screen loader is skipped and a pending
        // banner is hidden.
        isswipetoupdate = true;
        ly_need_refresh.setVisibility(View.GONE);
        fetchdata();
    }
}
