/*
 * Drives a home-screen match widget: it fetches a match list with Retrofit, stores the rows per
 * widget id through a database DAO, and draws one match at a time into RemoteViews. onUpdate and
 * the refresh broadcast start a fetch in restartLoadingWidget. On success, postExecutionValidacion
 * replaces that widget's stored rows and calls actualizarPropiedadesWidget to draw them. The next
 * and previous broadcasts skip the fetch and redraw from the stored rows with a shifted index. The
 * static fields listMatch, mWidget and call are shared by every widget instance, and each request
 * or query overwrites them, while showLoading and showLayout bracket each request by toggling the
 * progress view and refresh button.
 */
package com.ralderex.clarosports.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.Widget.Entities.rowsWidgetMatch;
import com.ralderex.clarosports.Widget.Interfaces.IWidget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of App Widget functionality.
 */
public class MyAppWidgetProvider extends AppWidgetProvider {
    private static String TAG = "MyAppWidgetProvider";
    /**
     * Rows from the most recent DAO query, whether from a render, a save or onDeleted; each render
     * reloads it for its own widget id just before indexing into it.
     */
    private static List<rowsWidgetMatch> listMatch;
    /**
     * Filled with every stored row, for all widget ids, on each render.
     */
    private static List<rowsWidgetMatch> allMatches;
    /**
     * Body of the latest successful response; it is assigned right before postExecutionValidacion
     * reads it.
     */
    private static IWidget.Widget mWidget;
    private static DisplayImageOptions displayOptions = DisplayImageOptions.createSimple();

    private static int current_page;
    /**
     * Most recently enqueued request; each fetch replaces it, and the callbacks work from their
     * own parameters rather than this field.
     */
    private static Call<IWidget.Widget> call;

    /**
     * Actions for explicit broadcasts to this provider: they are set on the PendingIntents built
     * here and compared again in onReceive, so a change has to match in both places.
     */
    private static String EVENTO_ACTUALIZAR = "com.ralderex.clarosports.ACTUALIZAR_WIDGET";
    private static String EVENTO_NEXT = "com.ralderex.clarosports.NEXT_WIDGET";
    private static String EVENTO_PREVIOUS = "com.ralderex.clarosports.PREVIOUS_WIDGET";


