/*
 * Loads the audio streaming entry for one match and shows it as a playable item. When the view is
 * created, the fragment asks IDataFactoryStreaming for the "idmatch" argument and shows a loading
 * panel, or a retry panel if the call fails. On a valid response it replaces the stored media item
 * rows tagged "mediaAudio_Streaming" with one row built from the response. Postexecute then reads
 * that row back to fill the player texts, and wires the play button to start RadioService with the
 * same tag and station id. The retry button repeats the whole fetch, and onDestroy cancels the
 * pending call.
 */
package com.ralderex.clarosports.DetalleMatch.NarracionDePartido.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.DetalleMatch.NarracionDePartido.Interfaces.IDataFactoryStreaming;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.playerManager.RadioService;

import java.sql.SQLException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchDataFactoryStreamingFragment extends Fragment {
    public static String TAG = "MatchDataFactoryStreamingFragment";
    private IDataFactoryStreaming.DataFactoryStreaming mDataStreaming;
    private LinearLayout linear_loading;
    private ProgressBar progress;
    private Button retry;
    ImageView btn_playpause;
    RelativeLayout player;
    TextView txt_playesongname;
    TextView txt_songartistname;
    /**
     * Fixed id written into the saved streaming row and sent to RadioService as the string "-11"
     * under currentStationId.
     */
    private int auxstationID = -11;
    /**
     * Static, so every instance of this fragment shares it. Each query reassigns it.
     */
    private static List<rowsMediaItems> listMediaItems;
    /**
     * Kept so that onDestroy can cancel it. Each fetch overwrites it, so only the latest call is
     * cancelled.
     */
    private Call<IDataFactoryStreaming.DataFactoryStreaming> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.match_datafactory_streaming, container, false);

        linear_loading = (LinearLayout) v.findViewById(R.id.linear_loading);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        retry = (Button) v.findViewById(R.id.retry);
        btn_playpause = (ImageView) v.findViewById(R.id.img_play);

        retry.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });


        // The later view lookups still finish first, because Retrofit on Android delivers enqueue
        // callbacks later on the main thread.
        fetchData();//cargo la informacion


        player = (RelativeLayout) v.findViewById(R.id.player);
        txt_playesongname = (TextView) v.findViewById(R.id.txt_playesongname);
        txt_songartistname = (TextView) v.findViewById(R.id.txt_songartistname);

        return v;
    }

    /**
     * The fetch reads the match id from the "idmatch" argument, so the fragment needs this factory
     * or an equivalent Bundle.
     */
    public static MatchDataFactoryStreamingFragment newInstance(String id) {
        MatchDataFactoryStreamingFragment fragment = new MatchDataFactoryStreamingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("idmatch", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each show method checks getActivity because network callbacks can arrive after the fragment
     * has been detached.
     */
    private void showLayout() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the loading panel visible but swaps the spinner for the retry button.
     */
    private void showRetry() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    public void fetchData() {
        showLoading();
        restartLoadingDataFactoryStreaming();
    }

    private void restartLoadingDataFactoryStreaming() {

        // A service is created from the application's shared Retrofit adapter on every fetch,
        // including retries.
        String idMatch = getArguments().getString("idmatch");
        IDataFactoryStreaming service = ClaroSportsApplication.getApplication().getRestAdapter().create(IDataFactoryStreaming.class);
        call = service.getDataFactoryStreaming(idMatch);
        call.enqueue(new Callback<IDataFactoryStreaming.DataFactoryStreaming>() {
            @Override
            public void onResponse(Call<IDataFactoryStreaming.DataFactoryStreaming> call, Response<IDataFactoryStreaming.DataFactoryStreaming> response) {
                // Covers only HTTP 2xx responses; the body is still checked in
                // postExecutionValidacion. Any other status, and any network failure in onFailure,
                // shows the retry panel.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataStreaming = null;
                    mDataStreaming = response.body();
                    postExecutionValidacion();
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }

            }

            @Override
            public void onFailure(Call<IDataFactoryStreaming.DataFactoryStreaming> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Needs three checks to pass: a non-null body, a true success flag and non-null data. If any
     * fails, or any exception escapes, the retry panel is shown. A SQLException from the media
     * items table is caught inside, so the layout and Postexecute still run.
     */
    public void postExecutionValidacion() {
        try {
            if (mDataStreaming != null) {
                if (mDataStreaming.isSuccess()) {
                    if (mDataStreaming.getData() != null) {//valido que la informacion no sea nula
                        try {

                            //elimino todas las estaciones anteriores, para no duplicar el streaming
                            listMediaItems = ClaroSportsApplication.getApplication().getMediaItemsDao().queryBuilder().where().eq("mediaAudio_id", "mediaAudio_Streaming").query();
                            // Each iteration passes the row's mediaAudio_id, which the query fixed
                            // as "mediaAudio_Streaming", so every call receives the same tag.
                            for(int i=0;i<listMediaItems.size();i++){
                                rowsMediaItems obj=listMediaItems.get(i);
                                Utils.DeleteMediaAudioId(ClaroSportsApplication.getApplication().getMediaItemsDao(),obj.getMediaAudio_id());
                            }
                            //VALIDO QUE EXISTA LA INFORMACION PARA AGREGAR EL STREAMING EN MEDIAITEMS
                            if(mDataStreaming.getData()!=null){
                                rowsMediaItems rmi = new rowsMediaItems();
                                // The fixed id means the new row always has id -11, whichever
                                // match it belongs to.
                                rmi.setId(auxstationID);//LES AGREGO EL ID -11
                                rmi.setMediaAudio_id("mediaAudio_Streaming");
                                // The fields are reused. The title holds the origin URL, the
                                // description holds the teams, for example "América vs Chivas",
                                // and the path holds the streaming URL.
                                rmi.setDescription_title(mDataStreaming.getData().getOriginUrl());
                                rmi.setDescription(mDataStreaming.getData().getTeamA() + " vs " + mDataStreaming.getData().getTeamB());
                                rmi.setPath(mDataStreaming.getData().getStreamingUrl());
                                //agrego la informacion sobre el streaming a la tabla media items
                                Utils.DbsaveMediaItems(rmi, ClaroSportsApplication.getApplication().getMediaItemsDao());

                            }

                            listMediaItems = ClaroSportsApplication.getApplication().getMediaItemsDao().queryBuilder().where().eq("mediaAudio_id", "mediaAudio_Streaming").query();


                        } catch (SQLException e) {
                            e.printStackTrace();
                        }



                        // This runs after the table work whether or not it threw, so Postexecute
                        // must cope with no saved row.
                        showLayout();
                        Postexecute();

                    } else {
                        showRetry();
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


    /**
     * Reads the first saved streaming row again rather than using the response. Its description
     * goes to the song-name text and its title (the origin URL) to the artist text. With no row,
     * get(0) throws and is caught; the texts keep their old values, but the player is still shown
     * and the button still wired.
     */
    public void Postexecute() {

        try {

            listMediaItems = ClaroSportsApplication.getApplication().getMediaItemsDao().queryBuilder().where().eq("mediaAudio_id", "mediaAudio_Streaming").query();
            txt_playesongname.setText(listMediaItems.get(0).getDescription());
            txt_songartistname.setText(listMediaItems.get(0).getDescription_title() );

        } catch (Exception e){
            e.printStackTrace();
        }

        player.setVisibility(View.VISIBLE);

        btn_playpause.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity() != null) {
                        // RadioService receives the "play" event, the station id, the media tag
                        // used to store the row, and the "match" section.
                        Intent i = new Intent(getActivity(), RadioService.class);
                        i.putExtra("evento", "play");
                        i.putExtra("currentStationId", "" + auxstationID);
                        i.putExtra("mediaAudioId", "mediaAudio_Streaming");
                        i.putExtra("seccion", "match");
                        // ContextCompat calls startForegroundService only on API 26 and above, and
                        // plain startService otherwise.
                        ContextCompat.startForegroundService(getActivity(), i);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onResponse and onFailure from running against a destroyed fragment.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
