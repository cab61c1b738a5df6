/*
 * Shows one team's page: a header with the team's name, crest and a horizontal strip of matches, a
 * row of statistics, up to five recent results, and a news list that can hold ads, photo galleries
 * and an "other sports" block. All of it comes from one Retrofit call keyed by the "id" argument.
 * An error body containing "AccessDenied" is retried once on a second rest adapter; any other
 * failure shows a retry button. After each successful load, postexecute rebuilds every section
 * and, if a match is live, starts a one-minute countdown that reveals a tap-to-refresh banner.
 * Scrolling the news list slides the header up, and once it is fully collapsed the handle can be
 * dragged to reopen it.
 */
package com.ralderex.clarosports.EquipoFavorito.Fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.tutoshowcase.TutoShowcase;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.EquipoFavorito.Entities.EstadisticasTeamFav;
import com.ralderex.clarosports.EquipoFavorito.Entities.LastMatchesData;
import com.ralderex.clarosports.EquipoFavorito.Interfaces.IFavTeam;
import com.ralderex.clarosports.Home.Adapters.CabeceraEncuentrosAdapter;
import com.ralderex.clarosports.Home.Adapters.NoticiasAdapter2;
import com.ralderex.clarosports.Home.Entities.MainNewsHome;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.OtrosDeportesHome;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.HeightFloatEvaluator;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.swipetoloadlayout.OnRefreshListener;
import com.ralderex.clarosports.swipetoloadlayout.SwipeToLoadLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so the pull-to-refresh layout calls onRefresh on this fragment.
 */
public class EquiposFavoritosFragment extends Fragment implements OnRefreshListener{
    private View v;
    private Context ctx;


    private FrameLayout ly_cabecera_contenedor;
    private RelativeLayout ly_cabecera_home;
    private LinearLayout handle_flap;
    private ImageView flecha_expand;
    /**
     * Sum of every dy the news list's scroll listener has reported since the last adapter reset;
     * autoscrollHeader2 turns it into the header's offset.
     */
    private int  mTotalScrolled = 0;

    /**
     * Most recent request; fetchdata and refetchdata each overwrite it.
     */
    private Call<IFavTeam.TeamDatos> call;
    /**
     * Last successful response body. The initialize and set methods read from it without null
     * checks, so they run only after postexecute has checked that it and its data are non-null.
     */
    private IFavTeam.TeamDatos mEqFav;
    private RecyclerView headerRecView;
    private RecyclerView lista_noticias;

    //Loading nuevo
    private LinearLayout linear_loading;
    private ProgressBar progress;
    private Button retry;
    private String Tag = "Equipo Fav";

    /**
     * Team id sent with each request, taken from the "id" argument; stays empty when the fragment
     * has no arguments.
     */
    private String id ="";
    /**
     * Stroke width in pixels for the stat and result boxes, read in onActivityCreated; it stays 0
     * until then.
     */
    private int strokeWidth;
    private SwipeToLoadLayout swipeLayout;
    /**
     * True while a pull-to-refresh or share-triggered reload runs. It makes fetchdata skip the
     * full-screen loading view and makes postexecute or showRetry stop the refresh spinner and
     * clear the flag.
     */
    private boolean isswipetoupdate = false;

    private LinearLayout ly_need_refresh;
    private CountDownTimer countDownTimer;
    /**
     * How long a live match plays before the refresh banner appears: 60000 ms is one minute.
     */
    private long tiempoDeEspera = 60000;
    /**
     * True when the last response had at least one match with state id 2.
     */
    private boolean isplaying = false;

    private LinearLayout ly_blackout;

    /**
     * Set by the news adapter's popup callback; while it is true, onResume dismisses
     * popupWindowReference.
     */
    private boolean isopenPopupWindow = false;
    private PopupWindow popupWindowReference;

    /**
     * Distance in pixels the header travels between fully shown (Y 0) and fully collapsed (Y
     * -setPoint).
     */
    private float setPoint = 0;
    /**
     * True only once scrolling has collapsed the header fully; the handle's touch listener drags
     * the header only in that state.
     */
    private boolean puedeAbrirConLaMano = false;
    /**
     * True after the user drags the header open; while it is set, scrolling leaves the header
     * where the drag put it.
     */
    private boolean pestaniaAbiertaConLaMano = false;
    /**
     * Full height of the header space; translating the swipe header by this much hides it while a
     * load runs.
     */
    private float alturaCabecera = 0;

    /**
     * Remembers which arrow image is showing, so scroll events don't set the same up arrow again
     * and again.
     */
    private boolean esFlechaUp = false;