    /**
     * Handles the system update broadcast for the listed widget ids.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds)
    {

        final int length = appWidgetIds.length;

        Log.e(TAG,"------------------------onUpdate--");
        // Each id first gets a full layout with only the refresh click bound, then a fetch. The
        // fetch result comes later in a Retrofit callback, so until then the widget shows that
        // bare layout with the progress view from showLoading.
        for (int i = 0; i < length; i++)
        {
            int appWidgetId = appWidgetIds[i];
            setLayoutWidget(context,appWidgetManager,appWidgetId);
            MyAppWidgetProvider.actualizarWidget(context,appWidgetManager,appWidgetId,"UPDATE");
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Each custom action carries the widget id in the extra "appWidgetId"; an intent without it
     * reads INVALID_APPWIDGET_ID and is ignored. Refresh starts a new fetch, while next and
     * previous only redraw from stored rows.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(EVENTO_ACTUALIZAR))
        {
            int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
            {
                MyAppWidgetProvider.actualizarWidget(context,appWidgetManager,appWidgetId,"UPDATE");
            }
        }
        if (intent.getAction().equals(EVENTO_NEXT))
        {
            int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetId!= AppWidgetManager.INVALID_APPWIDGET_ID)
            {
                // The content container is hidden with a full update first, so the old match is
                // not left on screen while the new index is drawn. The full RemoteViews that
                // actualizarPropiedadesWidget sends makes it visible again and rebinds the clicks;
                // if no rows are stored, it stays hidden.
                showGoneLayout(context,appWidgetManager,appWidgetId);
                MyAppWidgetProvider.actualizarPropiedadesWidget(context, appWidgetManager, appWidgetId,"NEXT");
            }
        }
        if (intent.getAction().equals(EVENTO_PREVIOUS))
        {
            int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetId!= AppWidgetManager.INVALID_APPWIDGET_ID)
            {
                showGoneLayout(context,appWidgetManager,appWidgetId);
                MyAppWidgetProvider.actualizarPropiedadesWidget(context, appWidgetManager, appWidgetId,"PREVIOUS");
            }
        }

        // The base class turns the standard widget broadcasts into calls to onUpdate, onDeleted
        // and onDisabled, so it still has to run after the custom actions are checked.
        super.onReceive(context, intent);
    }

    /**
     * Runs when the last instance of this widget is removed; the match DAO is passed to
     * Utils.DbDeleteWidgetMatchDao, and a SQLException is only printed.
     */
    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
        Log.e(TAG,"------------------------onDisabled--");
        try
        {
            Utils.DbDeleteWidgetMatchDao(ClaroSportsApplication.getApplication().getWidgetMatchDao());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * For each removed id, the rows stored under it are queried. Utils.DeleteWidgetsId is then
     * called once per row, each time with that same id, since the query filtered on it; a widget
     * with no stored rows makes no call.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);
        for (int widgetId : appWidgetIds)
        {
            {
                try
                {
                    listMatch =ClaroSportsApplication.getApplication().getWidgetMatchDao().queryBuilder().where().eq("widget_id",widgetId).query();
                    for (int i=0;i<listMatch.size();i++)
                    {
                        rowsWidgetMatch w  = listMatch.get(i);
                        Utils.DeleteWidgetsId(ClaroSportsApplication.getApplication().getWidgetMatchDao(),w.getWidget_id());
                    }
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sends a full layout whose only binding is the refresh button BtnActualizar. The request code
     * is the widget id because PendingIntents that differ only in extras count as equal, and
     * FLAG_UPDATE_CURRENT would then overwrite one widget's id extra with another's.
     */
    public static void setLayoutWidget(Context context,AppWidgetManager appWidgetManager, int appWidgetId)
    {
        Log.e(TAG,"-------setPropiedadesWidget--");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cs_app_widget);
        Intent intentAccion = new Intent(context, MyAppWidgetProvider.class);
        intentAccion.setAction(EVENTO_ACTUALIZAR);
        intentAccion.putExtra("appWidgetId", appWidgetId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,appWidgetId,intentAccion,PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.BtnActualizar, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId,views);
    }


    /**
     * Public entry point for a fetch. EVENTO is passed through unchanged to the render step, where
     * "UPDATE" jumps to the current match.
     */
    public static void actualizarWidget(Context context,AppWidgetManager appWidgetManager, int appWidgetId, String EVENTO)
    {
        restartLoadingWidget(context, appWidgetManager,appWidgetId, EVENTO);
    }

    /**
     * Shows the progress view, chooses an endpoint from stored preferences and enqueues the
     * request. The callback hands a good body to postExecutionValidacion; on an error, it restores
     * the refresh button.
     */
    private static void restartLoadingWidget(final Context context, final AppWidgetManager appWidgetManager,
                                             final int appWidgetId, final String EVENTO)
    {
        showLoading(context,appWidgetManager,appWidgetId);

        boolean Endpush = false;
        String Idpush = "";

        // Identity choice, in order: a stored facebook_Id is sent as is. Otherwise, when Imagen_EF
        // is stored, GCM_SERIAL_ID is sent with the "NF_" prefix. With neither, or with Imagen_EF
        // but no GCM_SERIAL_ID, Endpush stays false and the plain request without an id is used.
        if (PreferencesHelper.getPreference(context,"facebook_Id") != null)
        {
            Idpush = PreferencesHelper.getPreference(context,"facebook_Id");
            Endpush = true;
        }
        else if (PreferencesHelper.getPreference(context,"Imagen_EF") != null)
        {
            if (PreferencesHelper.getPreference(context,"GCM_SERIAL_ID") != null)
            {
                Idpush = "NF_" + PreferencesHelper.getPreference(context,"GCM_SERIAL_ID");
                Endpush = true;
            }
        }
        else
        {
            Log.e(TAG, "NO EXISTE PUSH:");
            Idpush ="";
            Endpush = false;
        }

        // The push-id request and the plain request go through different rest adapters held by the
        // application object.
        if (Endpush)
        {
            call = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IWidget.class).getwidgetPush(Idpush);
        }
        else
        {
            call = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IWidget.class).getwidget();
        }

        // enqueue returns at once. The widget keeps the loading state from showLoading until a
        // callback calls showLayout, directly or through postExecutionValidacion.
        call.enqueue(new Callback<IWidget.Widget>()
        {
            @Override
            public void onResponse(Call<IWidget.Widget> call, Response<IWidget.Widget> response)
            {
                if (response.isSuccessful())
                {
                    Log.e(TAG,"Respuesta exitosa");
                    mWidget = null;
                    mWidget = response.body();
                    postExecutionValidacion(context,appWidgetManager,appWidgetId,EVENTO);
                }
                else
                {
                    // An error body containing AccessDenied triggers a retry through
                    // restartLoadingWidgetAgain. That method has no such branch, so a second
                    // AccessDenied ends in showLayout. The return skips showLayout here because
                    // the retry sets its own loading state.
                    try
                    {
                        String s = response.errorBody().string();
                        if (s.contains("AccessDenied"))
                        {
                            Log.e("error access denied", "Yes");
                            restartLoadingWidgetAgain(context, appWidgetManager,appWidgetId, EVENTO);
                            return;
                        }
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    showLayout(context,appWidgetManager,appWidgetId);
                    Log.e(TAG,"Error en la petición");
                }
            }
            @Override
            public void onFailure(Call<IWidget.Widget> call, Throwable t)
            {
                Log.e(TAG,"onFailure Error en la petición");
                showLayout(context,appWidgetManager,appWidgetId);
                t.printStackTrace();
            }
        });
    }

    /**
     * Same identity choice and request as restartLoadingWidget, but without the AccessDenied
     * check, so the retry chain stops after one extra request.
     */
    private static void restartLoadingWidgetAgain(final Context context, final AppWidgetManager appWidgetManager,
                                                  final int appWidgetId, final String EVENTO)
    {
        showLoading(context,appWidgetManager,appWidgetId);
        boolean Endpush = false;
        String Idpush = "";

        if (PreferencesHelper.getPreference(context,"facebook_Id") != null)
        {
            Idpush = PreferencesHelper.getPreference(context,"facebook_Id");
            Endpush = true;
        }
        else if (PreferencesHelper.getPreference(context,"Imagen_EF") != null)
        {
            if (PreferencesHelper.getPreference(context,"GCM_SERIAL_ID") != null)
            {
                Idpush = "NF_" + PreferencesHelper.getPreference(context,"GCM_SERIAL_ID");
                Endpush = true;
            }
        }
        else
        {
            Log.e(TAG, "NO EXISTE PUSH:");
            Idpush ="";
            Endpush = false;
        }

        if (Endpush)
        {
            call = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IWidget.class).getwidgetPush(Idpush);
        }
        else
        {
            call = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IWidget.class).getwidget();
        }

