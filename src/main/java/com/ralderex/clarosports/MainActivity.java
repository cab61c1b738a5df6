/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one content container whose
 * fragment is swapped by loadFragment, while detail screens, players and the streaming screens
 * open as separate activities. onCreate builds the toolbar and drawer, loads Home unless a saved
 * fragment is restored, then applies any shortcut action and any notification extras, and finally
 * starts an asynchronous update check. Fragments call back through the listener interfaces the
 * class implements, and each callback routes to a call* or goto* method. The fragmentActual key,
 * set by those methods, decides what the back button does. A static reference lets other code
 * reach the live instance.
 */
package com.ralderex.clarosports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralderex.clarosports.Cabina.Activities.ListaCabinaAudioVideoActivity;
import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaVideoActivity;
import com.ralderex.clarosports.Cabina.Fragments.CabinaClaro;
import com.ralderex.clarosports.Calendario.Fragments.Calendario;
import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Fragments.AlertaFragment;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Fragments.SeleccionarEquipoFavorito;
import com.ralderex.clarosports.ConfiguracionInicial.Tutorial.Fragments.TutorialFragment;
import com.ralderex.clarosports.Configuraciuf3n.ConfiguracionFragment;
import com.ralderex.clarosports.Configuraciuf3n.Fragments.AcercaDeFragment;
import com.ralderex.clarosports.Destacados.Galeria.Activities.GaleriesGridActivity;
import com.ralderex.clarosports.Destacados.Galeria.Fragments.Galeria;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.Destacados.GolesFecha.Fragments.GolesDeLaFecha;
import com.ralderex.clarosports.Destacados.RedesSociales.Fragments.RedesSociales;
import com.ralderex.clarosports.DetalleMatch.Activities.DetalleMatchActivity;
import com.ralderex.clarosports.DetalleNoticia.Activities.DetalleNoticiaActivity;
import com.ralderex.clarosports.EquipoFavorito.Fragments.EquiposFavoritosFragment;
import com.ralderex.clarosports.Facebook.FacebookLoginActivity;
import com.ralderex.clarosports.GanaGol.Activities.MainGanaGol;
import com.ralderex.clarosports.GanaGol.Fragments.GanaGol;
import com.ralderex.clarosports.Guardado.Fragments.GuardadosFragments;
import com.ralderex.clarosports.Home.Entities.DataVideoHome;
import com.ralderex.clarosports.Home.Entities.GaleriaDataHome;
import com.ralderex.clarosports.Home.Entities.MainNewsHome;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.VideoHome;
import com.ralderex.clarosports.Home.Fragments.Home;
import com.ralderex.clarosports.OtrosDeportes.Fragments.OtrosDeportesFragment;
import com.ralderex.clarosports.Promocional.Fragments.Promocional;
import com.ralderex.clarosports.TablaPosiciones.Fragments.TablaPosiciones;
import com.ralderex.clarosports.Utils.CustomDialogClass;
import com.ralderex.clarosports.Utils.Interfaces.IInfoUpdate;
import com.ralderex.clarosports.Utils.NetworkUtils;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.menu.NavigationDrawerFragment;
import com.ralderex.clarosports.streaming.LoginFutbolClaroFragment;
import com.ralderex.clarosports.streaming.ResumenGolesActivity;
import com.ralderex.clarosports.streaming.StreamingActivity;
import com.ralderex.clarosports.streaming.activities.FutbolClaroActivity;
import com.ralderex.clarosports.streaming.fragments.HomeFutbolClaroFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each fragment created here gets this activity set as its listener by hand, so navigation
 * requests from fragments all end up in the methods below.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        EquiposFavoritosFragment.OnFavTeamEventListener,
        TablaPosiciones.OnPositionTableEventListener,
        OtrosDeportesFragment.OnOtrosDeportesEventListener,
        Calendario.OnEcuadorEventListener,
        SeleccionarEquipoFavorito.OnSelectTeamEventsListener,
        GuardadosFragments.OnGuardadosEventListener,
        LoginFutbolClaroFragment.OnLoginFutbolClaroEventListener,
        HomeFutbolClaroFragment.OnHomeFutbolClaroEventListener, Home.OnHomeEventListener {

    /**
     * Found in the layout during onCreate; ShowPic and updateIconSave use it, so they work only
     * after onCreate has run.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Set only from saved instance state; while it stays null, onCreate loads Home.
     */
    private Fragment mContent;
    DrawerLayout drawerLayout;
    private Toolbar mToolbar;
    private ImageView search;

    private Activity act;
    private String TAG = "MainActivity";
    /**
     * Points to the most recent instance whose onCreate ran; onDestroy clears it only if it still
     * points to the instance being destroyed.
     */
    private static MainActivity main;

    /**
     * Last idPartidoNoticia handled from notification extras; paired with tmpid, which holds the
     * last seccion, so the same extras are not redirected twice.
     */
    private String tmpidpartido = "";
    private String tmpid = "";

    /**
     * Kept so loadFragment can cancel the promotional fragment's timer before another fragment
     * replaces it.
     */
    Promocional p;

    /**
     * Read by onBackPressed: "home", "acerca", "alertas", "tutorial" and "favorito" have their own
     * back behaviour, and "" or any other value sends back to Home.
     */
    private String fragmentActual = "home";

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Intent actions matched against getIntent().getAction() by isfromShortcut and fromShortcut to
     * choose a starting screen.
     */
    private static final String EVENTO_GOLES="com.ralderex.clarosports.custom.goles";
    private static final String EVENTO_EQ_FAV="com.ralderex.clarosports.custom.eqfav";
    private static final String EVENTO_TABLA="com.ralderex.clarosports.custom.tabla";
    private static final String EVENTO_CALENDARIO="com.ralderex.clarosports.custom.calendario";

    //VERSION CHECK//
    private Call<IInfoUpdate.infoUpdate> infoUpdateCall;
    /**
     * Filled in onResponse just before postexecuteInfoUpdate runs; openWebview also reads the
     * store address from it.
     */
    private IInfoUpdate.infoUpdate mInfoUpdate;
    private CustomDialogClass cdd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        act = this;
        main = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        search = (ImageView) mToolbar.findViewById(R.id.imgSearchToolbar);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.d("search","a buscar");
            }
        });

        //abrir el menú (FRAGMENT)
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Drawer descendants start without focus; loadFragment switches this per fragment,
        // allowing focus only when called with true.
        drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        //fragment de la lista (menú)
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                drawerLayout,
                mToolbar);
        // Starts with the drawer closed whatever state setUp left it in.
        mNavigationDrawerFragment.Close();

        // The drawer is sized to the screen width minus a quarter, using integer division: 1080 px
        // gives 1080 - 270 = 810, and 1081 px gives 1081 - 270 = 811.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        Log.e("--", "--Ancho de la Pantalla:" + width);
        ViewGroup.LayoutParams lp = mNavigationDrawerFragment.getView().getLayoutParams();
        lp.width = width - (width / 4);
        mNavigationDrawerFragment.getView().setLayoutParams(lp);


        // realizar el seguimiento actual fragmento mContent
        if (savedInstanceState != null) {
            // Restores the fragment stored under the key "mContent" if the saved state holds one.
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }
        if (mContent == null) {
            // Home is told whether the launching intent carried one of the four shortcut actions.
            callFragmentHome(isfromShortcut());
        }

        // Runs after Home was committed, so a shortcut's fragment replaces Home in the same
        // container; the last replace wins.
        fromShortcut();
        // Notification extras may start a detail activity on top of whatever fragment was just
        // loaded.
        getBundleEventoNoti();


        // Asynchronous; the update dialog can appear at any point after the screen is shown.
        fetchupdateInfo();


        // Both permission flags are reset to false each time the activity is created.
        PreferencesHelper.savePartidosPermission(this,false);
        PreferencesHelper.saveGolesPermission(this,false);


    }



    /**
     * Redirects only when both "seccion" and "idPartidoNoticia" are present and the pair differs,
     * ignoring case, from the last pair handled; for example onCreate handles ("6", "4521") and
     * the following onResume sees the same pair and does nothing. The stored pair is updated
     * before redirecting, so a pair that throws is not retried, and the empty catch absorbs any
     * exception, such as a non-numeric seccion failing Integer.parseInt.
     */
    private void getBundleEventoNoti(){

        Bundle bundle = getIntent().getExtras();
        String seccion = "";
        String idPartidoNoticia = "";

        if (bundle != null) {

            try {

                seccion = bundle.getString("seccion");
                idPartidoNoticia = bundle.getString("idPartidoNoticia");

                if (seccion != null && idPartidoNoticia != null) {
                    if (!seccion.equalsIgnoreCase(tmpid) || !idPartidoNoticia.equalsIgnoreCase(tmpidpartido)) {
                        tmpid = seccion;
                        tmpidpartido = idPartidoNoticia;
                        redireccionar_evento(bundle.getString("seccion"));
                    }
                }
            }catch(Exception e){}
        }else{
            Log.e("bundle","es nulo");
        }

    }


    /**
     * Builds the request from the application's shared Retrofit adapter and enqueues it; only a
     * successful response stores the body and may show the dialog, and HTTP errors and failures
     * are only logged.
     */
    private void fetchupdateInfo() {


        infoUpdateCall = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IInfoUpdate.class).getInfoUpdate();

        infoUpdateCall.enqueue(new Callback<IInfoUpdate.infoUpdate>() {
            @Override
            public void onResponse(Call<IInfoUpdate.infoUpdate> call, Response<IInfoUpdate.infoUpdate> response) {
                if (response.isSuccessful()){
                    Log.e(TAG,"Respuesta exitosa");
                    mInfoUpdate = null;
                    mInfoUpdate = response.body();
                    postexecuteInfoUpdate();
                }else {
                    Log.e(TAG,"Error en la petición InfoUpdate");
                }
            }

            @Override
            public void onFailure(Call<IInfoUpdate.infoUpdate> call, Throwable t) {
                Log.e(TAG,"Error en la petición onFailure InfoUpdate");
                t.printStackTrace();
            }
        });
    }


    //VERSION CHECK//////////////////////////////////////////////////////////////////////////////////////


    private void postexecuteInfoUpdate() {

        // A state of 0 shows nothing; any other state shows the dialog unless the server version
        // equals the literal below, and a state of 2 makes forceUpdate true.
        if (mInfoUpdate.getState_android() != 0) {

            /// 4.0.4 -> valor por defecto, no cambiar.
            if (!"4.0.4".equalsIgnoreCase(mInfoUpdate.getVersion_android())) {
                // The last dialog argument is !forceUpdate: false for state 2, true for a state
                // such as 1.
                boolean forceUpdate = mInfoUpdate.getState_android() == 2;
                cdd = new CustomDialogClass(this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Accepting dismisses the dialog, opens the store address and then
                                // finishes this activity, closing the main screen.
                                closeCustomDialog();
                                openWebview();
                                finish();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeCustomDialog();
                            }
                        },
                        "" + mInfoUpdate.getMessage_android(),
                        "Actualizar",
                        "Cancelar",!forceUpdate);

                // The dialog window gets a transparent background.
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // Touches outside the dialog do not dismiss it, leaving the dialog's buttons to
                // close it.
                cdd.setCanceledOnTouchOutside(false);

                try {
                    // Any exception from show is printed and swallowed, so a failed display does
                    // not crash the screen.
                    cdd.show();
                }catch (Exception e){e.printStackTrace();}

            }
        }
    }

    private void openWebview() {

        // Opens whatever handles a view of the store address sent by the server.
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(mInfoUpdate.getStore_android()));
        startActivity(in);

    }

    private void closeCustomDialog() {

        try {
            // Only reached from the dialog's own buttons, so cdd is already assigned; a dismiss
            // error is printed and ignored.
            cdd.dismiss();
        }catch (Exception e){e.printStackTrace();}

    }

    /////////////////////// CUSTOM ANALYTICS EVENT ///////////////////////////////////////
    //para el evento usar SELECT CONTENT
    public void eventosAnalytics(String seccion, String item, String categoria) {

        // Nothing is logged unless all three values are non-null. Example: callFragmentHome sends
        // SELECT_CONTENT with item_id "home_click", item_name "home", content_type "Fragment" and
        // the fixed category "Screen".
        if (seccion != null && item != null && categoria != null) {

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, seccion);
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Screen");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, categoria);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        }

    }


    //recibir evento de notificacion , seccion a la que se tiene que redireccionar el sistema
    public void redireccionar_evento(String sec) {

        Bundle bundle=null;
        int idMatch=0;

        // A non-numeric sec throws NumberFormatException here, before any redirect.
        int evento = Integer.parseInt(sec);

        // The id comes from the current intent extras, not from a parameter, so callers must have
        // that extra in the intent.
        bundle = getIntent().getExtras();
        Log.e(TAG, "entrando redireccionar");

        // Only all-digit ids are parsed; anything else leaves idMatch at 0, which disables the
        // match and news cases; a digit string beyond the int range still throws from parseInt.
        if (bundle != null && bundle.getString("idPartidoNoticia") !=null && bundle.getString("idPartidoNoticia").matches("\\d+")){

            idMatch = Integer.parseInt(bundle.getString("idPartidoNoticia"));

        }

        Log.e(TAG, "apunto de switch");

        // Sections 1 to 5 open the match detail marked as coming from a notification, 6 opens the
        // news detail, 8 opens Gana un Gol even without an id, and 7 or any other value does
        // nothing. Example: sec "6" with id "4521" opens DetalleNoticiaActivity with id "4521".
        switch (evento) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                if(idMatch!=0)
                    callActivityDetalleMatch(idMatch + "", true);
                break;
            case 6:// noticia
                if(idMatch!=0)
                    callActivityDetalleNoticia(idMatch+"");
                break;
            case 8:// gana un gol
                callFragmentGanaGol();
                break;
            default:


                break;
        }


    }


    /**
     * True when the launching action equals any of the four shortcut constants; a null action
     * gives false.
     */
    private boolean isfromShortcut() {

        if (EVENTO_GOLES.equals(getIntent().getAction())
                 || EVENTO_EQ_FAV.equals(getIntent().getAction())
                 || EVENTO_TABLA.equals(getIntent().getAction())
                 || EVENTO_CALENDARIO.equals(getIntent().getAction())) {
             return true;
         }


        return false;
    }


    /**
     * Each matching action replaces the container fragment right after Home was loaded.
     */
    private void fromShortcut() {
        if (EVENTO_GOLES.equals(getIntent().getAction())) {
            callFragmentGolesdelaFecha();
        } else if (EVENTO_EQ_FAV.equals(getIntent().getAction())) {
            try {
                List<rowsTeam> r = new ArrayList<>();
                // For the favourite-team shortcut, the last row returned from the local team table
                // is used; an empty table leaves Home in place, and a database error is only
                // printed.
                r = Utils.DbgetTeamItems(ClaroSportsApplication.getApplication().getTeamItemsDao());
                if (r.size() > 0) {
                    callFragmentTeamFav(r.get(r.size() - 1).getTeam_id()+"",true);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (EVENTO_TABLA.equals(getIntent().getAction())) {
            callFragmentTablaPosiciones();
        } else if (EVENTO_CALENDARIO.equals(getIntent().getAction())) {
            callFragmentCalendario();
        }
    }


    /////////////////////// LLAMADAS A LOS FRAGMENTOS/////////////////////////////////////////////

    //Inicio
    public void callFragmentHome(boolean isfromshortcut) {
        // Marking the screen as "home" makes the back button leave the activity instead of
        // reloading Home.
        fragmentActual = "home";
        eventosAnalytics("home_click", "home", "Fragment");
        Fragment newContent = new Home();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isfromShortcut", isfromshortcut);
        // Passes the flag's current value, so a Home built after showFutbolClaro() was called
        // starts with it already true.
        bundle.putBoolean("showFutbolClaro", showFutbolClaro);
        ((Home) newContent).setOnHomeEventListener(this);
        newContent.setArguments(bundle);
        loadFragment(newContent, false);

    }

    //Guardados
    public void callFragmentGuardados() {
        // An empty key sends the back button to Home; most menu screens below use it.
        fragmentActual = "";
        eventosAnalytics("guardados_click", "guardados", "Fragment");
        Fragment newContent = new GuardadosFragments();
        ((GuardadosFragments) newContent).setOnGuardadosEventListener(this);
        loadFragment(newContent, false);
    }

    //OtrosDeportes
    public void callFragmentOtrosDeportes(String deporte, String idLiga, String logo) {
        fragmentActual = "";
        // Concatenating with "" turns a null sport name into "null", so the analytics event is
        // still logged.
        eventosAnalytics(deporte + "", "OtrosDeportes", "Fragment");
        Fragment newContent = new OtrosDeportesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("nombre", deporte);
        bundle.putString("id", idLiga);
        bundle.putString("img", logo);
        ((OtrosDeportesFragment) newContent).setOnOtrosDeportesEventListener(this);
        newContent.setArguments(bundle);
        loadFragment(newContent, false);
    }

    //EquipoFavorito
    public void callFragmentTeamFav(String id, boolean showfavorito) {
        fragmentActual = "";
        eventosAnalytics("EquipoClick", "DetalleEquipo", "Fragment");
        Fragment newContent = new EquiposFavoritosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The id travels as a string; callers holding an int convert it first.
        bundle.putBoolean("isfavorite", showfavorito);
        ((EquiposFavoritosFragment) newContent).setOnFavTeamEventListener(this);
        newContent.setArguments(bundle);
        loadFragment(newContent, false);
    }

    //TablaPosiciones
    public void callFragmentTablaPosiciones() {
        fragmentActual = "";
        eventosAnalytics("TablaPosiciones_click", "TablaPosiciones", "Fragment");
        Fragment newContent = new TablaPosiciones();
        ((TablaPosiciones) newContent).setOnPositionTableEventListener(this);
        loadFragment(newContent, false);
    }

    //RedesSociales
    public void callFragmentRedesSociales() {
        fragmentActual = "";
        eventosAnalytics("RedesSociales_click", "RedesSociales", "Fragment");
        Fragment newContent = new RedesSociales();
        loadFragment(newContent, false);
    }

    //GolesdelaFecha
    public void callFragmentGolesdelaFecha() {
        fragmentActual = "";
        eventosAnalytics("GolesFecha_click", "GolesdelaFecha", "Fragment");
        Fragment newContent = new GolesDeLaFecha();
        loadFragment(newContent, false);
    }

    //Galeria
    public void callFragmentGaleria() {
        fragmentActual = "";
        eventosAnalytics("Galeria_click", "Galeria", "Fragment");
        Fragment newContent = new Galeria();
        loadFragment(newContent, false);
    }

    //Calendario
    public void callFragmentCalendario() {
        fragmentActual = "";
        eventosAnalytics("Calendario_click", "Calendario", "Fragment");
        Fragment newContent = new Calendario();
        ((Calendario) newContent).setOnEcuadorEventListener(this);
        loadFragment(newContent, false);
    }

    //Configuracion
    //EquipoFavorito
    public void callFragmentEquipoFavorito() {
        // "favorito" makes back return to the configuration screen.
        fragmentActual = "favorito";
        eventosAnalytics("Config_Equipo_Fav_click", "ConfiguracionEquipoFav", "Fragment");
        Fragment newContent = new SeleccionarEquipoFavorito();
        Bundle bundle = new Bundle();
        bundle.putString("goneButtons", "goneButtons");
        bundle.putString("fromMenu", "true");
        ((SeleccionarEquipoFavorito) newContent).setOnSelectTeamEventsListener(this);
        newContent.setArguments(bundle);
        loadFragment(newContent, false);
    }


    //Configuracion - Equipo Fav  BACK
    public void callFragmentEquipoFavoritoBackHome() {

        // fragmentActual is left unchanged here, so back behaves as it did for the screen shown
        // before.
        eventosAnalytics("Config_Equipo_Fav_click", "ConfiguracionEquipoFav", "Fragment");
        Fragment newContent = new SeleccionarEquipoFavorito();
        Bundle bundle = new Bundle();
        bundle.putString("goneButtons", "goneButtons");
        bundle.putString("fromMenu", "true");
        bundle.putBoolean("backhome", true);
        ((SeleccionarEquipoFavorito) newContent).setOnSelectTeamEventsListener(this);
        newContent.setArguments(bundle);
        loadFragment(newContent, false);
    }

    //Tutorial
    public void callFragmentTutorial() {
        // Here the analytics event is logged after the fragment replacement is committed rather
        // than before.
        fragmentActual = "tutorial";
        Fragment newContent = new TutorialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromMenu", "true");
        newContent.setArguments(bundle);
        loadFragment(newContent, false);
        eventosAnalytics("Tutorial_click", "Tutorial", "Fragment");
    }

    //Configuracion - Alertas
    public void callFragmentAlertas() {
        fragmentActual = "alertas";
        eventosAnalytics("Config_Alertas_click", "ConfiguracionAlertas", "Fragment");
        Fragment newContent = new AlertaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromMenu", "true");
        newContent.setArguments(bundle);
        loadFragment(newContent, false);
    }

    //Configuracion - AcercaDe
    public void callFragmentAcercaDe() {
        fragmentActual = "acerca";
        eventosAnalytics("AcercaDe_click", "AcercaDe", "Fragment");
        Fragment newContent = new AcercaDeFragment();
        loadFragment(newContent, false);
    }


    //Configuracion
    public void callFragmentConfiguraciones() {
        fragmentActual = "";
        eventosAnalytics("Menu_Configuracion_click", "Configuracion", "Fragment");
        Fragment newContent = new ConfiguracionFragment();
        loadFragment(newContent, false);
    }


    //ACTIVITIES //////////////////////////////////////////////////////////////////////////////////

    //FACEBOOKLOGIN
    public void callActivityFacebook() {
        // Opens the Facebook login screen on top; nothing here reads its result.
        Intent i = new Intent(MainActivity.this, FacebookLoginActivity.class);
        startActivity(i);


    }

    //Demas Clicks
    //DetalleMatch
    public void callActivityDetalleMatch(String id, boolean fromNoti) {


        Intent i = new Intent(MainActivity.this, DetalleMatchActivity.class);
        i.putExtra("id", id);
        // Lets the detail screen tell notification launches, from redireccionar_evento, apart from
        // in-app taps, which pass false.
        i.putExtra("fromNoti", fromNoti);

        startActivity(i);
    }

    //DetalleNoticia
    public void callActivityDetalleNoticia(String id) {
        Intent i = new Intent(MainActivity.this, DetalleNoticiaActivity.class);
        i.putExtra("id", id);
        startActivity(i);
    }

    //GaleriasDetalleMedia
    public void callActivityGaleriaIntermedia(List<GaleriaDataHome> galeria, String descripcion) {

        // Collects the gallery's image URLs in order; an empty gallery gives an empty list.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < galeria.size(); i++) {
            list.add(galeria.get(i).getUrl());
        }

        Intent i = new Intent(MainActivity.this, GaleriesGridActivity.class);
        // The cast holds because the list was created as an ArrayList just above.
        i.putStringArrayListExtra("urls", (ArrayList<String>) list);
        i.putExtra("descripcionAlbum", descripcion);
        i.putExtra("fromHome", true);
        startActivity(i);

    }


    //Video Player
    public void callActivityVideo(VideoHome video) {

        // Only the first entry of the video data is used.
        DataVideoHome videoHome = video.getData().get(0);

        //Creando el organizador de parametros para el nuevo video
        rowsMediaItems item = new rowsMediaItems();
        // Field mapping as written: the entry's date goes into both description and fecha, the
        // outer video description becomes the title, and the entry's description becomes the
        // author; getData().get(0) throws if the data list is empty.
        item.setDescription(videoHome.getFecha());
        item.setDescription_title(video.getDescription());
        item.setAuthor(videoHome.getDescription());
        item.setFecha(videoHome.getFecha());
        item.setMedia(videoHome.getMedia());
        // Every video opened from Home uses this fixed media id.
        item.setMediaAudio_id("mediaAudio_cabina");
        item.setPath(videoHome.getPath());

        Intent i = new Intent(MainActivity.this, PlayerCabinaVideoActivity.class);
        i.putExtra("Promo", true);
        i.putExtra("item", item);
        startActivity(i);

    }

    private void gotoTerminos() {
        openUrlOnBrowser("https://www.legal.example/terminos/terms.pdf");
    }

    /**
     * First asks for a viewer registered for PDF content at the URL; if starting it throws, for
     * example when no app handles that type, it retries as a plain view of the URL.
     */
    private void openUrlOnBrowser(String url){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(url), "application/pdf");

        try {
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
            openUrlOnBrowserCatch(url);
        }
    }

    /**
     * Second attempt without a MIME type; a failure here is only printed, so the tap has no
     * visible effect.
     */
    private void openUrlOnBrowserCatch(String url) {
        Log.e(TAG,"se fue por catch");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //////// FUTBOL CLARO /////////////////////////////////////////////////////////////////////

    private void callLoginFutbolClaro() {

        // Login is loaded with true, so views inside the drawer layout may take focus while it is
        // shown.
        fragmentActual = "";
        Fragment newContent = new LoginFutbolClaroFragment();

        ((LoginFutbolClaroFragment) newContent).setOnLoginFutbolClaroEventListener(this);
        loadFragment(newContent, true);

    }

    private void gotoHomeFutbolClaro() {
        fragmentActual = "";

        Fragment newContent = new HomeFutbolClaroFragment();
        ((HomeFutbolClaroFragment) newContent).setOnHomeFutbolClaroEventListener(this);
        loadFragment(newContent, false);

    }

    private void gotoGolesFragment(String matchId, String competitionName, String teamAAbbr, String teamBAbbr, String dateDescription) {
        // Starts FutbolClaroActivity with opcion "goles" and the match details.
        gotoActivityFutbolClaro("goles", matchId, competitionName, teamAAbbr, teamBAbbr, dateDescription);
    }

    private void gotoResumenFecha(String streamUrl) {
        gotoGolesResumenPlayActivity(streamUrl);
    }

    private void gotoProximosPartidos() {
        // Only the option matters for upcoming matches; the other extras are sent as empty
        // strings.
        gotoActivityFutbolClaro("upcoming", "", "", "", "", "");
    }

    /**
     * All Futbol Claro screens share this extras layout, and the opcion value picks what
     * FutbolClaroActivity shows.
     */
    private void gotoActivityFutbolClaro(String opcion, String matchId, String competitionName, String teamAAbbr, String teamBAbbr, String dateDescription) {
        Intent i = new Intent(MainActivity.this, FutbolClaroActivity.class);
        i.putExtra("opcion", opcion);
        i.putExtra("matchId", matchId);
        i.putExtra("competitionName", competitionName);
        i.putExtra("teamAAbbr", teamAAbbr);
        i.putExtra("teamBAbbr", teamBAbbr);
        i.putExtra("dateDescription", dateDescription);
        gotoNextFutbolClaroActivity(i);
    }

    private void gotoGolesResumenPlayActivity(String streamUrl){

        Intent i = new Intent(MainActivity.this, ResumenGolesActivity.class);

        i.putExtra("streamUrl",streamUrl);
        gotoNextFutbolClaroActivity(i);

    }

    private void gotoStreamingActivity(String matchId, String streamUrl, String teamAAbbr, String teamBAbbr, String dateDescription) {

        Intent i = new Intent(MainActivity.this, StreamingActivity.class);
        i.putExtra("matchId", matchId);
        i.putExtra("streamUrl", streamUrl);
        i.putExtra("teamAAbbr", teamAAbbr);
        i.putExtra("teamBAbbr", teamBAbbr);
        i.putExtra("dateDescription", dateDescription);
        gotoNextFutbolClaroActivity(i);
    }

    /**
     * The transition override must follow startActivity directly to replace the default animation
     * with the left slide.
     */
    private void gotoNextFutbolClaroActivity(Intent i) {
        startActivity(i);

        overridePendingTransition(R.anim.enter_from_left,
                R.anim.exit_to_left);
    }

    /**
     * Returns the last instance that ran onCreate, or null before any has or once it is destroyed.
     */
    public static MainActivity getMain() {
        return main;
    }

    @Override
    protected void onDestroy() {
        // Without this check, destroying an older instance after a newer one ran onCreate would
        // clear the newer reference.
        if (main == this) {
            main = null;
        }
        super.onDestroy();
    }


    // GANA UN GOL  (ventana modal)
    public void callFragmentGanaGol() {
        // A stored Gana un Gol number opens MainGanaGol for a result with request code 1, the same
        // code the Cabina path uses; with no stored number the GanaGol fragment is shown with
        // focus allowed.
        if (PreferencesHelper.getPreference(this, "NUMERO_GANA_GOL") != null) {
            Intent i = new Intent(MainActivity.this, MainGanaGol.class);
            i.putExtra("numeroGanaGol",PreferencesHelper.getPreference(this, "NUMERO_GANA_GOL"));
            startActivityForResult(i, 1);
        }else {
            fragmentActual = "";
            eventosAnalytics("GanaGol_click", "GanaGol", "Fragment");
            Fragment newContent = new GanaGol();
            loadFragment(newContent, true);
        }
    }


    // PROMOCIONALES
    public void callFragmentPromocionales() {
        fragmentActual = "";
        eventosAnalytics("Promocionales_click", "Promocionales", "Fragment");
        // The new fragment is kept in p so the next loadFragment can cancel its timer.
        p = new Promocional();
        loadFragment(p, false);
    }

    // CABINA
    public void callFragmentCabina() {
        // A stored non-empty number opens the list activity for a result; a stored empty string
        // does nothing at all; no stored value shows the CabinaClaro fragment.
        if (PreferencesHelper.getPreference(this, "NUMERO_CABINA") != null) {
            if (PreferencesHelper.getPreference(this, "NUMERO_CABINA").length() > 0) {
                Intent i = new Intent(MainActivity.this, ListaCabinaAudioVideoActivity.class);
                startActivityForResult(i, 1);
            }
        } else {
            fragmentActual = "";
            eventosAnalytics("Cabina_Claro_click", "CabinaClaro", "Fragment");
            Fragment newContent = new CabinaClaro();
            loadFragment(newContent, true);
        }
    }

    public void loadFragment(Fragment newContent, boolean param) {

        // p keeps pointing at the last promotional fragment even after it was replaced, so every
        // later load cancels that timer again.
        if(p!=null && p.timer!=null)
            p.timer.cancel();

        // true lets views inside the drawer layout receive focus, while false blocks them,
        // matching the setting made in onCreate.
        if (param) {

            drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);


        } else {
            drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        // commitAllowingStateLoss lets a replacement requested after state was saved, such as from
        // a late network callback, go through instead of throwing, at the cost that it can be lost
        // if state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, newContent).commitAllowingStateLoss();


    }



    /**
     * Stays true for the life of this instance and is passed to every Home created afterwards.
     */
    private boolean showFutbolClaro = false;
    @Override
    public void showFutbolClaro() {
        Log.e(TAG, "show fc");
        showFutbolClaro = true;
        // The Home already on screen is updated directly, since its arguments were fixed when it
        // was created.
        Fragment newContent = getSupportFragmentManager().findFragmentById(R.id.container);
        if (newContent instanceof Home) {
            ((Home) newContent).showFutbolClaro();
        }
    }



    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Before any touch is dispatched, the soft keyboard is hidden whenever some view holds
        // focus, so tapping anywhere closes it.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return super.dispatchTouchEvent(ev);
    }


    //GANAGOL activity for result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from both the Gana un Gol and Cabina activities; only RESULT_OK
        // with a result of "home" (any case) returns to Home.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                if (data.getStringExtra("result").equalsIgnoreCase("home")) {
                    callFragmentHome(false);
                }

            }
        }


    }

    /**
     * true loads the drawer's picture, false hides it.
     */
    public void ShowPic(boolean mostrar) {
        if (mostrar) {
            mNavigationDrawerFragment.loadPic();
        } else {
            mNavigationDrawerFragment.hidePic();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the saved-news count and the notification extras each time the screen returns;
        // the tmpid pair keeps unchanged extras from redirecting again.
        updateIconSave();
        getBundleEventoNoti();


    }

    public void updateIconSave() {

        // A database error or a null list gives a count of 0, so the drawer badge shows 0 instead
        // of failing.
        int cant = getCantSavedNews();
        mNavigationDrawerFragment.updateSaveIcon(cant);

    }

    private int getCantSavedNews() {

        int cant = 0;
        List<NewsDataHome> list = new ArrayList<>();
        try {

            list = Utils.DbgetNewsItems(ClaroSportsApplication.getApplication().getNewsItemsDao());
            if (list != null) {
                cant = list.size();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cant;
    }

    // Desde las pantallas de configuracion se vuelve a Configuracion, desde home se sale
    // y desde el resto se vuelve a home
    @Override
    public void onBackPressed() {

        // Maps the key to a case: the four settings screens go back to Configuracion, "home"
        // exits, and anything else returns to Home. Example: "alertas" gives 1 and loads
        // Configuracion, which sets the key to ""; the next back loads Home, and the one after
        // that leaves the activity.
        int backControl = -1;
        switch (fragmentActual) {
            case "home":
                backControl = 4;
                break;
            case "acerca":
                backControl = 0;
                break;
            case "alertas":
                backControl = 1;
                break;
            case "tutorial":
                backControl = 3;
                break;
            case "favorito":
                backControl = 2;
                break;
            default:
                break;
        }


        switch (backControl) {
            case 0:
            case 1:
            case 2:
            case 3:
                callFragmentConfiguraciones();
                break;
            case 4:
                super.onBackPressed();
                break;
            default:
                // Also reached from Configuracion itself, whose key is "".
                callFragmentHome(false);

        }
    }

    @Override
    public void onFavoriteTeamClicked(int id, boolean showFav) {
        // The int id becomes a string because callFragmentTeamFav takes its id as one.
        callFragmentTeamFav("" + id,showFav);
    }

    @Override
    public void onBackTohome() {
        callFragmentEquipoFavoritoBackHome();
    }

    @Override
    public void onMatchSelected(int id) {
        callActivityDetalleMatch("" + id, false);
    }

    @Override
    public void onUpdateIcon() {
        updateIconSave();
    }

    @Override
    public void onDetailNews(int id) {
        callActivityDetalleNoticia("" + id);
    }

    @Override
    public void onItemSelected(MainNewsHome main) {
        // Galleries open the grid with the first gallery's images and title, videos open the
        // player, and the three news types open the news detail; any other type is ignored.
        if (main.getTipo() == MainNewsHome.NewsTipo.GALERIA_FOTOS) {
            callActivityGaleriaIntermedia(main.getData().getGal1().getData(), main.getData().getGal1().getTitle());
        } else if (main.getTipo() == MainNewsHome.NewsTipo.VIDEO) {
            callActivityVideo(main.getVideo());
        } else if (main.getTipo() == MainNewsHome.NewsTipo.NOTICIA
                || main.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL
                || main.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL_COMPACTA) {
            // The two main-news layouts take their id from getNewsDest(), while plain NOTICIA
            // takes it from getData().
            if (main.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL
                    || main.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL_COMPACTA) {
                callActivityDetalleNoticia("" + main.getNewsDest().getId_noticia());
            } else {
                callActivityDetalleNoticia("" + main.getData().getId_noticia());
            }
        }
    }

    @Override
    public void onFutbolClaroAccess(boolean logged) {
        if (logged) {
            gotoHomeFutbolClaro();
        } else {
            callLoginFutbolClaro();
        }
    }

    @Override
    public void onResumenClicked(String streamUrl) {
        gotoResumenFecha(streamUrl);
    }

    @Override
    public void onGolesFechaClicked(String matchId, String competitionName, String teamAAbbr, String teamBAbbr, String dateDescription) {
        gotoGolesFragment(matchId, competitionName, teamAAbbr, teamBAbbr, dateDescription);
    }

    @Override
    public void onProximosPartidos() {
        gotoProximosPartidos();
    }

    @Override
    public void onVerPartido(MatchHome match) {
        // A null match is ignored; otherwise the match id is turned into a string for the
        // streaming screen.
        if (match != null) {
            gotoStreamingActivity(match.getMatch_id() + "", match.getStream_url(), match.getTeam_A_abbr(), match.getTeam_B_abbr(), match.getDate_description());
        }
    }

    @Override
    public void onCerrarSesion() {
        callLoginFutbolClaro();
    }

    @Override
    public void onTerminosClicked() {
        gotoTerminos();
    }

    @Override
    public void onIngresar() {
        gotoHomeFutbolClaro();
    }

    @Override
    public void onReturnToHome(boolean isfromShortcut) {
        callFragmentHome(isfromShortcut);
    }

    @Override
    public void onCallConfig() {
        callFragmentConfiguraciones();
    }

    /**
     * Prevents overlapping checks: a call made while a request is pending returns at once, and
     * every listener path resets the flag before routing.
     */
    private boolean isVerifyingFutbolClaro = false;
    public void verifyLoginFutbolClaro() {
        if (isVerifyingFutbolClaro) {
            return;
        }
        // With no stored number the user goes straight to the login fragment; with one, the result
        // of the network check decides between the Futbol Claro home and the login screen.
        final String msisdn = PreferencesHelper.getMsisdnFutbolFromPreferences(this);
        if (msisdn != null) {
            isVerifyingFutbolClaro = true;
            NetworkUtils.verifyLoginFutbolClaro(this, msisdn, new NetworkUtils.OnVerifyLoginEventListener() {
                @Override
                public void onError() {
                    isVerifyingFutbolClaro = false;
                    // Any error counts as not logged in and shows the login fragment.
                    onFutbolClaroAccess(false);
                }

                @Override
                public void onErrorWithCode(int code, String msg) {
                    isVerifyingFutbolClaro = false;
                    Log.e(TAG, "error: " + code + ": " + msg);
                    onFutbolClaroAccess(false);
                }

                @Override
                public void onSuccess(boolean logged) {
                    isVerifyingFutbolClaro = false;
                    onFutbolClaroAccess(logged);
                }
            });
        } else {
            isVerifyingFutbolClaro = false;
            onFutbolClaroAccess(false);
        }
    }


}
