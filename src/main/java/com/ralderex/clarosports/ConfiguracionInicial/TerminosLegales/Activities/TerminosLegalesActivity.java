/*
 * Runs the legal-terms step of the initial setup: once the user ticks the acceptance box while
 * online, it may register the user with the server, then asks the server for that user's favorite
 * team and routes to the team picker, the tutorial or the main screen. Both requests are
 * asynchronous Retrofit calls whose callbacks chain the steps: llamarSaveUser feeds
 * postExecutionSaveUser, which calls FavoriteTeam, whose reply goes to postExecutionFavoriteTeam.
 * The user id sent by both requests lives in the static idNFfacebook and is set before either
 * call. One ProgressDialog is shown before each request and dismissed at the start of every result
 * path. The favorite team's fields are kept in instance state so the keep-team choice still works
 * after the activity is recreated.
 */
package com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Activities.EquipoFavoritoActivity;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces.IFavoriteTeam;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces.ISaveUser;
import com.ralderex.clarosports.ConfiguracionInicial.Tutorial.Activities.TutorialActivity;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.ConfirmationDialogFragment;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also the callback target of ConfirmationDialogFragment: aceptar sends the user to pick a new
 * team, and cancelar keeps the team the server returned.
 */
public class TerminosLegalesActivity  extends AppCompatActivity implements ConfirmationDialogFragment.ConfirmationCallbacks {

    //Variables que identifican el tipo de pantalla a la cual se enviara al usuario
    public static final int PANTALLA_EQUIPOS = 1;
    public static final int PANTALLA_PRINCIPAL = 2;
    public static final int PANTALLA_TUTORIAL = 3;

    //Tagname de la clase
    public static final String TAG = "TERMINOS LEGALES";

    //Variables para el control del manejador de gestion de alertas
    public static final String DIALOG_TAG = "DIALOG_FMT";
    /**
     * Tag under which the favorite-team confirmation fragment is added to the fragment manager.
     */
    public static final String LOADING_FRAGMENT_TAG = "LOADING_FMT";

    Calendar now;
    CheckBox chkSiAcepto;
    JSONObject equipo,result;
    Button button;

    /**
     * Single progress dialog created in onCreate and reused for both requests; showLoadingDialog
     * and showLayoutDialog only show and dismiss it.
     */
    public ProgressDialog Dialog;

    /**
     * Request form for the save-user call, rebuilt on every llamarSaveUser call.
     */
    public HashMap<String, String> parametros;
    /**
     * Static, so it is shared by every instance of this activity; decidirSaveUser and
     * llamarSaveUser set it with the same rule, and the favorite-team request reads it.
     */
    private static String idNFfacebook;
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Call<ISaveUser.SaveUser> call_1;
    private Call<IFavoriteTeam.FavoriteTeam> call_2;
    /**
     * Parsed reply bodies; null until a 2xx response arrives, and still null if that response has
     * no body.
     */
    private ISaveUser.SaveUser mSaveUser;
    private IFavoriteTeam.FavoriteTeam mFavoriteTeam;

