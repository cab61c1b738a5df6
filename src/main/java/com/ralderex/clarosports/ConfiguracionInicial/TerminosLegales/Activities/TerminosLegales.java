/*
 * Downloads the legal terms text when the screen opens and shows it inside a WebView. fetchData
 * switches to the loading state and starts an asynchronous request. The callback either passes the
 * body to postExecutionValidacion or shows the retry state, and postExecutionValidacion renders
 * the HTML or falls back to retry. The three show methods switch between the terms scroll, the
 * retry panel and the loading panel. The retry button repeats the whole cycle, and the stored
 * request is cancelled when the activity is destroyed.
 */
package com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces.ITerminos;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerminosLegales extends AppCompatActivity {

    HashMap<String, Fragment> fragmentList = new HashMap<>();
    Calendar now;
    public static final String TAG = "TERMINOS LEGALES";
    Button button;

    CheckBox chkSiAcepto;

    private ITerminos.Terminos mDataTerminos;
    /**
     * Holds only the latest request: each fetch overwrites it, and onDestroy cancels whichever one
     * is stored.
     */
    private Call<ITerminos.Terminos> call;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminos_legales_main_layout);

        Utils.stylizeActionBarBack(this);
        fetchData();
        // Retry runs the full cycle again with a fresh call, starting with the loading state.
        findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });
   }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // The up arrow closes the screen, and the event is still passed on to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each show method sets all three panels, so calling one leaves a single panel visible
     * whatever the previous state was.
     */
    private void showLoading() {
        findViewById(R.id.scroll_terminos).setVisibility(View.GONE);
        findViewById(R.id.retry_layout).setVisibility(View.GONE);
        findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
    }

    private void showLayout() {
        findViewById(R.id.scroll_terminos).setVisibility(View.VISIBLE);
        findViewById(R.id.retry_layout).setVisibility(View.GONE);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    private void showRetry() {
        findViewById(R.id.scroll_terminos).setVisibility(View.GONE);
        findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    public void fetchData() {
        showLoading();
        restartLoadingDataTerminos();
    }

    private void restartLoadingDataTerminos() {

        // A new Call is built on every fetch because a Retrofit Call can only be executed once.
        ITerminos iTerminos = ClaroSportsApplication.getApplication().getCFRestAdapter().create(ITerminos.class);
        call = iTerminos.getDataTerminos();
        call.enqueue(new Callback<ITerminos.Terminos>() {
            @Override
            public void onResponse(Call<ITerminos.Terminos> call, Response<ITerminos.Terminos> response) {

                // A successful status with an empty body still reaches validation, which turns the
                // null body into the retry state.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataTerminos = null;
                    mDataTerminos = response.body();
                    postExecutionValidacion();
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }

            }

            @Override
            public void onFailure(Call<ITerminos.Terminos> call, Throwable t) {
                // Reached on network or conversion errors, and also when the call is cancelled.
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();

            }
        });
    }

    /**
     * Checks, in order, that a body exists, that its success flag is true and that it carries
     * data. If any check fails, or any exception is thrown while rendering, the screen ends in the
     * retry state.
     */
    public void postExecutionValidacion() {

        try {

            if (mDataTerminos == null) {
                showRetry();
            } else {

                if (mDataTerminos.isSuccess()) {

                    if(mDataTerminos.getData() != null){
                        showLayout();

                        String strTerminos = mDataTerminos.getData().getTerminos();
                        final WebView contenido = (WebView)findViewById(R.id.wv_terminos_legales);

                        contenido.setVerticalScrollBarEnabled(false);
                        contenido.setVerticalFadingEdgeEnabled(true);
                        contenido.setVerticalScrollbarOverlay(false);
                        // The terms string is inserted as raw HTML inside a justified 12px div on
                        // a light background. With a null base URL, relative links or images in
                        // the text have no base to resolve against.
                        contenido.loadDataWithBaseURL(null,
                                "<html><body bgcolor=\"#ecf6fa\"><div style='text-align: justify; font-size:12px;'>" + strTerminos +
                                        "</div></body></html>", "text/html", "UTF-8", null);
                    }else{
                        showRetry();
                    }

                } else {
                    showRetry();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showRetry();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the stored request so it does not keep running after the screen is gone.
        if (call !=null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
