/*
 * Builds a favourite-team screen: a collapsible header with the team's name, crest and a
 * horizontal match strip, coloured statistics boxes, the latest results and a vertical news list.
 * onCreateView binds the views, measures the header and, when arguments exist, calls fetchdata.
 * fetchdata enqueues a Retrofit request, and refetchdata is its fallback on a second adapter. A
 * successful response is stored in mEqFav and handed to postexecute, which fills every section and
 * starts a one-shot countdown when a match is in progress; when the countdown ends, a refresh
 * banner appears. The news list's scroll listener and the header handle's touch listener both
 * resize ly_cabecera_home and share the scroll counters and the zolapaAbierta flag.
 */
package com.ralderex.clarosports.EquipoFavorito.Fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.tutoshowcase.TutoShowcase;
import com.google.android.material.appbar.AppBarLayout;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.EquipoFavorito.Entities.EstadisticasTeamFav;
import com.ralderex.clarosports.EquipoFavorito.Entities.LastMatchesData;
import com.ralderex.clarosports.EquipoFavorito.Interfaces.IFavTeam;
import com.ralderex.clarosports.Home.Adapters.CabeceraEncuentrosAdapter;
import com.ralderex.clarosports.Home.Adapters.NoticiasAdapter;
import com.ralderex.clarosports.Home.Entities.Encuentro;
import com.ralderex.clarosports.Home.Entities.MainNewsHome;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.Noticias;
import com.ralderex.clarosports.Home.Entities.OtrosDeportesHome;
import com.ralderex.clarosports.Home.Entities.SubNoticias;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.HeightEvaluator;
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

public class EquiposFavoritosFragment2 extends Fragment implements OnRefreshListener {

    /**
     * Header heights used by the collapse logic: completo is the fully open height, sinPestaña the
     * part above the tab and pestaña the tab alone. They start from integer resources, and
     * setSizeForCabecera then replaces the first two so that completo equals pestaña plus
     * sinPestaña.
     */
    int completo=0;
    int sinPestaña=0;
    int pestaña = 0;
    private View v;
    private LinearLayout linear_loading;
    private ProgressBar progress;
    private Button retry;
    private RelativeLayout ly_cabecera_home;
    private LinearLayout handle_flap;
    ImageView flecha_expand;
    private RecyclerView headerRecView;
    private RecyclerView lista_noticias;
    /**
     * Running sum of every dy reported by the news list's scroll listener. It is reset to 0 on
     * swipe refresh and when the list is back at its top, and cerrarEspacio overwrites it.
     */
    int mTotalScrolled=0;
    /**
     * Value of mTotalScrolled before the latest dy was added, so autoscrollHeader can tell whether
     * the total grew.
     */
    int mTMPTotalScrolled=0;
    /**
     * True when the latest dy was negative. tmpmovdown keeps the previous call's value, so the
     * header only reopens after two upward events in a row, which filters out single jittery
     * deltas.
     */
    boolean movdown=false;
    boolean tmpmovdown=false;
    Context ctx;
    String Tag = "Equipo Fav";
    /**
     * Sum of the negative dy values seen while reopening a closed header; a header height is
     * derived from it, and it returns to 0 whenever the header settles open or starts closing.
     */
    int acumulado=0;
    /**
     * Whether the header counts as open. autoscrollHeader reads and writes it, and the handle's
     * touch listener writes it from the drag direction.
     */
    boolean zolapaAbierta = true;

    /**
     * Team identifier read from the "id" argument and sent as the request parameter by both
     * fetchdata and refetchdata.
     */
    String id="";
    boolean isfavorite=false;
    /**
     * True while a swipe refresh or share refresh is running; it makes fetchdata skip the loading
     * overlay and makes postexecute and showRetry stop the swipe spinner instead.
     */
    boolean isswipetoupdate = false;

    private TextView titulo_nombre;

    /*-- Tiempo de espera para match en juego para poder actualizar --*/
    long tiempoDeEspera = 60000;
    /**
     * One-shot timer that shows ly_need_refresh after tiempoDeEspera; it only runs while a match
     * is in progress.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout ly_need_refresh;
    /**
     * Recomputed by postexecute after each load: true only when a response exists and one of its
     * matches is in progress.
     */
    boolean isplaying = false;

    /**
     * Body of the last successful response; every initialize and set method reads it, so it must
     * be non-null before they run.
     */
    private IFavTeam.TeamDatos mEqFav;
    private SwipeToLoadLayout swipeLayout;

    private FrameLayout ly_cabecera_contenedor;

    AppBarLayout appbarLayout;

