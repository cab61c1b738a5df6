/*
 * BaseAdapter that shows rowsTableRound standings rows: position, team name, matches played,
 * points, goal difference and crest. On each getView it also reads the stored favourite teams
 * through getFavEq. It paints the row red when the team name matches the last stored favourite,
 * ignoring case, and makes every other row transparent.
 */
package com.ralderex.clarosports.TablaPosiciones.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.TablaPosiciones.Entities.rowsTableRound;
import com.ralderex.clarosports.Utils.Utils;

import java.sql.SQLException;
import java.util.List;

public class TablaPosicionesListItemV2 extends BaseAdapter {
    private List<rowsTableRound> elements;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the row being bound and is overwritten at the start of each getView. If getItem
     * throws, the caught exception leaves the previous row's value in place.
     */
    private rowsTableRound rowelement;


    public TablaPosicionesListItemV2(Context context, List<rowsTableRound> elements) {
        this.context = context;
        this.elements = elements;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            rowelement = (rowsTableRound) getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tabla_posiciones_list_item, parent, false);
        }

        String equipo_fav = getFavEq();
        // Resetting to transparent first is needed because a recycled view may still be red from a
        // favourite row it showed earlier.
        convertView.setBackgroundColor(Color.parseColor("#00000000"));
        if(equipo_fav != null && !equipo_fav.isEmpty())
        {
            // Both names are lowercased, so names that differ only in case count as a match.
            if(equipo_fav.toLowerCase().toString().equals(""+ rowelement.getTeam_name().toLowerCase().toString()))
            {
                convertView.setBackgroundColor(Color.parseColor("#FF0000"));
            }
        }


        TextView txtSteps = (TextView) convertView.findViewById(R.id.posicionEquipo);
        txtSteps.setText(rowelement.getPosition());

        TextView txtTeamName = (TextView) convertView.findViewById(R.id.nombreEquipo);
        txtTeamName.setText(rowelement.getTeam_name());

        TextView txtMatchesPlayed = (TextView) convertView.findViewById(R.id.partidosJugados);
        txtMatchesPlayed.setText(rowelement.getMatches_played() + "");

        TextView txtPoinst = (TextView) convertView.findViewById(R.id.puntosEquipo);
        txtPoinst.setText(rowelement.getPoints() + "");

        TextView txtDiffGoals = (TextView) convertView.findViewById(R.id.golDiferencia);
        txtDiffGoals.setText(rowelement.getGoals_difference() + "");

        ImageView imageView = (ImageView) convertView.findViewById(R.id.logoEquipoTabla);
        Utils.loadImage2(rowelement.getTeam_escudo(), imageView);


        return convertView;
    }

    /**
     * Reads the favourite-teams table on every call, so each bound row makes one database read. It
     * returns the team name of the last element in the list, or "" when the list is empty or the
     * read throws SQLException.
     */
    private String getFavEq()
    {
        String fav_eq = "";
        try {


            //Lista de Equipos Favoritos y Seleccionados
            List<rowsTeam> listFavTeams_BD = Utils.DbgetTeamItems( ClaroSportsApplication.getApplication().getTeamItemsDao());
            if (listFavTeams_BD.size() > 0) {
                // Only the last element of the returned list is used as the favourite; any earlier
                // entries are not compared.
                fav_eq = listFavTeams_BD.get(listFavTeams_BD.size() - 1).getTeam_name();;

            }
            else
            {
                return "";
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return "";
        }

        return fav_eq;
    }
}
