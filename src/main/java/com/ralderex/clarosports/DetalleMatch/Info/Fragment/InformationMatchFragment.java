/*
 * Shows the information tab of a match detail screen. It reads the match id from its arguments,
 * requests match information with Retrofit and fills four sections from the response: match
 * details, recent results per team, past matches and preview comments. Three helpers switch the
 * visible state among the loading, content and retry views. An error body containing AccessDenied
 * sends a second request to the v5 adapter. Any other failure shows the retry view. Every painting
 * method reads the stored response and checks getActivity(), so callbacks that arrive after
 * detachment skip view work.
 */
package com.ralderex.clarosports.DetalleMatch.Info.Fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleMatch.Info.Entities.DatosInfo;
import com.ralderex.clarosports.DetalleMatch.Info.Entities.MatchesInfo;
import com.ralderex.clarosports.DetalleMatch.Info.Entities.PreviaInfo;
import com.ralderex.clarosports.DetalleMatch.Info.Entities.UltimosEncuentrosMatch;
import com.ralderex.clarosports.DetalleMatch.Info.Interfaces.IInfoMatch;
import com.ralderex.clarosports.R;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformationMatchFragment extends Fragment {

    /**
     * Latest response body. It is replaced on each successful response, and the pintar methods
     * assume it and its data are non-null.
     */
    private IInfoMatch.InfoMatch mDataInfoMatch;
    /**
     * Holds the most recently enqueued request; fetchdata and refetchdata both overwrite it.
     */
    private Call<IInfoMatch.InfoMatch> call;
    /**
     * Stays at its default when the argument is missing, and that default is still sent as the id.
     */
    String idmatch="";
    String TAG = "INFOMATCHES";
    View rootView;

    /**
     * Section containers that the pintar methods hide when their data is null or empty.
     */
    LinearLayout contenido_info;
    LinearLayout ly_da;
    LinearLayout ly_ultimos_encuentros;
    LinearLayout ly_encuentros_anteriores;

    RelativeLayout loading;
    Button retry;

    RelativeLayout retry_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.detalle_match_information, container, false);

        // The inner check keeps the default id instead of storing a null argument.
        if (getArguments() != null) {
            if(getArguments().getString("idmatch")!=null){
                this.idmatch = getArguments().getString("idmatch");
            }
        }

        contenido_info = (LinearLayout)rootView.findViewById(R.id.contenido_info);
        ly_da = (LinearLayout)rootView.findViewById(R.id.ly_da);
        ly_ultimos_encuentros = (LinearLayout)rootView.findViewById(R.id.ly_ultimos_encuentros);
        ly_encuentros_anteriores = (LinearLayout)rootView.findViewById(R.id.ly_encuentros_anteriores);

        loading = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
        retry_layout = (RelativeLayout) rootView.findViewById(R.id.retry_layout);
        retry = (Button) rootView.findViewById(R.id.retry_button);
        // Retry reissues only the primary request. It switches to the loading view, so the retry
        // layout is hidden until a response arrives.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                fetchdata();
            }
        });

        // The loading view goes up before the first request, so the content stays hidden until a
        // response arrives.
        showLoading();
        fetchdata();

        return rootView;
    }

    /**
     * Primary request through the CF adapter. Success paints the data, an access-denied error
     * falls back to refetchdata, and every other outcome shows the retry view.
     */
    private void fetchdata(){
        call = ClaroSportsApplication.getApplication().getCFRestAdapter()
                .create(IInfoMatch.class)
                .getInfoMatch(this.idmatch);
        call.enqueue(new Callback<IInfoMatch.InfoMatch>() {
            @Override
            public void onResponse(Call<IInfoMatch.InfoMatch> call, Response<IInfoMatch.InfoMatch> response) {
                // A successful HTTP status can still carry a null body; postExecutionValidacion
                // checks for that.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataInfoMatch=null;
                    mDataInfoMatch = response.body();
                    postExecutionValidacion();
                } else{
                    // The error body is read once as a string, and an IOException while reading it
                    // also ends in the retry view.
                    try {
                        // An access-denied response is retried against the v5 endpoint
                        if (response.errorBody().string().contains("AccessDenied")){
                            Log.e("error access denied", "Yes");
                            refetchdata();
                        } else {
                            showRetry();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showRetry();
                    }
                    // Logged for every non-successful response, including one that was handed to
                    // the fallback request.
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IInfoMatch.InfoMatch> call, Throwable t) {
                showRetry();
                Log.e(TAG,"Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Fallback request to the v5 adapter. It has no further fallback, so any failure here ends in
     * the retry view.
     */
    private void refetchdata(){
        call = ClaroSportsApplication.getApplication().getRestAdapterDev5()
                .create(IInfoMatch.class)
                .getInfoMatchDev5(this.idmatch);
        call.enqueue(new Callback<IInfoMatch.InfoMatch>() {
            @Override
            public void onResponse(Call<IInfoMatch.InfoMatch> call, Response<IInfoMatch.InfoMatch> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataInfoMatch=null;
                    mDataInfoMatch = response.body();
                    postExecutionValidacion();
                } else{
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IInfoMatch.InfoMatch> call, Throwable t) {
                showRetry();
                Log.e(TAG,"Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * The three state helpers each set all three views, so exactly one of content, loading or
     * retry is visible after each call.
     */
    private void showLayout(){
        // Callbacks can arrive after the fragment is detached; the guard skips view changes then.
        if(getActivity()!=null){
            contenido_info.setVisibility(View.VISIBLE);
            retry_layout.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        }
    }

    private void showLoading(){
        if(getActivity()!=null){
            contenido_info.setVisibility(View.GONE);
            retry_layout.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        }
    }

    private void showRetry(){
        if(getActivity()!=null){
            contenido_info.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            retry_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The content layout is shown before the checks. A successful response with a null body
     * therefore shows the content layout with nothing filled in.
     */
    private void postExecutionValidacion() {
        showLayout();
        if(getActivity()!=null&&mDataInfoMatch!=null && mDataInfoMatch.getData()!=null ){
            // Each section is painted independently, so a missing list hides only its own section.
            pintarDatosPartido();
            pintarUltimosEncuentros();
            pintarEncuentrosAnteriores();
            pintarDatosAdicionales();
        }
    }

    /**
     * Adds one comment row per preview entry. A null list hides the section; an empty list keeps
     * it visible with no rows.
     */
    private void pintarDatosAdicionales(){
        if(getActivity()!=null){
            List<PreviaInfo> previa = mDataInfoMatch.getData().getPrevia();
            LinearLayout listaDatosAdicionales = (LinearLayout) rootView.findViewById(R.id.lista_datos_adicionales_matches);
            if(previa!=null){
                for(int i= 0 ; i < previa.size() ; i++){
                    try {
                        // Each row has its own try, so an exception from one entry skips only that
                        // entry. With three entries where the second throws, two rows appear.
                        listaDatosAdicionales.addView(createDatosAdicionales(previa.get(i)));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }}
            else{
                ly_da.setVisibility(View.GONE);
            }

        }
    }

    private View createDatosAdicionales(PreviaInfo info){
        if(getActivity()!=null){
            // Inflated without a parent; the caller attaches the row with addView.
            View child = getActivity().getLayoutInflater().inflate(R.layout.detalle_match_information_datos_adicionales_cel, null);

            TextView comment = child.findViewById(R.id.info_adicional);

            comment.setText(info.getComment());
            return child;
        }else {
            return null;
        }
    }

    /**
     * Adds one row per past match. A null list or an empty list hides the section.
     */
    private void pintarEncuentrosAnteriores(){
        if(getActivity()!=null){
            List<MatchesInfo> encuentros = mDataInfoMatch.getData().getOldMatches();
            if(encuentros!=null) {
                if (encuentros.size()>0) {
                    LinearLayout listaEncuentrosAnteriores = (LinearLayout) rootView.findViewById(R.id.lista_old_matches);
                    for (int j = 0; j < encuentros.size(); j++) {
                        try {
                            // An exception for one match skips only that row.
                            listaEncuentrosAnteriores.addView(createViejosMatches(encuentros.get(j)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    ly_encuentros_anteriores.setVisibility(View.GONE);
                }
            }
            else{
                ly_encuentros_anteriores.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each team's badge shows its own goals and is coloured by comparing them with the other
     * side's. For a 2–1 result, team A's badge reads 2 with the G colour, and team B's reads 1
     * with the P colour.
     */
    private View createViejosMatches(MatchesInfo infoMatch){
        if(getActivity()!=null){
            View child = getActivity().getLayoutInflater().inflate(R.layout.detalle_match_information_encuentros_anteriores_cel, null);

            TextView nombre_eq1 = child.findViewById(R.id.nombre_eq1);
            TextView nombre_eq2 = child.findViewById(R.id.nombre_eq2);
            TextView info_match = child.findViewById(R.id.info_match);

            LinearLayout status_eq1 = (LinearLayout)child.findViewById(R.id.status_eq1);
            LinearLayout status_eq2 = (LinearLayout)child.findViewById(R.id.status_eq2);

            nombre_eq1.setText(infoMatch.getTeam_a());
            nombre_eq2.setText(infoMatch.getTeam_b());
            // Date and tournament share one line, for example "fecha - torneo" joined by a spaced
            // dash.
            info_match.setText(infoMatch.getFecha() + " - " + infoMatch.getTorneo());

            // Adding "" turns the int goal count into the badge text.
            fillCircleLyStatus(status_eq1,infoMatch.getTeam_a_gol()+"",infoMatch.getTeam_a_gol(),infoMatch.getTeam_b_gol());
            fillCircleLyStatus(status_eq2,infoMatch.getTeam_b_gol()+"",infoMatch.getTeam_b_gol(),infoMatch.getTeam_a_gol());

            return child;
        }else {
            return null;
        }
    }

    /**
     * Builds the badge rows for both teams. The section is hidden when the object is null or both
     * lists are empty. Both lists must be non-null, because their sizes are read before any other
     * check.
     */
    private void pintarUltimosEncuentros(){
        if(getActivity()!=null){

            UltimosEncuentrosMatch ultimosEncuentrosMatch= mDataInfoMatch.getData().getUltimosEncuentros();
            if(ultimosEncuentrosMatch!=null){
                if (!(ultimosEncuentrosMatch.getTeam_a().size()>0  || ultimosEncuentrosMatch.getTeam_b().size()>0 )){
                    ly_ultimos_encuentros.setVisibility(View.GONE);
                }

                else{
                    // Rows are looked up on every call and only appended to.
                    LinearLayout listaEstadosEq1 = (LinearLayout) rootView.findViewById(R.id.ly_estados_eq1);
                    LinearLayout listaEstadosEq2 = (LinearLayout) rootView.findViewById(R.id.ly_estados_eq2);

                    // Team A results are shown in reverse order
                    for(int i= ultimosEncuentrosMatch.getTeam_a().size() ; i > 0  ; i--){
                        try {
                            // The loop runs i from the list size down to 1, hence get(i-1). For
                            // [G, E, P] the badges read P, E, G.
                            listaEstadosEq1.addView(createCircleLyStatus(ultimosEncuentrosMatch.getTeam_a().get(i-1)));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Team B keeps the received order: [G, E, P] shows G, E, P.
                    for(int j= 0 ;  j < ultimosEncuentrosMatch.getTeam_b().size() ; j++){
                        try {
                            listaEstadosEq2.addView(createCircleLyStatus(ultimosEncuentrosMatch.getTeam_b().get(j)));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            else{
                ly_ultimos_encuentros.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Writes text into a badge view and colours it by comparing value1 with value2. Greater gives
     * G, smaller gives P and equal gives E; exactly one of the three comparisons holds.
     */
    private void fillCircleLyStatus(View v,String text,int value1,int value2){
        if(getActivity()!=null){
            TextView resultado = (TextView) v.findViewById(R.id.txt_status_match);
            resultado.setText(text);
            LinearLayout ll = (LinearLayout) v.findViewById(R.id.linear_shape_status);
            // The badge background must be a GradientDrawable. mutate() gives this view its own
            // copy, so recolouring it leaves other badges from the same layout unchanged.
            GradientDrawable shape = (GradientDrawable) ll.getBackground().mutate();
            String st = "";
            if(value1>value2){st="G";}
            if(value1<value2){st="P";}
            if(value1==value2){st="E";}
            switch(st){
                case "G":shape.setColor(getResources().getColor(R.color.PG));
                    break;

                case "E":shape.setColor(getResources().getColor(R.color.PE));
                    break;
                case "P":shape.setColor(getResources().getColor(R.color.PP));
            }
        }
    }

    /**
     * Inflates a badge and shows the result code as given. G, P and E each pick a colour; any
     * other code keeps the layout's default background colour.
     */
    private View createCircleLyStatus(String resultado){
        if(getActivity()!=null){
            View child = getActivity().getLayoutInflater().inflate(R.layout.custom_status_matches, null);
            TextView resultado_match = (TextView) child.findViewById(R.id.txt_status_match);
            resultado_match.setText(resultado);
            LinearLayout ll = (LinearLayout) child.findViewById(R.id.linear_shape_status);
            // Mutated for the same reason as in fillCircleLyStatus: each badge needs its own
            // colour.
            GradientDrawable shape = (GradientDrawable) ll.getBackground().mutate();
            switch(resultado){
                case "G": shape.setColor(getResources().getColor(R.color.PG));
                    break;
                case "P":
                    shape.setColor(getResources().getColor(R.color.PP));
                    break;
                case "E":
                    shape.setColor(getResources().getColor(R.color.PE));
                    break;
            }
            return child;
        }else {
            return null;
        }
    }

    /**
     * Copies six fields from the details object into the header texts. The details object must be
     * non-null, because only the outer data object is checked before this runs.
     */
    private void pintarDatosPartido(){
        if(getActivity()!=null){
            TextView competicion_match = (TextView)rootView.findViewById(R.id.nombre_torneo);
            TextView fecha_match = (TextView)rootView.findViewById(R.id.fecha_match);
            TextView hora_match = (TextView)rootView.findViewById(R.id.horario_match);
            TextView estadio_match = (TextView)rootView.findViewById(R.id.estadio_match);
            TextView ciudad_match = (TextView)rootView.findViewById(R.id.ciudad_match);
            TextView arbitro_match = (TextView)rootView.findViewById(R.id.nombre_arbitro);

            DatosInfo datos = mDataInfoMatch.getData().getDatos();

            competicion_match.setText(datos.getTorneo());
            fecha_match.setText(datos.getFecha());
            hora_match.setText(datos.getHora());
            estadio_match.setText(datos.getEstadio());
            ciudad_match.setText(datos.getCiudad());
            arbitro_match.setText(datos.getArbitro());
        }
    }


}
