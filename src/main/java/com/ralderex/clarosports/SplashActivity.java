/*
 * Shows a splash animation for four seconds while two optional server requests run in the
 * background, then opens the next screen. Low-density screens get a GIF in a WebView; all other
 * screens get a video on a SurfaceView. onCreate picks the display path, calls decidirSaveUser and
 * decidirActualizarNotificacionVersion, then posts a delayed Runnable that clears some preferences
 * and calls gotoMainScreen. State is shared through PreferencesHelper string keys:
 * "ACTUALIZACION_TOKEN_EXITOSA" gates both requests, and the Retrofit callbacks write "SaveUser",
 * "PUSH_ANTERIOR" and "SE_ACTUALIZO_VNOTIF". Video playback starts only when surfaceCreated fires
 * after surfaceHolderVideo registers the activity as callback, and onDestroy cancels the pending
 * Runnable and releases the player and WebView.
 */
package com.ralderex.clarosports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Activities.TerminosLegalesActivity;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces.ISaveUser;
import com.ralderex.clarosports.Firebase.Interfaces.IUpdatePush;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;

import java.util.HashMap;
import java.util.Properties;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements
        SurfaceHolder.Callback {

    /**
     * WebView for the GIF splash; it is made visible only on low-density screens and otherwise
     * stays GONE.
     */
    private WebView websplashFrame;
    /**
     * Delay before leaving the splash, in seconds; onCreate multiplies it by 1000 for postDelayed,
     * so 4 gives 4000 ms.
     */
    public static final int tiempo = 4; //Tiempo en segundos

    private int position = 0;
    /**
     * Created in surfaceHolderVideo and used only on the video path; it stays null on the GIF
     * path, which is why onDestroy checks it.
     */
    private MediaPlayer mPlayer;
    /**
     * Holds the delayed navigation Runnable so onDestroy can cancel it.
     */
    private Handler handler;
    private MediaController mediaControls;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private ProgressDialog progressDialog;
    private AudioManager am;
    Properties user;
    private String TAG = "SplashActivity";
    /**
     * Set in onCreate before the Runnable posted there reads preferences through it.
     */
    public Context ctx;
    public HashMap<String, String> parametrosupdate;
    public HashMap<String, String> parametros;

    /**
     * Body of the last successful SaveUser response, read by postExecutionSaveUser; null until
     * that response arrives, or when the body itself is null.
     */
    private ISaveUser.SaveUser mSaveUser;
    private Call<ISaveUser.SaveUser> call_1;
    private Call<IUpdatePush.UpdatePush> call_up;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);

        websplashFrame = (WebView) this.findViewById(R.id.imageWebView);

        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);

        // Both views start hidden, and exactly one of them is shown below depending on screen
        // density.
        websplashFrame.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);

        ctx = this;
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        //Si la densidad es LDPI cargar la imagen Gif en un webview.
        Log.e(TAG, "--densidad phone:" + getResources().getDisplayMetrics().densityDpi);

        // DENSITY_LOW is 120 dpi, so a 120 dpi screen takes the GIF branch and a 160 dpi screen
        // takes the video branch.
        if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_LOW) {
            websplashFrame.setVisibility(View.VISIBLE);

            // Transparent background, so only the GIF pixels cover the layout.
            websplashFrame.setBackgroundColor(0x00000000);
            String html = "<img src='splash_video_ldpi.gif' width='100%' height='100%' top='0'  left='0' />";
            // The base URL points at the app's raw resources so that the relative src of the img
            // tag resolves there.
            websplashFrame.loadDataWithBaseURL("file:///android_res/raw/", html, "text/html", "utf-8", null);
            websplashFrame.reload();
        } else {
            surfaceView.setVisibility(View.VISIBLE);

            if (mediaControls == null) {
                mediaControls = new MediaController(SplashActivity.this);
            }
            // Only sets up the surface; playback waits for surfaceCreated.
            surfaceHolderVideo();
        }

        // Both requests are started here, in parallel with the animation; neither one blocks
        // navigation, which happens only from the timer below.
        decidirSaveUser();

        decidirActualizarNotificacionVersion();

        handler = new Handler();
        // Runs once, after tiempo seconds, on the looper of the thread running onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing "FACEBOOK_ACCESS" preference clears the cached profile fields and
                    // logs out of the SDK before navigating.
                    if (PreferencesHelper.getPreference(ctx, "FACEBOOK_ACCESS") == null) {
                        eliminarPreferenciasFacebook();
                    }

                    // Without "TUTO_SHOWCASE_SOLAPA", "Nombre_EF" and "TerminosLegales" are also
                    // set to null, and gotoMainScreen opens TerminosLegalesActivity when both read
                    // back as null; both branches navigate.
                    if (PreferencesHelper.getPreference(ctx, "TUTO_SHOWCASE_SOLAPA") == null) {
                        PreferencesHelper.savePreference(ctx, "Nombre_EF", null);
                        PreferencesHelper.savePreference(ctx, "TerminosLegales", null);
                        eliminarPreferenciasFacebook();
                        gotoMainScreen();
                    } else {
                        gotoMainScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, tiempo * 1000);
    }

    /**
     * Sets the seven cached profile keys to null, then logs out through the Facebook LoginManager;
     * any logout error is printed and ignored. Called from the timer in two cases.
     */
    public void eliminarPreferenciasFacebook() {
        PreferencesHelper.savePreference(ctx, "facebook_Id", null);
        PreferencesHelper.savePreference(ctx, "facebook_PictureUri", null);
        PreferencesHelper.savePreference(ctx, "facebook_Name", null);
        PreferencesHelper.savePreference(ctx, "facebook_FirstName", null);
        PreferencesHelper.savePreference(ctx, "facebook_LastName", null);
        PreferencesHelper.savePreference(ctx, "facebook_Email", null);
        PreferencesHelper.savePreference(ctx, "facebook_Gender", null);

        try {
            if (LoginManager.getInstance() != null) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the video path: sets the window format, fixes the surface buffer size, registers
     * this activity as the surface callback and creates an unconfigured MediaPlayer that
     * surfaceCreated fills in.
     */
    public void surfaceHolderVideo() {
        this.getWindow().setFormat(PixelFormat.UNKNOWN);

        surfaceHolder = surfaceView.getHolder();
        // The buffer is 176 by 144 pixels whatever the view size; the system scales it to fit the
        // SurfaceView.
        surfaceHolder.setFixedSize(176, 144);
        surfaceHolder.addCallback(this);

        mPlayer = new MediaPlayer();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mPlayer.reset();
        mPlayer.setDisplay(surfaceHolder);
        try {
            Uri uri;
            // Three density tiers pick the video: up to 160 dpi, up to 240 dpi, and above; for
            // example, a 320 dpi screen falls through to the last branch. Each URI joins the
            // package name with a fixed number.
            if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
                // Video para las siguientes densidades: LDPI, MDPI
                Log.e(TAG, "densityDpi <= 160");
                uri = Uri.parse("android.resource://" + getPackageName() + "/2131689484");
            } else if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                // Video para las siguientes densidades: HDPI
                Log.e(TAG, "densityDpi <= 240");
                uri = Uri.parse("android.resource://" + getPackageName() + "/2131689483");
            } else {
                // Video para densidades XHDPI y mayores
                Log.e(TAG, "densityDpi <= XHDPI");
                uri = Uri.parse("android.resource://" + getPackageName() + "/2131689485");
            }

            mPlayer.setDataSource(this, uri);
            // prepare() is synchronous and runs on the main thread. An exception from
            // setDataSource, prepare or start lands in the catch and leaves the surface blank,
            // while the timer still navigates.
            mPlayer.prepare();
            mPlayer.start();

            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "MediaPlayer ERROR");
                    // Returning false lets MediaPlayer go on to call its completion listener after
                    // the error; none is set here.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses WebView work while the activity is not visible; onResume resumes it.
        if (websplashFrame != null)
            websplashFrame.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending navigation Runnable so it cannot start another activity after this
        // one is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mPlayer != null) {
            // Frees the native player; setting it to null marks it as released for the check
            // above.
            mPlayer.release();
            mPlayer = null;
        }
        if (websplashFrame != null) {
            websplashFrame.onPause();
            websplashFrame.destroy();
            websplashFrame = null;
        }
        this.finish();
    }

    @Override
    public void onResume() {
        if (websplashFrame != null)
            websplashFrame.onResume();
        super.onResume();
    }

    /**
     * Chooses the next screen from two preferences. With "Nombre_EF" set, it opens MainActivity.
     * With it unset, it opens TerminosLegalesActivity when "TerminosLegales" is also unset, and
     * MainActivity otherwise. In every case the splash finishes, so Back does not return to it.
     */
    public void gotoMainScreen() {
        Bundle extras = getIntent().getExtras();// Obtengo bundle del Intent
        Intent intent;
        if (PreferencesHelper.getPreference(this, "Nombre_EF") == null) {
            if (PreferencesHelper.getPreference(this, "TerminosLegales") == null) {
                intent = new Intent(this, TerminosLegalesActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
                // Notification extras are forwarded when either key is present, and "tipo" is
                // renamed to "seccion". The "" + concatenation turns a missing value into the
                // string "null"; for example, only tipo="x" gives idPartidoNoticia "null" and
                // seccion "x".
                if (extras != null && (extras.get("idPartidoNoticia") != null || extras.get("tipo") != null)) {
                    intent.putExtra("idPartidoNoticia", "" + extras.get("idPartidoNoticia"));
                    intent.putExtra("seccion", "" + extras.get("tipo"));
                }
            }
            startActivity(intent);
            SplashActivity.this.finish();
        } else {
            intent = new Intent(this, MainActivity.class);
            if (extras != null && (extras.get("idPartidoNoticia") != null || extras.get("tipo") != null)) {
                intent.putExtra("idPartidoNoticia", "" + extras.get("idPartidoNoticia"));
                intent.putExtra("seccion", "" + extras.get("tipo"));
            }
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * Sends the push-id update only when a Firebase token exists, when ACTUALIZACION_TOKEN_EXITOSA
     * is not "false" (the case decidirSaveUser handles instead) and when SE_ACTUALIZO_VNOTIF is
     * not "true". The stored push id is passed as both the old and the new value.
     */
    private void decidirActualizarNotificacionVersion() {
        String push = PreferencesHelper.getPreference(this, "GCM_SERIAL_ID");
        String seActualizo = PreferencesHelper.getPreference(this, "SE_ACTUALIZO_VNOTIF");
        Log.e(TAG, "** seActualizo: " + seActualizo);
        String existeSaveUser = PreferencesHelper.getPreference(this, "SaveUser");
        Log.e(TAG, "** saveuser: " + existeSaveUser);

        // With no token yet, it returns without sending any request.
        if (FirebaseInstanceId.getInstance().getToken() == null) {
            return;
        }
        if (PreferencesHelper.getPreference(this, "ACTUALIZACION_TOKEN_EXITOSA") != null
                && PreferencesHelper.getPreference(this, "ACTUALIZACION_TOKEN_EXITOSA").equals("false")) {
            return;
        }
        // A null flag and any value other than "true" both trigger the update; once the server
        // reports success, the flag stops repeats on later launches.
        if (seActualizo == null) {
            ActualizarPushId(push, push);
        } else if (!seActualizo.equals("true")) {
            ActualizarPushId(push, push);
        }
    }

    /**
     * Re-registers the user only when ACTUALIZACION_TOKEN_EXITOSA is exactly "false" and a
     * Firebase token exists; a missing flag or any other value does nothing. On that flag it is
     * the mirror of decidirActualizarNotificacionVersion.
     */
    private void decidirSaveUser() {
        if (PreferencesHelper.getPreference(this, "ACTUALIZACION_TOKEN_EXITOSA") != null) {
            if (PreferencesHelper.getPreference(this, "ACTUALIZACION_TOKEN_EXITOSA").equals("false")) {
                if (FirebaseInstanceId.getInstance().getToken() == null) {
                    return;
                }
                llamarSaveUser2();
            }
        }
    }

    /**
     * Builds the request map and enqueues it asynchronously through Retrofit. Only a successful
     * HTTP response whose body reports success sets SE_ACTUALIZO_VNOTIF to "true". Error codes,
     * null bodies and network failures only log, so the next launch tries again.
     */
    private void ActualizarPushId(String oldPush, String newPush) {
        Log.e(TAG, "** actualizando vNotif");

        try {
            parametrosupdate = new HashMap<String, String>();

            // The + "" turns a null push id into the string "null" rather than a null map value.
            parametrosupdate.put("pushOld", oldPush + "");
            parametrosupdate.put("pushNew", newPush + "");
            parametrosupdate.put("notificacionVersion", this.getResources().getString(R.string.Firebase_version_app));

            call_up = ClaroSportsApplication.getApplication().getRestAdapter().create(IUpdatePush.class).ActualizaPush(parametrosupdate);
            call_up.enqueue(new Callback<IUpdatePush.UpdatePush>() {
                @Override
                public void onResponse(Call<IUpdatePush.UpdatePush> call, Response<IUpdatePush.UpdatePush> response) {
                    if (response.isSuccessful()) {
                        Log.e(TAG, "** Update vNotif Respuesta exitosa");
                        IUpdatePush.UpdatePush updatePush = response.body();

                        if (updatePush != null) {
                            if (updatePush.isSuccess()) {
                                PreferencesHelper.savePreference(SplashActivity.this, "SE_ACTUALIZO_VNOTIF", "true");
                            }
                        }
                    } else {
                        Log.e(TAG, "** Error noSuccess vNotif en la petición");
                    }
                }

                @Override
                public void onFailure(Call<IUpdatePush.UpdatePush> call, Throwable t) {
                    Log.e(TAG, "** Error vNotif en la petición onFailure");
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called from the SaveUser onResponse right after mSaveUser is assigned. On success it stores
     * three flags, and ACTUALIZACION_TOKEN_EXITOSA "true" keeps decidirSaveUser from calling again
     * on later launches. A false flag or a null body is only logged.
     */
    public void postExecutionSaveUser() {
        try {

            if (mSaveUser != null) {
                if (mSaveUser.isSuccess()) {
                    PreferencesHelper.savePreference(this, "SaveUser", "true");

                    // Copies the current push id so that the next SaveUser call can send it as
                    // pushAnterior.
                    PreferencesHelper.savePreference(this, "PUSH_ANTERIOR", PreferencesHelper.getPreference(this, "GCM_SERIAL_ID"));

                    PreferencesHelper.savePreference(this, "ACTUALIZACION_TOKEN_EXITOSA", "true");
                } else {
                    Log.e(TAG, "** mSaveUser.isSuccess false");
                }
            } else {
                Log.e(TAG, "** mSaveUser is null");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends profile and device data to the server through ISaveUser, and hands a successful HTTP
     * response to postExecutionSaveUser; failures are only logged.
     */
    public void llamarSaveUser2() {
        try {
            Log.e(TAG, "** ejecutando save user");
            parametros = new HashMap<String, String>();
            String fb_Id = "";
            String fb_FechaNacimiento = "";
            String fb_Email = "";
            String fb_Genero = "";
            String telefono = "";

            // With a stored facebook_Id, the fields come from preferences, with fixed fallbacks
            // for a missing email or gender and fixed strings for birth date and phone. Without
            // one, the id becomes "NF_" plus the push id, e.g. push "abc" gives "NF_abc", and the
            // other four fields stay empty strings.
            if (PreferencesHelper.getPreference(this, "facebook_Id") != null) {
                fb_Id = PreferencesHelper.getPreference(this, "facebook_Id");
                fb_FechaNacimiento = "00000000";
                fb_Email = (Utils.isEmptyString(PreferencesHelper.getPreference(this, "facebook_Email")) == false ? PreferencesHelper.getPreference(this, "facebook_Email") : "noemail@noemail.com");
                fb_Genero = (Utils.isEmptyString(PreferencesHelper.getPreference(this, "facebook_Gender")) == false ? PreferencesHelper.getPreference(this, "facebook_Gender") : "nogenero");
                telefono = "000000000";
            } else {
                // If GCM_SERIAL_ID is unset, the concatenation yields "NF_null".
                fb_Id = "NF_" + PreferencesHelper.getPreference(this, "GCM_SERIAL_ID");
            }

            parametros.put("idFacebook", fb_Id);
            parametros.put("fechaNacimiento", fb_FechaNacimiento);
            parametros.put("email", fb_Email);
            parametros.put("nombre", Utils.emptyIfNull(PreferencesHelper.getPreference(this, "facebook_FirstName")));
            parametros.put("apellido", Utils.emptyIfNull(PreferencesHelper.getPreference(this, "facebook_LastName")));
            parametros.put("telefono", telefono);
            parametros.put("genero", fb_Genero);
            parametros.put("push", PreferencesHelper.getPreference(this, "GCM_SERIAL_ID"));
            parametros.put("marca", PreferencesHelper.OS_manufacturer + " " + PreferencesHelper.OS_marca);
            parametros.put("modelo", PreferencesHelper.OS_model + "");
            parametros.put("version", PreferencesHelper.OS_version + "");
            parametros.put("notificacionVersion", this.getResources().getString(R.string.Firebase_version_app));
            // Empty until an earlier successful SaveUser has stored PUSH_ANTERIOR.
            parametros.put("pushAnterior", Utils.emptyIfNull(PreferencesHelper.getPreference(this, "PUSH_ANTERIOR")));

            call_1 = ClaroSportsApplication.getApplication().getRestAdapter().create(ISaveUser.class).setSaveUser(parametros);
            call_1.enqueue(new Callback<ISaveUser.SaveUser>() {

                @Override
                public void onResponse(Call<ISaveUser.SaveUser> call, Response<ISaveUser.SaveUser> response) {
                    if (response.isSuccessful()) {
                        Log.e(TAG, "** SaveUser Respuesta exitosa");
                        mSaveUser = null;
                        mSaveUser = response.body();
                        // The body may be null; postExecutionSaveUser logs that case instead of
                        // saving flags.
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

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
