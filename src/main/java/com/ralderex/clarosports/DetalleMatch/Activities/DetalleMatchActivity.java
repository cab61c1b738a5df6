/*
 * Shows the detail screen for one match, identified by the "id" intent extra. It requests a
 * combined match-data object, builds pager tabs for several sections whose success flag is true,
 * and fills a header whose look depends on the match state: upcoming with an optional countdown,
 * in play with a running clock and progress bars, or finished with the score. A bell icon added to
 * the toolbar starts an alert flow: it fetches the notification types, posts one entry per type
 * for this match, and on success updates a comma-separated list of alerted match ids in shared
 * preferences, then redraws the bell. Retrofit's enqueue is used for every request, so each step
 * continues in the callback of the one before, and one CountDownTimer field drives whichever clock
 * is shown.
 */
package com.ralderex.clarosports.DetalleMatch.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralderex.clarosports.Calendario.Entities.ListadoNotificaciones;
import com.ralderex.clarosports.Calendario.Interfaces.INotificationSave;
import com.ralderex.clarosports.Calendario.Interfaces.INotifications;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleMatch.Adapters.DetalleMatchPagerAdapter;
import com.ralderex.clarosports.DetalleMatch.CustomLayout.CollapsingHeaderLayout;
import com.ralderex.clarosports.DetalleMatch.Entities.infoHeaderMatchDetail;
import com.ralderex.clarosports.DetalleMatch.Interfaces.IDataFactory;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetalleMatchActivity extends AppCompatActivity {

    String TAG = "DetalleMatchActivity";
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Match id from the intent extras. It is the code sent in the alert request and the value
     * looked up in the saved "idPartido" list.
     */
    String id = "";
    /**
     * Read from preferences before the save request; when empty, the request uses the "NF_" device
     * token instead.
     */
    private String facebook_Id = "";
    Context ctx = this;
    /**
     * Position of the minute-by-minute tab in tabs. It stays 0 when that tab is absent, and
     * setInfo only jumps to it when it is non-zero and the screen was opened from a notification.
     */
    int indiceMinxMin = 0;
    boolean fromNoti = false;
    int idMatch;
    /**
     * Holds the latest match-data call; fetchdata and refetchdata both assign it.
     */
    private Call<IDataFactory.DataFactory> call_0;
    /**
     * Response body of the match-data request, null until a request succeeds. The toolbar, header
     * and tab-building code all read it, so they run only after postexecute has checked it.
     */
    private IDataFactory.DataFactory mDataFactory;
    CollapsingHeaderLayout header;
    ArrayList<String> tabs;
    /**
     * Header sections, one per match state; the show* methods make exactly one of them visible.
     */
    LinearLayout ly_por_jugar, ly_jugando, ly_finalizado;
    ArrayList<String> urls;
    RelativeLayout loading_layout;
    RelativeLayout retry_layout;
    Button retry_button;
    private Call<INotifications.Notifications> call_00;
    private INotifications.Notifications mDataNotifications;
    private Call<INotificationSave.NotificationSave> call_1;
    private INotificationSave.NotificationSave mDataNotifiSave;
    ImageView vtoolbar;
    /**
     * Cached alerted match ids as strings. getPreferencesAlertas overwrites it each time it reads
     * preferences.
     */
    private ArrayList<String> listPartido;
    /**
     * True when this match id was in the saved list at the last bell tap; returnTask reads it to
     * choose between "A" and "I".
     */
    boolean estadoAlarma;
    public ProgressDialog Dialog;
    ArrayList<ListadoNotificaciones> listNotificaciones = null;
    TextView fecha_tiempo_match;
    /**
     * Shared by the pre-match countdown and the in-play clock, so it holds whichever timer was
     * started last; onDestroy cancels it.
     */
    private CountDownTimer countDownTimer; // built in android class
    private enum TimerStatus {
        STARTED,
        STOPPED
    }
    /**
     * Defaults to one minute; initializeTimer and initializerTimerPlaying overwrite it before each
     * timer is built.
     */
    private long timeCountInMilliSeconds = 1 * 60000;
    /**
     * Set to STARTED when a timer is initialised and to STOPPED when it finishes or the activity
     * is destroyed.
     */
    private TimerStatus timerStatus = TimerStatus.STOPPED;
    TextView tiempo_jugado_match;
    /**
     * Fraction of the minute limit already played, passed to both progress bars.
     */
    float tiempoJugado;
    /**
     * Current match minute. The in-play timer recomputes it on every tick.
     */
    int tiempoJugando;
    int tiempoJugandoSeconds;
    /**
     * Set to true only for state_id 2, before setInfo passes it to the pager adapter.
     */
    boolean isplaying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_match_activity);
        Utils.stylizeActionBarBack(this);
        Bundle bundle = getIntent().getExtras();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        header = (CollapsingHeaderLayout) findViewById(R.id.header);
        loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
        retry_button = (Button) findViewById(R.id.retry_button);
        retry_layout = (RelativeLayout) findViewById(R.id.retry_layout);

        if (bundle != null) {
            id = bundle.getString("id");
            fromNoti = bundle.getBoolean("fromNoti");
            // Retry repeats the whole load, starting again from the primary adapter.
            retry_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchdata();
                }
            });
            fetchdata();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Builds a right-aligned horizontal container holding the bell image and appends it to the
     * toolbar. With initial true a new ImageView is created; with false the existing vtoolbar is
     * reused, so an earlier call must have created it.
     */
    private void updateStyleToolbar(boolean initial) {
        // Converts dp to pixels with rounding, e.g. 35dp at density 2.0 gives 35 × 2 + 0.5 = 70.5,
        // truncated to 70 px.
        final float scale = getResources().getDisplayMetrics().density;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            LinearLayout vActivityLayout = new LinearLayout(this);
            vActivityLayout.setOrientation(LinearLayout.HORIZONTAL);
            vActivityLayout.setPadding(0, 0, (int) (5 * scale + 0.5f), 0);
            vActivityLayout.setVerticalGravity(Gravity.CENTER);
            vActivityLayout.setHorizontalGravity(Gravity.RIGHT);
            vActivityLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int anchoImagen = (int) (35 * scale + 0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(anchoImagen, anchoImagen);
            params.setMargins(0, 0, 20, 0);
            if (initial) vtoolbar = new ImageView(this);
            params.gravity = Gravity.RIGHT;
            vtoolbar.setImageResource(R.drawable.alerta_partido);
            vtoolbar.setLayoutParams(params);
            // The bell turns red when this match id is in the saved list; with no saved list it
            // keeps the default icon.
            listPartido = getPreferencesAlertas();
            if (listPartido != null && listPartido.size() > 0) {
                if (listPartido.contains(id)) {
                    vtoolbar.setImageResource(R.drawable.campana_roja);
                } else {
                    vtoolbar.setImageResource(R.drawable.alerta_partido);
                }
            }
            // mDataFactory must be non-null here, which postexecute guarantees before it calls
            // this method.
            if (mDataFactory.getInfo().getState_name() != null) {

                // Finished matches get the disabled bell icon.
                if (mDataFactory.getInfo().getState_name().toLowerCase().equals("finalizado")) {
                    vtoolbar.setImageResource(R.drawable.alerta_partido_desactivada);
                    facebook_Id = PreferencesHelper.getPreference(this, "facebook_Id");
                    vtoolbar.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NewApi")
                        @TargetApi(11)
                        public void onClick(final View v) {
                            if (!mDataFactory.getInfo().getState_name().equals("finalizado")) {
                                listPartido = getPreferencesAlertas();
                                estadoAlarma = false;
                                if (listPartido != null && listPartido.size() > 0) {
                                    if (listPartido.contains(id)) {
                                        estadoAlarma = true;
                                    } else {
                                        estadoAlarma = false;
                                    }
                                }
                                if (v.getId() == R.id.img_notification) {
                                    ContextThemeWrapper wrapper = new ContextThemeWrapper(ctx, R.style.PoppupMenu);
                                    PopupMenu popup = new PopupMenu(wrapper, v);
                                    if (!estadoAlarma) {
                                        popup.getMenuInflater().inflate(R.menu.activa_alerta, popup.getMenu());
                                    } else {
                                        popup.getMenuInflater().inflate(R.menu.desactiva_alerta, popup.getMenu());
                                    }
                                    popup.show();
                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {
                                            if (item.getItemId() == R.id.activando_alertas) {
                                                fetchData(id);
                                            }
                                            return true;
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    // For any other state the bell is shown and opens the alert popup.
                    vtoolbar.setVisibility(View.VISIBLE);
                    facebook_Id = PreferencesHelper.getPreference(ctx, "facebook_Id");
                    vtoolbar.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NewApi")
                        @TargetApi(11)
                        public void onClick(final View v) {
                            // The state is read again at tap time from the current mDataFactory.
                            if (!mDataFactory.getInfo().getState_name().toLowerCase().equals("finalizado")) {
                                // Recomputes estadoAlarma from preferences on each tap, so a save
                                // made after this listener was attached is reflected; returnTask
                                // later reads the field.
                                listPartido = getPreferencesAlertas();
                                estadoAlarma = false;
                                if (listPartido != null && listPartido.size() > 0) {
                                    if (listPartido.contains(id)) {
                                        estadoAlarma = true;
                                    } else {
                                        estadoAlarma = false;
                                    }
                                }
                                ContextThemeWrapper wrapper = new ContextThemeWrapper(ctx, R.style.PoppupMenu);
                                PopupMenu popup = new PopupMenu(wrapper, v);
                                // Inflates the activate menu when the match is not subscribed, and
                                // the deactivate menu otherwise.
                                if (!estadoAlarma) {
                                    popup.getMenuInflater().inflate(R.menu.activa_alerta, popup.getMenu());
                                } else {
                                    popup.getMenuInflater().inflate(R.menu.desactiva_alerta, popup.getMenu());
                                }
                                popup.show();
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Only the item with id activando_alertas starts the save
                                        // flow; any other item is just consumed by returning true.
                                        if (item.getItemId() == R.id.activando_alertas) {
                                            fetchData(id);
                                        }
                                        return true;
                                    }
                                });
                            }
                        }
                    });
                }
            }
            vActivityLayout.addView(vtoolbar);
            toolbar.addView(vActivityLayout);
        }
    }

    /**
     * Requests match data from the primary adapter. Success goes to postexecute, an error body
     * containing "AccessDenied" falls back to refetchdata, and any other error shows the retry
     * layout.
     */
    private void fetchdata() {
        showLoading();
        call_0 = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IDataFactory.class)
                .getCFDataFactory(id);
        call_0.enqueue(new Callback<IDataFactory.DataFactory>() {
            @Override
            public void onResponse(Call<IDataFactory.DataFactory> call, Response<IDataFactory.DataFactory> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataFactory = null;
                    mDataFactory = response.body();
                    postexecute();
                } else {
                    try {
                        // The error body is read as a string for this check; an IOException while
                        // reading it also leads to the retry layout.
                        if(response.errorBody().string().contains("AccessDenied")){
                            Log.e("error access denied", "Yes");
                            refetchdata();
                        } else {
                            showRetry();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showRetry();
                    }
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IDataFactory.DataFactory> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Same request against the second adapter, reached only from the AccessDenied branch. It has
     * no further fallback, so one attempt makes at most two requests.
     */
    private void refetchdata() {
        showLoading();
        call_0 = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IDataFactory.class)
                .getDev5DataFactory(id);
        call_0.enqueue(new Callback<IDataFactory.DataFactory>() {
            @Override
            public void onResponse(Call<IDataFactory.DataFactory> call, Response<IDataFactory.DataFactory> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataFactory = null;
                    mDataFactory = response.body();
                    postexecute();
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IDataFactory.DataFactory> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    private void showLoading() {
        retry_layout.setVisibility(View.GONE);
        loading_layout.setVisibility(View.VISIBLE);

    }

    /**
     * Hiding both the loading and retry layouts leaves the content area visible.
     */
    private void showLayout() {
        retry_layout.setVisibility(View.GONE);
        loading_layout.setVisibility(View.GONE);
    }

    private void showRetry() {
        retry_layout.setVisibility(View.VISIBLE);
        loading_layout.setVisibility(View.GONE);
    }

    /**
     * Builds the tab titles in a fixed order. Each title is added only when its section object is
     * non-null and its success Boolean is TRUE; the null check on the Boolean avoids an unboxing
     * NullPointerException.
     */
    private void postexecute(){
        tabs = new ArrayList<>();
        if(mDataFactory != null) {

            if (mDataFactory.getTestMatchInfo() != null && mDataFactory.getTestMatchInfo().getSuccess() != null && mDataFactory.getTestMatchInfo().getSuccess()) {
                tabs.add("INFORMACIÓN");
            }
            if (mDataFactory.getTestHistoryComments() != null && mDataFactory.getTestHistoryComments().getSuccess() != null && mDataFactory.getTestHistoryComments().getSuccess()) {
            }
            if (mDataFactory.getTestMatchPlayers() != null && mDataFactory.getTestMatchPlayers().getSuccess() != null && mDataFactory.getTestMatchPlayers().getSuccess()) {
                tabs.add("ALINEACIÓN");
            }
            if (mDataFactory.getTestMinuteToMinute() != null && mDataFactory.getTestMinuteToMinute().getSuccess() != null && mDataFactory.getTestMinuteToMinute().getSuccess()) {
                tabs.add("MINUTO A MINUTO");
                // Records the tab's index, e.g. with information, minute-by-minute and statistics
                // present, tabs is [INFORMACIÓN, MINUTO A MINUTO, ESTADISTICAS] and indiceMinxMin
                // is 1.
                indiceMinxMin = tabs.size() - 1;
            }
            if (mDataFactory.getTestDatafactoryMatchStatics() != null && mDataFactory.getTestDatafactoryMatchStatics().getSuccess() != null && mDataFactory.getTestDatafactoryMatchStatics().getSuccess()) {
                tabs.add("ESTADISTICAS");
            }
            if (mDataFactory.getTestHeatmap() != null && mDataFactory.getTestHeatmap().getSuccess() != null && mDataFactory.getTestHeatmap().getSuccess()) {
                tabs.add("MAPA DE CALOR");
            }
            if (mDataFactory.getTestCoordinates() != null && mDataFactory.getTestCoordinates().getSuccess() != null && mDataFactory.getTestCoordinates().getSuccess()) {
                tabs.add("COORDENADAS");
            }
            if (mDataFactory.getTestLineUpField() != null && mDataFactory.getTestLineUpField().getSuccess() != null && mDataFactory.getTestLineUpField().getSuccess()) {
                tabs.add("FORMACIÓN DE CAMPO");
            }
            if (mDataFactory.getTestGetStreamingForMatch() != null && mDataFactory.getTestGetStreamingForMatch().getSuccess() != null && mDataFactory.getTestGetStreamingForMatch().getSuccess()) {
                tabs.add("NARRACIÓN DEL PARTIDO");
            }

            // With no tabs the retry layout is shown and the header and toolbar are left
            // untouched.
            if (tabs.size() > 0) {
                // Order matters: updateHeader sets isplaying before setInfo hands it to the pager
                // adapter.
                updateStyleToolbar(true);
                updateHeader();
                setInfo();
            } else {
                Log.e(TAG, "titles.size = 0");
                showRetry();
            }
        } else {
            Log.e(TAG, "mDataFactory = null");
            showRetry();
        }
    }

    /**
     * Fills team crests and names, then picks the state view: state_id 2 means in play, 6 means
     * finished, and any other value means upcoming.
     */
    private void updateHeader() {
        ImageView eq1_escudo = (ImageView) header.findViewById(R.id.eq1_escudo);
        TextView eq1_tv_name = (TextView) header.findViewById(R.id.eq1_name);
        ImageView eq2_escudo = (ImageView) header.findViewById(R.id.eq2_escudo);
        TextView eq2_tv_name = (TextView) header.findViewById(R.id.eq2_name);
        ly_por_jugar = (LinearLayout) header.findViewById(R.id.ly_por_jugar);
        ly_jugando = (LinearLayout) header.findViewById(R.id.ly_jugando);
        ly_finalizado = (LinearLayout) header.findViewById(R.id.ly_finalizado);
        infoHeaderMatchDetail info = mDataFactory.getInfo();
        Utils.loadImage(info.getTeam_A_escudo(), eq1_escudo);
        eq1_tv_name.setText(info.getTeam_A_name());
        Utils.loadImage(info.getTeam_B_escudo(), eq2_escudo);
        eq2_tv_name.setText(info.getTeam_B_name());
        if (info.getState_id() == 2) {
            isplaying = true;
            showJugando();
        } else if (info.getState_id() == 6) {
            showFinalizado();
        }else {
            showPorjugar(info.isShow_counter());
        }
    }

    /**
     * Shows the kick-off time and either a live countdown or the static date, depending on the
     * server's show_counter flag.
     */
    private void showPorjugar(boolean showCounter) {
        ly_por_jugar.setVisibility(View.VISIBLE);
        ly_finalizado.setVisibility(View.GONE);
        ly_jugando.setVisibility(View.GONE);
        infoHeaderMatchDetail info = mDataFactory.getInfo();
        fecha_tiempo_match = (TextView) ly_por_jugar.findViewById(R.id.fecha_tiempo_match);
        TextView hora_match = (TextView) ly_por_jugar.findViewById(R.id.hora_match);
        hora_match.setText(info.getHora());
        if (showCounter) {
            // Hours are folded into minutes, e.g. 2 h 5 min 30 s gives infoMin 125, and the timer
            // runs 125 × 60000 + 30 × 1000 = 7,530,000 ms.
            initializeTimer(info.getHours_to_date()*60+info.getMinutes_to_date(), info.getSeconds_to_date());
        } else {
            fecha_tiempo_match.setText(info.getFecha());
        }
    }

    private void showFinalizado() {
        ly_por_jugar.setVisibility(View.GONE);
        ly_finalizado.setVisibility(View.VISIBLE);
        ly_jugando.setVisibility(View.GONE);
        infoHeaderMatchDetail info = mDataFactory.getInfo();
        TextView eq1_tv_resultado = (TextView) ly_finalizado.findViewById(R.id.resultado_finalizado_eq1);
        TextView eq2_tv_resultado = (TextView) ly_finalizado.findViewById(R.id.resultado_finalizado_eq2);
        TextView fecha_finalizado_match = (TextView) ly_finalizado.findViewById(R.id.fecha_finalizado_match);
        // Concatenating with "" passes a String; an int argument to setText would be taken as a
        // resource id.
        eq1_tv_resultado.setText(""+info.getTeam_A_goals());
        eq2_tv_resultado.setText(""+info.getTeam_B_goals());
        fecha_finalizado_match.setText(info.getFecha());
    }

    private void showJugando() {
        ly_por_jugar.setVisibility(View.GONE);
        ly_finalizado.setVisibility(View.GONE);
        ly_jugando.setVisibility(View.VISIBLE);
        infoHeaderMatchDetail info = mDataFactory.getInfo();
        TextView etapa = (TextView) ly_jugando.findViewById(R.id.etapa_match);
        TextView resultado = (TextView) ly_jugando.findViewById(R.id.resultado_match);
        tiempo_jugado_match = (TextView) ly_jugando.findViewById(R.id.tiempo_jugado_match);
        // Shows the period label followed by " +N" when extra minutes are non-zero, e.g. extra 3
        // gives "<period> +3"; a null or zero extra shows the label alone.
        if (info.getMinute_extra() != null) {
            if (info.getMinute_extra() == 0) {
                etapa.setText(info.getPeriod_initial());
            } else {
                etapa.setText(info.getPeriod_initial()+" +"+info.getMinute_extra());
            }
        } else {
            etapa.setText(info.getPeriod_initial());
        }
        resultado.setText(info.getTeam_A_goals()+" - "+info.getTeam_B_goals());

        // With a null minute the clock text keeps its layout default and no timer is started.
        if (info.getMinute() != null) {
            tiempoJugando = info.getMinute();
            tiempoJugandoSeconds = info.getSecond();
            // A negative minute blanks the clock and starts no timer.
            if (tiempoJugando >= 0){
                // The first text is unpadded, e.g. minute 45 and second 7 show "45:7", until the
                // timer's first tick writes the padded mm:ss form.
                tiempo_jugado_match.setText(tiempoJugando+":"+tiempoJugandoSeconds);
                setAnimacion(info.isShow_cronometer(), info.getMinute_limit());
                initializerTimerPlaying(info.getMinute(), info.getSecond(), info.isShow_cronometer(), info.getMinute_limit());
            } else {
                tiempo_jugado_match.setText("");
            }
        }
    }

    /**
     * Sets both progress bars to minute ÷ limit, animated over 1000 ms, e.g. 45 of 90 gives 0.5.
     * When the cronometer is hidden they go to 0. Float division means a limit of 0 yields
     * Infinity or NaN rather than an exception.
     */
    public void setAnimacion(boolean showCronometer, int limit) {
        MagicProgressCircle circularProgressBar = (MagicProgressCircle) ly_jugando.findViewById(R.id.circular_progress_match);
        MagicProgressBar linearProgressBar = (MagicProgressBar) ly_jugando.findViewById(R.id.linear_progress_match);
        if (showCronometer) {
            tiempoJugado = (float)tiempoJugando /(float)limit;
        } else {
            tiempoJugado = 0;
        }
        circularProgressBar.setSmoothPercent(tiempoJugado, 1000);
        linearProgressBar.setSmoothPercent(tiempoJugado, 1000);
    }

    private void initializerTimerPlaying(int infoMin, int infoSec, boolean showCronometer, int limitCronometer){
        infoHeaderMatchDetail info = mDataFactory.getInfo();
        // Milliseconds left until the limit, e.g. limit 90, minute 45, second 20 gives 45 × 60000
        // + 40 × 1000 = 2,740,000 ms.
        timeCountInMilliSeconds = (limitCronometer - infoMin)*60*1000 + (60 - infoSec) * 1000;
        timerStatus = TimerStatus.STARTED;
        if (showCronometer) {
            startCountTimerPlaying(showCronometer, limitCronometer);
        } else {
            tiempo_jugado_match.setText("");
        }

    }

    /**
     * Counts down to the limit and shows elapsed time counting up. Each tick derives the minute as
     * the limit minus the whole minutes remaining, and redraws the progress bars only when that
     * minute changes.
     */
    private void startCountTimerPlaying(final boolean showCronometer, final int limitCronometer) {
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int mTime = mTimeMin(millisUntilFinished);
                int cTime = tiempoJugando;
                // E.g. limit 90 and 2,740,000 ms remaining: 45 whole minutes remain, so
                // tiempoJugando becomes 45.
                tiempoJugando = limitCronometer - mTime;
                if (tiempoJugando != cTime) setAnimacion(showCronometer, limitCronometer);
                Log.d(TAG, ""+tiempoJugando);
                // Below the limit the formatted elapsed time is shown; from the limit on, the text
                // is frozen at "<limit>:00".
                if (tiempoJugando < limitCronometer) {
                    tiempo_jugado_match.setText(msTimeFormatter(millisUntilFinished, limitCronometer));
                } else {
                    tiempo_jugado_match.setText(limitCronometer+":00");
                }
            }

            @Override
            public void onFinish() {
                tiempo_jugado_match.setText(limitCronometer+":00");
                timerStatus = TimerStatus.STOPPED;
            }
        }.start();
        countDownTimer.start();
    }
    private void startCountTimer() {
        return;
    }

    /**
     * infoMin already includes the hours, as folded in by showPorjugar.
     */
    private void initializeTimer(int infoMin, int infoSec){
        timeCountInMilliSeconds = infoMin*60*1000 + infoSec * 1000;
        timerStatus = TimerStatus.STARTED;
        startCountDownTimer();
    }
    /**
     * Each tick, about once per second, shows the time left as HH:MM:SS; on finish it shows
     * 00:00:00.
     */
    private void startCountDownTimer() {
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                fecha_tiempo_match.setText(hmsTimeFormatter(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                fecha_tiempo_match.setText(hmsTimeFormatter(0));
                timerStatus = TimerStatus.STOPPED;
            }
        }.start();
        countDownTimer.start();

    }
    private void stopCountDownTimer() {
        // The caller must ensure countDownTimer is non-null, as onDestroy does.
        countDownTimer.cancel();
    }
    /**
     * Splits the milliseconds into total hours, leftover minutes and leftover seconds, e.g.
     * 7,530,000 ms gives 02:05:30.
     */
    private String hmsTimeFormatter(long milliSeconds) {
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS
                        .toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
        return hms;
    }

    private int mTimeMin(long milliSeconds) {
        // Truncates to whole minutes, e.g. 59,999 ms gives 0.
        return (int) TimeUnit.MILLISECONDS.toMinutes(milliSeconds);
    }

    /**
     * Turns the remaining time into elapsed time. E.g. limit 90 and 2,740,000 ms: 45 minutes left
     * gives min 45; 40 leftover seconds gives sec 20, so "45:20".
     */
    private String msTimeFormatter(long milliSeconds, int limitCronometer) {
        long min = limitCronometer - TimeUnit.MILLISECONDS.toMinutes(milliSeconds);
        long sec = 60 - (TimeUnit.MILLISECONDS.toSeconds(milliSeconds)
                - TimeUnit.MINUTES
                .toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
        // A whole number of minutes left makes sec 60, which rolls over, e.g. 2,700,000 ms gives
        // min 45, sec 60, and so "46:00".
        if (sec == 60) {
            min = min + 1;
            sec = 0;
        }
        String ms = String.format("%02d:%02d",
                min,
                sec);
        return ms;
    }

    private void setInfo() {
        try {
            // The content is shown first, so it stays visible even if the pager setup below throws
            // and the exception is swallowed.
            showLayout();
            int limit = tabs.size();
            DetalleMatchPagerAdapter adapter = new DetalleMatchPagerAdapter(id, tabs, isplaying, getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
            // kept.
            viewPager.setOffscreenPageLimit(0);
            adapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(viewPager);
            // Jumps to minute-by-minute only when the screen was opened from a notification and
            // that tab is not already first.
            if (indiceMinxMin != 0 && fromNoti) {
                viewPager.setCurrentItem(indiceMinxMin);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, including the toolbar's up button, closes the screen. The bell is a
        // plain view, not a menu item, so its taps do not come here.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks from writing to views after destroy; only the timer held last in the field
        // is cancelled.
        if (countDownTimer != null) {
            timerStatus = TimerStatus.STOPPED;
            stopCountDownTimer();
        }
    }

    /**
     * Rewrites the comma-separated "ids" string in the "idPartido" preferences. Entries other than
     * this id are kept, and this id is appended only when the cached listPartido did not already
     * contain it, so a saved match is removed and an unsaved one added.
     */
    private void savePreferencesAlertas(int id) {
        String newListSave = null;
        if (getApplicationContext() != null) {
            SharedPreferences pref = ctx.getSharedPreferences("idPartido", 0);
            String list = pref.getString("ids", null);
            if (list != null) {
                String partidos[] = list.split(",");
                if (partidos != null) {
                    // counter tells the first kept entry from the rest, so the joined string has
                    // no leading comma.
                    for (int i = 0, counter = 0; i < partidos.length; i++) {
                        String teamPart = partidos[i];
                        if (!teamPart.equals("" + id)) {
                            if (counter == 0) {
                                newListSave = teamPart + ",";
                            } else {
                                newListSave = newListSave + teamPart + ",";
                            }
                            counter++;
                        }
                    }
                    // Relies on listPartido having been loaded, as the bell tap does. E.g. stored
                    // "10,20," with id 30 becomes "10,20,30"; with id 20 it becomes "10,".
                    if (!listPartido.contains("" + id))
                        newListSave = newListSave + id;
                }
            } else {
                // The first saved match is stored as "<id>,".
                newListSave = id + ",";
            }
            SharedPreferences.Editor editor = ctx.getSharedPreferences("idPartido", 0).edit();
            // If every entry was this id, newListSave is still null and putString with null
            // removes the key, so the next read returns null.
            editor.putString("ids", newListSave);
            // commit writes synchronously, so the reload below sees the new value.
            editor.commit();
            listPartido = getPreferencesAlertas();
            // Keeps the cache non-null after the key is removed.
            if (listPartido == null) {
                listPartido = new ArrayList<String>();
            }
        }
    }

    /**
     * Returns null when no "ids" key exists; otherwise it returns, and also stores in listPartido,
     * the split entries. split drops trailing empty strings, so "10,20," gives two entries.
     */
    private ArrayList<String> getPreferencesAlertas() {
        SharedPreferences pref = ctx.getSharedPreferences("idPartido", 0);
        String list = pref.getString("ids", null);
        if (list != null) {
            String partidos[] = list.split(",");
            listPartido = new ArrayList<String>();
            if (partidos != null && partidos.length > 0) {
                for (String teamPart : partidos) {
                    listPartido.add(teamPart);
                }
            }
            return listPartido;
        }
        Log.e("ESTA", "POR RETORNAR NULO");
        return null;
    }

    /**
     * Shows a dialog with a single Ok button that dismisses it; exceptions from show are caught
     * and logged.
     */
    public void mostrarMensaje(String title, String msg) {
        if (ctx != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

            builder.setTitle(title);
            builder.setMessage(msg);

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            try {
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the alert chain: notification types, then validation, payload building, the save
     * request, and finally the local update.
     */
    private void fetchData(final String id) {
        Dialog = new ProgressDialog(this);
        restartLoadingNotificationAlert(id);
    }

    private void restartLoadingNotificationAlert(final String id) {
        // Fetches the available notification types from the main adapter; a non-successful
        // response or a failure shows the network toast.
        call_00 = ClaroSportsApplication.getApplication().getRestAdapter().create(INotifications.class)
                .getNotifications();
        call_00.enqueue(new Callback<INotifications.Notifications>() {
            @Override
            public void onResponse(Call<INotifications.Notifications> call, Response<INotifications.Notifications> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataNotifications = null;
                    mDataNotifications = response.body();
                    postExecutionValidacion(id);

                } else {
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
     * A null body, an unsuccessful flag, or a null or empty types list each show the toast and
     * send no save request.
     */
    public void postExecutionValidacion(String id) {
        try {
            if (mDataNotifications != null) {
                if (mDataNotifications.isSuccess()) {
                    if (mDataNotifications.getNotifications() != null) {
                        if (mDataNotifications.getNotifications().size() > 0) {
                            returnTask(id);
                        } else {
                            showToast();
                        }
                    } else {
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
     * Sends one entry per notification type, with the type's own id as idEvento. The state is "A"
     * when activating and "I" when the match was already subscribed.
     */
    private void returnTask(String id) {
        // Copies each notification type into ListadoNotificaciones.
        listNotificaciones = new ArrayList<ListadoNotificaciones>();
        try {

            for (int i = 0; i < mDataNotifications.getNotifications().size(); i++) {
                ListadoNotificaciones notificaciones = new ListadoNotificaciones();
                notificaciones.setId(mDataNotifications.getNotifications().get(i).getId());
                notificaciones.setName(mDataNotifications.getNotifications().get(i).getName());
                notificaciones.setDescription(mDataNotifications.getNotifications().get(i).getDescription());
                notificaciones.setInitial(mDataNotifications.getNotifications().get(i).getInitial());
                listNotificaciones.add(notificaciones);
            }
            JSONObject jsonObject = null;
            JSONArray jsonArray = new JSONArray();

            // E.g. two types with ids 1 and 2, match "123", not yet subscribed: the array holds
            // two objects, each with estado "A" and idMatch "123", one per type id.
            if (!estadoAlarma){
                for (int pos = 0; pos < listNotificaciones.size(); pos++) {
                    jsonObject = new JSONObject();
                    jsonObject.put("idEvento", listNotificaciones.get(pos).getId());
                    jsonObject.put("estado", "A");
                    jsonObject.put("idMatch",id);
                    jsonArray.put(jsonObject);
                }
            } else {
                for (int pos = 0; pos < listNotificaciones.size(); pos++) {
                    jsonObject = new JSONObject();
                    jsonObject.put("idEvento", listNotificaciones.get(pos).getId());
                    jsonObject.put("estado", "I");
                    jsonObject.put("idMatch",id);
                    jsonArray.put(jsonObject);
                }
            }
            String resultado = jsonArray.toString();
            facebook_Id = PreferencesHelper.getPreference(ctx, "facebook_Id");
            // A missing preference becomes "" so the save request falls back to the device token.
            if (facebook_Id == null) {
                facebook_Id = "";
            }
            // Type 2 makes the payload use the "match" key.
            restartLoadingGuardarNotificacion(""+facebook_Id, resultado, ""+id, 2);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast();
        }
    }

    /**
     * Posts the per-type entries under "data", keyed with "equipo" for type 1 and "match"
     * otherwise. The user token is the facebook_Id field when non-empty, else "NF_" plus the
     * stored GCM_SERIAL_ID; the field is checked rather than the user parameter.
     */
    private void restartLoadingGuardarNotificacion(final String user, final String data, final String Codigo, final int type) {
        HashMap<String, String> dataSend = new HashMap<>();
        if (type == 1)
            dataSend.put("equipo", Codigo);
        else
            dataSend.put("match", Codigo);
        dataSend.put("data", data);
        String tokenUser = "";
        if (facebook_Id.equalsIgnoreCase("")) {
            tokenUser = "NF_" + PreferencesHelper.getPreference(this, "GCM_SERIAL_ID");
        } else
            tokenUser = user;
        call_1 = ClaroSportsApplication.getApplication().getRestAdapter().create(INotificationSave.class)
                .setNotificationSave(tokenUser, dataSend);
        call_1.enqueue(new Callback<INotificationSave.NotificationSave>() {
            @Override
            public void onResponse(Call<INotificationSave.NotificationSave> call, Response<INotificationSave.NotificationSave> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataNotifiSave = null;
                    mDataNotifiSave = response.body();
                    // Codigo is passed on so the saved match id can be recorded locally.
                    postExecutionValidacionSave(Codigo);
                } else {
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
     * On a successful save the local list is updated first, so that the toolbar redraw below sees
     * it and paints the bell to match.
     */
    public void postExecutionValidacionSave(String id) {
        try {
            if (mDataNotifiSave != null) {
                if (mDataNotifiSave.isSuccess()) {
                    try {
                        Log.e(TAG, "Se grabo exitosamente la alerta para este partido");
                        // A non-numeric id throws NumberFormatException, which the inner catch
                        // only logs, so no message is shown and the bell is not redrawn.
                        savePreferencesAlertas(Integer.parseInt(id));
                        mostrarMensaje("Atención", "Alertas configuradas con éxito");
                        // false reuses the existing bell view instead of creating another.
                        updateStyleToolbar(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e(TAG, "Error al guardar noSuccess");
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
     * Shows the network_error string for a long duration at the bottom, offset 50 px on each axis.
     */
    public void showToast() {
        if (ctx != null) {
            Toast toast = Toast.makeText(ctx, R.string.network_error, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 50, 50);
            toast.show();
        }
    }
}
