/*
 * Lets the user pick a favourite team from a three-column grid loaded from the server, stores the
 * pick in the local team table, and then subscribes the user to every notification in the server
 * catalogue for that team. Control runs as a chain of Retrofit callbacks: the team list fills the
 * grid, a tap or a button save replaces the stored team, the alerts catalogue is fetched, turned
 * into a JSON payload and posted under the user's id, and the save result decides which host
 * listener to call. Fragment arguments choose between first-run mode, with continue and back
 * buttons that hand over to the host activity, and menu mode, with a save button and a link back
 * to configuration. Fields such as mTeams, equipoSeleccionado and dataSave carry state from one
 * callback to the next, so each step assumes the one before it has filled them.
 */
package com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.Calendario.Entities.ListadoNotificaciones;
import com.ralderex.clarosports.Calendario.Interfaces.INotificationSave;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Interfaces.IAlertsNotify;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Activities.EquipoFavoritoActivity;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Adapters.EquiposAdapterRecycler;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Interfaces.ITeams;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces.ISaveUser;
import com.ralderex.clarosports.ConfiguracionInicial.Tutorial.Activities.TutorialActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid taps arrive through the adapter's OnPositionSelectedListener; every other step starts from
 * a button or from a network callback.
 */
public class SeleccionarEquipoFavorito extends Fragment implements EquiposAdapterRecycler.OnPositionSelectedListener {
    /**
     * Root view kept so that callbacks running later can toggle the buttons row through
     * showLoading, showLayout and postExecutionTeams.
     */
    private View view_inflado;
    public static final String LOADING_FRAGMENT_TAG = "LOADING_FMT";
    public static String TAG = "SeleccionarEquipoFavorito";
    private RelativeLayout loading;
    private RelativeLayout retry;
    private RecyclerView listaEquipos;
    /**
     * Grid position of the chosen team inside mTeams.getTeam(); -1 means nothing is chosen yet,
     * and it blocks the continue and save buttons.
     */
    private int equipoSeleccionado = -1;
    /**
     * Last team list from the server; it is replaced on each successful fetch and indexed by
     * equipoSeleccionado when saving.
     */
    private ITeams.Teams mTeams;
    private Call<ITeams.Teams> callTeams;
    /**
     * A goneButtons value of "S" hides the buttons row and saves as soon as a team is tapped;
     * terminos is only passed on to the tutorial screen by the back button.
     */
    private String goneButtons = "", terminos = "";


    private Call<ISaveUser.SaveUser> callSaveUser;
    /**
     * Host activity, assigned in postExecutionTeams only when fromMenu is empty; in menu mode it
     * stays null, and the null-checked calls on it do nothing.
     */
    private EquipoFavoritoActivity activityEquipo;
    private ISaveUser.SaveUser mSaveUser;
    /**
     * Shared progress dialog, created in onCreateView before any request starts; showLoadingDialog
     * shows it, and showLayoutDialog or onDestroy dismisses it.
     */
    private ProgressDialog Dialog;

    /**
     * The team saved by guardarequipo; GuardarNotificaciones reads its id, so it must be set
     * before the alerts catalogue arrives.
     */
    private rowsTeam dataSave;

    /**
     * Any non-null fromMenu argument switches the header and buttons to menu mode, but the loading
     * views and the save result test it for the text "true", ignoring case.
     */
    private String fromMenu = "";
    /**
     * When true, the menu header is hidden and a successful save sends the user home instead of
     * back to configuration.
     */
    private boolean backhome = false;

    private rowsTeam ef;

    private Call<IAlertsNotify.AlertsNotify> callAlertsNotify;
    private IAlertsNotify.AlertsNotify mDataAlertsNotify;

    private Call<INotificationSave.NotificationSave> callNotificationSave;
    private INotificationSave.NotificationSave mDataNotifiSave;

    private OnSelectTeamEventsListener onSelectTeamEventsListener;

    /**
     * Set by every grid tap; read and cleared in postExecutionValidacionSave.
     */
    private boolean flagClose = false;

