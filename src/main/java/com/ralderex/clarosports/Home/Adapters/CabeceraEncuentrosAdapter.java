/*
 * Binds a list of matches to rows built from cel_encuentro_home, each row showing both teams'
 * names, goals and crests, the competition, two date texts and the match state. bindTitular sets
 * the state text and colour from state_id, colours the leading team white and the other
 * colorsubmenuwhite, and shows "-" for the scores in most states. A row tap passes its match to
 * the OnItemClickListener given at construction. setMatches sorts the incoming list by MatchHome's
 * own ordering and redraws every row.
 */
package com.ralderex.clarosports.Home.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

import java.util.Collections;
import java.util.List;

public class CabeceraEncuentrosAdapter extends RecyclerView.Adapter<CabeceraEncuentrosAdapter.CabeceraEncuentrosViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<MatchHome> encuentros;
    private final OnItemClickListener listener;


    private RecyclerView recview;

    public CabeceraEncuentrosAdapter(List<MatchHome> encuentros, RecyclerView recview, Context context, OnItemClickListener listener) {
        this.encuentros = encuentros;
        this.recview = recview;
        this.listener=listener;
    }

    @NonNull
    @Override
    public CabeceraEncuentrosAdapter.CabeceraEncuentrosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cel_encuentro_home, parent, false);
        CabeceraEncuentrosAdapter.CabeceraEncuentrosViewHolder cvh = new CabeceraEncuentrosAdapter.CabeceraEncuentrosViewHolder(view);
        return cvh;
    }

    @Override
    public void onBindViewHolder(@NonNull CabeceraEncuentrosAdapter.CabeceraEncuentrosViewHolder holder, int position) {
        MatchHome titular = encuentros.get(position);
        holder.bindTitular(titular,listener);

    }

    @Override
    public int getItemCount() {
        if (encuentros != null) {
            return encuentros.size();
        } else {
            return 0;
        }
    }

    public static class CabeceraEncuentrosViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_eq1;
        private TextView nombre_eq1;
        private TextView resultado_eq1;
        private ImageView img_eq2;
        private TextView nombre_eq2;
        private TextView resultado_eq2;
        private TextView nombre_campeonato;
        private TextView fecha_encuentro;
        private TextView fecha_real;
        private TextView estado_encuentro;

        public CabeceraEncuentrosViewHolder(View itemView) {
            super(itemView);
            nombre_eq1 = itemView.findViewById(R.id.nombre_eq1);
            resultado_eq1 = itemView.findViewById(R.id.resultado_eq1);
            img_eq1 = itemView.findViewById(R.id.img_eq1);

            nombre_eq2 = itemView.findViewById(R.id.nombre_eq2);
            resultado_eq2 = itemView.findViewById(R.id.resultado_eq2);
            img_eq2 = itemView.findViewById(R.id.img_eq2);

            nombre_campeonato = itemView.findViewById(R.id.nombre_campeonato);
            fecha_encuentro = itemView.findViewById(R.id.fecha_encuentro);
            fecha_real = itemView.findViewById(R.id.fecha_real);
            estado_encuentro = itemView.findViewById(R.id.estado_encuentro);
        }



        /**
         * Rows are recycled, so each bind resets text, colours and click handling for the new
         * match; any field left unset keeps the previous match's value.
         */
        public void bindTitular(final MatchHome item, final OnItemClickListener listener) {
            Context context = itemView.getContext();
            // The placeholder is set before the crest loads so a recycled row doesn't briefly show
            // the last match's crest.
            img_eq1.setImageResource(R.drawable.clarosports_thumbnail);
            nombre_eq1.setText(item.getTeam_A_name());
            resultado_eq1.setText(item.getTeam_A_goals()+"");
            Utils.loadImage(item.getTeam_A_escudo_128(), img_eq1);

            img_eq2.setImageResource(R.drawable.clarosports_thumbnail);
            nombre_eq2.setText(item.getTeam_B_name());
            resultado_eq2.setText(item.getTeam_B_goals()+"");
            Utils.loadImage(item.getTeam_B_escudo_128(), img_eq2);

            String nombre_competition=item.getCompetition_name();
            // Every occurrence is shortened, so "Campeonato Nacional" shows as "C. Nacional";
            // other names are shown unchanged.
            if (nombre_competition.contains("Campeonato")) {
                nombre_competition = nombre_competition.replace("Campeonato", "C.");
                nombre_campeonato.setText(nombre_competition);
            }else{
                nombre_campeonato.setText(nombre_competition);
            }
            fecha_encuentro.setText(item.getDate_description());
            fecha_real.setText(item.getDate_match());
            //ESTADO DEL ENCUENTRO

            if (item.getState_id()!=1){//No es proximamente
                if (item.getState_name()!=null) estado_encuentro.setText(item.getState_name().toUpperCase());
                estado_encuentro.setTextColor(Color.parseColor(item.getState_colour()));
            }else{
                estado_encuentro.setText(item.getHour_match());
                estado_encuentro.setTextColor(context.getResources().getColor(R.color.yellow_background));//amarillo
            }

            //si gano team A
            int goles_eq1=Integer.parseInt(String.valueOf(item.getTeam_A_goals()));
            // Goals go through String.valueOf then parseInt, so a value that isn't a plain integer
            // throws NumberFormatException.
            int goles_eq2=Integer.parseInt(String.valueOf(item.getTeam_B_goals()));

            // The team with more goals gets white and the other colorsubmenuwhite; a tie makes
            // both white. Example: 2-1 whitens team A and gives team B colorsubmenuwhite.
            if (goles_eq1>goles_eq2) {
                nombre_eq2.setTextColor(context.getResources().getColor(R.color.colorsubmenuwhite));
                resultado_eq2.setTextColor(context.getResources().getColor(R.color.colorsubmenuwhite));
                nombre_eq1.setTextColor(context.getResources().getColor(R.color.white));
                resultado_eq1.setTextColor(context.getResources().getColor(R.color.white));
            } else if (goles_eq2>goles_eq1) {
                nombre_eq1.setTextColor(context.getResources().getColor(R.color.colorsubmenuwhite));
                resultado_eq1.setTextColor(context.getResources().getColor(R.color.colorsubmenuwhite));
                nombre_eq2.setTextColor(context.getResources().getColor(R.color.white));
                resultado_eq2.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                nombre_eq1.setTextColor(context.getResources().getColor(R.color.white));
                resultado_eq1.setTextColor(context.getResources().getColor(R.color.white));
                nombre_eq2.setTextColor(context.getResources().getColor(R.color.white));
                resultado_eq2.setTextColor(context.getResources().getColor(R.color.white));
            }

            // Only states 2 and 6 keep the real scores; for the rest they become "-" after the
            // colouring above has already used the goal values, so a 0-0 in state 1 shows "-" on
            // both sides in white.
            if (item.getState_id()!=2 && item.getState_id()!=6) {
                resultado_eq1.setText("-");
                resultado_eq2.setText("-");
            }



            // The listener is set again on each bind so it carries this row's match; a null
            // listener makes a tap throw NullPointerException.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });

        }
    }

    public interface OnItemClickListener {
       void onItemClick(MatchHome item);
    }


    /**
     * The list passed in is sorted in place through MatchHome's compareTo, so the caller's list is
     * reordered too; a null list throws before anything is replaced.
     */
    public void setMatches(List<MatchHome> encuentros){
        Collections.sort(encuentros);
       this.encuentros=encuentros;
       notifyDataSetChanged();
    }
}
