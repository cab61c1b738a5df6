/*
 * Feeds a ListView with notification options, each row showing a name, a description and an on/off
 * Switch. The Switch state is kept in each ListadoNotificaciones item through two fields: a
 * boolean status and a letter code in status_historico, "A" for on and "I" for off. Toggling a row
 * writes both fields back into the same list, and the list is public so other code can read the
 * user's choices.
 */
package com.ralderex.clarosports.ConfiguracionInicial.Alertas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ralderex.clarosports.Calendario.Entities.ListadoNotificaciones;
import com.ralderex.clarosports.R;

import java.util.ArrayList;
import java.util.List;

public class NotificacionesAdapter extends BaseAdapter{
    private final Context _context;
    /**
     * Same list object the caller passed in, not a copy, so changes made by toggles are visible to
     * the caller.
     */
    public List<ListadoNotificaciones> notificaciones;
    private LayoutInflater inflater;

    public NotificacionesAdapter(Context mContext, ArrayList<ListadoNotificaciones> notificaciones){
        this._context = mContext;
        this.notificaciones = notificaciones;
        inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return this.notificaciones.size();
    }

    @Override
    public Object getItem(int i) {
        return this.notificaciones.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are only stable while the list order does not
        // change.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final ListadoNotificaciones listado = notificaciones.get(position);



        // Rows are inflated once and then recycled, with the ViewHolder kept in the view tag to
        // skip repeated findViewById calls.
        if(convertView == null){
            inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.alertas_adapter_layout, parent, false);

            holder = new ViewHolder();

            holder.txtAlertaPrincipal = (TextView) convertView.findViewById(R.id.txtAlertaPrincipal);
            holder.txtAlertaSecundario = (TextView) convertView.findViewById(R.id.txtAlertaSecundario);
            holder.notificacion_marcadores = (Switch) convertView.findViewById(R.id.notificacion_marcadores);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.txtAlertaPrincipal.setText(listado.getName());
        holder.txtAlertaSecundario.setText(listado.getDescription());

        // The letter code decides the Switch state: "A" turns it on and any other non-null value
        // turns it off. When the code is null, the existing status is kept.
        if(listado.getStatus_historico() != null){
            if(listado.getStatus_historico().equals("A")){
                listado.setStatus(true);
            }else {
                listado.setStatus(false);
            }
        }

        // A new listener is set before setChecked below. If the order were reversed, setChecked on
        // a recycled row would fire the listener of the row it last showed and change that other
        // item.
        holder.notificacion_marcadores.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if(isChecked){
                    ListadoNotificaciones element = (ListadoNotificaciones) getItem(position);
                    element.setStatus(isChecked);
                    listado.setStatus(true);
                    listado.setStatus_historico("A");
                }else{
                    listado.setStatus(false);
                    listado.setStatus_historico("I");
                }
            }
        });
        // Because this listener belongs to the current item, any callback fired here only writes
        // back the value this item already holds.
        holder.notificacion_marcadores.setChecked(listado.isStatus());

        return convertView;
    }


    class ViewHolder{
        TextView txtAlertaPrincipal;
        TextView txtAlertaSecundario;
        Switch notificacion_marcadores;
    }


}
