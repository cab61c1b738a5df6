/*
 * Binds match entries to list rows that show the teams, score, date or live clock, status, crests
 * and a bell icon. The bell reflects whether the match id appears in the comma-separated "ids"
 * string stored in the "idPartido" shared preferences. Tapping the bell on a match that is not
 * finished opens a popup, and choosing the activation item starts a chain: fetchData shows a
 * progress dialog, restartLoadingNotificationAlert requests the notification types,
 * postExecutionValidacion checks them, returnTask builds a JSON payload,
 * restartLoadingGuardarNotificacion posts it, and postExecutionValidacionSave toggles the match id
 * in preferences and redraws the list. The click stores estadoAlarma and idMatch in fields that
 * later steps read, so those steps act on the last tapped row. Failed requests and rejected
 * responses show a network-error toast and dismiss the dialog.
 */
package com.ralderex.clarosports.Calendario.Adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderex.clarosports.Calendario.Entities.ListadoNotificaciones;
import com.ralderex.clarosports.Calendario.Entities.MatchResultV3;
import com.ralderex.clarosports.Calendario.Entities.rowsNotifications;
import com.ralderex.clarosports.Calendario.Interfaces.INotificationSave;
import com.ralderex.clarosports.Calendario.Interfaces.INotifications;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.BaseEntity;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Adapter is in charge of displaying the matches list in the main View
 */
public class DateListAdapter extends ArrayAdapter<BaseEntity> {

    public static final String TAG = "DateListAdapter";
    /**
     * The same list handed to the ArrayAdapter; getView and the click handlers index it by
     * position, so positions must match the adapter's rows.
     */
    ArrayList<BaseEntity> elements;
    /**
     * Rebuilt from scratch on each returnTask call from the most recent notification-types
     * response.
     */
    ArrayList<ListadoNotificaciones> listNotificaciones=null;
    Context ctx;
    /**
     * Overwritten by every getView call and by every bell click, so it holds the row most recently
     * bound or clicked, not necessarily a visible one.
     */
    MatchResultV3 result;
    /**
     * Created in fetchData and shown again by restartLoadingGuardarNotificacion; showLoadingDialog
     * dereferences it, so fetchData must run before either.
     */
    public ProgressDialog Dialog;
    /**
     * True when the tapped match id was in the stored list at click time; returnTask uses it to
     * choose "A" or "I" for every payload entry.
     */
    boolean estadoAlarma;
    /**
     * Read from the "facebook_Id" preference; when empty, restartLoadingGuardarNotificacion sends
     * a device-based user instead.
     */
    private String facebook_Id = "";
    /**
     * Match id of the last tapped bell; postExecutionValidacionSave toggles this id in preferences
     * once the save request succeeds.
     */
    int idMatch;
    /**
     * Stored match ids as strings; getPreferencesAlertas replaces this field as a side effect, so
     * it holds fresh data after each call.
     */
    private ArrayList<String> listPartido;

