/*
 * Loads the list of photo albums from the REST service and shows it in a two-column grid; tapping
 * an album opens GaleriesActivitiesIntermediate with the album's id and title as extras.
 * onCreateView inflates the layout, wires the retry button and starts the first fetch. fetchData2
 * shows the loading panel and enqueues a Retrofit call whose body is stored in mGalery.
 * postExecutionValidacion then either hides the panel and builds the grid, or switches the panel
 * to its retry state. The pending call is kept in a field so onDestroy can cancel it.
 */
package com.ralderex.clarosports.Destacados.Galeria.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.Galeria.Activities.GaleriesActivitiesIntermediate;
import com.ralderex.clarosports.Destacados.Galeria.Adapters.ImagesAdapter;
import com.ralderex.clarosports.Destacados.Galeria.Entities.rowsGalery;
import com.ralderex.clarosports.Destacados.Galeria.Interfaces.IGalery;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.BaseEntity;
import com.ralderex.clarosports.Utils.GridViewScrollable;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Galeria extends Fragment {

    public static String TAG = "GaleriesActivities";
    ScrollView contenedor;
    GridViewScrollable gridView;
    ArrayList<BaseEntity> ListaAlbums;
    ArrayList<BaseEntity> mListAlbums;
    String tipo_album = "campeonato";
    /**
     * Overwritten on every grid tap before being sent as the "idAlbum" extra.
     */
    String idGaleria = "1";
    String idTitulo = "";
    private View v;

    private LinearLayout linear_loading;
    private ProgressBar progress;
    private Button retry;

    /**
     * Each fetch replaces this, so onDestroy cancels only the most recent request.
     */
    private Call<IGalery.Galery> call;
    /**
     * Body of the latest successful response; the grid adapter and the click listener both index
     * into its data list by position.
     */
    private IGalery.Galery mGalery;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.gallery_main_layout,container,false);

        TextView tituloSeccion = (TextView) v.findViewById(R.id.titulo_seccion);
        contenedor = (ScrollView) v.findViewById(R.id.galeriasImagenes);
        gridView = (GridViewScrollable) v.findViewById(R.id.gv_galleria);

        linear_loading = (LinearLayout) v.findViewById(R.id.linear_loading);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        retry = (Button) v.findViewById(R.id.retry);

        // Retry reruns the whole fetch, so the panel goes back to its loading state first.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData2();
            }
        });

        fetchData2();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    private void showLayout() {
        // Network callbacks can arrive after the fragment has left its activity; the guard skips
        // view updates then.
        if (getActivity() == null) {
            return;
        }

        // Only the overlay panel is hidden; the grid beneath it becomes visible.
        linear_loading.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (getActivity() == null) {
            return;
        }

        // Loading state: panel visible with the spinner, retry hidden; showRetry swaps the two.
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    private void showRetry(){
        if (getActivity() == null) {
            return;
        }

        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    public void fetchData2(){
        showLoading();
        restartLoadingGalery();
    }

    private void restartLoadingGalery() {
        // A fresh Call is built each time because a Retrofit Call can be executed only once, so a
        // retry needs a new one.
        call = ClaroSportsApplication.getApplication().getRestAdapter().create(IGalery.class).getGalery();
        // enqueue runs the request off the main thread; on Android, Retrofit delivers these
        // callbacks on the main thread, so views can be touched directly.
        call.enqueue(new Callback<IGalery.Galery>() {
            @Override
            public void onResponse(Call<IGalery.Galery> call, Response<IGalery.Galery> response) {
                // isSuccessful only means an HTTP 2xx status; the body's own success flag is
                // checked afterwards.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mGalery = null;
                    mGalery = response.body();
                    postExecutionValidacion();
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IGalery.Galery> call, Throwable t) {
                // Reached on network or parsing errors and also when the call is cancelled.
                Log.e(TAG, "Error en la petición onFailure");
                showRetry();
                t.printStackTrace();
            }
        });
    }

    /**
     * The grid is built only when the body is non-null, its success flag is true and its data list
     * is non-empty; every other case shows retry. Example: a body with success true and an empty
     * data list leads to showRetry, not an empty grid.
     */
    public void postExecutionValidacion(){
        if(mGalery != null){
            if(mGalery.isSuccess()){
                if(mGalery.getData() != null){
                    if(mGalery.getData().size() > 0){
                        showLayout();
                        PostExecution();
                    }else{
                        showRetry();
                    }
                }else{
                    showRetry();
                }
            }else{
                showRetry();
            }
        }else{
            showRetry();
        }
    }

    public void PostExecution(){
        if (getActivity() == null) {
            return;
        }

        // The adapter receives the same list the click listener indexes, so a grid position maps
        // directly to its row.
        ImagesAdapter adapter = new ImagesAdapter(getActivity(),mGalery.getData());
        gridView.setNumColumns(2);
        gridView.setAdapter(adapter);
        gridView.setExpanded(true);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                idGaleria = String.valueOf(mGalery.getData().get(position).getId());
                // String.valueOf turns a null title into the text "null".
                idTitulo = String.valueOf(mGalery.getData().get(position).getTitulo());

                Intent intent = new Intent(getActivity(), GaleriesActivitiesIntermediate.class);
                intent.putExtra("idAlbum", idGaleria);
                intent.putExtra("idTitle", idTitulo);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops the response from being handed to a destroyed fragment; Retrofit
        // reports the cancellation through onFailure.
        if(call != null){
            if(!call.isCanceled()){
                call.cancel();
            }
        }
    }

}
