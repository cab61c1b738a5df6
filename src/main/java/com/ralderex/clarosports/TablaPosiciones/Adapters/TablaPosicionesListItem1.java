/*
 * List adapter for a standings table that runs in one of two modes, chosen by flag. Without flag,
 * row n shows entry n of posicione. With flag, cabeceras drives the list: each entry is an
 * "@@"-separated string whose third field is an index into posicione and whose fourth field, when
 * 1, shows a group header above the row. In both modes, a tap on a row's table area is passed to
 * the listener as onFavoriteTeamClicked with that team's id and false.
 */
package com.ralderex.clarosports.TablaPosiciones.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderex.clarosports.R;
import com.ralderex.clarosports.TablaPosiciones.Entities.PosicionEquipo_V4;
import com.ralderex.clarosports.TablaPosiciones.Fragments.TablePositionFragment;
import com.ralderex.clarosports.Utils.Utils;

import java.util.List;

public class TablaPosicionesListItem1 extends ArrayAdapter<String> {
    Activity activity;
    List<PosicionEquipo_V4> posicione = null;
    private LayoutInflater inflater;
    List<String> cabeceras;
    private boolean flag;
    private TablePositionFragment.OnPositionTableEventListener onPositionTableEventListener;

    public void setOnPositionTableEventListener(TablePositionFragment.OnPositionTableEventListener listener) {
        this.onPositionTableEventListener = listener;
    }

    public TablaPosicionesListItem1(Activity activity, int resource, List<PosicionEquipo_V4> data, List<String> cabeceras, boolean flag) {
        // No list is passed to ArrayAdapter, so its own storage stays empty. getCount, getItem and
        // getView are overridden to read posicione and cabeceras instead.
        super(activity, resource);
        this.activity = activity;
        this.posicione = data;
        this.flag = flag;
        // cabeceras is kept only in flag mode; otherwise it stays null, and getCount and getItem
        // do not read it in that mode.
        if (this.flag) {
            this.cabeceras = cabeceras;
        }

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position) {
        if (flag) {
            // Example: for the entry "a@@b@@4@@1", the split gives index 4, and the name of
            // posicione.get(4) is returned. Prefixing "" turns a null name into the text "null".
            return "" + posicione.get(Integer.parseInt(cabeceras.get(position).split("@@")[2])).getTeam_name();
        }
        return "" + posicione.get(position).getTeam_name();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // In flag mode, the row count is the number of cabeceras entries, not the size of
        // posicione; the two are linked only through the index stored in each entry.
        if (flag) {
            return cabeceras.size();
        } else {
            return posicione.size();
        }
    }

    @Override
    public View getView(final int aux_position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so no header visibility
        // or listener carries over from an earlier row.
        View item = inflater.inflate(R.layout.tabla_posiciones_list_item, parent, false);

        TextView txtTeamName = (TextView) item.findViewById(R.id.nombreEquipo);
        TextView txtMatchesPlayed = (TextView) item.findViewById(R.id.partidosJugados);
        TextView txtPoinst = (TextView) item.findViewById(R.id.puntosEquipo);
        TextView txtDiffGoals = (TextView) item.findViewById(R.id.golDiferencia);

        //cabecera grupo
        LinearLayout linear_header = (LinearLayout) item.findViewById(R.id.linear_header1);
        TextView txt_grupo = (TextView) item.findViewById(R.id.txt_grupo1);
        TextView txtSteps = (TextView) item.findViewById(R.id.posicionEquipo);

        // If flag is set but cabeceras was passed as null, the row falls back to the plain branch
        // and reads posicione by list position.
        if (flag && cabeceras != null) {
            final int aux_positon_cab = Integer.parseInt(cabeceras.get(aux_position).split("@@")[2]);

            // A fourth field of 1 shows the header with this team's group name; any other number
            // hides it. Both the third and fourth fields must parse as integers, or parseInt
            // throws NumberFormatException.
            int gruop = Integer.parseInt(cabeceras.get(aux_position).split("@@")[3]);
            if (gruop == 1) {
                linear_header.setVisibility(View.VISIBLE);
                txt_grupo.setText(posicione.get(aux_positon_cab).getGrupo());
            } else {
                linear_header.setVisibility(View.GONE);
            }

            txtTeamName.setText("" + posicione.get(aux_positon_cab).getTeam_name());
            txtMatchesPlayed.setText("" + posicione.get(aux_positon_cab).getMatches_played());
            txtPoinst.setText("" + posicione.get(aux_positon_cab).getPoints());
            txtDiffGoals.setText("" + posicione.get(aux_positon_cab).getGoals_difference());
            Utils.loadImage2("" + posicione.get(aux_positon_cab).getTeam_escudo(), (ImageView) item.findViewById(R.id.logoEquipoTabla));
            // The position number is filled in only in this branch; the plain branch leaves
            // posicionEquipo as it was inflated.
            txtSteps.setText("" + posicione.get(aux_positon_cab).getPosition());

            LinearLayout tabla = (LinearLayout) item.findViewById(R.id.lyt_table);
            tabla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The team id is read from posicione when the tap happens, not when the row is
                    // built.
                    int aux_id = posicione.get(aux_positon_cab).getTeam_id();
                    // If no listener has been set, the tap is ignored.
                    if (onPositionTableEventListener != null)
                        onPositionTableEventListener.onFavoriteTeamClicked(aux_id, false);
                }
            });
        } else {
            linear_header.setVisibility(View.GONE);
            txtTeamName.setText("" + posicione.get(aux_position).getTeam_name());
            txtMatchesPlayed.setText("" + posicione.get(aux_position).getMatches_played());
            txtPoinst.setText("" + posicione.get(aux_position).getPoints());
            txtDiffGoals.setText("" + posicione.get(aux_position).getGoals_difference());
            Utils.loadImage2("" + posicione.get(aux_position).getTeam_escudo(), (ImageView) item.findViewById(R.id.logoEquipoTabla));

            LinearLayout tabla = (LinearLayout) item.findViewById(R.id.lyt_table);
            tabla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // aux_position is final, so the click handler still has the index of the row
                    // it was built for.
                    int aux_id = posicione.get(aux_position).getTeam_id();
                    if (onPositionTableEventListener != null)
                        onPositionTableEventListener.onFavoriteTeamClicked(aux_id, false);
                }
            });
        }
        return item;
    }
}
