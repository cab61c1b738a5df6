/*
 * Lets the user choose which push alerts to receive for a favourite team and saves that choice to
 * the backend. Work runs as a chain of asynchronous Retrofit calls started from onCreateView.
 * First the user's saved alert states for the team are fetched into list_v3. Then the full alert
 * catalogue is fetched into listNotificaciones. The two are merged, bound to the list, and the
 * Save and Continue buttons are wired. A click serialises every row to JSON, posts it, and on
 * success routes to the next screen. The fields ef, list_v3, listNotificaciones and the call
 * handles are shared state between these steps, so each step assumes the previous one has filled
 * them.
 */
package com.ralderex.clarosports.ConfiguracionInicial.Alertas.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.Calendario.Entities.ListadoNotificaciones;
import com.ralderex.clarosports.Calendario.Interfaces.INotificationSave;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Adapters.NotificacionesAdapter;
import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Entities.ListadoNotificaciones_V3;
import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Entities.rowsAlertsNoti;
import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Entities.rowsAlertsNotifyData;
import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Interfaces.IAlerts;
import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Interfaces.IAlertsNotify;
import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Interfaces.INotificationExample;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Activities.EquipoFavoritoActivity;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.ConfiguracionInicial.Tutorial.Activities.TutorialActivity;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.BaseEntity;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertaFragment extends Fragment {

    /**
     * Log tag used by every Log call in this class except the "errores" and "--" traces.
     */
    public static final String TAG = "ALERTA FRAGMENT";
    /**
     * Single blocking progress dialog shared by the sample-notification request and the save
     * request; showLayoutDialog dismisses it and showToast and errorContinue go through that
     * helper.
     */
    public ProgressDialog Dialog;
    Button btnContinuar;

    public static final String DIALOG_TAG = "DIALOG";
    public static final String LOADING_FRAGMENT_TAG = "LOADING_FMT_2";

    RelativeLayout contenedor;

    /**
     * Neither flag nor the JSON array below is read by the methods in this class.
     */
    boolean dirty = false;
    JSONArray jsonNotificaciones;

    public BaseEntity entity;

    /**
     * One handle per endpoint, kept so onDestroy can cancel whatever is still in flight; each new
     * request overwrites its slot, so only the latest call of each kind is cancelled.
     */
    private Call<INotificationExample.NotificationExample> call_0;
    private Call<IAlerts.Alerts> call_1;
    private Call<IAlertsNotify.AlertsNotify> call_2;
    private Call<INotificationSave.NotificationSave> call_3;

    /**
     * Parsed response bodies, written in onResponse just before the matching postExecution method
     * reads them; a null body sends that method down its error branch.
     */
    private INotificationExample.NotificationExample mNotificationExample;
    private IAlerts.Alerts mDataAlerts;
    private IAlertsNotify.AlertsNotify mDataAlertsNotify;
    private INotificationSave.NotificationSave mDataNotifiSave;

    RelativeLayout loading, retry;
    TextView txtEquipoFavorito;

    ImageLoader imgEquipoFavorito;

    ListView notificacionesLista;

    /**
     * Favourite team whose alerts are being edited; its id goes into both the fetch and the save
     * request and its name, crest and short name are persisted by clickAceptar.
     */
    rowsTeam ef;

    Button btn_guardar;
    /**
     * Copied from the arguments only when the argument is true, so both flags stay false when the
     * key is absent.
     */
    Boolean pantallaAlerta = false;
    Boolean cambiarEquipo = false;

    CardView cabecera_para_menu;

    /**
     * Catalogue of all alert types shown in the list, rebuilt on each successful catalogue
     * response and read again by the button handlers when they build the save payload.
     */
    ArrayList<ListadoNotificaciones> listNotificaciones = null;
    /**
     * User's previously saved state per alert id for the current team; stays null when the server
     * reports no record, so no row gets a stored state.
     */
    ArrayList<ListadoNotificaciones_V3> list_v3 = null;

    String idFacebook = "";

    TextView lbl_titulo;
    LinearLayout btns_inicial;
    LinearLayout titulo_2;

    /**
     * view_inflado is the same root view as vista, captured so the retry listener can pass it to
     * showLoading and fetchData.
     */
    View vista, view_inflado;

    /**
     * Becomes true only once a team is known, either from the local table or from the "entity"
     * argument; while false no request is made and the error dialog is shown instead.
     */
    boolean activo = false;

    LinearLayout back_configuration;

    String terminos;

    /**
     * Inflates the layout, resolves the team and picks one of two modes: opened from the menu
     * (header and Save button shown, team read from the database) or opened during first setup
     * (team passed in the arguments, Back/Continue buttons shown).
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vista = inflater.inflate(R.layout.alertas_fragment_layout, container, false);

        loading = (RelativeLayout) vista.findViewById(R.id.loading_layout);
        retry = (RelativeLayout) vista.findViewById(R.id.retry_layout);

        txtEquipoFavorito = (TextView) vista.findViewById(R.id.txtEquipoSeleccionado);
        imgEquipoFavorito = Utils.getImageLoader(getActivity());

        notificacionesLista = (ListView) vista.findViewById(R.id.listadoNotificaciones);

        cabecera_para_menu = (CardView) vista.findViewById(R.id.cabecera_para_menu);

        btn_guardar = (Button) vista.findViewById(R.id.btn_guardar);
        lbl_titulo = (TextView) vista.findViewById(R.id.lbl_titulo);
        titulo_2 = (LinearLayout) vista.findViewById(R.id.titulo_2);
        btns_inicial = (LinearLayout) vista.findViewById(R.id.btns_inicial);

        back_configuration = (LinearLayout) vista.findViewById(R.id.back_configuration);

        back_configuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresarConfig();
            }
        });

        // A null transformation method removes the button's default text transformation, such as
        // all-caps, so the labels show exactly as written in the resources.
        btn_guardar.setTransformationMethod(null);
        Button btnAtrasEf = (Button) vista.findViewById(R.id.btn_atras_ef);
        Button btnContinuarEf = (Button) vista.findViewById(R.id.btn_continuar_ef);
        btnAtrasEf.setTransformationMethod(null);
        btnContinuarEf.setTransformationMethod(null);

        // setup dialog
        Dialog = new ProgressDialog(getActivity());

        Bundle args = getArguments();
        if(args != null){
            // The presence of the "fromMenu" key, not its value, selects menu mode.
            if (getArguments().getString("fromMenu") != null) {
                try {
                    cabecera_para_menu.setVisibility(View.VISIBLE);
                    btn_guardar.setVisibility(View.VISIBLE);
                    lbl_titulo.setVisibility(View.VISIBLE);
                    titulo_2.setVisibility(View.GONE);
                    btns_inicial.setVisibility(View.GONE);

                    // The favourite team is taken to be the last row returned by queryForAll; with
                    // an empty table or a SQLException, activo stays false and the error dialog
                    // follows.
                    List<rowsTeam> dbEntities = ClaroSportsApplication.getInstance().getTeamItemsDao().queryForAll();
                    if (dbEntities.size() > 0) {
                        activo = true;
                        ef = dbEntities.get(dbEntities.size()-1);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                //traemos el equipo recibido en los argumentos
                activo = true;
                // In setup mode the team arrives serialised under "entity"; activo is set before
                // the cast, so a missing entry leaves ef null while activo is true.
                ef = (rowsTeam)args.getSerializable("entity");
            }

            if(activo) {
                txtEquipoFavorito.setText(ef.getTeam_name());
                imgEquipoFavorito.displayImage(ef.getTeam_escudo(), (ImageView) vista.findViewById(R.id.imgEquipoSeleccionado), Utils.getDefaultImageOptions());

                // In the dedicated alerts screen the heading and description are hidden and the
                // flag is remembered so clickAceptar can simply finish the activity afterwards.
                if(getArguments().getBoolean("pantallaAlerta")){
                    vista.findViewById(R.id.tituloAlertas).setVisibility(View.GONE);
                    vista.findViewById(R.id.descripcionAlertas).setVisibility(View.GONE);
                    pantallaAlerta = getArguments().getBoolean("pantallaAlerta");
                }

                if(getArguments().getBoolean("cambiarEquipo")){
                    cambiarEquipo = getArguments().getBoolean("cambiarEquipo");
                }
            }
        }

        // Shows only the loading panel before the first request, so the list and retry panels
        // never flash while the saved states load.
        if(activo) {
            vista.findViewById(R.id.listadoNotificaciones).setVisibility(View.GONE);
            vista.findViewById(R.id.retry_layout).setVisibility(View.GONE);
            vista.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);

            view_inflado = vista;
            fetchData(view_inflado);

        /* REINTENTAR CARGA DE NOTIFICACIONES */
            vista.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restarts the whole chain from the saved-state request, not just the
                    // step that failed.
                    showLoading(view_inflado);
                    fetchData(view_inflado);
                }
            });
        /* FIN-- REINTENTAR CARGA DE NOTIFICACIONES */

         /* LLAMADO SERVICIO DE NOTIFICACIÓN DE EJEMPLO */
            vista.findViewById(R.id.btn_ejemplo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sample button is independent of the alert list; it only asks the server
                    // to send a test push and reports the reply.
                    restartLoadingNotificationExample();
                }
            });
        /* FIN LLAMADO SERVICIO DE NOTIFICACIÓN DE EJEMPLO */
        } else {
            // Show error message and go back to configuration
            errorBackConfig();
        }

        return vista;
    }

    /**
     * Shown when no team could be resolved; dismissing it with OK returns to the configuration
     * screen through regresarConfig.
     */
    private void errorBackConfig() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Por favor, seleccione un equipo favorito antes de continuar");

            builder.setTitle("Atención");

            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            regresarConfig();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Assumes the host activity is MainActivity; the cast fails with a ClassCastException under
     * any other host.
     */
    private void regresarConfig() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).callFragmentConfiguraciones();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The three panel helpers keep exactly one of list, retry and loading visible; each checks
     * getActivity so a callback arriving after the fragment detaches changes nothing.
     */
    public void showRetry(View vista){
        if (getActivity() != null) {
            vista.findViewById(R.id.listadoNotificaciones).setVisibility(View.GONE);
            vista.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
            vista.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        }
    }
    public void showLoading(View vista){
        if (getActivity() != null) {
            vista.findViewById(R.id.listadoNotificaciones).setVisibility(View.GONE);
            vista.findViewById(R.id.retry_layout).setVisibility(View.GONE);
            vista.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        }
    }
    public void showLayout(View vista){
        if (getActivity() != null) {
            vista.findViewById(R.id.listadoNotificaciones).setVisibility(View.VISIBLE);
            vista.findViewById(R.id.retry_layout).setVisibility(View.GONE);
            vista.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        }
    }


    /**
     * Non-cancelable, so the user cannot touch the screen until a response handler dismisses it.
     */
    private void showLoadingDialog(){
        if (getActivity() != null) {
            Dialog.setMessage("Espere un Momento..");
            Dialog.setCancelable(false);
            Dialog.show();
        }
    }

    private void showLayoutDialog() {
        if (getActivity() != null) {
            if(Dialog != null) {
                Dialog.dismiss();
            }
        }
    }

    /**
     * Network-error toast for the save flow; it also dismisses the progress dialog, even when the
     * fragment is detached and no toast is shown.
     */
    public void showToast(){
        if (getActivity() != null) {
            Toast toast = Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 50, 50);
            toast.show();
        }
        showLayoutDialog();
    }

    /* PRIMER INICIO - POPUP */
    /* INICIO-- LLAMADO SERVICIO DE NOTIFICACIÓN DE EJEMPLO */
    private void restartLoadingNotificationExample() {
        showLoadingDialog();
        String notificacion = "";

        String GCM_SERIAL_ID = "";
        // A missing serial id is sent as an empty string rather than null.
        if(getActivity() != null && PreferencesHelper.getPreference(getActivity(), "GCM_SERIAL_ID") != null)
            GCM_SERIAL_ID = PreferencesHelper.getPreference(getActivity(), "GCM_SERIAL_ID");

        if (getActivity() != null) {
            try {
                // A failure to read the resource is only printed, and the request still goes out
                // with an empty value.
                notificacion = getString(R.string.Firebase_version_app);

                Log.e(TAG, "notif: " + notificacion);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        call_0 = ClaroSportsApplication.getApplication()
                .getRestAdapter()
                .create(INotificationExample.class)
                .getNotificationExample(GCM_SERIAL_ID, notificacion);

        call_0.enqueue(new Callback<INotificationExample.NotificationExample>() {
            @Override
            public void onResponse(Call<INotificationExample.NotificationExample> call, Response<INotificationExample.NotificationExample> response) {

                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mNotificationExample = null;
                    mNotificationExample = response.body();

                    // Calls the no-argument overload, which handles the sample reply; the overload
                    // taking a View handles the catalogue.
                    postExecutionValidacionNotificacion();
                } else {
                    showLayoutDialog();
                    // Unlike onFailure, this error branch does not check getActivity before using
                    // resources.
                    Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<INotificationExample.NotificationExample> call, Throwable t) {
                Log.e(TAG, "Error en la petición onFailure");
                if (getActivity() != null) {
                    showLayoutDialog();
                    Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Always dismisses the progress dialog first, then shows exactly one alert: the server data on
     * success, else its message, else the generic network error.
     */
    public void postExecutionValidacionNotificacion(){
        showLayoutDialog();

        if(mNotificationExample != null) {
            if (mNotificationExample.isSuccess()){
                // String concatenation turns a null data value into the literal text "null" rather
                // than failing.
                Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), "" + mNotificationExample.getData());
            } else {
                if (mNotificationExample.getMessage() != null){
                    Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), "" + mNotificationExample.getMessage());
                } else {
                    Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                }
            }
        }else{
            Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
        }
    }
    /* INICIO-- FIN LLAMADO SERVICIO DE NOTIFICACIÓN DE EJEMPLO */
    /* FIN PRIMER INICIO - POPUP */

    public void fetchData(View view_inflado){
        //consltamos los eventos del equipo
        restartLoadingCargarNotificaciones(view_inflado);
    }

    /**
     * Builds the two identifiers for the saved-state request: the team id and a user id. The user
     * id is the stored Facebook id if present, otherwise "NF_" followed by the device serial, e.g.
     * a serial "abc" gives "NF_abc".
     */
    private void restartLoadingCargarNotificaciones(final View vista) {

        String ID_EF = "";

        if (ef != null) {
            ID_EF += ef.getTeam_id();
        } else {
            // Only used when ef is null; parseInt normalises the stored text, e.g. "007" becomes
            // "7", and a missing or non-numeric preference throws NumberFormatException, which
            // this method does not catch.
            ID_EF += Integer.parseInt(PreferencesHelper.getPreference(getActivity(), "id_EF"));
        }

        String facebook_Id = PreferencesHelper.getPreference(getActivity(), "facebook_Id");

        if(facebook_Id != null){
            facebook_Id = "" + facebook_Id;
        } else {
            facebook_Id = "NF_" + PreferencesHelper.getPreference(getActivity(), "GCM_SERIAL_ID");
        }

        call_1 = ClaroSportsApplication.getApplication()
                .getRestAdapter()
                .create(IAlerts.class)
                .getAlerts(ID_EF, facebook_Id);

        call_1.enqueue(new Callback<IAlerts.Alerts>() {
            @Override
            public void onResponse(Call<IAlerts.Alerts> call, Response<IAlerts.Alerts> response) {

                if (response.isSuccessful()) {
                    Log.e(TAG, "call_1 Respuesta exitosa");
                    mDataAlerts = null;
                    mDataAlerts = response.body();
                    // A successful HTTP status can still carry success=false in the body, which
                    // postExecutionValidacion handles.
                    postExecutionValidacion(vista);
                } else {
                    showRetry(vista);
                    Log.e(TAG, "call_1  Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IAlerts.Alerts> call, Throwable t) {
                showRetry(vista);
                Log.e(TAG, "call_1  Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Turns the saved-state reply into list_v3 and then starts the catalogue request. An exact
     * server message of "No hay registro del equipo" is treated as a team with nothing saved yet
     * and still loads the catalogue. Any other failure, or an exception, shows the retry panel.
     */
    public void postExecutionValidacion(View vista){
        try {
            if (mDataAlerts != null) {
                Log.e(TAG, "1");
                if (mDataAlerts.isSuccess()) {
                    Log.e(TAG, "2");

                    if(mDataAlerts.getData() != null){
                        // A null or empty list of saved states leaves list_v3 untouched instead of
                        // clearing it.
                        if(mDataAlerts.getData().getNotificaciones() != null && mDataAlerts.getData().getNotificaciones().size() > 0){
                            list_v3 = new ArrayList<ListadoNotificaciones_V3>();
                            for(int i = 0; i < mDataAlerts.getData().getNotificaciones().size(); i++){
                                ListadoNotificaciones_V3 list = new ListadoNotificaciones_V3();
                                list.setId(mDataAlerts.getData().getNotificaciones().get(i).getId());
                                list.setEstado(mDataAlerts.getData().getNotificaciones().get(i).getEstado());
                                list.setTipo(mDataAlerts.getData().getNotificaciones().get(i).getTipo());
                                list_v3.add(list);
                            }
                        }
                    }

                    // The list panel is shown before the catalogue arrives; the catalogue handler
                    // later switches to retry if that request fails.
                    showLayout(vista);
                    prepareLayout(vista);
                    vista.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                    vista.findViewById(R.id.loading_layout).setVisibility(View.GONE);
                } else {
                    if(mDataAlerts.getMensaje() != null){
                        if(mDataAlerts.getMensaje().equals("No hay registro del equipo")){
                            Log.e(TAG, "PREPARAR-- No hay registro del equipo");
                            prepareLayout(vista);
                            showLayout(vista);
                        } else {
                            showRetry(vista);
                        }
                    } else {
                        showRetry(vista);
                    }
                }
            } else {
                showRetry(vista);
            }
        } catch (Exception e){
            e.printStackTrace();
            showRetry(vista);
        }
    }

    /**
     * Second step of the chain; its result is merged with list_v3, so it must run after
     * postExecutionValidacion has filled that list.
     */
    public void prepareLayout(View vista){
        //consultamos todas las notificaciones de la app
        restartLoadingTraerNotificaciones(vista);
    }

    /**
     * Catalogue request takes no parameters; the same alert types are offered for every team.
     */
    private void restartLoadingTraerNotificaciones(final View vista) {
        call_2 = ClaroSportsApplication.getApplication()
                .getRestAdapter()
                .create(IAlertsNotify.class)
                .getAlertsNotify();

        call_2.enqueue(new Callback<IAlertsNotify.AlertsNotify>() {
            @Override
            public void onResponse(Call<IAlertsNotify.AlertsNotify> call, Response<IAlertsNotify.AlertsNotify> response) {

                if (response.isSuccessful()) {
                    Log.e(TAG, "call_2  Respuesta exitosa");
                    mDataAlertsNotify = null;
                    mDataAlertsNotify = response.body();
                    postExecutionValidacionNotificacion(vista);
                } else {
                    showRetry(vista);
                    Log.e(TAG, "call_2 Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IAlertsNotify.AlertsNotify> call, Throwable t) {
                showRetry(vista);
                Log.e(TAG, "call_2 Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Converts the catalogue reply into listNotificaciones and draws it. An empty or null
     * catalogue counts as a failure and shows the retry panel, so a team is never shown an empty
     * list.
     */
    public void postExecutionValidacionNotificacion(final View vista){
        try {
            if (mDataAlertsNotify != null) {
                if (mDataAlertsNotify.isSuccess()) {

                    if(mDataAlertsNotify.getNotifications() != null) {
                        if (mDataAlertsNotify.getNotifications().size() > 0) {
                            listNotificaciones = new ArrayList<ListadoNotificaciones>();
                            for (int i = 0; i < mDataAlertsNotify.getNotifications().size(); i++) {
                                // Only id, name, description and initial are copied; the on/off
                                // state comes from the adapter and status_historico from list_v3.
                                ListadoNotificaciones list = new ListadoNotificaciones();

                                list.setId(mDataAlertsNotify.getNotifications().get(i).getId());
                                list.setName(mDataAlertsNotify.getNotifications().get(i).getName());
                                list.setDescription(mDataAlertsNotify.getNotifications().get(i).getDescription());
                                list.setInitial(mDataAlertsNotify.getNotifications().get(i).getInitial());
                                listNotificaciones.add(list);
                            }

                            // Drawing touches the activity and the buttons, so it is skipped once
                            // the fragment has detached.
                            if (getActivity() != null) {
                                pintarNotificaciones(listNotificaciones);
                            }

                            showLayout(vista);

                        } else {
                            showRetry(vista);
                        }
                    } else {
                        showRetry(vista);
                    }
                } else {
                   showRetry(vista);
                }
            } else {
                showRetry(vista);
            }
        } catch (Exception e){
            e.printStackTrace();
            showRetry(vista);
        }
    }

    /**
     * Merges saved states into the catalogue by id, then binds the adapter and wires both save
     * buttons. Example: catalogue ids 1, 2, 3 and saved entries for id 2 only give row 2 its
     * stored estado while rows 1 and 3 keep their defaults. The inner loop stops at the first
     * match, so a duplicate saved id keeps its first entry.
     */
    private void pintarNotificaciones(ArrayList<ListadoNotificaciones> listNotificaciones) {
        // marcamos el estado guardado de las notificaciones pre-seleccionadas del usuario
        if(list_v3 != null) {
            for (int i = 0; i < listNotificaciones.size(); i++) {
                for (int u = 0; u < list_v3.size(); u++) {
                    if (listNotificaciones.get(i).getId() == list_v3.get(u).getId()) {
                        listNotificaciones.get(i).setStatus_historico(list_v3.get(u).getEstado());
                        break;
                    }
                }
            }
        }

        NotificacionesAdapter adapter = new NotificacionesAdapter(getActivity(), listNotificaciones);
        notificacionesLista.setAdapter(adapter);

        // Sizes the ListView to its rows, and it stops acting as a scroll container.
        Utils.setListViewHeightBasedOnChildren(notificacionesLista);
        notificacionesLista.setScrollContainer(false);

        // Both buttons are wired again on every redraw; setOnClickListener replaces any earlier
        // listener, so a click never fires twice.
        guardarNotifromMenu();

        // Uses the root view from onCreateView, not the view passed through the load chain; both
        // refer to the same inflated layout.
        btnContinuar = (Button) vista.findViewById(R.id.btn_continuar_ef);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Pulse Continuar");

                try {
                    JSONObject jsonObject;
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < listNotificaciones.size(); i++) {
                        jsonObject = new JSONObject();
                        // idEvento is the row's id from the catalogue, the id that
                        // pintarNotificaciones matches on reload. Each row becomes e.g.
                        // {"idEvento":1,"estado":"A","idEquipo":<team id>}, with "A" for switched
                        // on and "I" for off.
                        jsonObject.put("idEvento", listNotificaciones.get(i).getId());
                        // The id comes from listNotificaciones and the state from the adapter's
                        // item at the same position, so the adapter must keep the list's order.
                        jsonObject.put("estado",((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(i)).isStatus() ? "A" : "I");
                        jsonObject.put("idEquipo", ef.getTeam_id());

                        jsonArray.put(jsonObject);
                    }
                    // The count check comes first so that, with fewer than six rows, items 1 to 5
                    // are never indexed. Every branch of the chain below sends the same JSON
                    // array; the chain only adds "errores" log lines showing how many of the first
                    // six rows were switched off.
                    if(notificacionesLista.getAdapter().getCount() < 6 || ((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(0)).isStatus()){
                        String jsonString = jsonArray.toString();//json final
                        guardarNoti(jsonString, "" + ef.getTeam_id());
                    } else
                    {
                        Log.v("errores", "1");
                        if(((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(1)).isStatus()){
                            String jsonString = jsonArray.toString();//json final
                            guardarNoti(jsonString, "" + ef.getTeam_id());
                        } else{
                            Log.v("errores", "2");
                            if(((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(2)).isStatus()){
                                String jsonString = jsonArray.toString();//json final
                                guardarNoti(jsonString, "" + ef.getTeam_id());
                            } else{
                                Log.v("errores", "3");
                                if(((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(3)).isStatus()){
                                    String jsonString = jsonArray.toString();//json final
                                    guardarNoti(jsonString, "" + ef.getTeam_id());
                                } else {
                                    Log.v("errores", "4");
                                    if(((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(4)).isStatus()){
                                        String jsonString = jsonArray.toString();//json final
                                        guardarNoti(jsonString, "" + ef.getTeam_id());
                                    } else {
                                        Log.v("errores", "5");
                                        if(((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(5)).isStatus()){
                                            String jsonString = jsonArray.toString();//json final
                                            guardarNoti(jsonString, "" + ef.getTeam_id());
                                        } else  {
                                            Log.v("errores", "6");
                                            String jsonString = jsonArray.toString();//json final
                                            guardarNoti(jsonString, "" + ef.getTeam_id());
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires the menu-mode Save button with the same payload and branch chain as the Continue
     * button in pintarNotificaciones, so any change to the payload must be made in both places.
     */
    private void guardarNotifromMenu() {
        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Pulse Continuar");

                try {
                    JSONObject jsonObject;
                    JSONArray jsonArray = new JSONArray();
                    // Reads listNotificaciones at click time, so it always serialises the most
                    // recently drawn catalogue.
                    for (int i = 0; i < listNotificaciones.size(); i++) {
                        jsonObject = new JSONObject();
                        jsonObject.put("idEvento", listNotificaciones.get(i).getId());
                        // Same payload rules as the Continue button: idEvento is the catalogue
                        // id, estado is "A" or "I", and every branch below sends the identical
                        // array.
                        jsonObject.put("estado",((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(i)).isStatus() ? "A" : "I");
                        jsonObject.put("idEquipo", ef.getTeam_id());

                        jsonArray.put(jsonObject);
                    }
                    // Short-circuit order matters here too: with fewer than six rows, the indexed
                    // reads further down are never reached.
                    if(notificacionesLista.getAdapter().getCount() < 6 || ((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(0)).isStatus()){
                        String jsonString = jsonArray.toString();//json final
                        guardarNoti(jsonString, "" + ef.getTeam_id());
                    }
                   else
                    {
                        Log.v("errores", "1");
                        if(((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(1)).isStatus()){
                            String jsonString = jsonArray.toString();//json final
                            guardarNoti(jsonString, "" + ef.getTeam_id());
                        } else{
                            Log.v("errores", "2");
                            if(((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(2)).isStatus()){
                                String jsonString = jsonArray.toString();//json final
                                guardarNoti(jsonString, "" + ef.getTeam_id());
                            } else{
                                Log.v("errores", "3");
                                if(((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(3)).isStatus()){
                                    String jsonString = jsonArray.toString();//json final
                                    guardarNoti(jsonString, "" + ef.getTeam_id());
                                } else {
                                    Log.v("errores", "4");
                                    if(((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(4)).isStatus()){
                                        String jsonString = jsonArray.toString();//json final
                                        guardarNoti(jsonString, "" + ef.getTeam_id());
                                    } else {
                                        Log.v("errores", "5");
                                        if(((ListadoNotificaciones) notificacionesLista.getAdapter().getItem(5)).isStatus()){
                                            String jsonString = jsonArray.toString();//json final
                                            guardarNoti(jsonString, "" + ef.getTeam_id());
                                        } else  {
                                            Log.v("errores", "6");
                                            String jsonString = jsonArray.toString();//json final
                                            guardarNoti(jsonString, "" + ef.getTeam_id());
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the user id for the save using the same Facebook-id-or-"NF_"+serial rule as the fetch,
     * so saved states can be read back for the same user. It does nothing when the fragment is
     * detached, and then no dialog is shown.
     */
    protected void guardarNoti(String json, String idReferencia){
        if (getActivity() != null) {
            idFacebook = PreferencesHelper.getPreference(getActivity(), "facebook_Id");
            if (idFacebook != null) {
                guardarNotificacion(json, idFacebook, idReferencia);
            } else {
                guardarNotificacion(json, "NF_" + PreferencesHelper.getPreference(getActivity(), "GCM_SERIAL_ID"), idReferencia);
            }
        }
    }

    /**
     * Opens the blocking dialog before the request; each response path of the save closes it again
     * through showLayoutDialog.
     */
    protected void guardarNotificacion(String json, String facebook_Id, String idReferencia){
        showLoadingDialog();
        // Reference type 1 is passed here, so saves from this class always go under the "equipo"
        // key.
        restartLoadingGuardarNotificacion(facebook_Id, json, idReferencia, 1);
    }

    /**
     * Builds the form fields for the save. For team 12 the map is {"equipo": "12", "data":
     * "[...]"}; any type other than 1 uses "match" instead of "equipo".
     */
    private void restartLoadingGuardarNotificacion(String facebook_Id, String json, String idReferencia, int tipoReferencia) {


        Map<String, String> options = new HashMap<String, String>();
        if(tipoReferencia == 1)
        {
            options.put("equipo", idReferencia);
        } else {
            options.put("match", idReferencia);
        }
        options.put("data", json);

        call_3 = ClaroSportsApplication.getApplication()
                .getRestAdapter()
                .create(INotificationSave.class)
                .setNotificationSave(facebook_Id, options);

        call_3.enqueue(new Callback<INotificationSave.NotificationSave>() {
            @Override
            public void onResponse(Call<INotificationSave.NotificationSave> call, Response<INotificationSave.NotificationSave> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "call_3 Respuesta exitosa");
                    mDataNotifiSave = null;
                    mDataNotifiSave= response.body();
                    // A successful HTTP status still goes through the body check before the user
                    // is told it worked.
                    postExecutionValidacionSave();
                } else {
                    // Both error branches end in showToast, which also closes the progress dialog.
                    showToast();
                    Log.e(TAG, "call_3 Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<INotificationSave.NotificationSave> call, Throwable t) {
                showToast();
                Log.e(TAG, "call_3 Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Three outcomes. With success=true the dialog closes and the confirmation appears. With
     * success=false the user is sent to MainActivity via errorContinue. A null body or an
     * exception gives the network toast.
     */
    public void postExecutionValidacionSave(){
        try {
            if (mDataNotifiSave != null) {
                if (mDataNotifiSave.isSuccess()) {
                    Log.e(TAG, "call 3" + " true");
                    showLayoutDialog();

                    mostrarMensaje2();

                } else {
                    errorContinue();
                }
            } else {
                showToast();
            }
        } catch (Exception e){
            e.printStackTrace();
            showToast();
        }
    }

    /**
     * Generic message dialog whose OK performs the same routing as a successful save.
     */
    public void mostrarMensaje(String mensaje){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("" + mensaje);

        builder.setTitle("Atención");

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clickAceptar();
                    }
                });
        builder.show();
    }

    /**
     * OK on the confirmation is what persists the team and leaves the screen; until it is pressed
     * nothing is stored locally.
     */
    public void mostrarMensaje2(){
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Alertas configuradas con éxito");

            builder.setTitle("Atención");

            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            clickAceptar();
                        }
                    });
            builder.show();
        }
    }

    /**
     * The cancel button has no listener, so it only closes the dialog and nothing is stored or
     * routed.
     */
    public void mostrarMensaje1(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("No guardo ninguna alerta");

        builder.setTitle("Atención");

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clickAceptar();
                    }
                });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Persists the team as the local favourite under "Nombre_EF", "Imagen_EF", "SN_EF" and
     * "id_EF", then routes. Menu mode returns to configuration. The alerts screen finishes its
     * activity. A team change restarts MainActivity. First setup continues to the tutorial with
     * the team and terms.
     */
    public void clickAceptar(){
        if (getActivity() != null) {
            PreferencesHelper.savePreference(getActivity(), "Nombre_EF", ef.getTeam_name());
            PreferencesHelper.savePreference(getActivity(), "Imagen_EF", ef.getTeam_escudo());
            PreferencesHelper.savePreference(getActivity(), "SN_EF", ef.getTeam_short_name());
            // Stored as text; restartLoadingCargarNotificaciones parses it back with parseInt when
            // no team object is available.
            PreferencesHelper.savePreference(getActivity(), "id_EF", "" + ef.getTeam_id());
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", ef);

            Log.v(TAG, "success:true" + "eeee");

            if (getArguments() != null && getArguments().getString("fromMenu") != null) {
                /* CAMBIO EQ FAVORITO */
                regresarConfig();
                /* FIN - CAMBIO EQ FAVORITO */
            } else {
                // Checked before cambiarEquipo, so when both flags are set the activity just
                // finishes.
                if (getArguments().getBoolean("pantallaAlerta")) {
                    Log.e("--", "-- finsish 1");
                    getActivity().finish();
                } else if(cambiarEquipo){
                    Log.e("--", "-- finsish 2");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the current task so MainActivity
                    // becomes its only activity and Back cannot return to this setup flow.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Log.e("--", "-- finsish 3");
                    Intent notificacionesIntent = new Intent(getActivity(), TutorialActivity.class);
                    notificacionesIntent.putExtras(bundle);
                    // Passes the terms value through from the static field on
                    // EquipoFavoritoActivity to the tutorial screen.
                    notificacionesIntent.putExtra("terminos", EquipoFavoritoActivity.terminos);

                    startActivity(notificacionesIntent);
                    // Finishing after starting the tutorial removes this screen from the back
                    // stack.
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Shown when the server rejects the save. The dialog cannot be dismissed without OK, and OK
     * always leaves for a fresh MainActivity task, so the user cannot retry from here.
     */
    public void errorContinue(){
        if (getActivity() != null) {
            showLayoutDialog();

            String titulo = getString(R.string.txt_atencion);
            String mensaje = getString(R.string.txt_alertas_mensaje);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("" + titulo);
            builder.setMessage("" + mensaje);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

            builder.show();
        }
    }

    /**
     * Dismisses the progress dialog so it does not outlive its window, then cancels pending calls.
     * Retrofit reports a cancelled call through onFailure, whose handlers mostly guard on
     * getActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Dialog != null && Dialog.isShowing()) {
            Dialog.dismiss();
        }

        // Checking isCanceled avoids a second cancel; a call that has already finished can still
        // be cancelled without effect.
        if(call_0 != null && !call_0.isCanceled()) {
            call_0.cancel();
        }
        if(call_1 != null && !call_1.isCanceled()) {
            call_1.cancel();
        }
        if(call_2 != null && !call_2.isCanceled()) {
            call_2.cancel();
        }
        if(call_3 != null && !call_3.isCanceled()) {
            call_3.cancel();
        }
    }
}
