/*
 * Shows a list of audio items for a booth number read from preferences. onActivityCreated calls
 * loadTracks, which enqueues a Retrofit request. On success, postExecutionValidacion replaces the
 * cached rows tagged "mediaAudio_cabina" in the DAO with the response data and reads them back.
 * PostExecution2 then groups those rows for the adapter. The shared isRefreshing flag decides
 * every error path: a toast during a pull refresh, the retry screen otherwise. The flag is cleared
 * wherever the swipe indicator is stopped.
 */
package com.ralderex.clarosports.Cabina.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.Cabina.Adapters.ListaCabinaClaroAdapter;
import com.ralderex.clarosports.Cabina.Interfaces.IMediaAudio;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.swipetoloadlayout.OnRefreshListener;
import com.ralderex.clarosports.swipetoloadlayout.SwipeToLoadLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListaCabinaClaro extends Fragment implements OnRefreshListener {
    public static final  String              TAG = "Lista Cabina Claro";
    /**
     * Static, so it is shared by every instance of this fragment. It holds the rows last read back
     * from the DAO, and PostExecution2 builds the list only from it.
     */
    private static       List<rowsMediaItems> listMediaItems;
    private              IMediaAudio.MediaAudio mMediaAudio;
    private              ListView            lista;
    private              Button              retry_button;
    private SwipeToLoadLayout swipeLayout;
    /**
     * True only between onRefresh and the next reset. While true, errors show a toast and keep the
     * list visible instead of switching to the retry screen.
     */
    private Boolean isRefreshing;
    private ListaCabinaClaroAdapter adapter;
    private Call<IMediaAudio.MediaAudio> call;
    LayoutInflater inflater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.cabina_claro_lista, null, false);
        this.inflater = inflater;
        lista = (ListView) contentView.findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.swipeToLoadLayout);
        // Pulling the list down now calls onRefresh on this fragment.
        swipeLayout.setOnRefreshListener(ListaCabinaClaro.this);
        isRefreshing = false;

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadTracks runs right after, and with isRefreshing false it replaces this content view
        // with the loading view at once.
        showContent();
        loadTracks();

        // The retry button, like the loading, retry and content layouts, is looked up in the
        // activity's view hierarchy, not in this fragment's view.
        retry_button = (Button) getActivity().findViewById(R.id.retry_button);
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the refresh state first makes the retry show the full loading screen
                // and route errors to the retry screen.
                if(swipeLayout!=null){
                    swipeLayout.setRefreshing(false);
                    isRefreshing = false;
                }
                loadTracks();
            }
        });
    }

    /**
     * The three layouts are shown one at a time. This variant also stops any running pull-refresh
     * animation.
     */
    public void showContent()
    {
        if(getActivity() != null) {
            if(swipeLayout!=null){
                swipeLayout.setRefreshing(false);
                isRefreshing = false;
            }
            getActivity().findViewById(R.id.loading_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.retry_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
    }

    public void showLoading()
    {
        if(getActivity() != null) {
            getActivity().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.retry_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.content).setVisibility(View.GONE);
        }
    }

    public void showRetry()
    {
        if(getActivity() != null) {
            getActivity().findViewById(R.id.loading_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.content).setVisibility(View.GONE);
        }
    }

    /**
     * currentFocus must be a view attached to a window, since its window token is used to close
     * the soft keyboard.
     */
    public void hideKeyboard(View currentFocus) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Stops a refresh indicator left spinning when the fragment returns to the foreground.
        if(swipeLayout!=null){
            swipeLayout.setRefreshing(false);
            isRefreshing = false;
        }
    }

    /**
     * Used only on the refreshing error paths. It also ends the refresh so a later pull can start
     * a new one, and any exception here is only printed.
     */
    public void toast() {
        try {
            if(getActivity() != null) {
                Context context = getActivity();
                Toast toast = Toast.makeText(context, "Ha ocurrido un inconveniente, por favor intente nuevamente!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 50, 50);
                toast.show();
                if(swipeLayout!=null){
                    swipeLayout.setRefreshing(false);
                    isRefreshing = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadTracks(){
        // During a pull refresh the current list stays on screen and only the swipe indicator
        // shows progress.
        if(!isRefreshing){
            showLoading();
        }
        restartLoadingmMediaAudio();
    }


    private void restartLoadingmMediaAudio() {
        // Concatenation turns whatever getPreference returns into the String sent as the booth
        // number.
        String numero_cabina = ""+PreferencesHelper.getPreference(getActivity(), "NUMERO_CABINA");
        // Kept in a field so onDestroy can cancel it. Each load overwrites it, so only the latest
        // request is held.
        call = ClaroSportsApplication.getApplication().getRestAdapter().create(IMediaAudio.class).getMediaAudio("cabina",numero_cabina);

        call.enqueue(new Callback<IMediaAudio.MediaAudio>() {
            @Override
            public void onResponse(Call<IMediaAudio.MediaAudio> call, Response<IMediaAudio.MediaAudio> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mMediaAudio = null;
                    mMediaAudio = response.body();

                    // The fragment may be detached by the time the response arrives, so the cache
                    // and list update only while an activity is present.
                    if (getActivity() != null)
                        postExecutionValidacion();

                } else {
                    // A non-2xx response takes the same toast-or-retry choice as every other
                    // error.
                    if (isRefreshing)
                        toast();
                    else
                        showRetry();

                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IMediaAudio.MediaAudio> call, Throwable t) {
                Log.e(TAG, "Error en la petición onFailure");
                // Network errors have no activity check here. toast and showRetry each check
                // getActivity themselves.
                if (isRefreshing)
                    toast();
                else
                    showRetry();

                t.printStackTrace();
            }

        });

    }

    /**
     * The list is rebuilt only if the body exists, reports success and has non-empty data. Every
     * other case, and any exception thrown inside, goes to the toast-or-retry choice.
     */
    public void postExecutionValidacion() {
        try {
            if (mMediaAudio != null) {
                if (mMediaAudio.isSuccess()) {
                    if (mMediaAudio.getData() != null) {
                        if (mMediaAudio.getData().size() > 0) {

                            try {
                                // Reads the currently cached booth rows so the next loop can
                                // remove them before the new data is saved.
                                listMediaItems = ClaroSportsApplication.getApplication().getMediaItemsDao().queryBuilder().where().eq("mediaAudio_id", "mediaAudio_cabina").query();

                                // Calls the delete helper once per cached row. Because of the
                                // query filter, each row's id is "mediaAudio_cabina".
                                for (int i = 0; i < listMediaItems.size();i++){
                                    rowsMediaItems mediaItems = listMediaItems.get(i);
                                    Utils.DeleteMediaAudioId(ClaroSportsApplication.getApplication().getMediaItemsDao(),mediaItems.getMediaAudio_id());
                                }

                                if (mMediaAudio.getData().size() > 0) {
                                    int aux = 0;
                                    // Each item gets the fixed tag so the re-query below finds it.
                                    // aux follows the loop position, so get(aux) is info itself,
                                    // and description_title copies the item's own description.
                                    for (rowsMediaItems info : mMediaAudio.getData()) {
                                        info.setMediaAudio_id("mediaAudio_cabina");
                                        info.setDescription_title(mMediaAudio.getData().get(aux).getDescription());
                                        Utils.DbsaveMediaItems(info, ClaroSportsApplication.getApplication().getMediaItemsDao());
                                        aux++;
                                    }
                                }
                                // This re-read fills listMediaItems for PostExecution2. On
                                // SQLException the list keeps its previous value and
                                // PostExecution2 still runs with it.
                                listMediaItems = ClaroSportsApplication.getApplication().getMediaItemsDao().queryBuilder().where().eq("mediaAudio_id", "mediaAudio_cabina").query();

                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                            PostExecution2();
                            showContent();

                        } else {
                            if (isRefreshing)
                                toast();
                            else
                                showRetry();
                        }
                    } else {
                        if (isRefreshing)
                            toast();
                        else
                            showRetry();
                    }
                } else {
                    // A server-side failure shows its message in a dialog only outside a pull
                    // refresh. A refresh gets the generic toast instead.
                    if (isRefreshing)
                        toast();
                    else {
                        String msg = "";
                        // A null or empty server message falls back to a fixed text.
                        if (mMediaAudio.getMessage() != null && mMediaAudio.getMessage().length() > 0)
                            msg = mMediaAudio.getMessage();
                        else
                            msg = "Lo sentimos, por favor intente nuevamente";

                        // The OK button only closes the dialog. The retry screen shown next is
                        // what lets the user load again.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Atención")
                                .setMessage(""+msg)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {}
                                }).show();
                        showRetry();
                    }
                }
            } else {
                if (isRefreshing)
                    toast();
                else
                    showRetry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isRefreshing)
                toast();
            else
                showRetry();
        }
    }

    /**
     * Builds a mixed list: positions 0, 3, 6… are added as single items, and the positions between
     * them are added as pairs. Example with 5 rows: a=0 adds row0; a=1 starts [row1]; a=2 makes
     * [row1,row2] and adds it; a=3 adds row3 and resets the pair; a=4 starts [row4], which is
     * added because it is the last row. The result is row0, [row1,row2], row3, [row4].
     */
    public void PostExecution2(){
        if(getActivity()!=null){
            List<Object> objectsList = new ArrayList<>();
            List<rowsMediaItems> listaItemsPartido = null;
            for(int a=0; a<listMediaItems.size();a++){
                if(a%3==0){
                    objectsList.add(listMediaItems.get(a));
                    listaItemsPartido = null;
                }
                else{
                    if(listaItemsPartido==null){
                        listaItemsPartido = new ArrayList<>();
                    }
                    listaItemsPartido.add(listMediaItems.get(a));
                }
                if(listaItemsPartido!=null){
                    if(listaItemsPartido.size()==2){
                        objectsList.add(listaItemsPartido);
                    }
                    else{
                        // A trailing pair holding only one row is added only at the last index.
                        // Otherwise it waits for its second row.
                        if((a+1)==listMediaItems.size()){
                            objectsList.add(listaItemsPartido);
                        }
                    }
                }

            }

            // A new adapter is created on every successful load, replacing the previous list
            // contents.
            adapter = new ListaCabinaClaroAdapter(getActivity(), objectsList);
            lista.setAdapter(adapter);
        }
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancels only the most recent request if it is still running when the fragment is
        // destroyed.
        if (call != null && !call.isCanceled())
            call.cancel();
    }


    @Override
    public void onRefresh() {
        // Ignores repeated pull gestures while a refresh is running. The flag is cleared by
        // showContent, toast, onResume and the retry button.
        if(!isRefreshing){
            Log.e(TAG, "REFRESCANDO");
            isRefreshing = true;
            loadTracks();
        }
    }
}