    private OnFavTeamEventListener onFavTeamEventListener;
    /**
     * Callbacks to the host. Each call site checks for null, so the fragment also works with no
     * listener set.
     */
    public interface OnFavTeamEventListener{
        void onItemSelected(MainNewsHome mainNewsHome);
        void onUpdateIcon();
        void onMatchSelected(int id_match);
        void onBackTohome();
    }

    /**
     * Pull-to-refresh header view, found in onViewCreated; translateSwipeHeader moves it.
     */
    private View swipeHeader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates and wires views. Loading waits for onActivityCreated, once strokeWidth and
        // the header sizes are known.
        v = inflater.inflate(R.layout.fragment_team_fav2, container, false);
        ctx = getActivity();

        linear_loading = (LinearLayout) v.findViewById(R.id.linear_loading);
        progress = (ProgressBar)v.findViewById(R.id.progress);
        retry = (Button)v.findViewById(R.id.retry);

        TextView nombre_tabla = (TextView) v.findViewById(R.id.titulo_nombre);

        ly_cabecera_home = (RelativeLayout)v.findViewById(R.id.ly_cabecera_home);
        handle_flap = (LinearLayout)v.findViewById(R.id.handler_flap);
        ly_cabecera_contenedor =(FrameLayout)v.findViewById(R.id.ly_cabecera_contenedor);
        flecha_expand = (ImageView)v.findViewById(R.id.flecha_expand);

        headerRecView = (RecyclerView)v.findViewById(R.id.encuentros);

        swipeLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);

        lista_noticias = (RecyclerView)v.findViewById(R.id.swipe_target);

        ly_need_refresh = (LinearLayout)v.findViewById(R.id.ly_need_refresh);

        // The blackout dims the screen while a share popup from the news adapter is open; tapping
        // it hides the blackout.
        ly_blackout = (LinearLayout)v.findViewById(R.id.ly_blackout);
        ly_blackout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBlackout();
            }
        });

        // A missing "isfavorite" reads as false, so the title switches to the "viewing" label
        // unless the argument is true.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            boolean esfavorito = bundle.getBoolean("isfavorite");
            if (!esfavorito){
                nombre_tabla.setText("ESTA VIENDO");
            }
        }

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchdata();
            }
        });

        // Tapping the banner cancels the countdown before reloading, so stopCountDownTimer needs
        // countDownTimer to be set at this point.
        ly_need_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopCountDownTimer();
                fetchdata();
                ly_need_refresh.setVisibility(View.GONE);
            }
        });

        ImageView boton_cambio = (ImageView)v.findViewById(R.id.cambio_equipo);
        boton_cambio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The change-team icon only notifies the host; the fragment itself does nothing
                // else.
                if (onFavTeamEventListener != null)
                    onFavTeamEventListener.onBackTohome();
            }
        });
        return v;
    }

    private void showBlackout() {
        if (getActivity() != null) {
            ly_blackout.setVisibility(View.VISIBLE);
        }
    }

    private void hideBlackout() {
        if (getActivity() != null) {
            ly_blackout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeHeader = view.findViewById(R.id.swipe_refresh_header);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setPoint is the header space minus its offset and the team header's height, which is how
        // far the header can slide up. alturaCabecera is the whole space. For example, dimensions
        // of 250, 20 and 80 px give a setPoint of 150. The swipe header is pushed down by the full
        // height so it stays hidden until a response arrives.
        strokeWidth =  (int) getResources().getDimension(R.dimen.fav_stroke_width);

        // El valor para animar
        setPoint =
                getResources().getDimension(R.dimen.ly_espacio_fav_height)
                        -
                getResources().getDimension(R.dimen.ly_espacio_offset_fav)
                        -
                getResources().getDimension(R.dimen.ly_cab_team);

        // El valor para ocultarla
        this.alturaCabecera =
                getResources().getDimension(R.dimen.ly_espacio_fav_height);
        // Ocultamos la Cabecera
        translateSwipeHeader(this.alturaCabecera);

        // The first load runs only after these values are set, because fetchdata and postexecute
        // use alturaCabecera and strokeWidth.
        fetchdata();
    }


    private void displayTutoConfEqFav() {
        if (getActivity() != null) {

            // A null preference means the tutorial has never been shown. The flag is saved right
            // after show(), so the overlay appears only once until the preference is cleared.
            String preferences_tuto = PreferencesHelper.getPreference(getActivity(),"TUTO_SHOWCASE_CONFIG_EQ_FAV");

            if (preferences_tuto == null) {

                TutoShowcase tutoShowcase = TutoShowcase.from(getActivity())
                        .setListener(new TutoShowcase.Listener() {
                            @Override
                            public void onDismissed() {
                            }
                        })
                        .setContentView(R.layout.tuto_showcaseview_tuto3)
                        .setFitsSystemWindows(true)
                        .on(R.id.v_dummy_showcase)
                        .addCircle(1.5f)
                        .onClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });


                tutoShowcase.show();
                PreferencesHelper.savePreference(getActivity(), "TUTO_SHOWCASE_CONFIG_EQ_FAV", "true");
            }

        }
    }

    /**
     * mutate() gives this view its own copy of the background drawable, so changing its stroke
     * doesn't recolor other views that share the same background resource.
     */
    private void pintarStrokeAndText(LinearLayout ly,TextView data,TextView desc, int color){
        GradientDrawable layout_pos = (GradientDrawable)ly.getBackground().mutate();
        layout_pos.setStroke(strokeWidth, color);
        data.setTextColor(color);
        desc.setTextColor(color);
    }

    /**
     * Colors go on all six boxes even when statistics are null; the numbers and labels are set
     * only when statistics are present. The points box reuses the PJ color.
     */
    private void initializeEstadisticas() {
        if (getActivity() != null) {
            int Tcolor;
            // Posicion de la tabla
            Tcolor = ctx.getResources().getColor(R.color.posicion_color);
            LinearLayout ly_posicion_tabla = (LinearLayout) v.findViewById(R.id.pos_tabla);
            TextView posicion_tabla = (TextView) v.findViewById(R.id.pos_tabla_valor);
            TextView posicion_tabla_desc = (TextView) v.findViewById(R.id.pos_tabla_desc);
            pintarStrokeAndText(ly_posicion_tabla, posicion_tabla, posicion_tabla_desc, Tcolor);

            //PJ
            Tcolor = ctx.getResources().getColor(R.color.PJ);
            LinearLayout pj = (LinearLayout) v.findViewById(R.id.pj);
            TextView pj_valor = (TextView) v.findViewById(R.id.pj_valor);
            TextView pj_desc = (TextView) v.findViewById(R.id.pj_desc);
            pintarStrokeAndText(pj, pj_valor, pj_desc, Tcolor);

            //PG
            Tcolor = ctx.getResources().getColor(R.color.PG);
            LinearLayout pg = (LinearLayout) v.findViewById(R.id.pg);
            TextView pg_valor = (TextView) v.findViewById(R.id.pg_valor);
            TextView pg_desc = (TextView) v.findViewById(R.id.pg_desc);
            pintarStrokeAndText(pg, pg_valor, pg_desc, Tcolor);

            //PE
            Tcolor = ctx.getResources().getColor(R.color.PE);
            LinearLayout pe = (LinearLayout) v.findViewById(R.id.pe);
            TextView pe_valor = (TextView) v.findViewById(R.id.pe_valor);
            TextView pe_desc = (TextView) v.findViewById(R.id.pe_desc);
            pintarStrokeAndText(pe, pe_valor, pe_desc, Tcolor);

            //PP
            Tcolor = ctx.getResources().getColor(R.color.PP);
            LinearLayout pp = (LinearLayout) v.findViewById(R.id.pp);
            TextView pp_valor = (TextView) v.findViewById(R.id.pp_valor);
            TextView pp_desc = (TextView) v.findViewById(R.id.pp_desc);
            pintarStrokeAndText(pp, pp_valor, pp_desc, Tcolor);

            //PUNTOS
            Tcolor = ctx.getResources().getColor(R.color.PJ);
            LinearLayout puntos = (LinearLayout) v.findViewById(R.id.puntos);
            TextView puntos_valor = (TextView) v.findViewById(R.id.puntos_valor);
            TextView puntos_desc = (TextView) v.findViewById(R.id.puntos_desc);
            pintarStrokeAndText(puntos, puntos_valor, puntos_desc, Tcolor);

            // Relies on postexecute having checked that mEqFav and its data are non-null.
            EstadisticasTeamFav data_estadisticas = mEqFav.getData().getStatistics();
            if (data_estadisticas != null) {
                //datos de la tabla
                posicion_tabla.setText(data_estadisticas.getPosition());

                //PJ
                pj_valor.setText("" + data_estadisticas.getMatches_played());
                pj_desc.setText("PJ");

                //PG
                pg_valor.setText("" + data_estadisticas.getMatches_won());
                pg_desc.setText("PG");

                //PE
                pe_valor.setText("" + data_estadisticas.getMatches_draw());
                pe_desc.setText("PE");

                //PP
                pp_valor.setText("" + data_estadisticas.getMatches_lost());
                pp_desc.setText("PP");

                //Puntos
                puntos_valor.setText("" + data_estadisticas.getPoints());
                puntos_desc.setText("PUNTOS");
            }
        }
    }

    /**
     * Clears the row first so a reload replaces the old tiles. It walks the list from the end and
     * adds only indices at or above size - 5, so at most five tiles appear, with the last entry
     * first. For example, seven results add indices 6, 5, 4, 3 and 2 in that order; three results
     * add 2, 1 and 0.
     */
    private void initializeUltimos(){
        if (getActivity() != null) {
            List<LastMatchesData> ultimos = mEqFav.getData().getFechas_results();
            LinearLayout lineal = (LinearLayout) v.findViewById(R.id.ultimos_resultados);
            lineal.removeAllViews();

            if (ultimos.size() > 0) {
                for (int i = ultimos.size() - 1; i >= 0; i--) {
                    //creamos las fechas
                    if (i >= ultimos.size() - 5) {
                        try {
                            // If building one tile fails, the error is logged and that tile is
                            // skipped, so the rest of the row still fills.
                            lineal.addView(CreateMatchResultado(ultimos.get(i)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates one result tile with the match's letter and formatted date, colors its stroke and
     * letter, and sizes it to a sixth of the screen width. Returns null when the fragment has no
     * activity.
     */
    private View CreateMatchResultado(LastMatchesData ultimo_partido){
        if (getActivity() != null) {
            View item_resultado = getActivity().getLayoutInflater().inflate(R.layout.last_result_item_team_fav, null);

            LinearLayout bkgrnd_color_stroke = (LinearLayout) item_resultado.findViewById(R.id.bkgrnd_stroke_item);
            TextView tipo_resultado = (TextView) item_resultado.findViewById(R.id.tipo_resultado);
            TextView fecha_resultado = (TextView) item_resultado.findViewById(R.id.fecha_resultado);

            tipo_resultado.setText(ultimo_partido.getResultado());
            fecha_resultado.setText(Utils.getIntFecha(ultimo_partido.getFecha()));


            GradientDrawable layout_pos = (GradientDrawable) bkgrnd_color_stroke.getBackground().mutate();
            // Only "G", "E" and "P" get the won, drawn and lost colors; any other letter keeps the
            // layout's default stroke and text color.
            switch (ultimo_partido.getResultado()) {
                case "G":
                    //	Caso ganado
                    layout_pos.setStroke(strokeWidth, ctx.getResources().getColor(R.color.PG));
                    tipo_resultado.setTextColor(ctx.getResources().getColor(R.color.PG));
                    break;
                case "E":
                    //	Caso empatado
                    layout_pos.setStroke(strokeWidth, ctx.getResources().getColor(R.color.PE));
                    tipo_resultado.setTextColor(ctx.getResources().getColor(R.color.PE));
                    break;
                case "P":
                    //	Caso perdido
                    layout_pos.setStroke(strokeWidth, ctx.getResources().getColor(R.color.PP));
                    tipo_resultado.setTextColor(ctx.getResources().getColor(R.color.PP));
                    break;
            }


            // Each tile takes a sixth of the screen. For example, a 1080 px screen gives 180 px
            // tiles, so five tiles fill 900 px.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getScreenWidth() / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
            item_resultado.setLayoutParams(param);

            return item_resultado;
        }
        return null;
    }

    /**
     * Returns 0 when there is no activity or window manager, which makes each result tile zero
     * pixels wide.
     */
    private int getScreenWidth() {
        if (getActivity() != null && getActivity().getWindowManager() != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


            return displaymetrics.widthPixels;
        }
        return 0;
    }

    /**
     * Hides the swipe header and, for a normal load, shows the loading view before the request
     * goes out. In every outcome the callback moves the swipe header back to 0.
     */
    private void fetchdata(){
        translateSwipeHeader(this.alturaCabecera);

        if (!isswipetoupdate)
        showLoading();

        IFavTeam rest;
        Log.e("tag","");
        rest = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IFavTeam.class);
        call = rest.getFavTeam(id);
        call.enqueue(new Callback<IFavTeam.TeamDatos>() {
            @Override
            public void onResponse(Call<IFavTeam.TeamDatos> call, Response<IFavTeam.TeamDatos> response) {
                translateSwipeHeader(0.0f);
                if(response.isSuccessful()){
                    Log.e(Tag, "Respuesta exitosa");

                    mEqFav = null;
                    mEqFav = response.body();
                    postexecute();

                }
                else{
                    // An error body containing "AccessDenied" triggers one retry on the second
                    // adapter. Any other error text, or an IOException while reading it, shows the
                    // retry button.
                    try {
                        String res = response.errorBody().string();
                        if(res.contains("AccessDenied")){
                            Log.e("error access denied", "Yes");
                            refetchdata();
                        }
                        else{
                            showRetry();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        showRetry();
                    }
                    Log.e(Tag, "Error en la petici\u00f3n");

                }
            }

            @Override
            public void onFailure(Call<IFavTeam.TeamDatos> call, Throwable t) {
                translateSwipeHeader(0.0f);
                showRetry();
                Log.e(Tag, "Error en la petici\u00f3n onFailure");
                t.printStackTrace();
            }
        });

    }

    // Fetch de Dev5 por si hay error
    private void refetchdata(){
        // Same flow as fetchdata but against getRestAdapterDev5. It never shows the loading view
        // and has no further fallback: any failure goes to showRetry.
        translateSwipeHeader(this.alturaCabecera);

        IFavTeam rest;

        Log.e("tag", "");
        rest = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IFavTeam.class);
        call = rest.getFavTeamDev5(id);
        call.enqueue(new Callback<IFavTeam.TeamDatos>() {
            @Override
            public void onResponse(Call<IFavTeam.TeamDatos> call, Response<IFavTeam.TeamDatos> response) {
                translateSwipeHeader(0.0f);
                if(response.isSuccessful()){
                    Log.e(Tag, "Respuesta exitosa");

                    mEqFav = null;
                    mEqFav = response.body();
                    postexecute();

                }
                else{
                    showRetry();
                    Log.e(Tag, "Error en la petici\u00f3n");
                }
            }

            @Override
            public void onFailure(Call<IFavTeam.TeamDatos> call, Throwable t) {
                translateSwipeHeader(0.0f);
                showRetry();
                Log.e(Tag, "Error en la petici\u00f3n onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Any exception while moving the header is logged and ignored. This includes a null
     * swipeHeader before onViewCreated has set it.
     */
    private void translateSwipeHeader(float amount){
        try{
            if (getActivity() != null)
            swipeHeader.setTranslationY(amount);

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Runs after each successful response. It fills the header, statistics, results and news in
     * that order. Then it either hides the loading view or, for a swipe reload, stops the spinner
     * and clears isswipetoupdate. A null body or null data goes to showRetry instead.
     */
    private void postexecute() {
        if (getActivity() != null) {
            if (mEqFav != null && mEqFav.getData() != null) {
                //Llenamos el header principal
                setCabeceraData(mEqFav.getData().getMatches());
                //llenamos datos tabla
                initializeEstadisticas();
                //LLenamos últimos resultados
                initializeUltimos();

                //Llenamos lista final de noticias
                ArrayList<MainNewsHome> noticias = createListaNoticias();
                //Iniciar lista de noticias
                setNoticiasData(noticias);

                if (!isswipetoupdate) {
                    showLayout();
                } else {
                    swipeLayout.setRefreshing(false);
                    isswipetoupdate = false;
                }

                // Cancels the previous countdown before a new one may start, so a reload doesn't
                // leave the old timer running next to the new one.
                if (countDownTimer != null)
                    stopCountDownTimer();
                // A new one-minute countdown starts only when some match is live.
                isplaying = getEstadoEncuentros();
                if (isplaying)
                    startCountDownTimer(tiempoDeEspera);
            } else {
                showRetry();
            }
        }

    }

    /**
     * Returns true if any match has state id 2. The loop checks every entry without stopping
     * early, and an empty list gives false.
     */
    private boolean getEstadoEncuentros(){
        List<MatchHome> matchs = mEqFav.getData().getMatches();
        boolean isplaying=false;

        for (int i = 0; i < matchs.size(); i++){
            if (matchs.get(i).getState_id() == 2) {
                isplaying = true;
            }
        }

        return isplaying;
    }

    /**
     * Maps each news entry to a row type by tipo_id: 1 is news, 2 is an ad sized by
     * tipo_publicidad ("big" or "little", ignoring case), 3 is a photo gallery. Any other id, or
     * an ad with another size, stays DEFAULT. Galleries without gal1 are dropped, and a non-null
     * other-sports list becomes one final row.
     */
    private ArrayList<MainNewsHome> createListaNoticias(){

        ArrayList<MainNewsHome> lista = new ArrayList<>();

        List<NewsDataHome> list_noticias = mEqFav.getData().getNews();
        List<OtrosDeportesHome> otros_deportes = mEqFav.getData().getOtros_new();

        //Estructura final de las noticias

        //Recorremos el encuentro para agregarlo a la lista final

        if (list_noticias != null) {
            // For example, ids 1, 3 (without gal1) and 2 ("little"), plus other sports, give
            // NOTICIA, PUBLICIDAD_PEQUEÑA and OTROS_DEPORTES.
            for (int i = 0; i < list_noticias.size(); i++) {

                MainNewsHome.NewsTipo tipo_enum = MainNewsHome.NewsTipo.DEFAULT;

                NewsDataHome noticia = list_noticias.get(i);
                int tipo_data = noticia.getTipo_id();
                boolean isVisualized = true;

                if (tipo_data == 1) {
                    tipo_enum = MainNewsHome.NewsTipo.NOTICIA;
                } else if (tipo_data == 2) {
                    if (noticia.getTipo_publicidad().equalsIgnoreCase("big")) {
                        tipo_enum = MainNewsHome.NewsTipo.PUBLICIDAD_GRANDE;
                    } else if (noticia.getTipo_publicidad().equalsIgnoreCase("little")) {
                        tipo_enum = MainNewsHome.NewsTipo.PUBLICIDAD_PEQUEÑA;
                    }
                } else if (tipo_data == 3) {
                    tipo_enum = MainNewsHome.NewsTipo.GALERIA_FOTOS;

                    if (noticia.getGal1() == null) {
                        isVisualized = false;
                    }
                }

                if (isVisualized)
                    lista.add(new MainNewsHome(tipo_enum, noticia));
            }

        }

        if (otros_deportes != null){
            lista.add(new MainNewsHome(MainNewsHome.NewsTipo.OTROS_DEPORTES,otros_deportes));
        }

        return lista;
    }


    /**
     * Sets the name and crest from the response info and installs a new horizontal adapter over
     * the given matches on every load. Tapping a match forwards its match id to the host.
     */
    private void setCabeceraData(List<MatchHome> data_matchs){
        if (getActivity() != null) {

            TextView nombre = (TextView) v.findViewById(R.id.nombre_eq_fav);
            ImageView img_cabecera = (ImageView) v.findViewById(R.id.img_eq_fav);

            nombre.setText(mEqFav.getData().getInfo().getName());

            Utils.loadImage(mEqFav.getData().getInfo().getImgEscudo(), img_cabecera);


            //Iniciar adapter
            CabeceraEncuentrosAdapter ec = new CabeceraEncuentrosAdapter(data_matchs, headerRecView, getActivity(), new CabeceraEncuentrosAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MatchHome matchHome) {
                    if (onFavTeamEventListener != null)
                        onFavTeamEventListener.onMatchSelected(matchHome.getMatch_id());
                }
            });
            headerRecView.setAdapter(ec);
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            headerRecView.setLayoutManager(llm);
            headerRecView.setHasFixedSize(true);

        }
    }


    /**
     * Builds a new adapter for the news list on each load, after inserting an empty item at index
     * 0 to serve as the header. With the three-row example above, the list becomes four items.
     */
    private void setNoticiasData(ArrayList<MainNewsHome> noticias){
        if (getActivity() != null) {
            Log.d(Tag,"estamos en noticias");
            if (noticias != null) {
                noticias.add(0, new MainNewsHome());//Header
            }

            NoticiasAdapter2 noticiaAdapter = new NoticiasAdapter2(noticias, lista_noticias, getActivity(), new NoticiasAdapter2.OnItemClickListener() {

                @Override
                public void onItemClick(MainNewsHome matchHome) {
                    if (onFavTeamEventListener != null)
                        onFavTeamEventListener.onItemSelected(matchHome);
                }

                @Override
                public void onClickSave(boolean save, int index) {
                    if (onFavTeamEventListener != null)
                        onFavTeamEventListener.onUpdateIcon();
                }

                @Override
                public void onDismissPopUpShare() {
                    hideBlackout();
                }

                @Override
                public void onShareRefresh(MainNewsHome.NewsTipo tipo) {
                    // A share refresh reloads the page the swipe way, without the loading view,
                    // except for gallery and video rows.
                    if (tipo != MainNewsHome.NewsTipo.GALERIA_FOTOS && tipo != MainNewsHome.NewsTipo.VIDEO) {
                        isswipetoupdate = true;
                        fetchdata();
                    }
                }

                @Override
                public void onProximosPartidosClicked() {

                }

                @Override
                public void onFutbolClaroAccess() {

                }

                @Override
                public void onOpenPopUp(boolean icon, PopupWindow window) {

                    // Remembers the popup so onResume can dismiss it, and dims the screen while
                    // the popup is open.
                    isopenPopupWindow = icon;
                    popupWindowReference = window;

                    if (isopenPopupWindow) {
                        showBlackout();
                    } else {
                        hideBlackout();
                    }
                }
            }, false,false,false);
            lista_noticias.setAdapter(noticiaAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            lista_noticias.setLayoutManager(llm);
            lista_noticias.setHasFixedSize(true);

            // A new adapter starts at the top, so the scroll sum and both drag flags are reset to
            // match.
            puedeAbrirConLaMano = false;
            pestaniaAbiertaConLaMano = false;
            mTotalScrolled = 0;

            // The RecyclerView outlives each adapter, so the scroll listener is added only once.
            // Adding it on every load would stack listeners and count each dy more than once.
            if (isfirstime) {
                isfirstime = false;


                lista_noticias.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Lógica de muestra
                        mTotalScrolled += dy;

                        // AutoScroll Texto Header
                        autoscrollHeader2(dy);
                    }

                });

            }

            if (getActivity()!= null){
                displayTutoConfEqFav();
            }
        }
    }

    /**
     * Turns the scroll sum into a header position through mostrar = 1 - scrolled / setPoint. With
     * setPoint 150: scrolling 75 gives 0.5, so the header moves up 75 and keeps the up arrow.
     * Scrolling 150 gives 0, so the header is fully up, shows the down arrow and allows dragging.
     * Scrolling 200 gives about -0.33 and takes the else branch.
     */
    private void autoscrollHeader2(int amount){
        //   Calculando
        float alturaCabecera = mTotalScrolled;
        float mostrar = (float) 1.0 - ( alturaCabecera / this.setPoint );


        // Back at the top, any hand-opened state is cleared and the container stops taking clicks.
        if(mTotalScrolled==0){
            pestaniaAbiertaConLaMano = false;
            flecha_expand.setImageResource(R.drawable.flecha_up_busqueda_titulo);
            ly_cabecera_contenedor.setClickable(false);
        }

        // Within range, the header follows the scroll unless the user dragged it open, in which
        // case it stays where the drag left it.
        if (mostrar >= 0){
            if (!pestaniaAbiertaConLaMano) {
                ly_cabecera_home.setTranslationY(-alturaCabecera);

                if (mostrar > 0) {
                    if (!esFlechaUp) {
                        flecha_expand.setImageResource(R.drawable.flecha_up_busqueda_titulo);
                        esFlechaUp = true;
                    }
                }
                else {
                    flecha_expand.setImageResource(R.drawable.flecha_busqueda_titulo);
                    esFlechaUp = false;
                }
            }

            // Dragging by hand is allowed only at exactly 0, the fully collapsed point; the
            // container takes clicks only then.
            if (mostrar == 0){
                puedeAbrirConLaMano = true;
            }
            else {
                puedeAbrirConLaMano = false;
            }
            ly_cabecera_contenedor.setClickable(mostrar == 0);
        }
        else {


            // Si la Cabecera NO puede abrirse
            // Animar la pestaña para arriba

            if ( (amount > 0 && pestaniaAbiertaConLaMano) || !puedeAbrirConLaMano) {
                // Closing a hand-opened header while scrolling down takes 400 ms; the quick
                // catch-up close, when the header wasn't yet marked draggable, takes 50 ms.
                long duration = 50;
                if (amount > 0 && pestaniaAbiertaConLaMano)
                    duration = 400;

                float dummy_y = ly_cabecera_home.getY();
                // Animates from the header's current Y to -setPoint, using a HeightFloatEvaluator
                // that is given the header view.
                ValueAnimator vAnimator = ValueAnimator.ofObject(new HeightFloatEvaluator(ly_cabecera_home), dummy_y, -this.setPoint);
                vAnimator.setDuration(duration);
                // An OvershootInterpolator with tension 0 eases into the target without passing
                // it.
                vAnimator.setInterpolator(new OvershootInterpolator(0));
                vAnimator.start();


                flecha_expand.setImageResource(R.drawable.flecha_busqueda_titulo);
                esFlechaUp = false;
                // Actualizando variables
                pestaniaAbiertaConLaMano = false;
            }

            // Past the collapse point, dragging is allowed and the container takes clicks.
            puedeAbrirConLaMano = true;
            ly_cabecera_contenedor.setClickable(true);
        }
    }

    private void showLayout() {
        if (getActivity() != null)
        linear_loading.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
        }
    }

    /**
     * Also ends a swipe reload, so the spinner doesn't keep turning after a failure.
     */
    private void showRetry() {
        if (isswipetoupdate) {
            swipeLayout.setRefreshing(false);
            isswipetoupdate = false;
        }
        if (getActivity() != null) {
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {

            // Dismisses a share popup that was still open when the fragment left the screen.
            if (isopenPopupWindow) {
                popupWindowReference.dismiss();
            }

            //Listener de la cabecera
            handle_flap.setOnTouchListener(new View.OnTouchListener() {
                // Per-gesture state kept inside the listener: the finger's Y at press, its last Y,
                // the direction of the last move, and the header's Y at press.
                float yStart = 0;
                float yFingerStart = 0;
                boolean directionDown = false;
                float posActual = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // All drag handling depends on puedeAbrirConLaMano, which
                            // autoscrollHeader2 sets once the header is fully collapsed.
                            if (puedeAbrirConLaMano) {
                                yStart = motionEvent.getRawY();
                                yFingerStart = motionEvent.getRawY();
                                posActual = ly_cabecera_home.getY();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:

                            if(puedeAbrirConLaMano) {

                                // Calculando distancia
                                float mover = motionEvent.getRawY() - yStart;
                                // The header follows the finger from where it was at press, and
                                // positions outside 0 to -setPoint are ignored, so it stops at
                                // either end. For example, with setPoint 150 and the header at
                                // -150, a 60 px drag down puts it at -90.
                                float fTranslationY = posActual + mover;
                                // Validando que las coordenadas esten en el rango
                                if ( (fTranslationY <= 0) &&  (fTranslationY >= -setPoint)) {
                                    ly_cabecera_home.setY(fTranslationY);
                                }

                                // The direction comes only from the last move event, so a small
                                // upward motion just before release closes the header even after a
                                // long downward drag.
                                directionDown = motionEvent.getRawY() > yFingerStart;
                                yFingerStart = motionEvent.getRawY();
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:

                            if (puedeAbrirConLaMano) {

                                float ly_fView;
                                // On release, the header snaps fully open (0) if the finger was
                                // last moving down, and fully closed (-setPoint) otherwise, over
                                // 300 ms.
                                if (directionDown) {
                                    ly_fView = 0;
                                } else
                                    ly_fView = -setPoint;


                                float dummy_y = ly_cabecera_home.getY();
                                ValueAnimator vAnimator = ValueAnimator.ofObject(new HeightFloatEvaluator(ly_cabecera_home), dummy_y, ly_fView);
                                vAnimator.setDuration(300);
                                vAnimator.setInterpolator(new OvershootInterpolator(0));
                                setupAnimator(vAnimator, directionDown);
                                vAnimator.start();

                                // Actualizando variables
                                pestaniaAbiertaConLaMano = directionDown;
                                // Flipping the flag means a tap with no movement toggles: it uses
                                // the opposite direction from the previous release.
                                directionDown = !directionDown;
                            } else {
                                // Simulando el comportamiento de scroll en el recyclerview
                                float dummy_y = ly_cabecera_home.getY();
                                // While the header can't be dragged, releasing on the handle
                                // scrolls the list by the header's Y plus the header height
                                // without the handle, minus the name height. The list's scroll
                                // then moves the header through autoscrollHeader2.
                                int scrollAmount = (int) (dummy_y + getResources().getDimension(R.dimen.ly_cab_sin_handle)
                                        - getResources().getDimension(R.dimen.ly_nombre_height));
                                lista_noticias.smoothScrollBy(0, scrollAmount);
                                flecha_expand.setImageResource(R.drawable.flecha_busqueda_titulo);
                            }
                            break;
                    }


                    // Returning true consumes every event, so this view keeps receiving MOVE and
                    // UP after DOWN.
                    return true;
                }
            });
        }
    }

    /**
     * Changes the arrow only when the animation ends. The flag is the touch listener's
     * directionDown: true (header opened) shows the up arrow, false shows the down arrow. Nothing
     * changes if the fragment has lost its activity.
     */
    private void setupAnimator(ValueAnimator vAnimator, final boolean isUp) {
        vAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (getActivity() != null) {
                    if (isUp) {
                        flecha_expand.setImageResource(R.drawable.flecha_up_busqueda_titulo);
                    } else {
                        flecha_expand.setImageResource(R.drawable.flecha_busqueda_titulo);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onRefresh() {
        isswipetoupdate = true;
        if (countDownTimer != null)
         stopCountDownTimer();
        ly_need_refresh.setVisibility(View.GONE);
        mTotalScrolled = 0;
        fetchdata();
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so its onFinish doesn't run after the fragment is destroyed.
        super.onDestroy();

        if (countDownTimer != null)
         stopCountDownTimer();
    }

    /**
     * Counts down miliSecs in one-second ticks. The ticks do nothing; onFinish shows the refresh
     * banner so the user can reload while a match is live.
     */
    private void startCountDownTimer(long miliSecs){

        countDownTimer = new CountDownTimer(miliSecs, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (getActivity() != null)
                   ly_need_refresh.setVisibility(View.VISIBLE);

                stopCountDownTimer();
            }
        }.start();

        countDownTimer.start();
    }

    private void stopCountDownTimer(){
        // Needs countDownTimer to be non-null. The banner click and onFinish call this without a
        // null check; the other callers check first.
        countDownTimer.cancel();
    }

    /**
     * Makes setNoticiasData register its scroll listener only on the first load.
     */
    private boolean isfirstime = true;

    /**
     * Can be set at any time; with a null listener, the events are dropped.
     */
    public void setOnFavTeamEventListener(OnFavTeamEventListener onFavTeamEventListener) {
        this.onFavTeamEventListener = onFavTeamEventListener;
    }
}
