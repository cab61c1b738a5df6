/*
 * Shows a list of matches as cards in a RecyclerView, lets the user expand one card at a time and
 * pick one of three outcomes, and sends that pick to a remote service with Retrofit. The adapter
 * binds each match through PronosticoItemViewHolder.bindTitular, which reads the match's vote,
 * expansion and animation flags. Clicks therefore change those flags on the match and then call
 * notifyDataSetChanged to repaint every card from them. A vote click stores the previous vote,
 * sets the new one and calls sendData, whose callback either repaints through actualizar or
 * restores the old vote through revertirVoto. The static ctx is set by the constructor and read by
 * every view holder, so an adapter must be built before any holder is created.
 */
package com.ralderex.clarosports.GanaGol.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.GanaGol.Entities.match;
import com.ralderex.clarosports.GanaGol.Interfaces.Ivoto;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.ProgressBarAnimation;
import com.ralderex.clarosports.Utils.SaundProgressBar;
import com.ralderex.clarosports.Utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks on a whole card come in through onClick, while the expand and vote clicks are wired per
 * row in onBindViewHolder.
 */
public class PronosticoRecyclerAdapter extends RecyclerView.Adapter<PronosticoRecyclerAdapter.PronosticoItemViewHolder>
        implements View.OnClickListener{
    /**
     * Backing list, held by reference; each match also carries the per-row state (vote,
     * is_expanded, animado) that outlives view recycling.
     */
    private ArrayList<match> pronosticos;
    /**
     * Position of the one expanded card, or -1 when none is open; it works together with the
     * is_expanded flags that setDatosExpandedOff resets.
     */
    private int mExpandedPosition = -1;
    /**
     * Body of the latest successful vote response; its message is shown in the confirmation alert.
     */
    private Ivoto.votoPronostico mDataVoto;
    private RecyclerView recview;
    private View.OnClickListener listener;
    /**
     * Static so the static PronosticoItemViewHolder can reach images and resources; each new
     * adapter overwrites it for all holders. It is cast to Activity for alerts, so it must be an
     * Activity context.
     */
    public static Context ctx;
    private String TAG = "PronosticosM";
    /**
     * Most recent vote request; each send replaces it.
     */
    private retrofit2.Call<Ivoto.votoPronostico> call;
    /**
     * Spinner layout shown in place of the list while a vote request is in flight.
     */
    private  RelativeLayout loading;
    /**
     * Vote the item held before the latest vote click, put back by revertirVoto when sending
     * fails. One field serves all rows, so it holds the value from the last click on any row.
     */
    private String votoAnterior;


    /**
     * Keeps the list, the list view and the spinner that sendData swaps during requests, and sets
     * the shared static context.
     */
    public PronosticoRecyclerAdapter(ArrayList<match> pronosticos,RecyclerView reciview,RelativeLayout loading,Context ctx){
        this.pronosticos = pronosticos;
        this.recview = reciview;
        this.loading = loading;
        PronosticoRecyclerAdapter.ctx = ctx;
    }

    /**
     * One layout for every row; itemType is not consulted. The adapter itself is each row's click
     * listener.
     */
    @Override
    public PronosticoItemViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        //inflar layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pronostico_item,parent,false);

        //asignar listeners
        v.setOnClickListener(this);

        //devolver view holder
        return new PronosticoItemViewHolder(v);
    }


    /**
     * Paints the row from its match and wires the expand control and the three vote buttons; each
     * listener captures this position, holder and item.
     */
    @Override
    public void onBindViewHolder(final PronosticoItemViewHolder holder, final int position) {
        final match item = pronosticos.get(position);

        //asignamos valores al objeto de la clase holder que sera rebindeado dependiendo si se hizo scroll
        holder.bindTitular(item);

        // Captured once per bind; a click flips relative to this value, which stays current
        // because every state change rebinds all rows.
        final boolean isExpanded = position == mExpandedPosition;
        holder.itemView.setActivated(isExpanded);

        // Toggle example: with row 2 open, tapping row 5 sets mExpandedPosition to 5, clears every
        // flag and marks item 5 expanded, so the rebind closes 2 and opens 5. Tapping row 5 again
        // finds isExpanded true, sets -1 and leaves all flags false.
        holder.seccion_click_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches update the same state; only Lollipop and later animate the layout
                // change with a delayed transition on the list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mExpandedPosition = isExpanded ? -1 : position;
                    TransitionManager.beginDelayedTransition(recview);

                    // Flags are cleared for all items before this one is set, so at most one match
                    // is expanded at a time.
                    if (mExpandedPosition != -1 && mExpandedPosition == position) {
                        setDatosExpandedOff();
                        item.setIs_expanded(true);

                    } else {
                        setDatosExpandedOff();
                        item.setIs_expanded(false);
                    }
                    // Full rebind, because the previously open row, wherever it sits, must
                    // collapse too.
                    notifyDataSetChanged();
                } else {
                    mExpandedPosition = isExpanded ? -1 : position;

                    if (mExpandedPosition != -1 && mExpandedPosition == position) {
                        setDatosExpandedOff();
                        item.setIs_expanded(true);
                    } else {
                        setDatosExpandedOff();
                        item.setIs_expanded(false);
                    }
                    notifyDataSetChanged();
                }

            }
        });

        // The first team's choice is stored as "A", which sendData maps to that team's id. When
        // voting is not "Abiertas" the vote is left as is and sendData sends nothing.
        holder.btn_votacion_eq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item.getEstado_votaciones().equalsIgnoreCase("Abiertas")){
                    votoAnterior = item.getVoto();
                    item.setVoto("A");
                }
                sendData(holder,item);
            }
        });

        // "E" is the draw choice; sendData sends it as "0".
        holder.btn_votacion_empata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getEstado_votaciones().equalsIgnoreCase("Abiertas")){
                    votoAnterior = item.getVoto();
                    item.setVoto("E");
                }
                sendData(holder,item);
            }
        });

        // "B" picks the second team; sendData sends its team id.
        holder.btn_votacion_eq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getEstado_votaciones().equalsIgnoreCase("Abiertas")){
                    votoAnterior = item.getVoto();
                    item.setVoto("B");
                }
                sendData(holder,item);
            }
        });



    }

    /**
     * Only an "Abiertas" item sends anything. The spinner replaces the list until a response or
     * a failure arrives. getVoto() is non-null by the time this runs, because bindTitular turns a null vote
     * into "".
     */
    public void sendData(final PronosticoItemViewHolder holder,final match item){
        if (item.getEstado_votaciones().equalsIgnoreCase("Abiertas")) {
            // With the list gone, no further row can be clicked until a callback brings it back.
            loading.setVisibility(View.VISIBLE);
            recview.setVisibility(View.GONE);

            //playload
            Map<String, String> payload = new HashMap<>();
            // Payload example: match 10 with vote "B" and a second-team id of 7 gives {"match":
            // "10", "voto": "7"}, and vote "E" sends "voto": "0". A vote outside A, E and B sends
            // only "match".
            payload.put("match", ""+item.getMatch_id());
            if (item.getVoto().equalsIgnoreCase("A")) {
                payload.put("voto", "" + item.getTeama_id());
            }
            if (item.getVoto().equalsIgnoreCase("E")) {
                payload.put("voto", "0");
            }
            if (item.getVoto().equalsIgnoreCase("B")) {
                payload.put("voto", "" + item.getTeamb_id());
            }
            // The stored preference NUMERO_GANA_GOL is passed as the first argument of
            // sendvotoPronostico, next to the payload.
            call = ClaroSportsApplication.getApplication().getRestAdapterGanaGol().create(Ivoto.class)
                    .sendvotoPronostico(PreferencesHelper.getPreference(ctx, "NUMERO_GANA_GOL"), payload);
            // enqueue runs the request asynchronously; Retrofit on Android delivers these
            // callbacks on the main thread, so they update views directly.
            call.enqueue(new Callback<Ivoto.votoPronostico>() {
                @Override
                public void onResponse(Call<Ivoto.votoPronostico> call, Response<Ivoto.votoPronostico> response) {
                    // Only a successful HTTP status counts; any other status is handled like a
                    // network failure and rolls the vote back.
                    if (response.isSuccessful()) {
                        Log.e(TAG, "Respuesta exitosa");
                        mDataVoto = null;
                        mDataVoto = response.body();

                        // The alert shows the server's message, then actualizar brings the list
                        // back.
                        Utils.generarAlerta((Activity) ctx,ctx.getString(R.string.txt_atencion),mDataVoto.getMessage());
                        actualizar(holder,item);

                    } else {
                        // The spinner has to be swapped back here, since actualizar only runs on
                        // success.
                        loading.setVisibility(View.GONE);
                        recview.setVisibility(View.VISIBLE);
                        Log.e(TAG, "Error en la petición");
                        revertirVoto(item);
                    }
                }

                @Override
                public void onFailure(Call<Ivoto.votoPronostico> call, Throwable t) {
                    // Same rollback as an unsuccessful response: list visible again, previous vote
                    // restored and an alert shown.
                    loading.setVisibility(View.GONE);
                    recview.setVisibility(View.VISIBLE);
                    Log.e(TAG, "Error en la petición onFailure");
                    t.printStackTrace();
                    revertirVoto(item);
                }
            });
        }
    }

    /**
     * Brings the list back, recolors the holder captured when the vote was clicked, then rebinds
     * every row so bindTitular repaints all cards from item data.
     */
    public void actualizar(PronosticoItemViewHolder holder,match item){
        loading.setVisibility(View.GONE);
        recview.setVisibility(View.VISIBLE);
        selectedvotacion(holder,item.getVoto(),item.getPronostico().getGanaa(),item.getPronostico().getEmpate(),item.getPronostico().getGanab(),item.getEstado_votaciones());
        notifyDataSetChanged();
    }

    /**
     * When votes are "Abiertas", hides the locks, shows the vote labels and highlights only the
     * chosen circle; any other equipo value, such as "", recolors nothing. In any other state all
     * circles go gray and the locks show. Unlike the holder's version, there is no "all" case and
     * no lock tint.
     */
    public void selectedvotacion(PronosticoItemViewHolder holder,String equipo,int pg_eq1,int pg_empata,int pg_eq2,String estado_votacion){
        if (estado_votacion.equalsIgnoreCase("Abiertas")) {
            holder.img_candado_eq1.setVisibility(View.GONE);
            holder.img_candado_empate.setVisibility(View.GONE);
            holder.img_candado_eq2.setVisibility(View.GONE);
            holder.txt_voto_eq1.setVisibility(View.VISIBLE);
            holder.txt_voto_empate.setVisibility(View.VISIBLE);
            holder.txt_voto_eq2.setVisibility(View.VISIBLE);
            if (equipo.equalsIgnoreCase("A")) {
                changecolorCircle(holder,"A", pg_eq1, true);
                changecolorCircle(holder,"E", pg_empata, false);
                changecolorCircle(holder,"B", pg_eq2, false);
            }
            if (equipo.equalsIgnoreCase("E")) {
                changecolorCircle(holder,"A", pg_eq1, false);
                changecolorCircle(holder,"E", pg_empata, true);
                changecolorCircle(holder,"B", pg_eq2, false);
            }
            if (equipo.equalsIgnoreCase("B")) {
                changecolorCircle(holder,"A", pg_eq1, false);
                changecolorCircle(holder,"E", pg_empata, false);
                changecolorCircle(holder,"B", pg_eq2, true);
            }
        }else{
            changecolorCircle(holder,"A", pg_eq1, false);
            changecolorCircle(holder,"E", pg_empata, false);
            changecolorCircle(holder,"B", pg_eq2, false);
            holder.img_candado_eq1.setVisibility(View.VISIBLE);
            holder.img_candado_empate.setVisibility(View.VISIBLE);
            holder.img_candado_eq2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * lado must be "A", "E" or "B"; any other value leaves the three locals null and the next call
     * throws NullPointerException. Checked circles get the shape_circle_red_gradient background,
     * white text and cs_circular_progress; unchecked ones get the gray set. Both paths reset the
     * ring to pg.
     */
    private void changecolorCircle(PronosticoItemViewHolder holder,String lado,int pg,boolean is_checked){
        LinearLayout btn_voto = null;
        TextView txt_voto = null;
        ProgressBar btn_progress = null;
        switch(lado){
            case "A":
                btn_voto = holder.btn_votacion_eq1;
                txt_voto = holder.txt_voto_eq1;
                btn_progress = holder.votaciones_eq1;
                break;
            case "E":
                btn_voto = holder.btn_votacion_empata;
                txt_voto = holder.txt_voto_empate;
                btn_progress = holder.votaciones_empate;
                break;
            case "B":
                btn_voto = holder.btn_votacion_eq2;
                txt_voto = holder.txt_voto_eq2;
                btn_progress = holder.votaciones_eq2;
                break;
        }

        if (is_checked){
            btn_voto.setBackgroundResource(R.drawable.shape_circle_red_gradient);
            txt_voto.setTextColor(ctx.getResources().getColor(R.color.white));
            btn_progress.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.cs_circular_progress));
            updateProgress(btn_progress,pg);
        }else{
            btn_voto.setBackgroundResource(R.drawable.shape_circle_gray_gradient);
            txt_voto.setTextColor(ctx.getResources().getColor(R.color.gray_linea_tendencia));
            btn_progress.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.cs_circular_progress_gray));
            updateProgress(btn_progress,pg);
        }
    }

    /**
     * With the max fixed at 100 the value reads as a percentage: 40 fills 40% of the ring, and
     * ProgressBar clamps anything above 100 to the max.
     */
    private void updateProgress(ProgressBar btn_progress,int porcentaje){

        btn_progress.setProgress(0);
        btn_progress.setMax(100);
        btn_progress.setProgress(porcentaje); //Set your progress
    }



    /**
     * Undoes the setVoto made in the click handler before sending; the rebind repaints the old
     * choice, or the "all" styling when the old vote was "".
     */
    private void revertirVoto(match item) {
        item.setVoto(votoAnterior);
        notifyDataSetChanged();
        Utils.generarAlerta((Activity) ctx, ctx.getString(R.string.txt_atencion), "No se pudo registrar tu voto");
    }

    /**
     * Clears every item's flag; the expand click then sets at most one back to true.
     */
    private void setDatosExpandedOff() {
        for (int i =0;i<pronosticos.size();i++){
            pronosticos.get(i).setIs_expanded(false);
        }
    }


    @Override
    public int getItemCount() {
        return pronosticos.size();
    }

    /**
     * Forwards whole-card clicks to listener when one is set; when it is null the click is
     * dropped.
     */
    @Override
    public void onClick(View v) {

        if (listener!=null)
            listener.onClick(v);
    }

    /**
     * Caches every view of one card and paints it from a match; all coloring in here works on this
     * holder's own views.
     */
    public static class PronosticoItemViewHolder extends RecyclerView.ViewHolder{
        private TextView resultado_eq1,resultado_eq2,resultado_votacion;
        private ImageView img_eq1,img_eq2,img_estado;
        private ImageView img_candado_eq1,img_candado_empate,img_candado_eq2;
        private ImageLoader imageLoader;
        private TextView fecha_match,ciudad_match,estadio_match,txt_eq1_name,txt_eq2_name,txt_estado_partido,txt_estado_votaciones,
                txt_estado_resultado,txt_porcentaje_eq1,txt_porcentaje_empate,txt_porcentaje_eq2,txt_voto_eq1,txt_voto_empate,txt_voto_eq2;
        private LinearLayout detalles,resultado,btn_votacion_eq1,btn_votacion_empata,btn_votacion_eq2,seccion_click_expand,body_hide;
        private ProgressBar votaciones_eq1,votaciones_empate,votaciones_eq2;
        private ImageView arrow_expand;
        private SaundProgressBar regularprogressbar;

        /**
         * Reads the static adapter context for the image loader and resources, so an adapter must
         * have set ctx first.
         */
        public PronosticoItemViewHolder(View itemView) {
            super(itemView);
            img_candado_eq1 = (ImageView) itemView.findViewById(R.id.img_candado_eq1);
            img_candado_empate = (ImageView) itemView.findViewById(R.id.img_candado_empate);
            img_candado_eq2 = (ImageView) itemView.findViewById(R.id.img_candado_eq2);
            img_eq1 = (ImageView) itemView.findViewById(R.id.img_eq1);
            img_eq2 = (ImageView) itemView.findViewById(R.id.img_eq2);
            imageLoader = Utils.getImageLoader(ctx);
            fecha_match = (TextView) itemView.findViewById(R.id.fecha_match);
            ciudad_match = (TextView) itemView.findViewById(R.id.ciudad_match);
            estadio_match = (TextView) itemView.findViewById(R.id.estadio_match);
            txt_eq1_name = (TextView) itemView.findViewById(R.id.txt_eq1_name);
            txt_eq2_name = (TextView) itemView.findViewById(R.id.txt_eq2_name);
            txt_estado_partido = (TextView) itemView.findViewById(R.id.txt_estado_partido);
            txt_estado_votaciones = (TextView) itemView.findViewById(R.id.txt_estado_votaciones);
            txt_estado_resultado = (TextView) itemView.findViewById(R.id.txt_estado_resultado);
            detalles = (LinearLayout) itemView.findViewById(R.id.detalles);
            resultado = (LinearLayout) itemView.findViewById(R.id.resultado);
            resultado_eq1  = (TextView) itemView.findViewById(R.id.resultado_eq1);
            resultado_eq2  = (TextView) itemView.findViewById(R.id.resultado_eq2);
            resultado_votacion  = (TextView) itemView.findViewById(R.id.resultado_votacion);
            seccion_click_expand = (LinearLayout) itemView.findViewById(R.id.seccion_click_expand);
            body_hide = (LinearLayout) itemView.findViewById(R.id.body_hide);
            btn_votacion_eq1 = (LinearLayout) itemView.findViewById(R.id.btn_votacion_eq1);
            btn_votacion_empata = (LinearLayout) itemView.findViewById(R.id.btn_votacion_empata);
            btn_votacion_eq2 = (LinearLayout) itemView.findViewById(R.id.btn_votacion_eq2);
            votaciones_eq1 = (ProgressBar) itemView.findViewById(R.id.votaciones_eq1);
            votaciones_empate = (ProgressBar) itemView.findViewById(R.id.votaciones_empate);
            votaciones_eq2 = (ProgressBar) itemView.findViewById(R.id.votaciones_eq2);
            txt_porcentaje_eq1 = (TextView) itemView.findViewById(R.id.txt_porcentaje_eq1);
            txt_porcentaje_empate = (TextView) itemView.findViewById(R.id.txt_porcentaje_empate);
            txt_porcentaje_eq2 = (TextView) itemView.findViewById(R.id.txt_porcentaje_eq2);
            txt_voto_eq1 = (TextView) itemView.findViewById(R.id.txt_voto_eq1);
            txt_voto_empate = (TextView) itemView.findViewById(R.id.txt_voto_empate);
            txt_voto_eq2 = (TextView) itemView.findViewById(R.id.txt_voto_eq2);
            arrow_expand = (ImageView) itemView.findViewById(R.id.arrow_expand);
            regularprogressbar = (SaundProgressBar) itemView.findViewById(R.id.regularprogressbar);
            regularprogressbar.setOffset(3);
            regularprogressbar.setTextSize(25);
            // The indicator drawable gets bounds 5 px wider than its intrinsic width before it is
            // attached.
            Drawable drawable = ctx.getResources().getDrawable(R.drawable.progress_indicator);
            drawable.setBounds(new Rect(0,0,drawable.getIntrinsicWidth()+5,drawable.getIntrinsicHeight()));
            regularprogressbar.setProgressIndicator(drawable);

            // Starts empty; bindTitular animates it up to the community percentage only when the
            // card is expanded.
            regularprogressbar.setProgress(0);
            regularprogressbar.setVisibility(View.VISIBLE);
            img_estado = (ImageView) itemView.findViewById(R.id.img_estado);
        }

        /**
         * Runs on every bind, including each notifyDataSetChanged, so everything visible is
         * rebuilt from the match; a null vote is written back to the match as "".
         */
        public void bindTitular(match pronostico){
            imageLoader.displayImage(pronostico.getTeama_escudo(), img_eq1);
            imageLoader.displayImage(pronostico.getTeamb_escudo(), img_eq2);
            fecha_match.setText(pronostico.getFecha());
            // Place and hour are joined with a slash, so "Sede" and "20:00" show as "Sede/20:00".
            ciudad_match.setText(pronostico.getLugar()+"/"+pronostico.getHora());
            estadio_match.setText(pronostico.getEstadio());
            txt_eq1_name.setText(pronostico.getTeama());
            txt_eq2_name.setText(pronostico.getTeamb());
            // Integer percentages get a "%" suffix: 45 shows as "45%".
            txt_porcentaje_eq1.setText(pronostico.getPronostico().getGanaa()+"%");
            txt_porcentaje_empate.setText(pronostico.getPronostico().getEmpate()+"%");
            txt_porcentaje_eq2.setText(pronostico.getPronostico().getGanab()+"%");
            txt_estado_partido.setText(pronostico.getEstado_partido());
            txt_estado_votaciones.setText(pronostico.getEstado_votaciones());
            txt_estado_resultado.setText(pronostico.getEstado_tu_resultado());
            resultado_eq1.setText(""+pronostico.getTeama_goles());
            resultado_eq2.setText(""+pronostico.getTeamb_goles());

            // Estado_partido_id "3" swaps the details block for the score block; every other id
            // shows details. A null id throws here.
            if (pronostico.getEstado_partido_id().equalsIgnoreCase("3")){
                detalles.setVisibility(View.GONE);
                resultado.setVisibility(View.VISIBLE);
            }else{
                detalles.setVisibility(View.VISIBLE);
                resultado.setVisibility(View.GONE);
            }

            // A null vote is stored back as "" and both are painted with the "all" styling; any
            // other value is passed on as the chosen side.
            if (pronostico.getVoto()!=null){
                if (!pronostico.getVoto().equalsIgnoreCase("")) {
                    selectedvotacion(pronostico.getVoto(), pronostico.getPronostico().getGanaa(), pronostico.getPronostico().getEmpate(), pronostico.getPronostico().getGanab(), pronostico.getEstado_votaciones());
                }else{
                    selectedvotacion("all", pronostico.getPronostico().getGanaa(), pronostico.getPronostico().getEmpate(), pronostico.getPronostico().getGanab(), pronostico.getEstado_votaciones());
                }
            }else{
                pronostico.setVoto("");
                selectedvotacion("all", pronostico.getPronostico().getGanaa(), pronostico.getPronostico().getEmpate(), pronostico.getPronostico().getGanab(), pronostico.getEstado_votaciones());
            }

            // animado limits the 800 ms rise from 0 to one time per match; later rebinds from
            // scrolling or notifyDataSetChanged set the value directly, so the rings do not
            // replay.
            if (!pronostico.isAnimado()){
                animacionProgressVotaciones(votaciones_eq1,0,pronostico.getPronostico().getGanaa());
                animacionProgressVotaciones(votaciones_empate,0,pronostico.getPronostico().getEmpate());
                animacionProgressVotaciones(votaciones_eq2,0,pronostico.getPronostico().getGanab());
                pronostico.setAnimado(true);
            }else{
                showProgressVotacionNoAnimacion(votaciones_eq1,pronostico.getPronostico().getGanaa());
                showProgressVotacionNoAnimacion(votaciones_empate,pronostico.getPronostico().getEmpate());
                showProgressVotacionNoAnimacion(votaciones_eq2,pronostico.getPronostico().getGanab());
            }

            // Each bind of an expanded card restarts the community bar animation from 0, and
            // Float.parseFloat throws on a null or non-numeric percentage.
            if (pronostico.is_expanded()) {
                body_hide.setVisibility(View.VISIBLE);
                arrow_expand.setImageResource(R.drawable.arrow_up_bottom_gana_gol);
                animacionProgress(regularprogressbar,0,Float.parseFloat(pronostico.getPorcentaje_comunidad_ganagol()));
            } else {
                body_hide.setVisibility(View.GONE);
                arrow_expand.setImageResource(R.drawable.arrow_bottom_ganagol);
            }

            // A null id makes the switch on String throw NullPointerException.
            setImageEstados(pronostico.getEstado_tu_resultado_id());
            // With a null value the text is left as it was from the view's previous bind.
            if (pronostico.getEstado_tu_resultado()!=null) {
                resultado_votacion.setText("" + pronostico.getEstado_tu_resultado());
            }
        }

        /**
         * Ids "1" to "5" each pick their own figure drawable; any other id falls back to
         * man_gana_gol.
         */
        private void setImageEstados(String id_estado_pronostico){
            switch (id_estado_pronostico){
                case "1":
                    img_estado.setImageResource(R.drawable.jugador_esperando_voto);
                    break;
                case "2":
                    img_estado.setImageResource(R.drawable.jugador_esperando_resultado);
                    break;
                case "3":
                    img_estado.setImageResource(R.drawable.jugador_resultado_acertado);
                    break;
                case "4":
                    img_estado.setImageResource(R.drawable.jugador_resultado_no_acertado);
                    break;
                case "5":
                    img_estado.setImageResource(R.drawable.jugador_no_voto);
                    break;
                default:
                    img_estado.setImageResource(R.drawable.man_gana_gol);
            }

        }

        /**
         * Sets the ring without animation; used once the match has already been animated.
         */
        public void showProgressVotacionNoAnimacion(ProgressBar pg_votacion,int porcentaje){
            pg_votacion.setProgress(porcentaje); //Set your progress
        }

        /**
         * Animates the ring from cant_antes to cant_despues over 800 ms through
         * ProgressBarAnimation.
         */
        public void animacionProgressVotaciones(ProgressBar pg_votacion ,int cant_antes,int cant_despues){
            ProgressBarAnimation anim = new ProgressBarAnimation(pg_votacion, cant_antes, cant_despues);
            anim.setDuration(800);
            pg_votacion.startAnimation(anim);
        }

        /**
         * Same animation for the community bar, with float bounds and 1000 ms.
         */
        public void animacionProgress(SaundProgressBar pg_votacion,float cant_antes,float cant_despues){
            ProgressBarAnimation anim = new ProgressBarAnimation(pg_votacion, cant_antes, cant_despues);
            anim.setDuration(1000);
            pg_votacion.startAnimation(anim);
        }

        /**
         * Called by bindTitular, where "all" means no vote yet. While "Abiertas", "all" highlights
         * all three circles. In any other state a chosen side keeps only its own label and a
         * white-tinted lock, and "all" hides every label and grays every circle. Example: closed
         * with vote "E" shows only txt_voto_empate, tints the draw lock white and highlights only
         * the E circle.
         */
        public void selectedvotacion(String equipo,int pg_eq1,int pg_empata,int pg_eq2,String estado_votacion){

            if (estado_votacion.equalsIgnoreCase("Abiertas")) {
                img_candado_eq1.setVisibility(View.GONE);
                img_candado_empate.setVisibility(View.GONE);
                img_candado_eq2.setVisibility(View.GONE);
                txt_voto_eq1.setVisibility(View.VISIBLE);
                txt_voto_empate.setVisibility(View.VISIBLE);
                txt_voto_eq2.setVisibility(View.VISIBLE);
                if (equipo.equalsIgnoreCase("A")) {
                    changecolorCircle("A", pg_eq1, true);
                    changecolorCircle("E", pg_empata, false);
                    changecolorCircle("B", pg_eq2, false);
                }
                if (equipo.equalsIgnoreCase("E")) {
                    changecolorCircle("A", pg_eq1, false);
                    changecolorCircle("E", pg_empata, true);
                    changecolorCircle("B", pg_eq2, false);
                }
                if (equipo.equalsIgnoreCase("B")) {
                    changecolorCircle("A", pg_eq1, false);
                    changecolorCircle("E", pg_empata, false);
                    changecolorCircle("B", pg_eq2, true);
                }
                if (equipo.equalsIgnoreCase("all")) {
                    changecolorCircle("A", pg_eq1, true);
                    changecolorCircle("E", pg_empata, true);
                    changecolorCircle("B", pg_eq2, true);
                }
            }else{
                img_candado_eq1.clearColorFilter();
                img_candado_empate.clearColorFilter();
                img_candado_eq2.clearColorFilter();
                if (equipo.equalsIgnoreCase("A")) {
                    txt_voto_eq1.setVisibility(View.VISIBLE);
                    txt_voto_empate.setVisibility(View.GONE);
                    txt_voto_eq2.setVisibility(View.GONE);
                    // The white tint is cleared above on every closed bind, so a recycled view
                    // only keeps it on the chosen lock.
                    img_candado_eq1.setColorFilter(ctx.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                    changecolorCircle("A", pg_eq1, true);
                    changecolorCircle("E", pg_empata, false);
                    changecolorCircle("B", pg_eq2, false);
                }
                if (equipo.equalsIgnoreCase("E")) {
                    txt_voto_eq1.setVisibility(View.GONE);
                    txt_voto_empate.setVisibility(View.VISIBLE);
                    txt_voto_eq2.setVisibility(View.GONE);
                    img_candado_empate.setColorFilter(ctx.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                    changecolorCircle("A", pg_eq1, false);
                    changecolorCircle("E", pg_empata, true);
                    changecolorCircle("B", pg_eq2, false);
                }
                if (equipo.equalsIgnoreCase("B")) {
                    txt_voto_eq1.setVisibility(View.GONE);
                    txt_voto_empate.setVisibility(View.GONE);
                    txt_voto_eq2.setVisibility(View.VISIBLE);
                    img_candado_eq2.setColorFilter(ctx.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                    changecolorCircle("A", pg_eq1, false);
                    changecolorCircle("E", pg_empata, false);
                    changecolorCircle("B", pg_eq2, true);
                }
                if (equipo.equalsIgnoreCase("all")) {
                    txt_voto_eq1.setVisibility(View.GONE);
                    txt_voto_empate.setVisibility(View.GONE);
                    txt_voto_eq2.setVisibility(View.GONE);
                    changecolorCircle("A", pg_eq1, false);
                    changecolorCircle("E", pg_empata, false);
                    changecolorCircle("B", pg_eq2, false);
                }
                // Once voting is not "Abiertas", all three locks show for every value of equipo,
                // even when no label is visible.
                img_candado_eq1.setVisibility(View.VISIBLE);
                img_candado_empate.setVisibility(View.VISIBLE);
                img_candado_eq2.setVisibility(View.VISIBLE);

            }
        }

        /**
         * Same mapping as the adapter's changecolorCircle, applied to this holder's views; lado
         * outside "A", "E" and "B" throws NullPointerException.
         */
        private void changecolorCircle(String lado,int pg,boolean is_checked){
            LinearLayout btn_voto = null;
            TextView txt_voto = null;
            ProgressBar btn_progress = null;
            switch(lado){
                case "A":
                    btn_voto = btn_votacion_eq1;
                    txt_voto = txt_voto_eq1;
                    btn_progress = votaciones_eq1;
                    break;
                case "E":
                    btn_voto = btn_votacion_empata;
                    txt_voto = txt_voto_empate;
                    btn_progress = votaciones_empate;
                    break;
                case "B":
                    btn_voto = btn_votacion_eq2;
                    txt_voto = txt_voto_eq2;
                    btn_progress = votaciones_eq2;
                    break;
            }

            if (is_checked){
                btn_voto.setBackgroundResource(R.drawable.shape_circle_red_gradient);
                txt_voto.setTextColor(ctx.getResources().getColor(R.color.white));
                btn_progress.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.cs_circular_progress));
                updateProgress(btn_progress,pg);
            }else{
                btn_voto.setBackgroundResource(R.drawable.shape_circle_gray_gradient);
                txt_voto.setTextColor(ctx.getResources().getColor(R.color.gray_linea_tendencia));
                btn_progress.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.cs_circular_progress_gray));
                updateProgress(btn_progress,pg);
            }
        }

        /**
         * Reset to 0, then a 0 to 100 scale, then the percentage, so 62 fills 62% of the ring.
         */
        private void updateProgress(ProgressBar btn_progress,int porcentaje){

            btn_progress.setProgress(0);
            btn_progress.setMax(100);
            btn_progress.setProgress(porcentaje); //Set your progress
        }


    }
}