    /**
     * Reads the mode arguments, wires the buttons and starts the first team fetch, so the grid is
     * already loading by the time the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.equipo_favorito_fragment_layout, container, false);
        loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
        retry = (RelativeLayout) view.findViewById(R.id.retry_layout);
        listaEquipos = (RecyclerView) view.findViewById(R.id.lstGaleriaEquipos);
        LinearLayout bottons_layout = (LinearLayout) view.findViewById(R.id.linear_layout2);
        LinearLayout bottons_no_close = (LinearLayout) view.findViewById(R.id.linear_layout3);
        Button btnguardar = (Button) view.findViewById(R.id.btn_guardar);
        CardView cabecera = (CardView) view.findViewById(R.id.cabecera_inicial);
        CardView cabeceraMenu = (CardView) view.findViewById(R.id.cabecera_para_menu);
        TextView tutorialtv2 = (TextView) view.findViewById(R.id.lbl_titulo);

        LinearLayout backConfig = view.findViewById(R.id.back_configuration);

        view_inflado = view;
        // Without arguments the fragment stays in first-run mode, with goneButtons, fromMenu and
        // terminos all empty.
        if (getArguments() != null) {
            if (this.getArguments().getString("goneButtons") != null)
                this.goneButtons = this.getArguments().getString("goneButtons");

            // Menu mode replaces the first-run header and its continue/back row with the save row,
            // and shows the menu header only when backhome is false.
            if (this.getArguments().getString("fromMenu") != null) {
                this.fromMenu = this.getArguments().getString("fromMenu");
                // backhome is read only when fromMenu is present; Bundle.getBoolean gives false if
                // the key is missing.
                this.backhome = this.getArguments().getBoolean("backhome");

                cabecera.setVisibility(View.GONE);

                if (this.backhome)
                    cabeceraMenu.setVisibility(View.GONE);
                else
                    cabeceraMenu.setVisibility(View.VISIBLE);

                tutorialtv2.setVisibility(View.VISIBLE);

                bottons_no_close.setVisibility(View.VISIBLE);
                bottons_layout.setVisibility(View.GONE);

                btnguardar.setVisibility(View.VISIBLE);

                btnguardar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save in menu mode runs the same database write and subscription chain as
                        // a grid tap, but refuses to run when nothing is selected.
                        guardarJustEq();
                    }
                });

                backConfig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSelectTeamEventsListener != null)
                            onSelectTeamEventsListener.onCallConfig();
                    }
                });
            }
            if (this.getArguments().getString("terminos") != null)
                this.terminos = this.getArguments().getString("terminos");
        }
        // Created before fetchData because every later step reuses this one instance.
        Dialog = new ProgressDialog(getActivity());
        fetchData();
        // The retry panel appears on every fetch failure; tapping it runs the whole fetch again.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });
        Button btncont = (Button) view.findViewById(R.id.btn_continuar_ef);
        btncont.setTransformationMethod(null);
        btncont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (equipoSeleccionado == -1)
                    Toast.makeText(getActivity(), "Por favor, seleccione un Equipo", Toast.LENGTH_LONG).show();
                else {
                    if (activityEquipo != null) {

                        // guardarequipo only starts the asynchronous chain, so continuar receives
                        // the team at once, without waiting for the notification save to finish.
                        guardarequipo();
                        activityEquipo.continuar(mTeams.getTeam().get(equipoSeleccionado));

                    }
                }
            }
        });
        Button btnbck = (Button) view.findViewById(R.id.btn_atras_ef);
        btnbck.setTransformationMethod(null);
        btnbck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("Entro por aqui  *-*");
                // Back returns to the tutorial, passing the ef entity, the "team" entry marker and
                // terminos, then finishes the host activity so it does not stay in the back stack.
                Bundle parametros = new Bundle();
                parametros.putSerializable("entity", ef);
                Intent myIntent = new Intent(getActivity(), TutorialActivity.class);
                myIntent.putExtras(parametros);
                myIntent.putExtra("ingreso", "team");
                myIntent.putExtra("terminos", terminos);
                startActivity(myIntent);
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * Replaces the stored favourite by clearing the team table first, so getFavTeam, which reads
     * the last row, finds only this team; the notification chain starts next. If the write throws
     * SQLException, the fallback saves the team again without clearing and without fetching
     * notifications.
     */
    private void guardarequipo() {
        try {
            ClaroSportsApplication.getApplication().DeleteTeamItemsDao();
            dataSave = new rowsTeam();
            dataSave = mTeams.getTeam().get(equipoSeleccionado);
            Utils.DbsaveTeamItems(dataSave,ClaroSportsApplication.getApplication().getTeamItemsDao());
            TraerNotificaciones();
        }catch (java.sql.SQLException e){
            e.printStackTrace();
            saverowteam();
        }
    }