    /**
     * Guards the scroll listener: setNoticiasData runs after every successful load, and without
     * this flag each refresh would add another listener, so every dy would be counted more than
     * once.
     */
    boolean isfirstime = true;
    /**
     * Set by the news adapter's onOpenPopUp callback together with popupWindowReference, so
     * onResume can close a share popup that was left open.
     */
    boolean isopenPopupWindow = false;
    PopupWindow popupWindowReference;

    /**
     * Holds the most recent request; fetchdata and refetchdata both overwrite it.
     */
    private Call<IFavTeam.TeamDatos> call_0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_team_fav, container, false);
        Resources res = getResources();
        ctx = getActivity();
        // These resource integers are only starting values; setSizeForCabecera below replaces
        // sinPestaña and completo with measured sizes.
        completo = res.getInteger(R.integer.eqfav_solapa_completo); //TITULO + FLAP
        sinPestaña = res.getInteger(R.integer.eqfav_solapa_sin_pestaña); //FLAP
        pestaña = res.getInteger(R.integer.eqfav_pestaña); //TITULO

        linear_loading = (LinearLayout) v.findViewById(R.id.linear_loading);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        retry = (Button) v.findViewById(R.id.retry);
        titulo_nombre= (TextView) v.findViewById(R.id.titulo_nombre);
        ly_cabecera_home = (RelativeLayout) v.findViewById(R.id.ly_cabecera_home);
        handle_flap = (LinearLayout) v.findViewById(R.id.handler_flap);
        ly_cabecera_contenedor = (FrameLayout) v.findViewById(R.id.ly_cabecera_contenedor);
        flecha_expand = (ImageView) v.findViewById(R.id.flecha_expand);
        headerRecView = (RecyclerView) v.findViewById(R.id.encuentros);
        swipeLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        lista_noticias= (RecyclerView) v.findViewById(R.id.swipe_target);

        ly_need_refresh = (LinearLayout) v.findViewById(R.id.ly_need_refresh);
        appbarLayout=(AppBarLayout) v.findViewById(R.id.appbarLayout);


        // Must run after ly_cabecera_contenedor is bound, because it measures that view.
        setSizeForCabecera();
        /*-- obtenemos elementos pasados desde el constructor --*/
        Bundle bundle = getArguments();
        // Data is only requested when arguments were passed.
        if(bundle!=null){
            id = bundle.getString("id");
            isfavorite = bundle.getBoolean("isfavorite");
            // A team that is not the favourite gets a different title text.
            if(!isfavorite){
                titulo_nombre.setText("ESTA VIENDO");
            }
            fetchdata();
        }

        // Retry repeats the same request; fetchdata shows the loading overlay again unless a swipe
        // refresh is active.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchdata();
            }
        });

        // The refresh banner cancels the pending timer, reloads the data and hides itself.
        ly_need_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopCountDownTimer();
                fetchdata();
                ly_need_refresh.setVisibility(View.GONE);
            }
        });

        // Tapping the change-team icon hands navigation to the main activity.
        ImageView ico_fav = (ImageView) v.findViewById(R.id.cambio_equipo);
        ico_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.getMain().callFragmentEquipoFavoritoBackHome();
            }
        });
        return v;
    }

    /**
     * Shows the change-team tutorial only once. A null preference means it has not been shown yet,
     * and saving "true" right after show() makes every later call skip it, even though it is
     * called after each load.
     */
    protected void displayTutoConfEqFav() {

        if ( PreferencesHelper.getPreference(getActivity(), "TUTO_SHOWCASE_CONFIG_EQ_FAV") == null) {

            TutoShowcase.from(getActivity()).setListener(new TutoShowcase.Listener() {
                @Override
                public void onDismissed() {

                }
            }).setContentView(R.layout.tuto_showcaseview_tuto3).setFitsSystemWindows(true)
                    .on(R.id.cambio_equipo)
                    .addCircle(4.0f)
                    .onClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();

            PreferencesHelper.savePreference(getActivity(), "TUTO_SHOWCASE_CONFIG_EQ_FAV",
                    "true");
        }
    }

    /**
     * Measures the header container against the display width and height and takes its measured
     * height as sinPestaña, then derives completo. For example, pestaña 40 and a measured height
     * of 300 give completo 340.
     */
    public void setSizeForCabecera(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        ly_cabecera_contenedor.measure(display.getWidth(),display.getHeight());
        sinPestaña = ly_cabecera_contenedor.getMeasuredHeight();
        completo = pestaña + sinPestaña;
        Log.d(Tag,"pestaña:"+pestaña+" sinpestaña:"+sinPestaña+" completo:"+ completo);
    }

    /**
     * mutate() gives this view its own drawable, so changing the stroke does not recolour other
     * views that share the same background resource; the 7-pixel stroke and both texts get the
     * same colour.
     */
    private void pintarStrokeAndText(LinearLayout layout, TextView textViewValor, TextView textViewDesc ,int color ){
        GradientDrawable drawable = (GradientDrawable) layout.getBackground().mutate();
        drawable.setStroke(7, color);
        textViewValor.setTextColor(color);
        textViewDesc.setTextColor(color);
    }

    /**
     * Colours the six statistic boxes, each with its own colour resource, then fills them from the
     * response. The texts are only set when statistics exist; otherwise the layout defaults stay.
     */
    private void initializeEstadisticas(){
        int color = 0;
        LinearLayout ly_posicion = (LinearLayout) v.findViewById(R.id.pos_tabla);
        TextView posicion = (TextView) v.findViewById(R.id.pos_tabla_valor);
        TextView posicion_desc = (TextView) v.findViewById(R.id.pos_tabla_desc);
        color = ctx.getResources().getColor(R.color.posicion_color);
        pintarStrokeAndText(ly_posicion,posicion,posicion_desc,color);

        LinearLayout ly_PJ = (LinearLayout) v.findViewById(R.id.pj);
        TextView pj = (TextView) v.findViewById(R.id.pj_valor);
        TextView pj_desc = (TextView) v.findViewById(R.id.pj_desc);
        color = ctx.getResources().getColor(R.color.PJ);
        pintarStrokeAndText(ly_PJ,pj,pj_desc,color);

        LinearLayout ly_PG = (LinearLayout) v.findViewById(R.id.pg);
        TextView pg = (TextView) v.findViewById(R.id.pg_valor);
        TextView pg_desc = (TextView) v.findViewById(R.id.pg_desc);
        color = ctx.getResources().getColor(R.color.PG);
        pintarStrokeAndText(ly_PG,pg,pg_desc,color);

        LinearLayout ly_PE = (LinearLayout) v.findViewById(R.id.pe);
        TextView pe = (TextView) v.findViewById(R.id.pe_valor);
        TextView pe_desc = (TextView) v.findViewById(R.id.pe_desc);
        color = ctx.getResources().getColor(R.color.PE);
        pintarStrokeAndText(ly_PE,pe,pe_desc,color);

        LinearLayout ly_PP = (LinearLayout) v.findViewById(R.id.pp);
        TextView pp = (TextView) v.findViewById(R.id.pp_valor);
        TextView pp_desc = (TextView) v.findViewById(R.id.pp_desc);
        color = ctx.getResources().getColor(R.color.PP);
        pintarStrokeAndText(ly_PP,pp,pp_desc,color);

        LinearLayout ly_PUNTOS = (LinearLayout) v.findViewById(R.id.puntos);
        TextView puntos = (TextView) v.findViewById(R.id.puntos_valor);
        TextView puntos_desc = (TextView) v.findViewById(R.id.puntos_desc);
        color = ctx.getResources().getColor(R.color.white);
        pintarStrokeAndText(ly_PUNTOS,puntos,puntos_desc,color);

        EstadisticasTeamFav estadisticas =  mEqFav.getData().getStatistics();
        if(estadisticas!=null) {
            posicion.setText(estadisticas.getPosition());

            // Numbers are concatenated with "" so that setText receives a string; passing a raw
            // int would be read as a resource id.
            pj.setText(""+estadisticas.getMatches_played());
            pj_desc.setText("PJ");
            pg.setText(""+estadisticas.getMatches_won());
            pg_desc.setText("PG");
            pe.setText(""+estadisticas.getMatches_draw());
            pe_desc.setText("PE");
            pp.setText(""+estadisticas.getMatches_lost());
            pp_desc.setText("PP");
            puntos.setText(""+estadisticas.getPoints());
            puntos_desc.setText("PUNTOS");
        }
    }

    /**
     * Rebuilds the latest-results row from the response, keeping at most tope entries.
     */
    private void initializeUltimos(){
        int tope = 5;
        List<LastMatchesData> arr_ultimos_encuentros = mEqFav.getData().getFechas_results();
        LinearLayout mainlayout = v.findViewById(R.id.ultimos_resultados);
        // Clearing first keeps a refresh from appending a second set of results.
        mainlayout.removeAllViews();
        if(arr_ultimos_encuentros.size()>0){
            // Walks from the last entry backwards and keeps indices in the last tope positions.
            // With 7 results, i runs 6 to 0 and only i ≥ 2 passes, so items 6, 5, 4, 3 and 2 are
            // added in that order.
            for (int i = arr_ultimos_encuentros.size()-1; i >=0  ; i--) {
                if(i>=(arr_ultimos_encuentros.size()-tope )) {
                    mainlayout.addView(CreateMatchResultado(arr_ultimos_encuentros.get(i)));
                }
            }
        }


    }

    /**
     * Inflates one result badge showing the result letter and its date. "P", "E" and "G" get the
     * PP, PE and PG colours on both stroke and text; any other value keeps the layout's defaults.
     */
    private View CreateMatchResultado(LastMatchesData matchResultado){
        View v = getActivity().getLayoutInflater().inflate(R.layout.last_result_item_team_fav, null);
        LinearLayout ly = (LinearLayout) v.findViewById(R.id.bkgrnd_stroke_item);
        TextView resultado = (TextView) v.findViewById(R.id.tipo_resultado);
        TextView fecha = (TextView) v.findViewById(R.id.fecha_resultado);
        resultado.setText(matchResultado.getResultado());
        fecha.setText(Utils.getIntFecha(matchResultado.getFecha()));
        GradientDrawable drawable = (GradientDrawable) ly.getBackground().mutate();
        switch (matchResultado.getResultado()){
            case "P":{
                drawable.setStroke(7, ctx.getResources().getColor(R.color.PP));
                resultado.setTextColor(ctx.getResources().getColor(R.color.PP));
            }
            break;

            case "E":{
                drawable.setStroke(7, ctx.getResources().getColor(R.color.PE));
                resultado.setTextColor(ctx.getResources().getColor(R.color.PE));
            }
            break;

            case "G":{
                drawable.setStroke(7, ctx.getResources().getColor(R.color.PG));
                resultado.setTextColor(ctx.getResources().getColor(R.color.PG));
            }
            break;
        }

        // Width 0 with weight 0.15 makes each badge's width come from the row's weight
        // distribution rather than from its content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.15f);
        v.setLayoutParams(lp);
        return v;
    }

    /**
     * Loads the team data through the main REST adapter. A success goes to postexecute. An error
     * body containing "AccessDenied" switches to refetchdata, and any other error, including an
     * IOException while reading the error body, shows the retry state.
     */
    private void fetchdata() {
        // A swipe refresh already shows its own spinner, so the full-screen overlay is skipped.
        if(!isswipetoupdate){
            showLoading();
        }

        Log.e("tag","");
        call_0 = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IFavTeam.class).getFavTeam(id);
        call_0.enqueue(new Callback<IFavTeam.TeamDatos>() {
            @Override
            public void onResponse(Call<IFavTeam.TeamDatos> call, Response<IFavTeam.TeamDatos> response) {
                if (response.isSuccessful()) {

                    Log.e(Tag, "Respuesta exitosa");
                    mEqFav = null;
                    mEqFav = response.body();
                    postexecute();
                } else {
                    try {
                        String error = response.errorBody().string();
                        if (error.contains("AccessDenied")) {
                            Log.e("error access denied", "Yes");
                        refetchdata();
                        } else {
                            showRetry();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showRetry();
                    }
                    Log.e(Tag, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IFavTeam.TeamDatos> call, Throwable t) {
                showRetry();
                Log.e(Tag, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Fallback request for the same id through the second REST adapter; unlike fetchdata it has no
     * further fallback, and every failure shows the retry state.
     */
    private void refetchdata() {
        Log.e("tag","");
        call_0 = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IFavTeam.class).getFavTeamDev5(id);
        call_0.enqueue(new Callback<IFavTeam.TeamDatos>() {
            @Override
            public void onResponse(Call<IFavTeam.TeamDatos> call, Response<IFavTeam.TeamDatos> response) {
                if (response.isSuccessful()) {

                    Log.e(Tag, "Respuesta exitosa");
                    mEqFav = null;
                    mEqFav = response.body();
                    postexecute();
                } else {
                    showRetry();
                    Log.e(Tag, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IFavTeam.TeamDatos> call, Throwable t) {
                showRetry();
                Log.e(Tag, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Fills the header, statistics, results and news only if the fragment is still attached and a
     * body arrived. It then ends either the overlay or the swipe spinner and restarts the refresh
     * countdown.
     */
    private void postexecute(){
        if(getActivity()!=null) {
            if(mEqFav!=null) {
                setCabeceraData(mEqFav.getData().getMatches());
                initializeEstadisticas();
                initializeUltimos();
                ArrayList<MainNewsHome> arrayListNoticias = createListaNoticias();
                setNoticiasData(arrayListNoticias);
            }
        }
        // The swipe flag is cleared here so the next plain fetch shows the overlay again.
        if(!isswipetoupdate){
            showLayout();
        }else{
            swipeLayout.setRefreshing(false);
            isswipetoupdate = false;
        }

        //começamos a timer para actualizar los resultados
        if(countDownTimer!=null){
            stopCountDownTimer();
        }
        // The countdown is restarted only while a match is in progress. With tiempoDeEspera at
        // 60000, the refresh banner appears one minute after the load.
        isplaying = mEqFav != null && getEstadoEncuentros();
        if(isplaying){
            startCountDownTimer(tiempoDeEspera);
        }
    }

    /**
     * Returns true if any match in the response has state id 2; the loop checks every match rather
     * than stopping at the first hit.
     */
    private boolean getEstadoEncuentros(){
        boolean hayPartidoJugando = false;
        List<MatchHome> encuentros =  mEqFav.getData().getMatches();
        for (int i = 0; i < encuentros.size(); i++) {
            if(encuentros.get(i).getState_id()==2){
                hayPartidoJugando=true;
            }
        }
        return hayPartidoJugando;
    }

    private ArrayList<Encuentro> createListaEncuentros() {
        ArrayList<Encuentro> encuentros = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Encuentro encuentro = new Encuentro();
            encuentro.setNombreEq1("Equipo" + i);
            encuentro.setResultadoEq1("" + i);
            encuentro.setNombreEq2("Equipo" + i);
            encuentro.setResultadoEq2("" + (i + 1));
            encuentro.setCampeonato("Campeonato " + i);
            encuentro.setFecha("Fecha " + i);
            encuentros.add(encuentro);
        }
        return encuentros;
    }

    /**
     * Turns the response's news into adapter items. Type 1 becomes NOTICIA; type 2 becomes a big
     * or little ad by its tipo_publicidad text, or stays DEFAULT otherwise; type 3 becomes a
     * gallery. Any other type stays DEFAULT. Other-sports data, when present, is appended as one
     * final item. For example, news of types 1, 3 (without gallery) and 2 "big" plus other sports
     * give three items.
     */
    private ArrayList<MainNewsHome> createListaNoticias() {
        ArrayList<MainNewsHome> lista_noticias = new ArrayList<>();
        List<NewsDataHome>news =  mEqFav.getData().getNews();
        List<OtrosDeportesHome> otros_deportes =  mEqFav.getData().getOtros_new();
        if(news!=null){
            for (int i = 0; i < news.size(); i++) {
                boolean add = true;
                MainNewsHome.NewsTipo newsTipo = MainNewsHome.NewsTipo.DEFAULT;
                NewsDataHome newsData = news.get(i);
                switch (newsData.getTipo_id()){
                    case 1:{
                        newsTipo = MainNewsHome.NewsTipo.NOTICIA;
                    }
                    break;
                    case 2:{
                        if(newsData.getTipo_publicidad().equalsIgnoreCase("big")) {
                            newsTipo = MainNewsHome.NewsTipo.PUBLICIDAD_GRANDE;
                        }else if(newsData.getTipo_publicidad().equalsIgnoreCase("little")) {
                            newsTipo = MainNewsHome.NewsTipo.PUBLICIDAD_PEQUEÑA;
                        }
                    }
                    break;
                    case 3:{
                        newsTipo = MainNewsHome.NewsTipo.GALERIA_FOTOS;
                        // Se omiten las galerías sin datos
                        if(newsData.getGal1()==null){
                            add=false;
                        };
                    }
                    break;
                }
                if(add){
                    MainNewsHome mainNewsHome = new MainNewsHome(newsTipo,newsData);
                    lista_noticias.add(mainNewsHome);
                }

            }
        }
        if(otros_deportes!=null){
                MainNewsHome mainNewsHome = new MainNewsHome(MainNewsHome.NewsTipo.OTROS_DEPORTES,otros_deportes);
                lista_noticias.add(mainNewsHome);
        }

        return lista_noticias;
    }

    private void addSubnoticias(Noticias noticia) {
        ArrayList<SubNoticias> subnoticias = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            SubNoticias subNoticias = new SubNoticias();
            subNoticias.setCategoria("Categoría " + i);
            subNoticias.setTitulo("Título " + i);
            subnoticias.add(subNoticias);
        }
        noticia.setLista(subnoticias);
    }

    /**
     * Fills the header's name and crest and rebuilds the horizontal match strip on every load;
     * tapping a match opens its detail with the match id as a string.
     */
    private void setCabeceraData(List<MatchHome> encuentros) {
        TextView nombre_eq_fav= (TextView) v.findViewById(R.id.nombre_eq_fav);
        ImageView img_eq_fav= (ImageView) v.findViewById(R.id.img_eq_fav);
        nombre_eq_fav.setText(mEqFav.getData().getInfo().getName());
        Utils.loadImage(mEqFav.getData().getInfo().getImgEscudo(),img_eq_fav);
        final CabeceraEncuentrosAdapter adapter_header = new CabeceraEncuentrosAdapter(encuentros,
                headerRecView, getActivity(), new CabeceraEncuentrosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MatchHome item) {
                MainActivity.getMain().callActivityDetalleMatch(""+item.getMatch_id(),false);
            }

        });
        headerRecView.setAdapter(adapter_header);
        headerRecView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        headerRecView.setHasFixedSize(true);
    }


    /**
     * Rebuilds the news adapter on each load and routes item taps by type. Galleries open the
     * intermediate gallery, videos open the player, and the three news types open the news detail.
     */
    private void setNoticiasData(ArrayList<MainNewsHome> noticias) {
        Log.d(Tag,"estamos en noticias");
        NoticiasAdapter noticias_adapter = new NoticiasAdapter(noticias, lista_noticias, getActivity(), new NoticiasAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final MainNewsHome item) {

                if (item.getTipo() == MainNewsHome.NewsTipo.GALERIA_FOTOS) {
                    MainActivity.getMain().callActivityGaleriaIntermedia(item.getData().getGal1().getData(),item.getData().getGal1().getTitle());
                } else if (item.getTipo() == MainNewsHome.NewsTipo.VIDEO) {
                    MainActivity.getMain().callActivityVideo(item.getVideo());
                } else if(item.getTipo() == MainNewsHome.NewsTipo.NOTICIA ||
                        item.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL ||
                        item.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL_COMPACTA
                ) {

                    // The two principal news types take their id from getNewsDest; a plain NOTICIA
                    // takes it from getData.
                    if(item.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL ||
                        item.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL_COMPACTA){
                        MainActivity.getMain().callActivityDetalleNoticia(""+item.getNewsDest().getId_noticia());
                    }else{
                        MainActivity.getMain().callActivityDetalleNoticia(""+item.getData().getId_noticia());
                    }
                }

            }

            @Override
            public void onClickSave(boolean isNoticiaGuardada, int curPosNoticia) {
                MainActivity.getMain().updateIconSave();
            }

            @Override
            public void onShareRefresh(MainNewsHome.NewsTipo tipo) {
                // A share refresh reloads the screen as a swipe refresh would, except for
                // galleries and videos.
                if(tipo!= MainNewsHome.NewsTipo.GALERIA_FOTOS && tipo!=MainNewsHome.NewsTipo.VIDEO){
                    isswipetoupdate=true;
                    fetchdata();
                }
            }

            @Override
            public void onOpenPopUp(boolean isopenPopupWindow, PopupWindow popupWindow) {
                EquiposFavoritosFragment2.this.isopenPopupWindow=isopenPopupWindow;
                popupWindowReference = popupWindow;
            }

            @Override
            public void onDismissPopUpShare() {
            }
        },false,false);
        lista_noticias.setAdapter(noticias_adapter);
        lista_noticias.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        lista_noticias.setHasFixedSize(true);
        if(isfirstime){
            isfirstime=false;
            lista_noticias.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The previous total is kept before adding dy so autoscrollHeader can compare
                    // the two.
                    mTMPTotalScrolled=mTotalScrolled;
                    mTotalScrolled= mTotalScrolled + dy;
                    Log.d("Home","scrolled: "+mTotalScrolled+"  dy: "+dy);
                    boolean canScrollUp = recyclerView.canScrollVertically(-1);
                    if(!canScrollUp) {
                        Log.d(Tag, "canscroll:" + canScrollUp);
                    }
                    autoscrollHeader(dy,canScrollUp);
                }
            });
        }

        if(getActivity()!=null) {
            displayTutoConfEqFav();
        }
    }

    /**
     * Resizes the header from list scrolling. Downward scrolls shrink it until it closes to the
     * tab, and two consecutive upward scrolls grow it back or snap it open. Reaching the list's
     * top while moving up resets all counters and fully opens it. The direction of each call is
     * remembered in tmpmovdown.
     */
    private void autoscrollHeader(int dy,boolean canscroll){
        float currentHeight =ly_cabecera_home.getHeight();
        Log.d(Tag,"currentHeight: "+currentHeight);
        Log.e(Tag,"zolapaAbierta:"+zolapaAbierta+" inicio");
        Log.e(Tag,"mTotalScrolled:"+mTotalScrolled+" inicio");
        Log.e(Tag,"mTMPTotalScrolled:"+mTMPTotalScrolled+" inicio");
        Log.e(Tag,"movdown:"+movdown+" inicio");
        Log.e(Tag,"tmpmovdown:"+tmpmovdown+" inicio");
        Log.e(Tag,"dy : "+dy+" inicio");
        Log.e(Tag,"canscroll:"+canscroll+" inicio");

        if(dy < 0){
            movdown=true;
        }else{
            movdown=false;
        }
        float height =ly_cabecera_home.getHeight();
        ViewGroup.LayoutParams params = ly_cabecera_home.getLayoutParams();
        // Default height when no branch below overrides it: the current height minus the total
        // scrolled.
        int intervalo = (int) (height-mTotalScrolled);
        // Shrinking happens only while the total keeps growing and neither this nor the previous
        // event moved upward. With pestaña 40, sinPestaña 300 and completo 340, a total of 120
        // gives 340 − 120 = 220; a total of 310 closes the header to 40.
        if(dy>0) {
            if (mTotalScrolled > mTMPTotalScrolled) {
                if(!movdown && !tmpmovdown){
                    acumulado=0;
                    if (mTotalScrolled > sinPestaña) {
                        intervalo = pestaña;
                        zolapaAbierta = false;
                        flecha_expand.setImageDrawable(ctx.getResources().getDrawable(R.drawable.flecha_busqueda_titulo));
                    } else if (mTotalScrolled < sinPestaña && mTotalScrolled > 0) {
                        intervalo = completo - mTotalScrolled;
                    }
                    params.height = intervalo;
                    Log.d("Home","intervalo: "+intervalo);
                    ly_cabecera_home.setLayoutParams(params);
                }
            }
        }

        // Reopening needs two upward events in a row. While closed and inside the first sinPestaña
        // pixels, acumulado grows negative, so the height is pestaña minus acumulado. With dy −20
        // twice, acumulado is −40 and the height 80; once the value passes completo, the header
        // snaps open at 340.
        if(dy<0 && movdown && tmpmovdown) {
            Log.d(Tag,"zolapaAbierta:"+zolapaAbierta+" encalculo");
            if ((mTotalScrolled < sinPestaña) && mTotalScrolled > 0 && !zolapaAbierta) {
                acumulado+=dy;
                intervalo = pestaña - acumulado;
                int nuevo = pestaña - acumulado;
                if(nuevo>completo){
                    acumulado=0;
                    zolapaAbierta = true;
                    flecha_expand.setImageDrawable(ctx.getResources().getDrawable(R.drawable.flecha_up_busqueda_titulo));
                    intervalo=completo;
                }
            }else if((mTotalScrolled > sinPestaña) && !zolapaAbierta){
                intervalo = pestaña;
            }else if(mTotalScrolled == 0 || zolapaAbierta ){
                acumulado=0;
                intervalo = completo;
                zolapaAbierta = true;
                flecha_expand.setImageDrawable(ctx.getResources().getDrawable(R.drawable.flecha_up_busqueda_titulo));
            }
            params.height = intervalo;
            Log.d("Home","intervalo: "+intervalo);
            ly_cabecera_home.setLayoutParams(params);
        }

        // When the list cannot scroll further up and the last two events moved upward, the scroll
        // state is reset and the header fully opens, keeping the counters aligned with the list's
        // real position.
        if(!canscroll && movdown && tmpmovdown ){
            mTotalScrolled=0;
            mTMPTotalScrolled=0;
            acumulado=0;
            zolapaAbierta = true;
            flecha_expand.setImageDrawable(ctx.getResources().getDrawable(R.drawable.flecha_up_busqueda_titulo));
            intervalo=completo;
            params.height = intervalo;
            Log.d("Home","intervalo: "+intervalo);
            ly_cabecera_home.setLayoutParams(params);
        }

        // Saved so the next call can require two events in the same direction.
        tmpmovdown=movdown;
    }

    private void showLayout() {
        linear_loading.setVisibility(View.GONE);
    }

    /**
     * Overlay with spinner, used while a request is pending.
     */
    private void showLoading() {
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }
    /**
     * Ends any swipe refresh first so the spinner does not keep running, then shows the overlay
     * with only the retry button.
     */
    private void showRetry() {
        if(isswipetoupdate){
            swipeLayout.setRefreshing(false);
            isswipetoupdate = false;
        }
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a share popup that the news adapter reported as open before the fragment was
        // paused.
        if(isopenPopupWindow){
            popupWindowReference.dismiss();
        }

        // Lets the handle be dragged to resize the header. The open and closed target heights are
        // copied from completo and pestaña when the listener is installed.
        handle_flap.setOnTouchListener(new View.OnTouchListener() {
            float yStart = 0;
            float closedHeight = pestaña;
            float openHeight = completo;
            float currentHeight;
            float lastY = 0;
            boolean directionDown = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        yStart = event.getRawY();
                        lastY = event.getRawY();
                        // The starting height and finger position anchor the drag, so each move
                        // sets the height to the starting height plus the total drag distance.
                        currentHeight = ly_cabecera_home.getHeight();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getRawY() - yStart;
                        ViewGroup.LayoutParams params = ly_cabecera_home.getLayoutParams();
                        params.height = (int) (currentHeight + dy);
                        ly_cabecera_home.setLayoutParams(params);

                        // Direction comes from the last two samples, so only the final movement
                        // before release decides whether the header opens or closes.
                        if (event.getRawY() > lastY) {
                            directionDown = true;
                            zolapaAbierta = true;
                            Log.d(Tag,"zolapaAbierta:"+zolapaAbierta);
                        } else {
                            directionDown = false;
                            zolapaAbierta = false;
                            Log.d(Tag,"zolapaAbierta:"+zolapaAbierta);

                        }
                        lastY = event.getRawY();
                        break;

                    // On release, the header animates over 300 ms with overshoot tension 1.0 to
                    // the open or closed height, and the arrow icon changes to match.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (directionDown) {
                            float h = ly_cabecera_home.getHeight();
                            ValueAnimator va = ValueAnimator.ofObject(new HeightEvaluator(ly_cabecera_home), (int) h, (int) openHeight).setDuration(300);
                            va.setInterpolator(new OvershootInterpolator(1.0f));
                            va.start();
                            flecha_expand.setImageDrawable(ctx.getResources().getDrawable(R.drawable.flecha_up_busqueda_titulo));
                        } else {
                            float h = ly_cabecera_home.getHeight();
                            ValueAnimator va = ValueAnimator.ofObject(new HeightEvaluator(ly_cabecera_home), (int) h, (int) closedHeight).setDuration(300);
                            va.setInterpolator(new OvershootInterpolator(1.0f));
                            va.start();
                            flecha_expand.setImageDrawable(ctx.getResources().getDrawable(R.drawable.flecha_busqueda_titulo));

                            // Closing near the top of the list also collapses the app bar and
                            // scrolls the list, so the freed space is not left empty.
                            if(mTotalScrolled<openHeight){
                                cerrarEspacio();
                            }
                        }
                        break;
                }
                // Returning true consumes the down event, which is what makes the later move and
                // up events reach this listener.
                return true;
            }
        });

    }

    /**
     * Marks the list as scrolled well past the header so autoscrollHeader treats it as closed,
     * then collapses the app bar and scrolls by the same amount. With completo 340, both values
     * are 680.
     */
    private void cerrarEspacio(){
        mTotalScrolled=completo*2;
        appbarLayout.setExpanded(false);
        lista_noticias.smoothScrollBy(0,completo*2);
    }

    /**
     * Swipe refresh: cancels the countdown, hides the banner and resets the scroll state so the
     * header logic starts as if at the top, then reloads without the overlay.
     */
    @Override
    public void onRefresh() {
        isswipetoupdate=true;
        if(countDownTimer!=null){
            stopCountDownTimer();
        }
        ly_need_refresh.setVisibility(View.GONE);
        mTotalScrolled=0;
        mTMPTotalScrolled=0;
        movdown=false;
        tmpmovdown=false;
        fetchdata();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from touching the layout after the fragment is destroyed.
        if(countDownTimer!=null){
            stopCountDownTimer();
        }
    }

    /**
     * Creates the countdown with a one-second tick; only onFinish acts, showing the refresh banner
     * and cancelling the timer.
     */
    private void startCountDownTimer(long miliseconds__) {

        countDownTimer = new CountDownTimer(miliseconds__, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ly_need_refresh.setVisibility(View.VISIBLE);
                stopCountDownTimer();
            }
        }.start();

        countDownTimer.start();
    }

    /**
     * Callers must ensure countDownTimer has been created, since this calls cancel on it directly.
     */
    private void stopCountDownTimer() {
        countDownTimer.cancel();
    }
}
