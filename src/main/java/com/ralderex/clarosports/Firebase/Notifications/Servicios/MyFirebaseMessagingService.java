/*
 * Shows incoming push messages and re-registers the device with the backend whenever the push
 * token changes. In onNewToken, the previous token is moved to PUSH_ANTERIOR and the new one is
 * stored under GCM_SERIAL_ID. Then llamarSaveUser2 builds a parameter map from stored Facebook
 * profile preferences and device fields and sends it asynchronously through Retrofit.
 * ACTUALIZACION_TOKEN_EXITOSA is set to "false" before the request and goes back to "true" only in
 * postExecutionSaveUser, when the response body reports success. The fields refreshedToken,
 * tokenAnterior and mSaveUser carry state from onNewToken through to the callback.
 */
package com.ralderex.clarosports.Firebase.Notifications.Servicios;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces.ISaveUser;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.NotificationsHelper;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The tag uses the parent class's simple name, so logs appear under FirebaseMessagingService
     * rather than this subclass.
     */
    String TAG = FirebaseMessagingService.class.getSimpleName();
    private Call<ISaveUser.SaveUser> call;
    private ISaveUser.SaveUser mSaveUser;

    private String refreshedToken;
    private String tokenAnterior;
    public HashMap<String, String> parametros;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message with an empty data map is ignored entirely, even if it carries a notification
        // payload.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {

            if (remoteMessage.getNotification() != null) {
                // "tipo" and "idPartidoNoticia" always come from the data map; only the source of
                // title and body differs between the two branches.
                NotificationsHelper.showNotification(getApplicationContext(), remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody(), remoteMessage.getData().get("tipo"), remoteMessage.getData().get("idPartidoNoticia"));
            } else {
                if (remoteMessage.getData() != null) {
                    NotificationsHelper.showNotification(this, remoteMessage.getData().get("title"),
                            remoteMessage.getData().get("body"), remoteMessage.getData().get("tipo"), remoteMessage.getData().get("idPartidoNoticia"));
                }
            }
        }

    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);

        this.refreshedToken = refreshedToken;

        // The old token must be read before GCM_SERIAL_ID is overwritten below, or the previous
        // value would be lost.
        tokenAnterior = Utils.emptyIfNull(PreferencesHelper.getPreference(this, "GCM_SERIAL_ID"));
        PreferencesHelper.savePreference(this, "PUSH_ANTERIOR", tokenAnterior);
        PreferencesHelper.savePreference(this, "GCM_SERIAL_ID", this.refreshedToken);

        // This runs after the save, because llamarSaveUser2 reads GCM_SERIAL_ID back from
        // preferences for "push" and for the non-Facebook id.
        llamarSaveUser2();
    }

    public void llamarSaveUser2() {
        try {
            parametros = new HashMap<>();

            String idFacebook = "";
            String genero = "";
            String email = "";
            String fechaNacimiento = "";
            String telefono = "";

            // With a stored Facebook id, the profile fields come from preferences with fixed
            // fallbacks. Otherwise idFacebook is "NF_" plus the current token and the other
            // profile fields stay "". Example: token "abc" with no facebook_Id gives idFacebook
            // "NF_abc" and email "".
            if (PreferencesHelper.getPreference(this, "facebook_Id") != null) {

                idFacebook = PreferencesHelper.getPreference(this, "facebook_Id");
                fechaNacimiento = "00000000";
                telefono = "000000000";
                email = !Utils.isEmptyString(PreferencesHelper.getPreference(this, "facebook_Email")) ? PreferencesHelper.getPreference(this, "facebook_Email") : "noemail@noemail.com";
                genero = !Utils.isEmptyString(PreferencesHelper.getPreference(this, "facebook_Gender")) ? PreferencesHelper.getPreference(this, "facebook_Gender") : "nogenero";

            } else {
                idFacebook = "NF_" + PreferencesHelper.getPreference(this, "GCM_SERIAL_ID");
            }

            parametros.put("idFacebook", idFacebook);
            parametros.put("fechaNacimiento", fechaNacimiento);
            parametros.put("email", email);
            parametros.put("nombre", Utils.emptyIfNull(PreferencesHelper.getPreference(this, "facebook_FirstName")) );
            parametros.put("apellido", Utils.emptyIfNull(PreferencesHelper.getPreference(this, "facebook_LastName")) );
            parametros.put("telefono", telefono);
            parametros.put("genero", genero);
            parametros.put("push", PreferencesHelper.getPreference(this, "GCM_SERIAL_ID"));
            parametros.put("marca", PreferencesHelper.OS_manufacturer + " " + PreferencesHelper.OS_marca);
            parametros.put("modelo", "" + PreferencesHelper.OS_model);
            parametros.put("version", "" + PreferencesHelper.OS_version);
            parametros.put("notificacionVersion", getResources().getString(R.string.Firebase_version_app));
            // pushAnterior is the value onNewToken read from GCM_SERIAL_ID before overwriting it.
            parametros.put("pushAnterior", tokenAnterior);


            //Seteamos como false actualización de token exitosa, no olvidar colocar en true tras actualización exitosa
            PreferencesHelper.savePreference(this, "ACTUALIZACION_TOKEN_EXITOSA", "false");

            // Enqueue runs the request asynchronously and delivers the result to the callback
            // later, so llamarSaveUser2 returns before any response arrives.
            call = ClaroSportsApplication.getApplication().getRestAdapter().create(ISaveUser.class).setSaveUser(parametros);

            call.enqueue(new Callback<ISaveUser.SaveUser>() {
                @Override
                public void onResponse(Call<ISaveUser.SaveUser> call, Response<ISaveUser.SaveUser> response) {
                    // Only an HTTP success reaches postExecutionSaveUser. Error responses and
                    // network failures just log, leaving ACTUALIZACION_TOKEN_EXITOSA at "false".
                    if (response.isSuccessful()) {
                        Log.e(TAG, "** SaveUser Respuesta exitosa");
                        mSaveUser = null;
                        mSaveUser = response.body();
                        postExecutionSaveUser();
                    } else {
                        Log.e(TAG, "** SaveUser Error en la petición");
                    }
                }

                @Override
                public void onFailure(Call<ISaveUser.SaveUser> call, Throwable t) {
                    Log.e(TAG, "** SaveUser Error en la petición onFailure");
                    t.printStackTrace();
                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Marks registration complete only when the body's isSuccess is true: it sets SaveUser, stores
     * the just-registered token as PUSH_ANTERIOR, and flips ACTUALIZACION_TOKEN_EXITOSA to "true".
     * A null body or a false result only logs.
     */
    public void postExecutionSaveUser(){

        try {

            if (mSaveUser != null) {
                if (mSaveUser.isSuccess()) {
                    PreferencesHelper.savePreference(this, "SaveUser", "true");
                    PreferencesHelper.savePreference(this, "PUSH_ANTERIOR", refreshedToken);

                    PreferencesHelper.savePreference(this, "ACTUALIZACION_TOKEN_EXITOSA", "true");

                } else {
                    Log.e(TAG, " mSaveUser.isSuccess false");
                }
            } else {
                Log.e(TAG, "mSaveUser is null");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
