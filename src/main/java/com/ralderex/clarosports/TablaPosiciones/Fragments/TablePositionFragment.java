/*
 * Loads a team standings table for one tournament and round from a REST service through Retrofit
 * and shows it in a ListView. onViewCreated reads the arguments and calls obtenerDatos, which
 * shows the loading panel, may start a 60-second timer, and enqueues either the group call or the
 * list call depending on the isGroup flag. Each callback stores the response body in a field and
 * hands it to a validation method, which either sets an adapter and hides the loading panel or
 * shows the retry panel. Group responses are flattened into PosicionEquipo_V4 rows and sort keys
 * by pintarequipo. onDestroy cancels pending calls and the timer.
 */
package com.ralderex.clarosports.TablaPosiciones.Fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.TablaPosiciones.Adapters.TablaPosicionesListItem1;
import com.ralderex.clarosports.TablaPosiciones.Adapters.TablaPosicionesListItemV2;
import com.ralderex.clarosports.TablaPosiciones.Entities.PosicionEquipo_V4;
import com.ralderex.clarosports.TablaPosiciones.Interfaces.ITableRound;
import com.ralderex.clarosports.TablaPosiciones.Interfaces.ITableRoundGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TablePositionFragment extends Fragment {

    /**
     * Tag used by every Log call in this fragment except the one in pintarequipo.
     */
    public static String TAG = "TablePositionFragment";

    private ListView tablaPosiciones ;
    private LinearLayout layoutContenedorPuntos,ly_need_refresh;

    private String idTorneo = "";
    /**
     * Built from an int argument, so idRound 3 becomes "3", and a missing key becomes "0" because
     * getInt defaults to 0.
     */
    private String idRonda = "";
    /**
     * Chooses the endpoint: true requests the group table, false requests the flat list.
     */
    private Boolean groups1=false;
    /**
     * Group k's name is written to slot k, so there is room for 20 groups; a 21st raises an index
     * exception that the catch in postExecutionValidacionGrupo turns into the retry panel.
     */
    private String[] gruposFases=new String[20];
    /**
     * Both calls are kept in fields so onDestroy can cancel whichever is still pending.
     */
    private Call<ITableRound.TablePositionsRound> callLista;
    private Call<ITableRoundGroup.TableRoundGroup> callGrupo;
    private ITableRound.TablePositionsRound mTableRound;
    private ITableRoundGroup.TableRoundGroup mTableRoundGroup;
    /**
     * When true, every load starts the 60-second refresh timer.
     */
    private boolean isplaying = false;
    private CountDownTimer countDownTimer;
    private LinearLayout linear_loading;
    private ProgressBar progress;
    private Button retry;

    /**
     * May be null; the list click handler checks it before use, and the group adapter receives it
     * as it stands.
     */
    private OnPositionTableEventListener onPositionTableEventListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.positions_table_x_campeonato, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tablaPosiciones = (ListView) view.findViewById(R.id.listTablaPosiciones);
        layoutContenedorPuntos = (LinearLayout) view.findViewById(R.id.layoutContenedorPuntos);
        linear_loading = view.findViewById(R.id.linear_loading);
        progress = view.findViewById(R.id.progress);
        retry = view.findViewById(R.id.retry);

        // The loading panel is visible before any arguments are read, so the empty list is never
        // shown.
        linear_loading.setVisibility(View.VISIBLE);

        Bundle bundle = getArguments();

        if (bundle != null) {
            idTorneo = bundle.getString("idTorneo");
            idRonda = ""+bundle.getInt("idRound");

            groups1= bundle.getBoolean("isGroup");
            isplaying = bundle.getBoolean("isplaying");
        }
        // The first load starts here, before ly_need_refresh is looked up; that panel is touched
        // only by the timer's onFinish, which runs 60 seconds later.
        obtenerDatos();

        ly_need_refresh = view.findViewById(R.id.ly_need_refresh);

        // The refresh panel only becomes visible from the timer's onFinish, so a timer exists when
        // stopCountDownTimer runs here; obtenerDatos then restarts it if isplaying.
        ly_need_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopCountDownTimer();
                obtenerDatos();
                ly_need_refresh.setVisibility(View.GONE);
            }
        });

        // The retry panel stays in place, but obtenerDatos calls showLoading, which swaps the
        // retry button back to the progress bar.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                obtenerDatos();
            }
        });
    }



    /**
     * The points container is hidden in group mode and shown in list mode; obtenerDatos picks
     * which one.
     */
    private void hideLayoutContenedorPts(){
        layoutContenedorPuntos.setVisibility(View.GONE);
    }

    private void showLayoutContenedorPts(){
        layoutContenedorPuntos.setVisibility(View.VISIBLE);
    }


    /**
     * Responses can arrive after the fragment has left its activity, so this and the two methods
     * below do nothing when getActivity is null.
     */
    private void showLayout(){
        if(getActivity()!=null){
            linear_loading.setVisibility(View.GONE);
        }
    }

    private void showLoading(){
        if(getActivity()!=null){
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
        }
    }

    private void showRetry(){
        if(getActivity()!=null){
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared entry point for the first load, the refresh panel and the retry button.
     */
    private void obtenerDatos() {
        try {
            showLoading();

            if (isplaying) {
                // 60000 ms is 60 seconds; the timer ticks every 1000 ms, but onTick does nothing.
                startCountDownTimer(60000);
            }

            if(groups1){
                //CONSUMO DE TABLA DE POSICIONES POR GRUPO
                restartLoadingTableRoundGrupo();
                hideLayoutContenedorPts();
            }else{
                //CONSUMO DE TABLA DE POSICIONES DE LISTA
                restartLoadingTableRoundLista();
                showLayoutContenedorPts();
            }
        }catch (Exception e){
            e.printStackTrace();
            showRetry();
        }
    }

    //Llamado de tabla de posiciones de lista
    private void restartLoadingTableRoundLista() {
        // Each load creates a new service proxy from the application's Retrofit adapter and
        // replaces the stored call.
        callLista = ClaroSportsApplication.getApplication().getCFRestAdapter().create(ITableRound.class).
                getCFTablePositionsRound(idTorneo, idRonda);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure back on the main thread, so they can touch views.
        callLista.enqueue(new Callback<ITableRound.TablePositionsRound>() {
            @Override
            public void onResponse(Call<ITableRound.TablePositionsRound> call, Response<ITableRound.TablePositionsRound> response) {
                // isSuccessful means an HTTP 2xx status; the body can still be null, which
                // postExecutionValidacionLista checks.
                if (response.isSuccessful()) {

                    Log.e(TAG, "Respuesta exitosa");

                    mTableRound = null;
                    mTableRound =  response.body();
                    postExecutionValidacionLista();

                } else {
                    // A non-2xx status shows the retry panel without looking at the body.
                    showRetry();

                    Log.e(TAG, "Error en la petición");
                }
            }
            @Override
            public void onFailure(Call<ITableRound.TablePositionsRound> call, Throwable t) {
                Log.e(TAG, "Error en la petición onFailure");

                // onFailure also runs when onDestroy cancels the call; showRetry does nothing once
                // there is no activity.
                showRetry();
                t.printStackTrace();
            }
        });

    }

    //Llamado de tabla de posiciones de Grupos
    private void restartLoadingTableRoundGrupo() {
        // Same flow as the list call, but with the group service and the group validation.
        callGrupo = ClaroSportsApplication.getApplication().getCFRestAdapter().create(ITableRoundGroup.class).
                getCFTableRoundGroup(idTorneo, idRonda);

        callGrupo.enqueue(new Callback<ITableRoundGroup.TableRoundGroup>() {
            @Override
            public void onResponse(Call<ITableRoundGroup.TableRoundGroup> call, Response<ITableRoundGroup.TableRoundGroup> response) {
                if (response.isSuccessful()) {

                    Log.e(TAG, "Respuesta exitosa");

                    mTableRoundGroup = null;
                    mTableRoundGroup =  response.body();
                    postExecutionValidacionGrupo();
                } else {
                    // A non-2xx status shows the retry panel.
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }
            @Override
            public void onFailure(Call<ITableRoundGroup.TableRoundGroup> call, Throwable t) {
                Log.e(TAG, "Error en la petición onFailure");

                showRetry();
                t.printStackTrace();
            }
        });

    }

    /**
     * Checks the list response step by step: null body, false success flag, null team list or
     * empty team list each end in showRetry.
     */
    private void postExecutionValidacionLista(){

        // When the fragment is detached, nothing is shown and no retry panel appears.
        if(getActivity()!=null){
            try {
                if (mTableRound != null) {
                    // isSuccess is a flag inside the payload, separate from the HTTP status
                    // checked in onResponse.
                    if (mTableRound.isSuccess()) {
                        if (mTableRound.getTeams() != null){
                            if (mTableRound.getTeams().size()>0){
                                if(tablaPosiciones!=null){
                                    // The adapter is built from getTeams, so row i matches element
                                    // i of that list.
                                    tablaPosiciones.setAdapter(new TablaPosicionesListItemV2(getActivity(),mTableRound.getTeams()));

                                    tablaPosiciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                            // Looks up the clicked team by the same index and
                                            // reports it with favorite set to false.
                                            if(onPositionTableEventListener != null)
                                                onPositionTableEventListener.onFavoriteTeamClicked(mTableRound.getTeams().get(i).getTeam_id(), false);

                                        }
                                    });

                                    showLayout();
                                }else{
                                    // Only logs; the loading panel stays visible in this case.
                                    Log.e(TAG, "tablaPsociones es null");
                                }
                            }else {
                                showRetry();
                            }
                        }else {
                            showRetry();
                        }
                    }else {
                        showRetry();
                    }
                }else {
                    showRetry();
                }
            }catch (Exception e){
                e.printStackTrace();
                showRetry();
            }
        }

    }

    /**
     * Has no activity check of its own; showRetry and pintarequipo each check getActivity.
     */
    private void postExecutionValidacionGrupo(){
        try {
            if (mTableRoundGroup != null) {
                if (mTableRoundGroup.isSuccess()) {
                    if (mTableRoundGroup.getTeams() != null){
                        if (mTableRoundGroup.getTeams().getGroups()!=null){
                            if (mTableRoundGroup.getTeams().getGroups().size()>0){

                                Log.e(TAG, "TABLA POR GRUPOS OK");

                                String NBgrupo;
                                // For example, groups A and B with four positions each give eight
                                // rows, A's first and B's last, each tagged with its group name.
                                int s= mTableRoundGroup.getTeams().getGroups().size();

                                ArrayList<PosicionEquipo_V4> PositionEquipos = new ArrayList<PosicionEquipo_V4>();

                                // Group order and position order from the response are kept, so s
                                // in pintarequipo is the row's index in this flattened list.
                                for (int k=0; k<s; k++){
                                    NBgrupo= mTableRoundGroup.getTeams().getGroups().get(k).getGroup_name();
                                    gruposFases[k]=NBgrupo;

                                    int y= mTableRoundGroup.getTeams().getGroups().get(k).getPositions().size();
                                    for (int i=0; i<y; i++){

                                        PosicionEquipo_V4 PE = new PosicionEquipo_V4();

                                        PE.setTeam_id(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getTeam_id());
                                        PE.setTeam_name(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getTeam_name());
                                        PE.setTeam_short_name(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getTeam_short_name());
                                        PE.setTeam_escudo(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getTeam_escudo());
                                        PE.setMatches_played(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getMatches_played());
                                        PE.setMatches_won(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getMatches_won());
                                        PE.setMatches_lost(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getMatches_lost());
                                        PE.setMatches_draw(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getMatches_draw());
                                        PE.setGoals_done(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getGoals_done());
                                        PE.setGoals_against(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getGoals_against());
                                        PE.setGoals_difference(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getGoals_difference());
                                        PE.setPoints(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getPoints());
                                        PE.setPosition(mTableRoundGroup.getTeams().getGroups().get(k).getPositions().get(i).getPosition());
                                        PE.setGrupo(NBgrupo);

                                        // The row is added only after every field, including the
                                        // group name, has been copied.
                                        PositionEquipos.add(PE);
                                    }
                                }

                                //lamado al metodo que pinta la tabla nueva
                                pintarequipo(PositionEquipos);
                            }else{
                                showRetry();
                            }
                        }else{
                            showRetry();
                        }
                    }else {
                        showRetry();
                    }
                }else {
                    showRetry();
                }
            }else{
                showRetry();
            }
        }catch (Exception e){
            e.printStackTrace();
            showRetry();
        }
    }

    private void pintarequipo(ArrayList<PosicionEquipo_V4> info) {
        if(getActivity()!=null){
            if (info != null) {
                System.out.println("tabla pos: "+info);
                if (info.size() > 0) {
                    Log.e("entro ", "tabla de positiones");
                    List<String> keys = new ArrayList<String>();
                    int cntr=0;
                    List<String> grupotemp= new ArrayList<String>();

                    for (int s=0; s<info.size(); s++){
                        // Rows with a null or empty group name get no key and are not counted in
                        // cntr.
                        if(info.get(s).getGrupo()!=null && info.get(s).getGrupo().length()>0){
                            cntr++;
                            // el último campo marca con "1" la primera fila de cada grupo
                            if(!grupotemp.contains(info.get(s).getGrupo())){
                                // Records the group name of the row, so later rows of the same
                                // group are not flagged as its first row.
                                grupotemp.add(info.get(s).getGrupo());
                                // For four rows of group A, row 0 gets "A@@1@@0@@1" and rows 1 to
                                // 3 get keys ending in "@@0".
                                keys.add(info.get(s).getGrupo()+"@@"+
                                        info.get(s).getPosition()+"@@"+
                                        s+"@@"+
                                        "1");
                            }else{
                                keys.add(info.get(s).getGrupo()+"@@"+
                                        info.get(s).getPosition()+"@@"+
                                        s+"@@"+
                                        "0");
                            }
                        }
                    }
                    // The sort compares whole strings, so keys order by group name, then position
                    // as text; "A@@10@@…" therefore sorts before "A@@2@@…".
                    if(cntr>0){
                        //FECHAS CON GRUPOS
                        Collections.sort(keys);
                    }

                    TablaPosicionesListItem1 adapter;

                    // When at least one row is grouped, the adapter gets the sorted keys and true;
                    // otherwise it gets null and false.
                    if(cntr>0){
                        adapter = new TablaPosicionesListItem1(getActivity(), 0, info, keys, true);
                    }else{
                        adapter = new TablaPosicionesListItem1(getActivity(), 0, info, null, false);
                    }
                    // The listener is passed in when the adapter is built, so it must be set
                    // before the group data arrives to reach the group rows.
                    adapter.setOnPositionTableEventListener(onPositionTableEventListener);
                    tablaPosiciones.setAdapter(adapter);
                    showLayout();

                } else {
                    // Groups that exist but have no positions reach this point. The retry panel
                    // is shown.
                    Toast.makeText(getActivity(), "revisa tu conexion", Toast.LENGTH_SHORT).show();
                    showRetry();
                }
            }
        }
    }

    /**
     * Cancelling the calls stops pending responses from updating a destroyed view; the timer is
     * cancelled so onFinish cannot show the refresh panel later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(callLista!=null){
            if(!callLista.isCanceled()){
                callLista.cancel();
            }
        }

        if(callGrupo!=null){
            if(!callGrupo.isCanceled()){
                callGrupo.cancel();
            }
        }

        if(countDownTimer != null){
            stopCountDownTimer();
        }
    }

    /**
     * Any running timer is cancelled first, so repeated loads leave only one countdown active.
     */
    private void startCountDownTimer(long time){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // When the countdown ends, the refresh panel appears; tapping it reloads the data.
                ly_need_refresh.setVisibility(View.VISIBLE);
                stopCountDownTimer();
            }
        }.start();

        countDownTimer.start();
    }

    private void stopCountDownTimer(){
        // Precondition: countDownTimer must be non-null; onDestroy checks this, and the other
        // callers run only after a timer has been created.
        countDownTimer.cancel();
    }

    public interface OnPositionTableEventListener{
        /**
         * team_id identifies the clicked team; list mode always passes false for favorite.
         */
        void onFavoriteTeamClicked(int team_id, boolean favorite);
    }

    /**
     * The list click handler reads this field when a row is clicked, so it can be set at any time
     * for that mode.
     */
    public void setOnPositionTableEventListener(OnPositionTableEventListener listener){
        this.onPositionTableEventListener = listener;
    }
}
