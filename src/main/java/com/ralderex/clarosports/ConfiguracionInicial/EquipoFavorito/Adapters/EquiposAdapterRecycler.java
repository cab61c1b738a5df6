/*
 * Binds a list of teams into selectable rows, each showing the team's short name and crest, and
 * gives selected rows a different background. Selection is stored on the rowsTeam items
 * themselves. The static seleccion flag is shared by every adapter instance and reset to 0 by the
 * constructor. While it is 0, binding preselects the row whose id matches the favourite team, and
 * the first click sets it to 1. A click reports its position to an optional listener, leaves only
 * that row selected and rebinds every row.
 */
package com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

import java.util.List;

public class EquiposAdapterRecycler extends RecyclerView.Adapter<EquiposAdapterRecycler.EquiposViewHolder> {

    private static int seleccion = 0;

    private List<rowsTeam> equipos;
    private OnPositionSelectedListener onPositionSelectedListener;
    private Context _context;
    /**
     * May be null, in which case binding never preselects a row.
     */
    private rowsTeam eqFav;


    public EquiposAdapterRecycler(Context context, List<rowsTeam> _equipos, rowsTeam eqF) {
        this._context = context;
        this.equipos = _equipos;
        this.eqFav=eqF;
        seleccion = 0;
    }

    @NonNull
    @Override
    public EquiposViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.equipo_item_layout, parent, false);

        return new EquiposViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EquiposViewHolder holder, final int position) {
        // position is the value captured at bind time, and the click listener below reports that
        // same value.
        final rowsTeam item = equipos.get(position);
        holder.bindTitular(item,eqFav);

        // The listener is replaced on every bind, so a recycled holder always acts on the item it
        // currently shows.
        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onPositionSelectedListener != null){
                    onPositionSelectedListener.onPositionSelected(position);
                }
                // From now on the favourite team no longer preselects itself
                seleccion=1;
                // Because every flag is cleared first, the clicked item's flag is always false
                // when it is tested, so the toggle leaves exactly that row selected.
                setDatosExpandedOff();
                if(!item.getSelected()){
                    item.setSelected(true);
                }else{
                    item.setSelected(false);
                }
                // A full rebind is needed because the row that was highlighted before may be
                // anywhere in the list and must repaint its background.
                notifyDataSetChanged();
            }
        });
    }

    public interface OnPositionSelectedListener{
        void onPositionSelected(int position);
    }

    /**
     * Clears the selected flag of every item in the backing list, including rows that are not on
     * screen.
     */
    private void setDatosExpandedOff()
    {
        for (int i = 0; i < equipos.size(); i++)
        {
            equipos.get(i).setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return equipos.size();
    }

    public void setOnPositionSelectedListener(OnPositionSelectedListener l){
        this.onPositionSelectedListener = l;
    }

    class EquiposViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout main_layout;
        private TextView txtNombreEquipo;
        private ImageView imgEquipo;

        EquiposViewHolder(View view) {
            super(view);
            main_layout = (LinearLayout) view.findViewById(R.id.main_layout);
            txtNombreEquipo = (TextView) view.findViewById(R.id.txtNombreEquipo);
            imgEquipo = (ImageView) view.findViewById(R.id.imgEquipo);
        }

        /**
         * Preselection changes the item itself, so the flag survives later rebinds until a click
         * clears it. Example: with favourite id 5 and no click yet, binding the row with id 5
         * marks it selected and paints the selected background.
         */
        void bindTitular(rowsTeam item, rowsTeam eqFav) {
            txtNombreEquipo.setText(item.getTeam_short_name());

            Utils.getImageLoader(_context).displayImage(item.getTeam_escudo(), imgEquipo, Utils.getDefaultImageOptions());

            if(eqFav!=null && seleccion==0){
                if(item.getTeam_id()==eqFav.getTeam_id())
                {
                    item.setSelected(true);
                }
            }

            // Both branches set a background, so a recycled view never keeps the previous item's
            // highlight.
            if(item.getSelected())
            {
                main_layout.setBackground(_context.getResources().getDrawable(R.drawable.background_selected_equipos_items));
            }else{
                main_layout.setBackground(_context.getResources().getDrawable(R.drawable.background_equipos_items));
            }

        }
    }
}
