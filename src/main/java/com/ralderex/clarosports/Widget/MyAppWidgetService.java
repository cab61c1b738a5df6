/*
 * Drives a home-screen widget that shows one match at a time from a list fetched over Retrofit and
 * cached in a local database table. onStartCommand reads an "evento" extra. "UPDATE" resets the
 * stored page to 0 and fetches fresh data, while "NEXT" and "PREVIOUS" shift the page stored in
 * preferences and redraw from the cached rows without a network call. A successful fetch lands in
 * the static mWidget. postExecutionValidacion then replaces the table rows and reloads them into
 * listMatch. actualizarPropiedadesWidget fills the shared static RemoteViews for the chosen index
 * and pushes it through AppWidgetManager, wiring the buttons to broadcasts carrying the three
 * action strings.
 */
package com.ralderex.clarosports.Widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.Widget.Entities.rowsWidgetMatch;
import com.ralderex.clarosports.Widget.Interfaces.IWidget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAppWidgetService extends Service {

    /**
     * Holds the most recently enqueued request; each fetch, including the fallback one, overwrites
     * it.
     */
    private static Call<IWidget.Widget> call_0;
    public static String TAG = "MyAppWidgetService";
    /**
     * Rows reloaded from the widget-match table by postExecutionValidacion or moveWidget; every
     * indexOfList used for drawing is a position in this list.
     */
    private static List<rowsWidgetMatch> listMatch;
    /**
     * Action strings for the refresh, next and previous broadcasts that
     * actualizarPropiedadesWidget attaches as click targets.
     */
    private static String EVENTO_ACTUALIZAR= "com.ralderex.clarosports.ACTUALIZAR_WIDGET";
    private static String EVENTO_NEXT= "com.ralderex.clarosports.NEXT_WIDGET";
    private static String EVENTO_PREVIOUS = "com.ralderex.clarosports.PREVIOUS_WIDGET";
    /**
     * Created lazily once and then reused, so any view state set on an earlier draw stays unless a
     * later draw overwrites it.
     */
    static RemoteViews remoteViews;
    private static DisplayImageOptions displayOptions = DisplayImageOptions.createSimple();
    /**
     * Body of the last successful response, read by postExecutionValidacion right after it is
     * stored.
     */
    private static IWidget.Widget mWidget;
    /**
     * In-memory copy of the "current_page" preference, updated on each NEXT or PREVIOUS before
     * drawing.
     */
    private static int current_page;
    private Context ctx;
    private String evento;

    public MyAppWidgetService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Only started through onStartCommand; returning null means clients cannot bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e(TAG, "SEllamo oncreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e(TAG, "SEllamo onStartCommand");

        AppWidgetManager manager = AppWidgetManager.getInstance(this);

        if (intent != null) {
            // Falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the starting intent carries
            // no "widgetid" extra.
            int widgetId = intent.getIntExtra("widgetid", AppWidgetManager.INVALID_APPWIDGET_ID);
            evento = intent.getStringExtra("evento");
            int indexOfList = intent.getIntExtra("index",0);

            if(evento.equals("UPDATE")){

                // The page is reset to 0 before fetching, so paging after a refresh counts from
                // the first match, which is also the index drawn once the fetch completes.
                PreferencesHelper.setValorInt(MyAppWidgetService.this, "current_page", 0, "KEY_CURRENT");
                restartLoadingWidget(MyAppWidgetService.this, manager, widgetId, 0);


            }else if(evento.equals("NEXT")){

                // The page is read, moved and saved before drawing, so the preference and the
                // shown index agree; e.g. a stored 2 becomes 3, is saved, and row 3 is drawn.
                current_page = PreferencesHelper.getValorEsperadoInt(MyAppWidgetService.this, "current_page", "KEY_CURRENT");
                current_page ++;
                PreferencesHelper.setValorInt(MyAppWidgetService.this, "current_page", current_page, "KEY_CURRENT");

                moveWidget(MyAppWidgetService.this, manager, widgetId, current_page);

            }else if(evento.equals("PREVIOUS")){

                current_page = PreferencesHelper.getValorEsperadoInt(MyAppWidgetService.this, "current_page", "KEY_CURRENT");
                current_page --;
                PreferencesHelper.setValorInt(MyAppWidgetService.this, "current_page", current_page, "KEY_CURRENT");

                moveWidget(MyAppWidgetService.this, manager, widgetId, current_page);

            }



        }
        // With START_STICKY the system may restart the service after killing it and deliver a null
        // intent, which the null check above skips.
        return START_STICKY;

    }

    /*
     *   Aqui se realiza la peticion para obtener los datos que seran mostrado en el widget
     * */

    private void restartLoadingWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final int indexOfList) {

        // Builds the IWidget client from the primary adapter; enqueue runs the request
        // asynchronously and Retrofit on Android delivers the callbacks on the main thread.
        call_0 = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IWidget.class).getwidget();

        call_0.enqueue(new Callback<IWidget.Widget>() {
            @Override
            public void onResponse(Call<IWidget.Widget> call, Response<IWidget.Widget> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mWidget = null;
                    mWidget = response.body();

                    postExecutionValidacion(context, appWidgetManager, appWidgetId, indexOfList);


                } else {

                    try{
                        // Reading the error body as text consumes it; only a body containing
                        // "AccessDenied" triggers a single retry against the second adapter, and
                        // every other error just logs.
                        if(response.errorBody().string().contains("AccessDenied")){
                            Log.e("error access denied","Yes");
                            restartLoadingWidgetAgain(context, appWidgetManager, appWidgetId, indexOfList);
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                    }

                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IWidget.Widget> call, Throwable e) {
                Log.e(TAG, "onFailure Error en la petición");
                e.printStackTrace();
            }
        });


    }

    /*
    *   Aqui se realiza la peticion para obtener los datos que seran mostrado en el widget
    * */

    private void restartLoadingWidgetAgain(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final int indextOfList) {
        // Fallback request through the second adapter; its error branches only log, so one UPDATE
        // makes at most two requests.
        call_0 = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IWidget.class).getwidgetDev5();

        call_0.enqueue(new Callback<IWidget.Widget>() {
            @Override
            public void onResponse(Call<IWidget.Widget> call, Response<IWidget.Widget> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mWidget = null;
                    mWidget = response.body();

                    postExecutionValidacion(context, appWidgetManager, appWidgetId, indextOfList);


                } else {
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IWidget.Widget> call, Throwable e) {
                Log.e(TAG, "onFailure Error en la petición");
                e.printStackTrace();
            }
        });
    }

    /**
     * Checks mWidget in three steps (present, success flag, data present) before touching the
     * database, logging which step failed otherwise.
     */
    public void postExecutionValidacion(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int indexOfList) {

        try {

            // Cleared first, so if any database step throws, listMatch stays null and nothing is
            // drawn.
            listMatch = null;
            if (mWidget != null) {
                if (mWidget.isSuccess()) {
                    if (mWidget.getData() != null) {

                        Log.e(TAG, "is ok post service widget");


                        try {
                            // Deleting before saving leaves the table holding only the latest
                            // response, which is what moveWidget later pages through.
                            Utils.DbDeleteWidgetMatchDao(ClaroSportsApplication.getApplication().getWidgetMatchDao());

                            for (rowsWidgetMatch Object : mWidget.getData()) {
                                Utils.DbsaveWidgetMatch(Object, ClaroSportsApplication.getApplication().getWidgetMatchDao());
                            }

                            // The requery gives back the saved rows, and their order in this list
                            // is what the page index refers to.
                            listMatch = ClaroSportsApplication.getApplication().getWidgetMatchDao().queryBuilder().query();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }


                        if (listMatch != null) {
                            if (listMatch.size() > 0) {

                                actualizarPropiedadesWidget(context, appWidgetManager, appWidgetId, indexOfList);

                            }
                        }

                    } else {
                        Log.e(TAG, "Error mWidget.getMatches() is null");
                    }

                } else {
                    Log.e(TAG, "Error Success false");
                }
            } else {
                Log.e(TAG, "Error mWidget is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /*
    *   Se llena el widget con los datos que proporciona la peticion
    * */
    public void actualizarPropiedadesWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int indexOfList) {


        // The row at indexOfList selects one of three layouts by state_id: 2 shows the live score,
        // half and progress, 6 shows the final score, and any other value shows the upcoming match
        // with a countdown or its date.
        Log.e(TAG, "actualizarPropiedadesWidget");

        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.cs_app_widget);
        }

        remoteViews.setViewVisibility(R.id.ly_contenedor, View.VISIBLE);
        remoteViews.setTextViewText(R.id.equipo_1, listMatch.get(indexOfList).getTeam_A_name());
        remoteViews.setTextViewText(R.id.equipo_2, listMatch.get(indexOfList).getTeam_B_name());
        if (listMatch.get(indexOfList).getState_id() == 2) {
            remoteViews.setViewVisibility(R.id.ly_por_jugar, View.GONE);
            remoteViews.setViewVisibility(R.id.ly_finalizado, View.GONE);
            remoteViews.setViewVisibility(R.id.ly_jugando, View.VISIBLE);
            // Score text is built as "A - B", e.g. 2 and 1 give "2 - 1".
            remoteViews.setTextViewText(R.id.resultado_match, listMatch.get(indexOfList).getTeam_A_goals() + " - " + listMatch.get(indexOfList).getTeam_B_goals());
            String estado;
            // Minute 45 or less shows "1T"; anything above shows "2T".
            if (listMatch.get(indexOfList).getMinute() <= 45) {
                estado = "1T";
            } else if (listMatch.get(indexOfList).getMinute() > 45) {
                estado = "2T";
            } else {
                estado = "";
            }
            remoteViews.setTextViewText(R.id.etapa_match, estado);
            remoteViews.setTextViewText(R.id.tiempo_jugado_match, "" + listMatch.get(indexOfList).getMinute());
            // Integer division truncates: minute 45 gives 50, minute 30 gives 33, against a
            // maximum of 100.
            int purcent = (listMatch.get(indexOfList).getMinute() * 100) / 90;

            remoteViews.setProgressBar(R.id.linear_progress_match, 100, purcent, false);

        } else if (listMatch.get(indexOfList).getState_id() == 6) {

            remoteViews.setViewVisibility(R.id.ly_por_jugar, View.GONE);
            remoteViews.setViewVisibility(R.id.ly_jugando, View.GONE);
            remoteViews.setViewVisibility(R.id.ly_finalizado, View.VISIBLE);
            remoteViews.setTextViewText(R.id.score_a, listMatch.get(indexOfList).getTeam_A_goals() + "");
            remoteViews.setTextViewText(R.id.score_b, listMatch.get(indexOfList).getTeam_B_goals() + "");

        } else {
            remoteViews.setViewVisibility(R.id.ly_finalizado, View.GONE);
            remoteViews.setViewVisibility(R.id.ly_jugando, View.GONE);
            remoteViews.setViewVisibility(R.id.ly_por_jugar, View.VISIBLE);
            rowsWidgetMatch match = listMatch.get(indexOfList);
            if (match.isShow_counter()) {

                // Converts the time left to milliseconds; e.g. 1 hour, 30 minutes, 15 seconds
                // gives (60+30)*60*1000 + 15*1000 = 5,415,000, shown as "01:30:15".
                long milis = ((match.getHours_to_date() * 60) + match.getMinutes_to_date()) * 60 * 1000 + (match.getSeconds_to_date()) * 1000;
                String hms = hmsTimeFormatter(milis);

                remoteViews.setTextViewText(R.id.fecha_tiempo_match, hms);

                // With the countdown shown, the hour is prefixed with "HOY".
                remoteViews.setTextViewText(R.id.hora_match, "HOY " + listMatch.get(indexOfList).getHour_match());

            } else {
                // Without the countdown, the date and hour of the match are shown as given.
                remoteViews.setTextViewText(R.id.fecha_tiempo_match, listMatch.get(indexOfList).getDate_match());
                remoteViews.setTextViewText(R.id.hora_match, listMatch.get(indexOfList).getHour_match());
            }
        }
        // Shared footer for all three states: date, competition and description joined with " - ".
        remoteViews.setTextViewText(R.id.date_campeonato_match, listMatch.get(indexOfList).getDate_match() + " - " + listMatch.get(indexOfList).getCompetition_name() + " - " + listMatch.get(indexOfList).getDate_description());

        // Both arrows are toggled here. The previous arrow is hidden on the first match and the
        // next arrow on the last.
        if (indexOfList == 0) {
            remoteViews.setViewVisibility(R.id.img_previous, View.INVISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.img_previous, View.VISIBLE);
        }
        if (indexOfList == listMatch.size() - 1) {
            remoteViews.setViewVisibility(R.id.img_next, View.INVISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.img_next, View.VISIBLE);
        }

        /*Configuración del boton actualizar*/
        Intent intentUpdate = new Intent(EVENTO_ACTUALIZAR);
        intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // All three broadcasts use appWidgetId as the request code but differ in action, so they
        // stay distinct PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // matching one.
        PendingIntent pendingIntentUpdate = PendingIntent.getBroadcast(context, appWidgetId, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.BtnActualizar, pendingIntentUpdate);


        /*Configuracion del boton siguiente*/
        Intent intentNext = new Intent(EVENTO_NEXT);
        intentNext.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context, appWidgetId, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.img_next, pendingIntentNext);


       /*Configuracion del boton retroceder*/
        Intent intenPrevious = new Intent(EVENTO_PREVIOUS);
        intenPrevious.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pendingIntentPrevious = PendingIntent.getBroadcast(context, appWidgetId, intenPrevious, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.img_previous, pendingIntentPrevious);


        // Tapping the content area opens MainActivity.
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.linear_click, pendingIntent);


        // Sends the whole RemoteViews to the widget; nothing set above is visible until this call.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);


    }


    /*
    *   Cambiar los valores al momento de oprimir el boton siguiente y anterior
    * */
    public void moveWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int indexOfList) {

        try{

            // Paging reads only the cached table, so it works from the rows saved by the last
            // successful refresh.
            listMatch = ClaroSportsApplication.getApplication().getWidgetMatchDao().queryBuilder().query();

        }catch (SQLException e){
            e.printStackTrace();
        }

        if(listMatch != null){

            if(listMatch.size() > 0){

                try{
                    if(remoteViews == null){
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.cs_app_widget);
                    }

                    // The scores are set here for every state; actualizarPropiedadesWidget then
                    // sets the state layouts, names, the date and the arrows on the same views
                    // and sends them.
                    remoteViews.setTextViewText(R.id.score_a, listMatch.get(indexOfList).getTeam_A_goals() + "");
                    remoteViews.setTextViewText(R.id.score_b, listMatch.get(indexOfList).getTeam_B_goals() + "");
                    actualizarPropiedadesWidget(context, appWidgetManager, appWidgetId, indexOfList);


                }catch (Exception ex){
                    // Errors while drawing, such as an index outside listMatch, are only logged
                    // and the widget keeps its previous content.
                    ex.printStackTrace();
                }
            }else{
                Log.e(TAG, "listMatch.size() is 0");
            }

        }else{
            Log.e(TAG, "listMatch  is null");
        }

    }

    /**
     * Height is maxImageSize in density-independent pixels converted to pixels, and width keeps
     * the aspect ratio; e.g. 50 at density 2 gives height 100, and a 300x200 image gets width
     * 300*100/200 = 150.
     */
    public Bitmap scaleDownBitmap(Bitmap realImage, int maxImageSize, Context context) {

        int height = (int) (maxImageSize * context.getResources().getDisplayMetrics().density);
        int width = (int) ((double) (realImage.getWidth() * height) / realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, true);
        return newBitmap;
    }

    /**
     * Hours are not wrapped at 24 and minutes and seconds are the remainders after whole hours and
     * minutes; e.g. 90,000,000 ms gives "25:00:00".
     */
    private static String hmsTimeFormatter(long milliSeconds) {

        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
        return hms;

    }


}