        call.enqueue(new Callback<IWidget.Widget>()
        {
            @Override
            public void onResponse(Call<IWidget.Widget> call, Response<IWidget.Widget> response)
            {
                if (response.isSuccessful())
                {
                    Log.e(TAG,"Respuesta exitosa");
                    mWidget = null;
                    mWidget = response.body();
                    postExecutionValidacion(context,appWidgetManager,appWidgetId,EVENTO);
                }
                else
                {
                    showLayout(context,appWidgetManager,appWidgetId);
                    Log.e(TAG,"Error en la petición");
                }
            }
            @Override
            public void onFailure(Call<IWidget.Widget> call, Throwable t)
            {
                Log.e(TAG,"onFailure Error en la petición");
                showLayout(context,appWidgetManager,appWidgetId);
                t.printStackTrace();
            }
        });
    }


    /**
     * Hides the progress first, so the loading state ends even when the body is null, reports no
     * success or has no data. In those cases the stored rows and the drawn match stay as they
     * were, and only a log line is written.
     */
    public static void postExecutionValidacion(Context context,AppWidgetManager appWidgetManager,
                                               int appWidgetId, String EVENTO)
    {
        try
        {
            showLayout(context,appWidgetManager,appWidgetId);
            if (mWidget != null)
            {
                if (mWidget.isSuccess())
                {
                    if (mWidget.getData() != null)
                    {
                        try
                        {
                            // Replaces this widget's stored rows: existing rows for the id are
                            // removed, then each returned row is tagged with the widget id and
                            // position 0, so the next render starts from index 0. If this throws,
                            // the render below still runs on whatever rows remain.
                            listMatch =ClaroSportsApplication.getApplication().getWidgetMatchDao().queryBuilder().where().eq("widget_id",appWidgetId).query();
                            for (int i=0;i<listMatch.size();i++)
                            {
                                rowsWidgetMatch w  = listMatch.get(i);
                                Utils.DeleteWidgetsId(ClaroSportsApplication.getApplication().getWidgetMatchDao(),w.getWidget_id());
                            }
                            for (rowsWidgetMatch mWidgetMatch : mWidget.getData())
                            {
                                mWidgetMatch.setWidget_id(appWidgetId);
                                mWidgetMatch.setWidget_position(0);
                                Utils.DbsaveWidgetMatch(mWidgetMatch, ClaroSportsApplication.getApplication().getWidgetMatchDao());
                            }
                        }
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }

                        actualizarPropiedadesWidget(context,appWidgetManager,appWidgetId,EVENTO);
                    }
                    else
                    {
                        Log.e(TAG,"Error mWidget.getMatches() is null");
                    }
                }
                else
                {
                    Log.e(TAG,"Error Success false");
                }
            }
            else
            {
                Log.e(TAG,"Error mWidget is null");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Reads this widget's rows, picks an index from the stored position and EVENTO, saves that
     * index, and sends a full RemoteViews for that match with every click binding. An empty or
     * null list only logs, so a container hidden by showGoneLayout stays hidden.
     */
    public static void actualizarPropiedadesWidget(Context context,AppWidgetManager appWidgetManager,int appWidgetId, String EVENTO)
    {
        try
        {
            listMatch =ClaroSportsApplication.getApplication().getWidgetMatchDao().queryBuilder().where().eq("widget_id",appWidgetId).query();
            allMatches = ClaroSportsApplication.getApplication().getWidgetMatchDao().queryBuilder().query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        if (listMatch != null)
        {
            if (listMatch.size()>0)
            {
                try
                {
                    int position = 0;
                    // The starting index is the widget_position of the first row.
                    // postExecutionValidacion writes 0 there when saving, and later renders pass
                    // their chosen index to Utils.UpdateWidgetPostion.
                    position = listMatch.get(0).getWidget_position();
                    // UPDATE ignores the stored index and takes the first row whose
                    // date_state_name is "Actual". For example, with states null, "Pasado",
                    // "Actual", "Actual", it picks index 2; with no match it picks 0.
                    if (EVENTO.equals("UPDATE"))
                    {
                        position = 0;
                        for (int i=0;i<listMatch.size();i++)
                        {
                            if (listMatch.get(i).getDate_state_name() != null)
                            {
                                if (listMatch.get(i).getDate_state_name().equals("Actual"))
                                {
                                    position = i;
                                    break;
                                }
                            }
                        }
                        if (position <= 0)
                        {
                            position = 0;
                        }
                    }
                    else if (EVENTO.equals("NEXT"))
                    {
                        position = position + 1;
                    }
                    else if (EVENTO.equals("PREVIOUS"))
                    {
                        position = position - 1;
                    }

                    // Clamped to the list bounds. With 3 rows, NEXT from index 2 gives 3, which
                    // becomes 2; PREVIOUS from 0 gives -1, which becomes 0. A click at either end
                    // therefore redraws the same match.
                    if (position <0)
                    {
                        position = 0;
                    }
                    if (position>=listMatch.size())
                    {
                        position = listMatch.size() -1;
                    }
                    if (position < 0 || position >= listMatch.size())
                    {
                    }
                    else
                    {

                        // The chosen index is passed to Utils.UpdateWidgetPostion for this widget
                        // before drawing, so the next NEXT or PREVIOUS starts from it.
                        Utils.UpdateWidgetPostion(ClaroSportsApplication.getApplication().getWidgetMatchDao(),appWidgetId,position);

                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cs_app_widget);
                        views.setViewVisibility(R.id.ly_contenedor,View.VISIBLE);
                        /****SETEA NOMBRE EQUIPOS****/
                        views.setTextViewText(R.id.equipo_1,listMatch.get(position).getTeam_A_name());
                        views.setTextViewText(R.id.equipo_2,listMatch.get(position).getTeam_B_name());

                        // state 2: match in progress, state 6: match finished
                        if (listMatch.get(position).getState_id() == 2)
                        {
                            /****HORA DE PARTIDO****/
                            views.setViewVisibility(R.id.ly_por_jugar,View.GONE);
                            // Only one of the three state containers is visible at a time; each
                            // branch hides the other two, because the RemoteViews is built fresh
                            // from the layout.
                            views.setViewVisibility(R.id.ly_finalizado,View.GONE);
                            views.setViewVisibility(R.id.ly_jugando,View.VISIBLE);

                            /****RESULTADOS****/
                            views.setTextViewText(R.id.resultado_match,listMatch.get(position).getTeam_A_goals()+" - "+listMatch.get(position).getTeam_B_goals());

                            /****TIEMPO PARTIDO****/
                            views.setTextViewText(R.id.etapa_match,listMatch.get(position).getPeriod_initial() != null ? listMatch.get(position).getPeriod_initial() : "");

                            // Minutes and seconds are left-padded only when they have a single
                            // digit. For example, 5 and 7 show as "05:07", while 105 minutes stays
                            // "105".
                            String minutstring = "" + listMatch.get(position).getMinute();
                            String secondstring = "" + listMatch.get(position).getSecond();

                            /****TIEMPO CONTANDO****/
                            if (listMatch.get(position).getMinute()>0 || listMatch.get(position).getSecond()>0)
                            {
                                // The progress bar uses integer division against minute_limit. For
                                // example, minute 45 with a limit of 90 gives 4500/90 = 50 out of
                                // 100. When both minute and second are 0, the time text is
                                // cleared, the bar is set to 0 and ly_guion is hidden.
                                views.setTextViewText(R.id.tiempo_jugado_match,
                                        (minutstring.length() == 1 ? "0" + minutstring : minutstring)+ ":" +
                                                (secondstring.length() == 1 ? "0" + secondstring : secondstring));
                                /****TIEMPO PROGRESO****/
                                views.setProgressBar(R.id.linear_progress_match,100,(listMatch.get(position).getMinute() * 100)/listMatch.get(position).getMinute_limit(),false);
                                views.setViewVisibility(R.id.ly_guion,View.VISIBLE);
                            }
                            else
                            {
                                views.setTextViewText(R.id.tiempo_jugado_match,"");
                                views.setProgressBar(R.id.linear_progress_match,100,0,false);
                                views.setViewVisibility(R.id.ly_guion,View.GONE);
                            }
                        }
                        else if (listMatch.get(position).getState_id() == 6)
                        {
                            /****HORA DE PARTIDO****/
                            views.setViewVisibility(R.id.ly_por_jugar,View.GONE);
                            views.setViewVisibility(R.id.ly_jugando,View.GONE);
                            views.setViewVisibility(R.id.ly_finalizado,View.VISIBLE);

                            // A finished match shows the two goal counts in separate text views
                            // instead of the combined "A - B" text used while in progress.
                            views.setTextViewText(R.id.score_a,""+listMatch.get(position).getTeam_A_goals());
                            views.setTextViewText(R.id.score_b,""+listMatch.get(position).getTeam_B_goals());
                        }
                        else
                        {
                            views.setViewVisibility(R.id.ly_finalizado,View.GONE);
                            views.setViewVisibility(R.id.ly_jugando,View.GONE);
                            views.setViewVisibility(R.id.ly_por_jugar,View.VISIBLE);

                            rowsWidgetMatch mRows = listMatch.get(position);
                            // With show_counter set, the date slot shows a countdown and the hour
                            // slot gets the "HOY " prefix; otherwise both slots show the plain
                            // date and hour strings.
                            if (mRows.isShow_counter())
                            {
                                // Converts the remaining time to milliseconds. For example, 1 h, 2
                                // min and 3 s gives (1*60+2)*60*1000 + 3*1000 = 3723000, which
                                // hmsTimeFormatter prints as "01:02:03".
                                long timeMill = (mRows.getHours_to_date() * 60 + mRows.getMinutes_to_date()) * 60 * 1000 + mRows.getSeconds_to_date() * 1000;
                                views.setTextViewText(R.id.fecha_tiempo_match,hmsTimeFormatter(timeMill));
                                String hour = "HOY " + listMatch.get(position).getHour_match();
                                views.setTextViewText(R.id.hora_match,hour);
                            }
                            else
                            {
                                views.setTextViewText(R.id.fecha_tiempo_match,listMatch.get(position).getDate_match());
                                views.setTextViewText(R.id.hora_match,listMatch.get(position).getHour_match());
                            }
                        }
                        /****FECHA CAMPEONATO****/
                        views.setTextViewText(R.id.date_campeonato_match,listMatch.get(position).getDate_match() + " - " + listMatch.get(position).getCompetition_name());
                        views.setTextViewText(R.id.fecha_campeonato_match,""+listMatch.get(position).getDate_description());

                        //SETEA IMAGEN DE EQUIPO
                        final float scale = context.getResources().getDisplayMetrics().density;
                        // Crest size is 30 dp converted to pixels; at a density of 2.0 that is
                        // (int)(30*2.0) = 60 px, used for both width and height.
                        int pixels = (int) (30 * scale);
                        String img1 = "";
                        // A null crest URL becomes an empty string, which setCrest turns into the
                        // launcher icon.
                        if (listMatch.get(position).getTeam_A_escudo_XXS() != null)
                        {
                             img1 = listMatch.get(position).getTeam_A_escudo_XXS();
                        }
                        String img2 = "";
                        if (listMatch.get(position).getTeam_B_escudo_XXS() != null)
                        {
                            img2 = listMatch.get(position).getTeam_B_escudo_XXS();
                        }

                        // Any exception from either crest call is printed, so a bad crest still
                        // lets the text, buttons and update below go through.
                        try
                        {
                            setCrest(context, views, R.id.img_1, img1, pixels, appWidgetId);
                            setCrest(context, views, R.id.img_2, img2, pixels, appWidgetId);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // The previous arrow is disabled and made INVISIBLE at index 0, and the
                        // next arrow at the last index. INVISIBLE keeps their space, so the layout
                        // does not shift. A one-row list disables both.
                        if (position == 0)
                        {
                            views.setBoolean(R.id.lyt_previous,"setEnabled",false);
                            views.setViewVisibility(R.id.img_previous,View.INVISIBLE);
                        }
                        else
                        {
                            views.setBoolean(R.id.lyt_previous,"setEnabled",true);
                            views.setViewVisibility(R.id.img_previous,View.VISIBLE);
                        }

                        if (position == listMatch.size()-1)
                        {
                            views.setBoolean(R.id.lyt_next,"setEnabled",false);
                            views.setViewVisibility(R.id.img_next,View.INVISIBLE);
                        }
                        else
                        {
                            views.setBoolean(R.id.lyt_next,"setEnabled",true);
                            views.setViewVisibility(R.id.img_next,View.VISIBLE);
                        }

                        /****SETEA BOTON REFRESCAR PARA CADA WIDGET***/
                        Intent intentAccion = new Intent(context, MyAppWidgetProvider.class);
                        // The three broadcasts share the request code appWidgetId but have
                        // different actions, so they stay distinct PendingIntents. Here the
                        // refresh binding goes on lyt_actualizar, while setLayoutWidget binds
                        // BtnActualizar.
                        intentAccion.setAction(EVENTO_ACTUALIZAR);
                        intentAccion.putExtra("appWidgetId", appWidgetId);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,appWidgetId,intentAccion,PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.lyt_actualizar, pendingIntent);

                        /****SETEA BOTON NEXT PARA CADA WIDGET***/
                        Intent intentNext = new Intent(context, MyAppWidgetProvider.class);
                        intentNext.setAction(EVENTO_NEXT);
                        intentNext.putExtra("appWidgetId", appWidgetId);
                        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context,appWidgetId,intentNext,PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.lyt_next, pendingIntentNext);

                        /****SETEA BOTON PREVIOUS PARA CADA WIDGET***/
                        Intent intentPrevious = new Intent(context, MyAppWidgetProvider.class);
                        intentPrevious.setAction(EVENTO_PREVIOUS);
                        intentPrevious.putExtra("appWidgetId", appWidgetId);
                        PendingIntent pendingIntentPrevious = PendingIntent.getBroadcast(context,appWidgetId,intentPrevious,PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.lyt_previous, pendingIntentPrevious);

                        Intent matchIntent = new Intent(context, MainActivity.class);
                        // NEW_TASK is required to start an activity from a widget click. Only a
                        // positive match_id adds the section and match extras; otherwise
                        // MainActivity opens without them.
                        matchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (listMatch.get(position).getMatch_id() > 0)
                        {
                            matchIntent.putExtra("seccion", "5");
                            matchIntent.putExtra("idPartidoNoticia", ""+listMatch.get(position).getMatch_id());
                        }
                        PendingIntent pendingIntentOpen = PendingIntent.getActivity(context,appWidgetId,matchIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.ly_contenedor, pendingIntentOpen);
                        // A full update, replacing the whole view tree sent earlier by
                        // setLayoutWidget or showGoneLayout.
                        appWidgetManager.updateAppWidget(appWidgetId,views);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Log.e(TAG,"listMatch.size() is 0");
            }
        }
        else
        {
            Log.e(TAG,"listMatch  is null");
        }
    }

    /**
     * Shows ic_launcher for an empty crest URL, which Picasso refuses, and loads any other URL.
     */
    private static void setCrest(Context context, RemoteViews views, int viewId, String img, int pixels, int appWidgetId)
    {
        if (img.isEmpty())
        {
            views.setImageViewResource(viewId,R.mipmap.ic_launcher);
        }
        else
        {
            // resize makes a square bitmap of the given pixel size. into with the widget id array
            // updates that widget's image view when the download finishes, after this method has
            // returned.
            Picasso.with(context)
                    .load(img)
                    .error(R.mipmap.ic_launcher)
                    .resize(pixels, pixels).into(views,viewId,new int[]{appWidgetId});
        }
    }

    /**
     * Each of these helpers sends a RemoteViews of cs_app_widget with only the visibility
     * changes it sets.
     */
    private static void showLayout(Context context,AppWidgetManager appWidgetManager,int appWidgetId)
    {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cs_app_widget);
        views.setViewVisibility(R.id.progress,View.GONE);
        views.setViewVisibility(R.id.BtnActualizar,View.VISIBLE);
        // partiallyUpdateAppWidget merges these two visibility changes into the current views, so
        // the drawn match and its click bindings stay in place.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId,views);
    }

    private static void showLoading(Context context,AppWidgetManager appWidgetManager,int appWidgetId)
    {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cs_app_widget);
        views.setViewVisibility(R.id.progress,View.VISIBLE);
        views.setViewVisibility(R.id.BtnActualizar,View.GONE);
        // Also a partial update, so the match stays visible under the progress view while a fetch
        // runs; hiding BtnActualizar prevents a second tap during the request.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId,views);
    }

    private static void showGoneLayout(Context context,AppWidgetManager appWidgetManager,int appWidgetId)
    {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cs_app_widget);
        views.setViewVisibility(R.id.ly_contenedor,View.INVISIBLE);
        // updateAppWidget replaces the whole view tree. Until the next full update, the widget
        // therefore has only the container hidden and no click bindings.
        appWidgetManager.updateAppWidget(appWidgetId,views);
    }
    private static void showVisibleLayout(Context context,AppWidgetManager appWidgetManager,int appWidgetId)
    {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cs_app_widget);
        // Sends a full update that only makes the container visible, also without click bindings.
        views.setViewVisibility(R.id.ly_contenedor,View.VISIBLE);
        appWidgetManager.updateAppWidget(appWidgetId,views);
    }
    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds. For example, 3723000 ms
     * gives "01:02:03". Hours are not wrapped at 24, so 90000000 ms gives "25:00:00".
     */
    private static String hmsTimeFormatter(long milliSeconds)
    {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }




}
