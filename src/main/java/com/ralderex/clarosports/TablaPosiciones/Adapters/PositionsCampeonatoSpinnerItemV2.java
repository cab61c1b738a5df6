/*
 * Spinner adapter that shows each competition as one row with its name in upper case. The items
 * are typed as BaseEntity, but getView casts every element to Competicion_V4, so the list must
 * hold only that type. A recycled row passed in by the spinner is reused rather than inflated
 * again.
 */
package com.ralderex.clarosports.TablaPosiciones.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralderex.clarosports.R;
import com.ralderex.clarosports.TablaPosiciones.Entities.Competicion_V4;
import com.ralderex.clarosports.Utils.BaseEntity;

import java.util.ArrayList;

public class PositionsCampeonatoSpinnerItemV2 extends ArrayAdapter<BaseEntity> {

    ArrayList<BaseEntity> elements;

    public PositionsCampeonatoSpinnerItemV2(Context context, ArrayList<BaseEntity> elements) {
        // The base class receives calendar_spinner_item as its resource, while getView inflates
        // campeonato_position_spinner_item. The drop-down list is not overridden here, so
        // ArrayAdapter builds it from the resource passed to super.
        super(context, R.layout.calendar_spinner_item, elements);
        this.elements = elements;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.campeonato_position_spinner_item, parent, false);
        }

        Competicion_V4 competicion = (Competicion_V4) elements.get(position);
        TextView txtCampeonato = (TextView) convertView.findViewById(R.id.campeonato);
        // When the name is null, the row shows empty text.
        if (competicion.getCompetition_name() != null) {
            txtCampeonato.setText(competicion.getCompetition_name().toUpperCase());
        } else {
            txtCampeonato.setText("");
        }

        return convertView;
    }
}
