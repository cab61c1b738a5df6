/*
 * Shows a list of ranking entries in a RecyclerView, one row each with a position, a user value
 * and points. The constructor sorts the list once with the entry type's ORDER comparator, and
 * every bind reads the row at the same index of that sorted list.
 */
package com.ralderex.clarosports.GanaGol.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.GanaGol.Entities.rankingUser;
import com.ralderex.clarosports.R;

import java.util.ArrayList;
import java.util.Collections;

public class RankingRecyclerAdapter  extends RecyclerView.Adapter<RankingRecyclerAdapter.RankingItemViewHolder>{

    private ArrayList<rankingUser> listranking;
    private RecyclerView recview;

    private Context context;

    public RankingRecyclerAdapter(ArrayList<rankingUser> listranking, RecyclerView recview, Context context) {
        this.listranking = listranking;
        // Sorts in place, so the caller's list object is reordered too; entries added to it later
        // are not re-sorted by this adapter.
        Collections.sort(this.listranking, rankingUser.Comparators.ORDER);
        this.recview = recview;
        this.context = context;
    }

    @Override
    public RankingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so that the row's layout parameters apply.
        View view = layoutInflater.inflate(R.layout.ranking_item_gana_gol, parent, false);
        return new RankingItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankingItemViewHolder userViewHolder, int position) {
        userViewHolder.bindTitular(listranking.get(position));
    }

    @Override
    public int getItemCount() {
        return listranking.size();
    }

    public static class RankingItemViewHolder extends RecyclerView.ViewHolder {

        private TextView posicion;
        private TextView nombre;
        private TextView puntos;

        public RankingItemViewHolder(View v) {
            super(v);
            posicion = (TextView) v.findViewById(R.id.posicion);
            nombre = (TextView) v.findViewById(R.id.nombre);
            puntos = (TextView) v.findViewById(R.id.puntos);
        }

        public void bindTitular(rankingUser aRankingUser) {
            posicion.setText(aRankingUser.getPos());
            // The name column is filled from getCel, not from a name field.
            nombre.setText(aRankingUser.getCel());
            puntos.setText(aRankingUser.getPuntos());

        }
    }

}