    HashMap<String,Fragment> fragmentList = new HashMap<String,Fragment>();
    /**
     * Favorite-team fields from the server reply; saved and restored through instance state so
     * cancelar can use them when mFavoriteTeam is gone after recreation.
     */
    String nombre = "",img = "",nombreCorto = "",idEquipoFavorito = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminos_activity);
        Utils.stylizeActionBarBack(this);

        // Opens the screen with the full legal text on top of this one, so returning from it lands
        // back here.
        findViewById(R.id.img_btn_leer_terminos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent = new Intent(getApplicationContext(),com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Activities.TerminosLegales.class);
                startActivity(mIntent);
            }
        });

        Dialog =  new ProgressDialog(this);

        // On recreation the favorite-team fields come back under the keys written in
        // onSaveInstanceState; on a fresh start they stay empty strings.
        if (savedInstanceState != null) {
            nombre = savedInstanceState.getString("nombre", "");
            img = savedInstanceState.getString("img", "");
            nombreCorto = savedInstanceState.getString("nombreCorto", "");
            idEquipoFavorito = savedInstanceState.getString("idEquipoFavorito", "");
        }

        Button boton = (Button) findViewById(R.id.img_btn_continuar_terminos);
        // Clearing the transformation method drops any caps transform the theme applies, so the
        // button label shows as written.
        boton.setTransformationMethod(null);
        try {
            // Logs out any Facebook session at the start of this step; an exception here is only
            // printed, so the screen still opens.
            if (LoginManager.getInstance() != null){
                LoginManager.getInstance().logOut();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("nombre", nombre);
        outState.putString("img", img);
        outState.putString("nombreCorto", nombreCorto);
        outState.putString("idEquipoFavorito", idEquipoFavorito);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and the action-bar home button both end in backButton, which only finishes this
        // activity.
        backButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backButton();
        }

        return super.onOptionsItemSelected(item);
    }

    public void backButton(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so a progress dialog still showing is not left on a window that is going
        // away.
        showLayoutDialog();
        super.onDestroy();
        // Pending requests are cancelled so they stop once this activity is destroyed.
        if (call_1 != null && !call_1.isCanceled()) {
            call_1.cancel();
        }
        if (call_2 != null && !call_2.isCanceled()) {
            call_2.cancel();
        }
    }

    /**
     * Click handler for the continue button; it needs both a network connection and the ticked
     * box, and shows a toast when either is missing.
     */
    public void onContinuarTerminosLegales(View view)
    {
        chkSiAcepto = (CheckBox) findViewById(R.id.chk_si);
        ConnectivityManager cm = (ConnectivityManager)
        getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
        activeNetwork.isConnected();

        if(isConnected)
        {
            if (chkSiAcepto.isChecked())
            {
                // Acceptance is stored before any request, so it stays saved even if the later
                // requests fail.
                PreferencesHelper.savePreference(this,"TerminosLegales", "S");
                PreferencesHelper.getPreference(this, "GCM_SERIAL_ID");

                String pushPrueba =PreferencesHelper.getPreference(this, "GCM_SERIAL_ID");
                // Without a stored push id the flow stops here and no message is shown.
                if (pushPrueba != null )
                {
                    decidirSaveUser();
                }
            }
            else
            {
                Toast toast=Toast. makeText(getBaseContext(),"Debe aceptar los términos y condiciones legales. ",Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        else
        {
            Toast mensaje = Toast.makeText(getApplicationContext(), "NO EXISTE CONEXION A INTERNET", Toast.LENGTH_LONG);
            mensaje.show();
        }
    }

    /**
     * Not cancelable, so the user cannot dismiss it while a request runs; a failure to show it is
     * only printed.
     */
    private void showLoadingDialog()
    {
        Dialog.setMessage("Espere un Momento..");
        Dialog.setCancelable(false);
        try {
            Dialog.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog; it is called on every outcome of a request and in onDestroy,
     * and any exception is only printed.
     */
    private void showLayoutDialog()
    {
        try
        {
            if (Dialog != null) {
                Dialog.dismiss();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Picks the user id, then decides whether registration must run first. Example: with no
     * facebook_Id and push id abc, the id becomes NF_abc.
     */
    private void decidirSaveUser()
    {
        if(PreferencesHelper.getPreference(this, "facebook_Id")!=null)
        {
           idNFfacebook = PreferencesHelper.getPreference(this, "facebook_Id");
        }
        else
        {
            idNFfacebook = "NF_"+ PreferencesHelper.getPreference(this, "GCM_SERIAL_ID");
        }

        // Registration runs only when the token-update flag is stored as exactly the string false;
        // if it is missing or holds any other value, the flow goes straight to the favorite-team
        // request.
        if (PreferencesHelper.getPreference(this, "ACTUALIZACION_TOKEN_EXITOSA") != null && PreferencesHelper.getPreference(this, "ACTUALIZACION_TOKEN_EXITOSA").equals("false")) {
            // With the flag false but no Firebase token, nothing is requested and the loading
            // dialog never appears.
            if (FirebaseInstanceId.getInstance().getToken() != null)
                llamarSaveUser();
        } else {
            FavoriteTeam();
        }
    }

    /**
     * Builds the registration form from stored Facebook and device data and sends it; a 2xx reply
     * goes to postExecutionSaveUser, while an HTTP error or network failure dismisses the dialog
     * and shows the network-error alert.
     */
    public void llamarSaveUser(){
        Log.e("TERMINOS LEGALES", "** ejecutando save user");
        showLoadingDialog();
        parametros = new HashMap<String,String>();
        String fb = PreferencesHelper.getPreference(this, "facebook_Id");
        String email = "";
        String gender = "";
        String dob = "00000000";
        String telefono = "000000000";

        // Facebook users get fixed placeholder birth date and phone strings plus defaults for a
        // blank email or gender; other users send empty birth date, phone, email and gender.
        if (fb!=null) {
            idNFfacebook = PreferencesHelper.getPreference(this, "facebook_Id");
            email = Utils.isEmptyString(PreferencesHelper.getPreference(this, "facebook_Email")) ? "noemail@noemail.com" : PreferencesHelper.getPreference(this, "facebook_Email");
            gender =  Utils.isEmptyString(PreferencesHelper.getPreference(this, "facebook_Gender")) ? "nogenero" : PreferencesHelper.getPreference(this, "facebook_Gender");
        }else{
            idNFfacebook = "NF_" + PreferencesHelper.getPreference(this, "GCM_SERIAL_ID");
            dob = "";
            telefono = "";
        }
        parametros.put("idFacebook", idNFfacebook);
        parametros.put("fechaNacimiento", dob);
        parametros.put("email", email);
        parametros.put("nombre", Utils.emptyIfNull(PreferencesHelper.getPreference(this, "facebook_FirstName")));
        parametros.put("apellido",  Utils.emptyIfNull(PreferencesHelper.getPreference(this, "facebook_LastName")));
        parametros.put("telefono", telefono);
        parametros.put("genero", gender);

        parametros.put("push", PreferencesHelper.getPreference(this, "GCM_SERIAL_ID"));
        // Brand is the manufacturer and brand joined by a space; the empty-string concatenation on
        // the next two lines turns those values into text, so a null becomes the word null.
        parametros.put("marca", PreferencesHelper.OS_manufacturer + " " + PreferencesHelper.OS_marca);
        parametros.put("modelo",PreferencesHelper.OS_model + "");
        parametros.put("version", PreferencesHelper.OS_version + "");
        parametros.put("notificacionVersion", getResources().getString(R.string.Firebase_version_app));
        // pushAnterior is the push id stored after the last successful registration, or empty if
        // none has succeeded yet.
        parametros.put("pushAnterior",  Utils.emptyIfNull(PreferencesHelper.getPreference(this, "PUSH_ANTERIOR")) );

        call_1 = ClaroSportsApplication.getApplication().getRestAdapter().create(ISaveUser.class)
                .setSaveUser(parametros);
        call_1.enqueue(new Callback<ISaveUser.SaveUser>() {

            @Override
            public void onResponse(Call<ISaveUser.SaveUser> call, Response<ISaveUser.SaveUser> response) {
                // Only a 2xx reply reaches postExecutionSaveUser, which still checks the body and
                // its success flag.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mSaveUser = null;
                    mSaveUser = response.body();
                    postExecutionSaveUser();
                } else {
                    showLayoutDialog();
                    Utils.generarAlerta(TerminosLegalesActivity.this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                    Log.e(TAG,"Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<ISaveUser.SaveUser> call, Throwable t) {
                showLayoutDialog();
                Utils.generarAlerta(TerminosLegalesActivity.this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                t.printStackTrace();
            }
        });
    }

    public void postExecutionSaveUser() {
        showLayoutDialog();
        try
        {
            // A missing body, a false success flag and any exception all end in the same
            // network-error alert and leave the user on this screen.
            if (mSaveUser != null ) {
                if (mSaveUser.isSuccess()) {
                    // On success the current push id becomes the previous one for the next
                    // registration, and the true flag makes decidirSaveUser skip registration next
                    // time.
                    PreferencesHelper.savePreference(this, "SaveUser", "true");
                    PreferencesHelper.savePreference(this, "PUSH_ANTERIOR", PreferencesHelper.getPreference(this, "GCM_SERIAL_ID"));
                    PreferencesHelper.savePreference(this, "ACTUALIZACION_TOKEN_EXITOSA", "true");
                    //Si SaveUser fue exitoso, se envía el proximo paso
                    FavoriteTeam();
                } else {
                    Utils.generarAlerta(TerminosLegalesActivity.this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                }
            }
            else
            {
                Utils.generarAlerta(TerminosLegalesActivity.this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
            }
        }
        catch (Exception e)
        {
            Utils.generarAlerta(TerminosLegalesActivity.this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
        }
    }

    /**
     * Shows the loading dialog before the request; every outcome in restartLoadingFavoriteTeam
     * dismisses it.
     */
    public void FavoriteTeam() {
        Log.e("**","--ingreso equipo favorito");
        showLoadingDialog();
        restartLoadingFavoriteTeam();
    }

    private void restartLoadingFavoriteTeam(){
        // Asks for the favorite team of idNFfacebook; the call is stored so onDestroy can cancel
        // it.
        call_2 = ClaroSportsApplication.getApplication().getRestAdapter().create(IFavoriteTeam.class)
                .getFavoriteTeamFrom(idNFfacebook);
        call_2.enqueue(new Callback<IFavoriteTeam.FavoriteTeam>() {
            @Override
            public void onResponse(Call<IFavoriteTeam.FavoriteTeam> call, Response<IFavoriteTeam.FavoriteTeam> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mFavoriteTeam = null;
                    mFavoriteTeam = response.body();
                    postExecutionFavoriteTeam();
                } else {
                    showLayoutDialog();
                    Utils.generarAlerta(TerminosLegalesActivity.this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                    Log.e(TAG,"Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IFavoriteTeam.FavoriteTeam> call, Throwable t) {
                showLayoutDialog();
                Utils.generarAlerta(TerminosLegalesActivity.this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                t.printStackTrace();
            }
        });
    }

    /**
     * Routes on the reply: a successful reply with team data asks whether to change that team, an
     * unsuccessful one asks whether to pick a team, and a missing body or missing data shows the
     * network-error alert.
     */
    public void postExecutionFavoriteTeam() {
        showLayoutDialog();

        if(mFavoriteTeam!=null)
        {
            if( mFavoriteTeam.getSuccess())
            {
                if(mFavoriteTeam.getData()!=null)
                {
                    // Copied into fields so they survive recreation through onSaveInstanceState
                    // and are ready for cancelar.
                    nombre = mFavoriteTeam.getData().getName();
                    img = mFavoriteTeam.getData().getImg();
                    nombreCorto = mFavoriteTeam.getData().getShortName();
                    idEquipoFavorito = mFavoriteTeam.getData().getId();

                    // ALERTA DE ACEPTAR U OMITIR EQUIPO FAVORITO
                    ConfirmationDialogFragment listener = new ConfirmationDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("message", "Usted ya tiene configurado "+nombre+" como su equipo favorito. Desea modificarlo?");
                    args.putString("title", "Configuración");
                    listener.setArguments(args);
                    // Not cancelable, so the user must answer through aceptar or cancelar.
                    listener.setCancelable(false);

                    try {
                        // Shown under LOADING_FRAGMENT_TAG; a failure to show it is only printed
                        // and leaves the user on this screen.
                        listener.show(TerminosLegalesActivity.this.getSupportFragmentManager(), LOADING_FRAGMENT_TAG);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    Utils.generarAlerta(this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
                }
            }
            else if(!mFavoriteTeam.getSuccess())
            {
                mostrarMensaje();
            }
            else
            {
                Utils.generarAlerta(this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
            }
        }
        else
        {
            Utils.generarAlerta(this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
        }
    }

    /**
     * Asked when the server reports no favorite team: yes opens the team picker, no opens the
     * tutorial. The dialog stays cancelable, so back closes it and leaves the user here.
     */
    public void mostrarMensaje(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("¿Deseas seleccionar tu equipo favorito?");
        alertDialogBuilder.setTitle("Bichito");
        alertDialogBuilder.setPositiveButton("SÍ",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                irAPantallaSiguiente(PANTALLA_EQUIPOS);
            }
        });

        alertDialogBuilder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Si el usuario decide NO decide escoger equipo favorito, el usuario debe pasar al tutorial.
                irAPantallaSiguiente(PANTALLA_TUTORIAL);
            }
        });
        try {
            alertDialogBuilder.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The user chose to change the existing team, so the team picker opens.
     */
    @Override
    public void aceptar() {
        irAPantallaSiguiente(PANTALLA_EQUIPOS);
    }

    /**
     * The user keeps the team the server reported. Its fields are copied into preferences and the
     * team table, then the main screen opens. If the reply is gone after recreation, the values
     * kept in the saved state are used. Other exceptions are swallowed and the screen stays open.
     */
    @Override
    public void cancelar() {
        //Salvar información de equipo favorito previa en sesión
        try
        {
            // Fresh reply data is used when present; when the reply was lost to recreation, the
            // restored fields are used as they stand.
            if (mFavoriteTeam != null) {
                img = mFavoriteTeam.getData().getImg();
                nombre = mFavoriteTeam.getData().getName();
                nombreCorto = mFavoriteTeam.getData().getShortName();
                idEquipoFavorito = mFavoriteTeam.getData().getId();
            }

            //Al salvar información de equipo favorito, se borra el dato que tenía.
            PreferencesHelper.savePreference(this,"Nombre_EF",null);
            PreferencesHelper.savePreference(this, "Imagen_EF", null);
            PreferencesHelper.savePreference(this, "SN_EF", null);
            PreferencesHelper.savePreference(this,"id_EF",null );
            //Después se actualizan sus datos anteriores las nuevas actualizaciones.
            PreferencesHelper.savePreference(this,"Nombre_EF",nombre);
            PreferencesHelper.savePreference(this,"Imagen_EF",img );
            PreferencesHelper.savePreference(this,"SN_EF",nombreCorto );
            PreferencesHelper.savePreference(this,"id_EF",idEquipoFavorito );
            ClaroSportsApplication.getApplication().DeleteTeamItemsDao();
            rowsTeam team = new rowsTeam();
            // An empty or non-numeric id, as when no team was ever loaded, makes parseInt throw,
            // so nothing after this line runs.
            team.setTeam_id(Integer.parseInt(idEquipoFavorito));
            team.setTeam_name(nombre);
            team.setTeam_short_name(nombreCorto);
            team.setTeam_escudo(img);
            Utils.DbsaveTeamItems(team, ClaroSportsApplication.getApplication().getTeamItemsDao());
            // Navigation comes last, so it happens only after every save above has completed.
            irAPantallaSiguiente(PANTALLA_PRINCIPAL);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Método encargado de redireccionar las respectivas pantallas
    public void irAPantallaSiguiente(int tipoPantalla){
        // Each case starts its screen and finishes this one so back does not return here; a value
        // other than the three screen constants does nothing.
        switch (tipoPantalla)
        {
            //Pantalla de equipo favorito
            case PANTALLA_EQUIPOS:
                Intent mIntent = new Intent();
                mIntent = new Intent(getApplicationContext(), EquipoFavoritoActivity.class);
                mIntent.putExtra("alertas", "N");
                mIntent.putExtra("terminos", "S");
                startActivity(mIntent);
                finish();
                break;

            //Pantalla principal
            case PANTALLA_PRINCIPAL:
                // mIntent, declared in the first case, stays in scope here because all cases share
                // the switch block, so it is assigned rather than declared again.
                mIntent = new Intent();
                mIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mIntent);
                finish();
                break;

            case PANTALLA_TUTORIAL:
                mIntent = new Intent();
                mIntent = new Intent(getApplicationContext(), TutorialActivity.class);
                mIntent.putExtra("ingreso", "terminos");
                mIntent.putExtra("terminos", "");
                startActivity(mIntent);
                finish();
                break;
        }
    }
}
