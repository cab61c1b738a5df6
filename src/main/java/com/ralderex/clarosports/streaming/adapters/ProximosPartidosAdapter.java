/*
 * Binds a list of MatchHome to item_proximos_partidos rows. Each row shows the upper-cased date
 * description, the date and hour, both team abbreviations joined with "vs", and the two crests.
 * Rows have no click handling, and a null list shows zero rows.
 */
package com.ralderex.clarosports.streaming.adapters;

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

import java.util.List;

public class ProximosPartidosAdapter extends RecyclerView.Adapter<ProximosPartidosAdapter.ProximosPartidosHolder> {

    private List<MatchHome> matches;

    public ProximosPartidosAdapter(List<MatchHome> matches) {
        this.matches = matches;
    }

    @NonNull
    @Override
    public ProximosPartidosHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_proximos_partidos, parent, false);
        return new ProximosPartidosHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProximosPartidosHolder holder, int position) {

        MatchHome match = this.matches.get(position);

        // The description goes through Utils.emptyIfNull before toUpperCase is called on it.
        String fecha = Utils.emptyIfNull(match.getDate_description());
        holder.txtDateDescription.setText(fecha.toUpperCase());

        holder.txtFechaHora.setText(match.getDate_hour_match());

        // Abbreviations "AAA" and "BBB" give "AAA  vs  BBB", with two spaces on each side of vs.
        String equipos = match.getTeam_A_abbr() + "  vs  " + match.getTeam_B_abbr();
        holder.txtMatch.setText(equipos);

        // Team A's crest goes on the left and team B's on the right, in the same order as the
        // abbreviations in txtMatch.
        Utils.loadImage(match.getTeam_A_escudo(), holder.imgIzq);
        Utils.loadImage(match.getTeam_B_escudo(), holder.imgDer);
    }

    @Override
    public int getItemCount() {
        return (this.matches != null ? this.matches.size() : 0);
    }

    class ProximosPartidosHolder extends RecyclerView.ViewHolder {

        TextView txtDateDescription;
        TextView txtFechaHora;
        TextView txtMatch;
        ImageView imgIzq;
        ImageView imgDer;

        ProximosPartidosHolder(@NonNull View itemView) {
            super(itemView);

            this.txtDateDescription = itemView.findViewById(R.id.txt_date_description);
            this.txtFechaHora = itemView.findViewById(R.id.txt_fecha_hora);
            this.txtMatch = itemView.findViewById(R.id.txt_match);
            this.imgIzq = itemView.findViewById(R.id.img_escudo_izq);
            this.imgDer = itemView.findViewById(R.id.img_escudo_der);
        }
    }
}