    /**
     * Adds the selected team without clearing the table first, so earlier rows can remain;
     * getFavTeam still returns the newest one. Errors are only printed.
     */
    private void saverowteam(){
        dataSave = new rowsTeam();
        dataSave = mTeams.getTeam().get(equipoSeleccionado);
        try {
            Utils.DbsaveTeamItems(dataSave,ClaroSportsApplication.getApplication().getTeamItemsDao());
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }


    private void guardarJustEq() {
        if (equipoSeleccionado == -1)
            Toast.makeText(getActivity(), "Es obligatoria la selección de un Equipo", Toast.LENGTH_LONG).show();
        else {
            guardarequipo();
        }
    }

    /**
     * Swaps the grid for the spinner, then enqueues a fresh teams request.
     */
    public void fetchData() {
        showLoading(view_inflado);
        restartLoadingCountries();
    }

    /**
     * Skipped when the fragment is detached, since showing a dialog needs a live activity window.
     */
    private void showLoadingDialog() {
        if (getActivity() != null) {
            Dialog.setMessage("Espere un Momento..");
            Dialog.setCancelable(false);
            Dialog.show();
        }
    }

    private void showLayoutDialog() {
        if (getActivity() != null && Dialog != null) {
            Dialog.dismiss();
        }
    }

    /**
     * In first-run mode the continue/back row is hidden while loading; in menu mode that row was
     * already hidden in onCreateView.
     */
    private void showLoading(View view) {
        listaEquipos.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        if(!fromMenu.equalsIgnoreCase("true"))
            view.findViewById(R.id.linear_layout2).setVisibility(View.GONE);

    }

    private void showLayout(View view) {
        listaEquipos.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        if(!fromMenu.equalsIgnoreCase("true"))
            view.findViewById(R.id.linear_layout2).setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the button rows as they are.
     */
    private void showRetry() {
        listaEquipos.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a new Retrofit call and stores it in callTeams, so onDestroy can cancel the
     * latest one.
     */
    private void restartLoadingCountries() {
        callTeams = ClaroSportsApplication.getApplication().getRestAdapter().create(ITeams.class).getNewsTeams();
        callTeams.enqueue(new Callback<ITeams.Teams>() {
            @Override
            public void onResponse(Call<ITeams.Teams> call, Response<ITeams.Teams> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mTeams = null;
                    mTeams = response.body();
                    // The response can arrive after the fragment is detached, so the grid is only
                    // built while an activity is present.
                    if (getActivity() != null) {
                        postExecutionTeams();

                    }
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<ITeams.Teams> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Falls back to the retry panel unless the body exists, reports success and holds at least one
     * team; for example, a success body with an empty list still shows retry. Any exception during
     * setup is only printed, leaving whichever panel was last shown.
     */
    private void postExecutionTeams() {
        try {
            if (mTeams != null) {
                if (mTeams.getSuccess()) {
                    if (mTeams.getTeam() != null) {
                        if (mTeams.getTeam().size() > 0) {
                            showLayout(view_inflado);
                            // In first-run mode with goneButtons "S", the row that showLayout just
                            // revealed is hidden again, because taps save directly.
                            if (goneButtons.equals("S") && !fromMenu.equalsIgnoreCase("true")) {
                                view_inflado.findViewById(R.id.linear_layout2).setVisibility(View.GONE);
                            }
                            // fromMenu starts as "" and is only replaced by a non-null argument,
                            // so the host is captured only when no fromMenu argument was given or
                            // it was empty.
                            if (fromMenu == null) {
                                activityEquipo = (EquipoFavoritoActivity) getActivity();
                            } else if (fromMenu.equalsIgnoreCase("")) {
                                activityEquipo = (EquipoFavoritoActivity) getActivity();
                            }
                            // getFavTeam gives the adapter the team already stored, or null if
                            // there is none, and this fragment listens for taps.
                            EquiposAdapterRecycler adapter = new EquiposAdapterRecycler(getActivity(), mTeams.getTeam(), getFavTeam());
                            adapter.setOnPositionSelectedListener(this);
                            listaEquipos.setAdapter(adapter);
                            // Three teams per row.
                            listaEquipos.setLayoutManager(new GridLayoutManager(getContext(), 3));
                            listaEquipos.setHasFixedSize(true);

                            adapter.notifyDataSetChanged();
                        } else {
                            showRetry();
                        }
                    } else {
                        showRetry();
                    }
                } else {
                    showRetry();
                }
            } else {
                showRetry();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last stored row, so with rows A then B it returns B; an empty table, a null list
     * or an SQLException all give null.
     */
    private rowsTeam getFavTeam() {
        rowsTeam team = null;
        try {
            List<rowsTeam> plst = Utils.DbgetTeamItems(ClaroSportsApplication.getApplication().getTeamItemsDao());
            if(plst != null) {
                if (plst.size() > 0) {
                    team = plst.get(plst.size() - 1);
                }
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return team;
    }

    /**
     * The tap is recorded even when goneButtons is not "S"; saving then waits for a button. With
     * "S", a user already registered on this device saves straight away, while any other SaveUser
     * value, including a missing one, first registers the user through doLogin.
     */
    private void itemClick(int position){
        if(getActivity() != null){
            flagClose = true;
            equipoSeleccionado = position;

            if (goneButtons.equals("S")) {
                String SaveUser = PreferencesHelper.getPreference(getActivity(), "SaveUser");
                if (SaveUser != null) {
                    if (SaveUser.equals("true"))
                        guardarequipo();
                    else
                        doLogin();
                } else
                    doLogin();
            }

        }
    }

    /**
     * Hands the chosen team to the host; it does nothing when no host was captured, as in menu
     * mode.
     */
    private void ClickgoneButtons() {
        if (activityEquipo != null) {
            activityEquipo.continuar(mTeams.getTeam().get(equipoSeleccionado));
        }
    }


    /**
     * Registers the user with the server, sending profile data stored in preferences plus device
     * details and push tokens. On success, postExecutionSaveUser marks the user as saved and
     * continues to the host without going through guardarequipo.
     */
    private void doLogin() {
        if (getActivity() != null) {
            Log.e(TAG,"** ejecutando save user eq fav");
            showLoadingDialog();
            HashMap<String, String> params = new HashMap<>();
            String fechaNac = "00000000";
            String telefono = "000000000";
            String idFacebook;
            String email;
            String genero = "";
            // With a stored Facebook id, empty email or gender preferences are replaced with fixed
            // fallbacks and the preset birth date and phone are kept; without one, the id is built
            // from the push serial and the other four fields are sent empty.
            if (PreferencesHelper.getPreference(getActivity(), "facebook_Id") != null) {
                idFacebook = PreferencesHelper.getPreference(getActivity(), "facebook_Id");
                if(!Utils.isEmptyString(PreferencesHelper.getPreference(getActivity(), "facebook_Email"))){
                    email = PreferencesHelper.getPreference(getActivity(), "facebook_Email");
                }else{
                    email = "noemail@noemail.com";
                }
                if(!Utils.isEmptyString(PreferencesHelper.getPreference(getActivity(), "facebook_Gender"))) {
                    genero = PreferencesHelper.getPreference(getActivity(), "facebook_Gender");
                }else{
                    genero = "nogenero";
                }
            } else {
                // For example, a push serial of "abc" gives the id "NF_abc".
                idFacebook = "NF_" + PreferencesHelper.getPreference(getActivity(), "GCM_SERIAL_ID");
                email = "";
                fechaNac = "";
                telefono = "";
                genero = "";
            }
            /*data*/
            params.put("idFacebook", idFacebook);
            params.put("fechaNacimiento", fechaNac);
            params.put("email", email);
            params.put("nombre", Utils.emptyIfNull(PreferencesHelper.getPreference(getActivity(), "facebook_FirstName")));
            params.put("apellido", Utils.emptyIfNull(PreferencesHelper.getPreference(getActivity(), "facebook_LastName")));
            params.put("telefono", telefono);
            params.put("genero", genero);
            params.put("push", PreferencesHelper.getPreference(getActivity(), "GCM_SERIAL_ID"));
            //info equipo
            params.put("marca", PreferencesHelper.OS_manufacturer + " " + PreferencesHelper.OS_marca);
            params.put("modelo", PreferencesHelper.OS_model + "");
            params.put("version", PreferencesHelper.OS_version + "");
            params.put("notificacionVersion", this.getResources().getString(R.string.Firebase_version_app));
            // pushAnterior is the token stored after the last successful registration;
            // postExecutionSaveUser moves the current token into it.
            params.put("pushAnterior", Utils.emptyIfNull(PreferencesHelper.getPreference(getActivity(), "PUSH_ANTERIOR")));

            callSaveUser = ClaroSportsApplication.getApplication().getRestAdapter().create(ISaveUser.class).setSaveUser(params);
            callSaveUser.enqueue(new Callback<ISaveUser.SaveUser>() {
                @Override
                public void onResponse(Call<ISaveUser.SaveUser> call, Response<ISaveUser.SaveUser> response) {
                    if (response.isSuccessful()) {
                        Log.e(TAG, "Respuesta exitosa");
                        mSaveUser = null;
                        mSaveUser = response.body();
                        postExecutionSaveUser();
                    } else {
                        // Non-2xx answers close the progress dialog and show the network error
                        // alert.
                        showLayoutDialog();
                        Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                        Log.e(TAG, "Error en la petición");
                    }
                }

                @Override
                public void onFailure(Call<ISaveUser.SaveUser> call, Throwable t) {
                    // onDestroy cancels this call, which ends here after the fragment has left.
                    if (getActivity() != null) {
                        showLayoutDialog();
                        Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                    }
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * On success three preferences are written: SaveUser, so later taps skip registration; the
     * current push token as PUSH_ANTERIOR; and a token-updated marker. A null or unsuccessful body
     * only shows the network error.
     */
    private void postExecutionSaveUser() {
        if (getActivity() != null) {
            showLayoutDialog();
            if (mSaveUser != null) {
                if (mSaveUser.isSuccess()) {
                    PreferencesHelper.savePreference(getActivity(), "SaveUser", "true");
                    PreferencesHelper.savePreference(getActivity(), "PUSH_ANTERIOR", PreferencesHelper.getPreference(getActivity(), "GCM_SERIAL_ID"));
                    PreferencesHelper.savePreference(getActivity(), "ACTUALIZACION_TOKEN_EXITOSA", "true");
                    onContinuarAlarma();
                } else
                    Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
            } else
                Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
        }
    }

    private void onContinuarAlarma() {
        ClickgoneButtons();
    }

    /**
     * Closes the progress dialog and cancels the teams and register-user requests if they are
     * still active.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Dialog != null && Dialog.isShowing()) {
            Dialog.dismiss();
        }
        if (callTeams != null && !callTeams.isCanceled()) {
            callTeams.cancel();
        }
        if (callSaveUser != null && !callSaveUser.isCanceled()) {
            callSaveUser.cancel();
        }
    }

    @Override
    public void onPositionSelected(int position) {
        itemClick(position);
    }

    /**
     * Second step of the save chain, fetching the catalogue of notification kinds. Failures are
     * only logged, so the team stays stored locally, but no subscription is sent and no dialog
     * opens.
     */
    private void TraerNotificaciones(){
        callAlertsNotify = ClaroSportsApplication.getApplication().getRestAdapter().create(IAlertsNotify.class).getAlertsNotify();
        callAlertsNotify.enqueue(new Callback<IAlertsNotify.AlertsNotify>() {
            @Override
            public void onResponse(Call<IAlertsNotify.AlertsNotify> call, Response<IAlertsNotify.AlertsNotify> response) {
                if (response.isSuccessful()){
                    Log.e(TAG,"call_2  Respuesta exitosa");
                    mDataAlertsNotify = null;
                    mDataAlertsNotify = response.body();
                    postExecutionValidacionNotificacion();
                }else{
                    Log.e(TAG,"call_2 Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IAlertsNotify.AlertsNotify> call, Throwable t) {
                Log.e(TAG,"call_2 Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Copies the id, name, description and initial of each catalogue entry into
     * ListadoNotificaciones; an unsuccessful body or an empty or missing list stops the chain
     * silently.
     */
    private void postExecutionValidacionNotificacion(){
        try{
            if(mDataAlertsNotify != null){
                if(mDataAlertsNotify.isSuccess()){
                    if(mDataAlertsNotify.getNotifications() != null && mDataAlertsNotify.getNotifications().size() > 0){
                        ArrayList<ListadoNotificaciones> listado = new ArrayList<>();
                        for(int i = 0; i < mDataAlertsNotify.getNotifications().size(); i++){
                            ListadoNotificaciones item = new ListadoNotificaciones();
                            item.setId(mDataAlertsNotify.getNotifications().get(i).getId());
                            item.setName(mDataAlertsNotify.getNotifications().get(i).getName());
                            item.setDescription(mDataAlertsNotify.getNotifications().get(i).getDescription());
                            item.setInitial(mDataAlertsNotify.getNotifications().get(i).getInitial());

                            listado.add(item);
                        }

                        GuardarNotificaciones(listado);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the subscription payload from the catalogue. idEvento is the server id of the
     * notification. All entries are active and tied to the saved team. With three notifications of
     * ids 1, 2 and 3 and team 15 this gives idEvento 1, 2 and 3, each with estado "A" and
     * idEquipo 15. dataSave must already be set by guardarequipo.
     */
    private void GuardarNotificaciones(ArrayList<ListadoNotificaciones> lista){
        try{
            JSONArray listaEvent= new JSONArray();

            for(int i = 0; i < lista.size(); i++){
                JSONObject event = new JSONObject();
                event.put("idEvento", lista.get(i).getId());
                event.put("estado", "A");
                event.put("idEquipo", dataSave.getTeam_id());
                listaEvent.put(event);
            }

            guardarNoti(listaEvent.toString(), dataSave.getTeam_id()+"");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses the person id the same way doLogin does: the stored Facebook id if there is one,
     * otherwise "NF_" plus the push serial. Nothing is sent while the fragment is detached.
     */
    private void guardarNoti(final String listarecycler, final String id_data) {
        if(getActivity() != null){
            String FBID = PreferencesHelper.getPreference(getActivity().getApplicationContext(),"facebook_Id");
            if (FBID!= null){
                Log.e("service","-- alertas ingreso user facebook");
                guardarNotificacion(listarecycler, FBID, id_data);
            }else{
                Log.e("service","-- alertas ingreso user FNpush");
                String mFNPush = "NF_" + PreferencesHelper.getPreference(getActivity(), "GCM_SERIAL_ID");
                guardarNotificacion(listarecycler, mFNPush, id_data);
            }
        }

    }

    /**
     * Shows the blocking progress dialog, which stays open until the save result or an error
     * closes it; tipo 1 sends the id as the team.
     */
    private void guardarNotificacion(final String listarecycler, final String persona, final String id_data) {
        showLoadingDialog();
        restartLoadingGuardarNotificacion(persona, listarecycler,id_data, 1);

    }

    /**
     * tipo picks the key for id_data: 1 sends it as "equipo", any other value as "match"; data
     * carries the JSON array text built by GuardarNotificaciones.
     */
    private void restartLoadingGuardarNotificacion(String persona, String listarecycler, String id_data, int tipo) {
        HashMap<String, String> params = new HashMap<>();
        if(tipo == 1)
            params.put("equipo", id_data);
        else
            params.put("match", id_data);
        params.put("data", listarecycler);
        callNotificationSave = ClaroSportsApplication.getApplication().getRestAdapter().create(INotificationSave.class).setNotificationSave(persona, params);
        callNotificationSave.enqueue(new Callback<INotificationSave.NotificationSave>() {
            @Override
            public void onResponse(Call<INotificationSave.NotificationSave> call, Response<INotificationSave.NotificationSave> response) {
                if (response.isSuccessful()){
                    Log.e(TAG,"call_3 Respuesta exitosa");
                    mDataNotifiSave = null;
                    mDataNotifiSave = response.body();
                    postExecutionValidacionSave();
                }else{
                    // Error paths close the progress dialog through mostrarMensajeDeErrorConexion.
                    mostrarMensajeDeErrorConexion();
                    Log.e(TAG,"call_3 Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<INotificationSave.NotificationSave> call, Throwable t) {
                mostrarMensajeDeErrorConexion();
                Log.e(TAG,"call_3 Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * On success, the progress dialog is dismissed before any listener runs. Back-home mode
     * returns to home, and other menu mode reopens configuration. flagClose limits the extra
     * return-to-home on the "S" path to once per tap. The confirmation dialog appears last, and
     * only while the fragment is attached. A null or unsuccessful body closes the dialog and shows
     * the network error.
     */
    private void postExecutionValidacionSave(){
        if(getActivity() != null){
            try{
                if(mDataNotifiSave != null){
                    if(mDataNotifiSave.isSuccess()){
                        Log.e(TAG,"call 3 true");
                        showLayoutDialog();
                        if(backhome){
                            if(onSelectTeamEventsListener != null)
                                onSelectTeamEventsListener.onReturnToHome(false);
                        }else{
                            if(fromMenu.equalsIgnoreCase("true")){
                                if(onSelectTeamEventsListener != null)
                                    onSelectTeamEventsListener.onCallConfig();
                            }
                        }

                        if(goneButtons.equalsIgnoreCase("S")){
                            if(flagClose){
                                if(onSelectTeamEventsListener != null)
                                    onSelectTeamEventsListener.onReturnToHome(false);
                                flagClose = false;
                            }
                            activityEquipo.finish();
                        }

                        // The confirmation is shown after the host has been told to navigate or
                        // finish; mostrarMensaje checks attachment again because of that.
                        mostrarMensaje();
                    } else
                        mostrarMensajeDeErrorConexion();
                } else
                    mostrarMensajeDeErrorConexion();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Its OK button only calls clickAceptar, which has an empty body, so pressing it just closes
     * the dialog.
     */
    private void mostrarMensaje(){
        if(getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Tu equipo Favorito se ha registrado con éxito");
            builder.setTitle("Atención");
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    clickAceptar();
                }
            });
            builder.show();
        }
    }

    private void clickAceptar() {
    }

    /**
     * Shared by every failure of the notification save; it dismisses the progress dialog first so
     * the alert is not hidden behind it, and does nothing once the fragment is detached.
     */
    private void mostrarMensajeDeErrorConexion(){
        try{
            if(getActivity() != null){
                showLayoutDialog();
                Utils.generarAlerta(getActivity(), getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hosts set this to learn when to return home or reopen configuration; every call through it
     * is null-checked, so leaving it unset only drops those navigations.
     */
    public void setOnSelectTeamEventsListener(OnSelectTeamEventsListener onSelectTeamEventsListener) {
        this.onSelectTeamEventsListener = onSelectTeamEventsListener;
    }

    /**
     * Navigation callbacks for the host. This fragment always passes false to onReturnToHome;
     * onCallConfig comes from the back-to-configuration link and from a successful save in menu
     * mode without backhome.
     */
    public interface OnSelectTeamEventsListener{
        void onReturnToHome(boolean reloadHome);

        void onCallConfig();
    }


}