    /**
     * Loads the stored ids and falls back to an empty list when nothing is stored, so the contains
     * checks in getView start from a non-null list.
     */
    public DateListAdapter(Context context, ArrayList<BaseEntity> elements) {
        super(context, R.layout.news_list_item, elements);
        this.elements = elements;
        this.ctx = context;

        listPartido = getPreferencesAlertas();
        if(listPartido == null){
            listPartido = new ArrayList<>();
        }else{
            for(String id : listPartido){

            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its previous texts, icons, listeners and visibility, so each
        // property set in one branch below has to be reset in the other branches.
        View rowView = convertView;

        // If we have no view yet we create it from our View Layout
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.match_result_list_item, parent, false);
        }

        // We get the current node
        result = (MatchResultV3) elements.get(position);

        // We get our Views
        final ImageView imgNotification = (ImageView) rowView.findViewById(R.id.img_notification);
        LinearLayout guiaPlayerr = (LinearLayout) rowView.findViewById(R.id.ly_resultado_eq1);

        LinearLayout guiaPlayerr2 = (LinearLayout) rowView.findViewById(R.id.ly_resultado_eq2);



        TextView txtEquipo1 = (TextView) rowView.findViewById(R.id.txtEquipo1);
        txtEquipo1.setText(result.getTeam_A_name());

        TextView txtEquipo2 = (TextView) rowView.findViewById(R.id.txtEquipo2);
        txtEquipo2.setText(result.getTeam_B_name());

        TextView tresultEquipo1 = (TextView) rowView.findViewById(R.id.golesEquipo1);
        tresultEquipo1.setText("" + result.getTeam_A_goals());

        TextView tresultEquipo2 = (TextView) rowView.findViewById(R.id.golesEquipo2);
        tresultEquipo2.setText("" + result.getTeam_B_goals());

        //formato de fecha
        TextView fecha_partido = (TextView) rowView.findViewById(R.id.fecha_match);
        // On the first bind of a row view its original text colours are cached in the tag, and
        // each later bind restores them, so a recycled row that showed a red live clock returns to
        // its default colour.
        if (fecha_partido.getTag() == null) fecha_partido.setTag(fecha_partido.getTextColors());
        fecha_partido.setTextColor((ColorStateList) fecha_partido.getTag());
        if (result.getDate_match() != null && result.getHour_match() != null) {
            fecha_partido.setText(result.getDate_match() + " - " + result.getHour_match());
        } else {
            fecha_partido.setText("");
        }

        //formato descripcion de partido
        TextView descripcion_partido = (TextView) rowView.findViewById(R.id.fecha_match1);


        // Competition 7 shows the group name in this field; every other competition shows the date
        // description.
        if (result.getCompetition_id() == 7) {
            descripcion_partido.setText(result.getGroup_name());
        }else{
            descripcion_partido.setText(result.getDate_description());
        }


        //formato estado del partido
        TextView estado_partido = (TextView) rowView.findViewById(R.id.txt_estado);

        // Red bell when the match id, as a string, is in listPartido; plain bell when it is absent
        // or the list is empty. Finished matches override this with the blocked bell below.
        if(listPartido == null){
            listPartido = getPreferencesAlertas();
        }
        if(listPartido != null) {
            if (listPartido.size() > 0) {
                if (listPartido.contains("" + ((MatchResultV3) elements.get(position)).getMatch_id())) {
                    imgNotification.setImageResource(R.drawable.campana_roja);
                } else {
                    imgNotification.setImageResource(R.drawable.campana);
                }
            } else {
                imgNotification.setImageResource(R.drawable.campana);
            }

        } else {
            imgNotification.setImageResource(R.drawable.campana);
        }

        if (result.getState_name() != null) {
            estado_partido.setText(result.getState_name());
            // The colour value is turned into a string and passed to Color.parseColor, which
            // accepts forms such as "#RRGGBB", "#AARRGGBB" or a named colour.
            estado_partido.setTextColor(Color.parseColor(""+result.getState_colour()));
            // The state name is lowercased first, so "Finalizado" and "FINALIZADO" both count as
            // finished and get the blocked bell.
            if (result.getState_name().toLowerCase().equals("finalizado")) {
                imgNotification.setImageResource(R.drawable.campana_block);

                facebook_Id = PreferencesHelper.getPreference(getContext(), "facebook_Id");
                // The listener reads the element at click time and checks the state again, so the
                // popup opens only if the match at this position is no longer finished when
                // tapped.
                imgNotification.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public void onClick(View view) {
                        result = (MatchResultV3) elements.get(position);
                        if (!result.getState_name().toLowerCase().equals("finalizado")) {

                            // The membership check reads preferences again rather than trusting
                            // the cached list, and idMatch is saved for the final toggle after the
                            // save request.
                            listPartido=getPreferencesAlertas();
                            estadoAlarma=false;
                            idMatch=((MatchResultV3) elements.get(position)).getMatch_id();

                            if (listPartido != null) {
                                if (listPartido.size() > 0) {
                                    if (listPartido.contains("" + ((MatchResultV3) elements.get(position)).getMatch_id())) {
                                        estadoAlarma=true;
                                    } else {
                                        estadoAlarma=false;
                                    }
                                }
                            }


                            if (view.getId() == R.id.img_notification) {
                                ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(),R.style.PoppupMenu);
                                // The menu is themed through the wrapper; the activation menu is
                                // used when the match is not stored and the deactivation menu when
                                // it is.
                                final PopupMenu popupMenu = new PopupMenu(ctw, view);
                                if(!estadoAlarma){
                                    popupMenu.getMenuInflater().inflate(R.menu.activa_alerta, popupMenu.getMenu());
                                }else{
                                    popupMenu.getMenuInflater().inflate(R.menu.desactiva_alerta, popupMenu.getMenu());
                                }

                                popupMenu.show();


                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        int id = item.getItemId();

                                        // Only an item with id activando_alertas starts fetchData;
                                        // any other item is consumed with no action because the
                                        // listener still returns true.
                                        switch (id) {
                                            case R.id.activando_alertas:
                                                fetchData((MatchResultV3) elements.get(position));
                                                break;
                                        }
                                        return true;
                                    }
                                });


                            }
                        }
                   }
                });
            }else{
                // Makes the bell visible on rows that are recycled into this branch.
                imgNotification.setVisibility(View.VISIBLE);

                // For state 2 the live clock is written into the same field as the date, replacing
                // the date text set above.
                if(result.getState_id() == 2){ //En Juego
                    TextView partido_cronometro = (TextView) rowView.findViewById(R.id.fecha_match);

                    if( result.getPeriod_initial() != null && result.getMinute() != null && result.getSecond() != null  ){

                        int isu = Integer.parseInt(result.getMinute());
                        int isu2 = Integer.parseInt(result.getSecond());

                        // Example: minute "5" and second "7" pad to "05" and "07", giving the
                        // period initial followed by " - 05:07". When the second is 0 or the
                        // minute is negative, only the period initial is shown.
                        if(isu >= 0 && isu2 > 0){
                            String minute = result.getMinute();
                            String second = result.getSecond();

                            if(minute.length() == 1){
                                minute = "0"+minute;
                            }

                            if(second.length() == 1){
                                second = "0"+second;
                            }

                            partido_cronometro.setText(result.getPeriod_initial() +" - "+ minute +":"+second);
                            partido_cronometro.setTextColor(ctx.getResources().getColor(R.color.color_rojo_claro_sports));

                        }else{

                            partido_cronometro.setText(""+result.getPeriod_initial());
                            partido_cronometro.setTextColor(ctx.getResources().getColor(R.color.color_rojo_claro_sports));

                        }
                    }
                }



                facebook_Id = PreferencesHelper.getPreference(getContext(), "facebook_Id");
                imgNotification.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public void onClick(View view) {
                        result = (MatchResultV3) elements.get(position);
                        // The state is checked again at click time, in case the element at this
                        // position has finished since the row was bound.
                        if (!result.getState_name().toLowerCase().equals("finalizado")) {


                            // estadoAlarma is reset and recomputed from stored preferences, and
                            // idMatch records which match the save step will toggle.
                            listPartido=getPreferencesAlertas();
                            estadoAlarma=false;
                            idMatch=((MatchResultV3) elements.get(position)).getMatch_id();

                            if(listPartido != null) {
                                if (listPartido.size() > 0) {
                                    if (listPartido.contains("" + ((MatchResultV3) elements.get(position)).getMatch_id())) {
                                        estadoAlarma=true;
                                    } else {
                                        estadoAlarma=false;
                                    }
                                }
                            }

                            if (view.getId() == R.id.img_notification) {

                                ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(),R.style.PoppupMenu);
                                // Same popup choice as for the other branch: activation menu when
                                // the id is not stored, deactivation menu when it is.
                                final PopupMenu popupMenu = new PopupMenu(ctw, view);
                                if(!estadoAlarma){
                                    popupMenu.getMenuInflater().inflate(R.menu.activa_alerta, popupMenu.getMenu());
                                }else{
                                    popupMenu.getMenuInflater().inflate(R.menu.desactiva_alerta, popupMenu.getMenu());
                                }

                                popupMenu.show();


                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        int id = item.getItemId();

                                        switch (id) {
                                            // Only the activation item id starts the request chain
                                            // for the match at this position.
                                            case R.id.activando_alertas:
                                                fetchData((MatchResultV3) elements.get(position));
                                                break;
                                        }
                                        return true;
                                    }
                                });


                            }
                        }
                    }


                });


            }
        } else {
            // Without a state name the listener is cleared, so a recycled row does not keep a
            // click handler from an earlier match.
            estado_partido.setText("");
            imgNotification.setOnClickListener(null);
        }

        // Loading team crests
        Utils.loadImage2(result.getTeam_A_escudo(), (ImageView) rowView.findViewById(R.id.logoEquipo1));
        Utils.loadImage2( result.getTeam_B_escudo(), (ImageView) rowView.findViewById(R.id.logoEquipo2));

        // The score layouts are shown only for states 6 and 2 and hidden for every other state.
        if(result.getState_id() == 6) {
            guiaPlayerr.setVisibility(View.VISIBLE);
            guiaPlayerr2.setVisibility(View.VISIBLE);

        }else if (result.getState_id() == 2) {
            guiaPlayerr.setVisibility(View.VISIBLE);
            guiaPlayerr2.setVisibility(View.VISIBLE);
        }
        else {
            guiaPlayerr.setVisibility(View.GONE);
            guiaPlayerr2.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * Shows the network-error toast near the bottom when a context exists, then always dismisses
     * the progress dialog, so each error path also ends the loading state.
     */
    public void showToast() {
        if (getContext() != null) {
            Toast toast = Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 50, 50);
            toast.show();
        }

        showLayoutDialog();
    }
    /**
     * The dialog is made non-cancelable so back cannot close it while a request is pending; an
     * exception from show is caught and printed instead of crashing.
     */
    private void showLoadingDialog(){
        if (getContext() != null) {
            Dialog.setMessage("Espere un Momento..");
            //false - onBackpressed volver
            Dialog.setCancelable(false);
            try {
                Dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
    /**
     * Dismisses the dialog only if it was created; any exception from dismiss is caught and
     * printed.
     */
    private void showLayoutDialog(){
        if (getContext() != null) {
            try {
                if (Dialog != null) Dialog.dismiss();
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * A new ProgressDialog is made on each tap before it is shown, which gives showLoadingDialog a
     * non-null dialog.
     */
    private void fetchData(MatchResultV3 datos) {

        Dialog= new ProgressDialog(getContext());
        showLoadingDialog();
        restartLoadingNotificationAlert(datos);

    }
    private Call<INotifications.Notifications> callNotifications;
    private INotifications.Notifications mDataNotifications;
    /**
     * Retrofit runs the call asynchronously, and on Android its callbacks arrive on the main
     * thread, so the dialogs and toasts below can be touched directly. A non-2xx response or a
     * transport failure both end in showToast.
     */
    private void restartLoadingNotificationAlert( final MatchResultV3 datos) {
        callNotifications = ClaroSportsApplication.getApplication().getRestAdapter().create(INotifications.class).getNotifications();
        callNotifications.enqueue(new Callback<INotifications.Notifications>() {

            @Override
            public void onResponse(Call<INotifications.Notifications> call, Response<INotifications.Notifications> response) {
                if(response.isSuccessful()){
                    Log.e(TAG, "Respuesta exitosa");
                    mDataNotifications =null;
                    // The body is kept in a field because postExecutionValidacion and returnTask
                    // both read it instead of taking it as a parameter.
                    mDataNotifications =response.body();
                    postExecutionValidacion(datos);
                }else{
                    showToast();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<INotifications.Notifications> call, Throwable t) {
                showToast();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }
    /**
     * Proceeds only when the body is non-null, reports success and holds a non-empty list; each
     * other case, and any exception, shows the toast. The dialog is dismissed before returnTask
     * and shown again by restartLoadingGuardarNotificacion.
     */
    public void postExecutionValidacion(MatchResultV3 datos) {
        try {
            if (mDataNotifications != null) {
                if (mDataNotifications.isSuccess()) {
                    if(mDataNotifications.getNotifications()!=null){

                        if(mDataNotifications.getNotifications().size()>0) {
                            showLayoutDialog();
                            returnTask(datos);
                        }else{
                            showToast();
                        }
                    }else{
                        showToast();
                    }
                } else {
                    showToast();
                }
            } else {
                showToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast();
        }



    }

    /**
     * Copies id, name, description and initial of each received notification type into a new
     * ListadoNotificaciones list, which the payload loops below then read.
     */
    private void returnTask(MatchResultV3 datos) {

        listNotificaciones = new ArrayList<>();
            try {
                for(int i=0; i<mDataNotifications.getNotifications().size();i++) {
                    ListadoNotificaciones listado = new ListadoNotificaciones();

                    listado.setId(mDataNotifications.getNotifications().get(i).getId());
                    listado.setName(mDataNotifications.getNotifications().get(i).getName());
                    listado.setDescription(mDataNotifications.getNotifications().get(i).getDescription());
                    listado.setInitial(mDataNotifications.getNotifications().get(i).getInitial());
                    listNotificaciones.add(listado);
                }

                // idEvento is the notification's id from the received list. With three
                // notification types of ids 1, 2 and 3 and match 901 this sends three objects
                // with idEvento 1, 2 and 3, each with idMatch 901. "A" is sent when the match was
                // not in the stored list at the last click, and "I" when it was.
                JSONArray jsonData = new JSONArray();
                if (!estadoAlarma) {
                for (int i = 0; i < listNotificaciones.size(); i++) {
                    JSONObject jO = new JSONObject();
                    jO.put("idEvento", listNotificaciones.get(i).getId());
                    jO.put("estado", "A");
                    jO.put("idMatch", datos.getMatch_id());
                    jsonData.put(jO);
                }
                }else{
                    for (int i = 0; i < listNotificaciones.size(); i++) {
                        JSONObject jO = new JSONObject();
                        jO.put("idEvento", listNotificaciones.get(i).getId());
                        jO.put("estado", "I");
                        jO.put("idMatch", datos.getMatch_id());
                        jsonData.put(jO);
                    }

                }
                // The serialized array is sent as the "data" form value of the save request.
                String data = jsonData.toString();

                // A null preference becomes an empty string, which makes
                // restartLoadingGuardarNotificacion fall back to the device-based user.
                facebook_Id = PreferencesHelper.getPreference(getContext(), "facebook_Id");
                if(facebook_Id == null){
                    facebook_Id = "";
                }
                // Type 2 makes the save request send the id under the "match" key.
                restartLoadingGuardarNotificacion("" + facebook_Id, data, ""+datos.getMatch_id(),2);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast();
            }
    }
    private Call<INotificationSave.NotificationSave> callNotificationSave;
    private INotificationSave.NotificationSave mDataNotifiSave;
    /**
     * Type 1 sends the id as "equipo" and any other type as "match"; "data" always carries the
     * JSON array string.
     */
    private void restartLoadingGuardarNotificacion( String user,  String data, String id,int tipo) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        if(tipo==1) {
            params.put("equipo", id); //id del club
        }else{
            params.put("match", id); //id del match
        }
        params.put("data", data); //json de id de notifications

        //Guardar notificacion
        if(user.equalsIgnoreCase("")){
            // With no user id, the user becomes "NF_" followed by the stored "GCM_SERIAL_ID"
            // preference.
            user = "NF_"+ PreferencesHelper.getPreference(getContext(), "GCM_SERIAL_ID");
        }
        callNotificationSave = ClaroSportsApplication.getApplication().getRestAdapter().create(INotificationSave.class).setNotificationSave(user, params);

        callNotificationSave.enqueue(new Callback<INotificationSave.NotificationSave>() {

            @Override
            public void onResponse(Call<INotificationSave.NotificationSave> call, Response<INotificationSave.NotificationSave> response) {
                // As with the first request, a non-2xx response or a failure only shows the toast,
                // and no preference is changed.
                if(response.isSuccessful()){
                    Log.e(TAG, "Respuesta exitosa");
                    mDataNotifiSave =null;
                    mDataNotifiSave =response.body();
                    postExecutionValidacionSave();
                }else{
                    showToast();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<INotificationSave.NotificationSave> call, Throwable t) {
                showToast();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });

    }
    /**
     * Toggles the stored id only when the save response reports success. An exception inside the
     * inner block is printed without a toast. savePreferencesAlertas returns true on each path, so
     * the success message appears after both activation and deactivation, and notifyDataSetChanged
     * makes getView redraw the bells from the updated listPartido.
     */
    public void postExecutionValidacionSave() {

        try {
            if (mDataNotifiSave != null) {
                if (mDataNotifiSave.isSuccess()) {

                        showLayoutDialog();

                         try {
                            Log.e(TAG, "Se grabo exitosamente la alerta para este partido");
                             if (savePreferencesAlertas(idMatch)){
                                 mostrarMensaje("Atención", "Alertas configuradas con éxito");
                                 notifyDataSetChanged();
                             }
                         } catch (Exception e) {
                            e.printStackTrace();
                        }


                }else{
                    showToast();
                }
            } else {
                showToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast();
        }

    }

    /**
     * Shows a titled message with an Ok button that cancels the dialog; nothing is shown when the
     * context is null.
     */
    public void mostrarMensaje(String titulo, String mensaje) {

        if (getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(titulo);
            builder.setMessage(mensaje);

            // Agregamos el botón
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            builder.show();
        }
    }

    /**
     * Toggles idMatch in the stored string. Example: stored "12,34," with idMatch 34 already in
     * listPartido rebuilds to "12,", removing it; stored "12,34," with idMatch 56 not in the list
     * gives "12,34,56"; with nothing stored the result is "56,". String.split drops trailing empty
     * strings, so a trailing comma adds no empty id.
     */
    private boolean savePreferencesAlertas(int idMatch){
        String idsLocal ;
        String idsGuardados =null;
        if(getContext() != null) {
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("idPartido", Context.MODE_PRIVATE);
            idsGuardados = sharedPreferences.getString("ids", null);
            if (idsGuardados != null) {
                String[] idsMatches = idsGuardados.split(",");
                idsLocal = null;

                for (String id : idsMatches) {
                    if (!id.equals(idMatch+"")) {
                        if (idsLocal == null) {
                            idsLocal = id + ",";
                        } else {
                            idsLocal += id + ",";
                        }
                    }
                }
                // Whether the id is added back depends on listPartido as refreshed by the bell
                // click, which stands for the state before the toggle.
                if (!listPartido.contains(""+idMatch)) {
                    idsLocal += idMatch;
                }
            } else {
                idsLocal = idMatch + ",";
            }

            // Per SharedPreferences, putString with null removes the key. Example: stored "34,"
            // toggling 34 leaves idsLocal null, the key is removed, getPreferencesAlertas returns
            // null, and listPartido becomes an empty list.
            SharedPreferences.Editor prefEditor = ctx.getSharedPreferences("idPartido", Context.MODE_PRIVATE).edit();
            prefEditor.putString("ids", idsLocal);
            // commit writes synchronously, so the getPreferencesAlertas call right after it sees
            // the new value.
            prefEditor.commit();

            listPartido = getPreferencesAlertas();
            if (listPartido == null) {
                listPartido = new ArrayList<String>();
            }
        }
        return true;
    }

    /**
     * Splits the stored string into ids, for example "12,34," into "12" and "34", and stores the
     * new list in listPartido before returning it. When the key is absent it returns null and
     * leaves listPartido unchanged, so callers must handle null.
     */
    private ArrayList<String> getPreferencesAlertas(){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("idPartido", Context.MODE_PRIVATE);
        String idsGuardados = sharedPreferences.getString("ids", null);

        if(idsGuardados != null){
            String[] idsMatches = idsGuardados.split(",");
            listPartido = new ArrayList<String>();

            if(idsMatches != null && idsMatches.length > 0){
                for(String id : idsMatches){
                    listPartido.add(id);
                }
            }
        }else{
            Log.e("ESTA","POR RETORNAR NULO");
            return null;
        }

        return listPartido;
    }
}
