/*
 * Spinner adapter that shows each championship's name in a calendar_spinner_item row, reading from
 * the list given to its constructor.
 */
package com.ralderex.clarosports.Calendario.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralderex.clarosports.Calendario.Entities.CampeonatoEntity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.BaseEntity;

import java.util.ArrayList;

/**
 * Turns off Android lint's ViewHolder check, which flags getView for inflating a new row without
 * reusing convertView, as it does below.
 */
@SuppressLint("ViewHolder")
public class CalendarCampeonatoSpinnerItem extends ArrayAdapter<BaseEntity> {

    ArrayList<BaseEntity> elements;

    public CalendarCampeonatoSpinnerItem(Context context, ArrayList<BaseEntity> ele) {
        super(context, R.layout.calendar_spinner_item, ele);
        // Shares the list handed to ArrayAdapter, so getView reads the same elements the
        // superclass counts.
        elements = ele;
    }

    static class ViewHolder {
        TextView tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each element must be a CampeonatoEntity; any other BaseEntity makes this cast throw
        // ClassCastException.
        CampeonatoEntity ele = (CampeonatoEntity) elements.get(position);

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.calendar_spinner_item, parent, false);

            TextView nom = (TextView) convertView.findViewById(R.id.campeonato);
            nom.setText(ele.getName());

        return convertView;
    }

}
