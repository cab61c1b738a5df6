/*
 * Builds the home screen: a header strip of matches, a vertical feed of news, ads, galleries,
 * other sports and videos, and a favourite-team shortcut. onCreateView binds the views, sizes the
 * header and then calls getFavTeam and fetchdata. The Retrofit callback stores the response in
 * mHome, and postexecute fills both lists and hides the loading view or the swipe spinner. When
 * any match has state_id 2, postexecute also starts a one-minute timer that reveals a refresh
 * banner. Scrolling the feed shrinks or reopens the header through autoscrollHeader, using scroll
 * totals and height fields it shares with the flap drag listener set up in onResume.
 */
package com.ralderex.clarosports.Home.Fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.tutoshowcase.TutoShowcase;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.Home.Adapters.CabeceraEncuentrosAdapter;
import com.ralderex.clarosports.Home.Adapters.NoticiasAdapter;
import com.ralderex.clarosports.Home.Entities.Encuentro;
import com.ralderex.clarosports.Home.Entities.MainNewsHome;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.Noticias;
import com.ralderex.clarosports.Home.Entities.NoticiasDestacadasHome;
import com.ralderex.clarosports.Home.Entities.OtrosDeportesHome;
import com.ralderex.clarosports.Home.Entities.SubNoticias;
import com.ralderex.clarosports.Home.Entities.VideoHome;
import com.ralderex.clarosports.Home.Interfaces.IHome;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.HeightEvaluator;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.swipetoloadlayout.OnRefreshListener;
import com.ralderex.clarosports.swipetoloadlayout.SwipeToLoadLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements OnRefreshListener so that a pull on swipeLayout calls onRefresh.
 */
public class Home2 extends Fragment implements OnRefreshListener {
    private RecyclerView headerRecView, lista_noticias;
    private SwipeToLoadLayout swipeLayout;
    private View v;
    //alturas
    static int pestaña_statica;
    /**
     * Heights applied to ly_cabecera_home's layout params: pestaña is the collapsed tab,
     * sinPestaña the header without the tab and completo the full height. The last two start from
     * resources and are replaced by setSizeForCabecera.
     */
    int pestaña, sinPestaña, completo;
    /**
     * Running sum of every vertical scroll delta since the last reset at the top of the list.
     * autoscrollHeader compares it with sinPestaña and completo, and the flap drag only works
     * while it exceeds completo.
     */
    int mTotalScrolled = 0;
    /**
     * Value of mTotalScrolled before the latest delta was added, so mTotalScrolled >
     * mTMPTotalScrolled means the latest event moved the list forward.
     */
    int mTMPTotalScrolled = 0;
    /**
     * True when the latest dy was negative. tmpmovdown holds the value from the previous event, so
     * resizing only happens after two consecutive events in the same direction.
     */
    boolean movdown = false;
    boolean tmpmovdown = false;
    String Tag = "Home";
    /**
     * Sum of negative dy values while a collapsed header is reopened. Subtracting it from pestaña
     * grows the header, and it is reset to 0 whenever the header is set to a fixed height.
     */
    int acumulado = 0;
    private CountDownTimer countDownTimer;
    /**
     * Whether the header counts as open. autoscrollHeader grows it gradually only while this is
     * false and snaps to completo once it becomes true; the flap drag also writes it.
     */
    boolean zolapaAbierta = true;
    /**
     * Milliseconds the timer waits before showing the refresh banner: 60000 is one minute.
     */
    long tiempoDeEspera = 60000;
    /**
     * Set from getEstadoEncuentros after each successful load; onResume uses it to restart the
     * timer.
     */
    boolean isplaying = false;
    //loading
    private Button retry;
    private ProgressBar progress;
    private LinearLayout linear_loading;
    String TAG = "Home";
    private FrameLayout ly_cabecera_contenedor;
    Context ctx;
    private RelativeLayout ly_cabecera_home;
    private LinearLayout handle_flap;
    /**
     * When true, the request came from a pull-to-refresh or a share callback. fetchdata then keeps
     * the current content visible, and afterwards the swipe spinner is ended instead of the
     * loading layout.
     */
    boolean isswipetoupdate = false;
    /**
     * Guards the scroll listener, so rebuilding the adapter on each load does not add a second
     * listener that would double-count mTotalScrolled.
     */
    boolean isfirstime = true;
    private LinearLayout ly_need_refresh;
    private RelativeLayout team_fav;
    private IHome.HomeDatos mHome;
    /**
     * Set by updateFavEq; setNoticiasData reads it to choose which tutorial to start.
     */
    boolean hayEqFav = false;
    /**
     * Latest home request; fetchdata overwrites it on each call.
     */
    private Call<IHome.HomeDatos> homeCall;
    /**
     * Read from the isfromShortcut argument; when true, no tutorial is shown.
     */
    boolean isloadingfromShortcut = false;
    /**
     * Updated through the adapter's onOpenPopUp callback so that onResume can dismiss a share
     * popup that was left open.
     */
    boolean isopenPopupWindow = false;
    PopupWindow popupWindowReference;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home, container, false);
        ctx = getActivity();
        Resources r = getResources();
        // Resource defaults. completo and sinPestaña are overwritten by setSizeForCabecera below,
        // while pestaña is kept.
        completo = r.getInteger(R.integer.solapa_completo);
        sinPestaña = r.getInteger(R.integer.solapa_sin_pestaña);
        pestaña = r.getInteger(R.integer.pestaña);
        pestaña_statica = pestaña;

        linear_loading = (LinearLayout) v.findViewById(R.id.linear_loading);

        progress = (ProgressBar) v.findViewById(R.id.progress);
        retry = (Button) v.findViewById(R.id.retry);
        ly_cabecera_home = (RelativeLayout) v.findViewById(R.id.ly_cabecera_home);
        handle_flap = (LinearLayout) v.findViewById(R.id.handler_flap);
        ly_cabecera_contenedor = (FrameLayout) v.findViewById(R.id.ly_cabecera_contenedor);
        team_fav = (RelativeLayout) v.findViewById(R.id.team_fav);

        //init contenido del home
        headerRecView = (RecyclerView) v.findViewById(R.id.encuentros);
        swipeLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        lista_noticias = (RecyclerView) v.findViewById(R.id.swipe_target);
        ly_need_refresh = (LinearLayout) v.findViewById(R.id.ly_need_refresh);
        // Refresh banner made visible by the timer. Tapping it cancels the timer, reloads the
        // favourite team and the data, and hides the banner.
        ly_need_refresh.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        stopCountDownTimer();
                        getFavTeam();
                        fetchdata();
                        ly_need_refresh.setVisibility(View.GONE);
                    }
                }

        );
        //vista de error
        retry.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // se usa por si falla el primer intento de carga
                        getFavTeam();
                        fetchdata();
                    }
                }

        );
        //Control de los iniciador de fragment
        Bundle extras = getArguments();
        // Without arguments the flag stays false, so the tutorials may show.
        if (extras != null) {
            isloadingfromShortcut = extras.getBoolean("isfromShortcut");
        }

        // Sizing runs before the first load so that autoscrollHeader and the flap listener created
        // in onResume work with the measured heights.
        setSizeForCabecera();
        //validamos si tiene equipo favorito
        getFavTeam();
        fetchdata();

        return v;
    }

    /**
     * Shows the favourite-team tutorial circle on team_fav at most once, keyed by the
     * TUTO_SHOWCASE_EQ_FAV preference. Dismissing it chains to displayTutoSolapa, so on a first
     * launch with a favourite team both tutorials run in sequence. The flag is saved as soon as
     * the tutorial is shown, not when it is dismissed.
     */
    protected void displayTutoEqFav() {
        if (getActivity() != null) {
            if (PreferencesHelper.getPreference(ctx, "TUTO_SHOWCASE_EQ_FAV") == null) {
                TutoShowcase.Listener listener = new TutoShowcase.Listener() {
                    @Override
                    public void onDismissed() {
                        displayTutoSolapa();
                    }
                };
                TutoShowcase.from(getActivity())
                        .setListener(listener)
                        .setContentView(R.layout.tuto_showcaseview_tuto1)
                        .setFitsSystemWindows(true)
                        .on(R.id.team_fav)
                        .addCircle()
                        .onClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                PreferencesHelper.savePreference(getActivity(), "TUTO_SHOWCASE_EQ_FAV", "true");
            }
        }

    }

    /**
     * Shows the flap tutorial around red_flap once, keyed by TUTO_SHOWCASE_SOLAPA. It is reached
     * directly when there is no favourite team, or after the favourite-team tutorial is dismissed.
     * Its empty dismiss listener ends the chain.
     */
    protected void displayTutoSolapa() {
        if (getActivity() != null) {
            if (PreferencesHelper.getPreference(ctx, "TUTO_SHOWCASE_SOLAPA") == null) {
                TutoShowcase.Listener listener = new TutoShowcase.Listener() {
                    @Override
                    public void onDismissed() {

                    }
                };

                TutoShowcase.from(getActivity())
                        .setListener(listener)
                        .setContentView(R.layout.tuto_showcaseview_tuto2)
                        .setFitsSystemWindows(true)
                        .on(R.id.red_flap)
                        .addCircle()
                        .onClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                PreferencesHelper.savePreference(getActivity(), "TUTO_SHOWCASE_SOLAPA", "true");

            }
        }
    }

    /**
     * Measures the header container against the display size and takes its measured height as
     * sinPestaña, then adds the tab: a measured height of 300 with pestaña 40 gives completo 340.
     * When the fragment is detached it does nothing and the resource values stay.
     */
    public void setSizeForCabecera() {
        if (getActivity() != null) {
            WindowManager wm = getActivity().getWindowManager();
            Display display = wm.getDefaultDisplay();

            ly_cabecera_contenedor.measure(display.getWidth(), display.getHeight());
            int height = ly_cabecera_contenedor.getMeasuredHeight();
            sinPestaña = height;
            completo = sinPestaña + pestaña;

            Log.d(TAG, "pestaña:" + pestaña + " sinpestaña:" + sinPestaña + " completo:" + completo);
        }
    }

    /**
     * Reads the saved teams from the local database. A null list, an empty list or an SQLException
     * all hide the favourite-team button; any other result shows it using the list's last entry.
     */
    private void getFavTeam() {
        try {
            List<rowsTeam> eqFav = Utils.DbgetTeamItems(ClaroSportsApplication.getApplication().getTeamItemsDao());
            Log.d(TAG, "hola");
            if (eqFav != null) {
                if (eqFav.size() > 0) {
                    updateFavEq(true, eqFav);
                } else {
                    updateFavEq(false, null);
                }
            } else {
                updateFavEq(false, null);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            updateFavEq(false, null);
        }
    }


    /**
     * Shows or hides team_fav and records the result in hayEqFav. With fav true, eqFav must be
     * non-empty, because its last element supplies both the shield image and the team id opened on
     * tap; getFavTeam only passes true for a list with at least one entry.
     */
    private void updateFavEq(boolean fav, List<rowsTeam> eqFav) {
        if (getActivity() != null) {
            RelativeLayout contenedor_eq_fav = (RelativeLayout) ly_cabecera_home.findViewById(R.id.team_fav);
            if (fav) {
                ImageView ic_team = (ImageView) ly_cabecera_home.findViewById(R.id.escudo_eq_fav);
                Utils.loadImage(eqFav.get(eqFav.size() - 1).getTeam_escudo(), ic_team);
                contenedor_eq_fav.setVisibility(View.VISIBLE);
                hayEqFav = true;
                // The click handler captures eqFav and casts the host activity to MainActivity, so
                // this fragment must be hosted by it.
                contenedor_eq_fav.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //en el size -1 deberia ir el ultimo equipo elegido
                        ((MainActivity) getActivity()).callFragmentTeamFav(eqFav.get(eqFav.size() - 1).getTeam_id() + "", true);
                    }
                });
            } else {
                contenedor_eq_fav.setVisibility(View.GONE);
                hayEqFav = false;
            }

        }

    }

    /**
     * Requests the home payload asynchronously with Retrofit, showing the full-screen loading view
     * unless a swipe or share refresh is in progress. Retrofit delivers the callback on the main
     * thread, so postexecute and showRetry can touch views directly. Both a non-2xx status and a
     * network or conversion failure lead to showRetry.
     */
    private void fetchdata() {
        if (!isswipetoupdate)
            showLoading();
        Log.e("tag", "");

        Retrofit mRestAdapter = ClaroSportsApplication.getApplication().getCFRestAdapter();
        IHome mIHome = mRestAdapter.create(IHome.class);
        homeCall = mIHome.getHome();

        homeCall.enqueue(new Callback<IHome.HomeDatos>() {
            @Override
            public void onResponse(Call<IHome.HomeDatos> call, Response<IHome.HomeDatos> response) {

                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    // The previous payload is replaced only on success, so a failed reload leaves
                    // mHome holding the last good data.
                    mHome = null;
                    mHome = response.body();
                    postexecute();

                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");

                }
            }

            @Override
            public void onFailure(Call<IHome.HomeDatos> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });

    }

    private void refetchdata() {
        Log.e("tag", "");

        Retrofit mRestAdapter = ClaroSportsApplication.getApplication().getRestAdapterDev5();
        IHome mIHome = mRestAdapter.create(IHome.class);
        homeCall = mIHome.getHomeDev5();

        homeCall.enqueue(new Callback<IHome.HomeDatos>() {
            @Override
            public void onResponse(Call<IHome.HomeDatos> call, Response<IHome.HomeDatos> response) {

                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mHome = null;
                    mHome = response.body();
                    postexecute();

                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");

                }
            }

            @Override
            public void onFailure(Call<IHome.HomeDatos> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });

    }


    /**
     * Binds a successful payload: the header matches first, then the news feed built from mHome.
     * How loading ends depends on how the request started: a normal load hides the loading layout,
     * while a swipe refresh clears isswipetoupdate and stops the spinner. Any running timer is
     * then cancelled, and a full minute restarts only if a match still has state_id 2, so every
     * reload resets the countdown. A null body or a detached fragment leaves the screen unchanged.
     */
    private void postexecute() {
        if (getActivity() != null) {
            if (mHome != null) {
                setCabeceraData(mHome.getMatches());
                setNoticiasData(createListaNoticias());
                if (!isswipetoupdate)
                    showLayout();
                else {
                    isswipetoupdate = false;
                    swipeLayout.setRefreshing(false);
                }
                //obtener el estado de play de los encuentros
                if (countDownTimer != null)
                    stopCountDownTimer();
                isplaying = getEstadoEncuentros();
                if (isplaying)
                    startCountDownTimer(tiempoDeEspera);
            }
        }
    }

    /**
     * Returns true if at least one match has state_id 2; an empty list gives false. The loop keeps
     * going after the first hit, which does not change the result. mHome and its match list must
     * be non-null.
     */
    private boolean getEstadoEncuentros() {
        boolean isplaying = false;
        List<MatchHome> mEncuentros = mHome.getMatches();
        for (int i = 0; i < mEncuentros.size(); i++) {
            if (mEncuentros.get(i).getState_id() == 2) {
                isplaying = true;
            }
        }

        return isplaying;
    }


    private ArrayList<Encuentro> createListaEncuentros() {
        ArrayList<Encuentro> lista_encuentros = new ArrayList<>();
        //adicionamos valores para pruebas
        Encuentro encuentro;
        for (int i = 0; i < 10; i++) {
            encuentro = new Encuentro();
            encuentro.setNombreEq1("Equipo" + i);
            encuentro.setResultadoEq1(i + "");
            encuentro.setNombreEq2("Equipo" + i);
            encuentro.setResultadoEq2(i + 1 + "");
            encuentro.setCampeonato("Campeonato " + i);
            encuentro.setFecha("Fecha " + i);

            lista_encuentros.add(encuentro);
        }
        return lista_encuentros;
    }


    /**
     * Flattens the payload into the order the adapter shows: featured news, then the general
     * items, then one other-sports entry, then one video entry. A null section is skipped, and the
     * video entry is also skipped when its list is empty. For example, 3 featured items, 2 data
     * items, non-null other sports and 4 videos give 7 entries: one main, two compact, two data
     * items, other sports and video.
     */
    private ArrayList<MainNewsHome> createListaNoticias() {
        ArrayList<MainNewsHome> lista_noticias = new ArrayList<>();
        MainNewsHome.NewsTipo tipo;
        //obtenemos los datos del JSON

        List<NoticiasDestacadasHome> NoticiasDestacadas = mHome.getNewsDest();
        List<NewsDataHome> data = mHome.getData();
        List<OtrosDeportesHome> otrosDeportesdata = mHome.getOtrosDeportes();
        VideoHome videos = mHome.getVideos();

        //agremos las noticias destacadas
        if (NoticiasDestacadas != null) {
            for (int i = 0; i < NoticiasDestacadas.size(); i++) {
                // Only the first featured item gets the large layout; the rest are compact.
                if (i == 0) {
                    lista_noticias.add(new MainNewsHome(MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL, NoticiasDestacadas.get(i)));
                } else {
                    lista_noticias.add(new MainNewsHome(MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL_COMPACTA, NoticiasDestacadas.get(i)));
                }

            }
        }
        //agregar el resto de las noticias
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Items start as DEFAULT. A tipo_id other than 1, 2 or 3, or an ad whose
                // tipo_publicidad is neither big nor little, therefore still appears with the
                // default type.
                tipo = MainNewsHome.NewsTipo.DEFAULT;
                NewsDataHome noticia = data.get(i);

                //veririfcar el tipo de noticia
                if (noticia.getTipo_id() == 1) {
                    tipo = MainNewsHome.NewsTipo.NOTICIA;
                } else if (noticia.getTipo_id() == 2) {
                    if (noticia.getTipo_publicidad().equalsIgnoreCase("big")) {
                        tipo = MainNewsHome.NewsTipo.PUBLICIDAD_GRANDE;
                    } else if (noticia.getTipo_publicidad().equalsIgnoreCase("little")) {
                        tipo = MainNewsHome.NewsTipo.PUBLICIDAD_PEQUEÑA;
                    }
                } else if (noticia.getTipo_id() == 3) {
                    tipo = MainNewsHome.NewsTipo.GALERIA_FOTOS;
                }

                lista_noticias.add(new MainNewsHome(tipo, noticia));
            }
        }

        //agregar otros deportes
        if (otrosDeportesdata != null)
            lista_noticias.add(new MainNewsHome(MainNewsHome.NewsTipo.OTROS_DEPORTES, otrosDeportesdata));

        //agregar los videos
        if (videos != null)
            if (videos.getData().size() > 0)
                lista_noticias.add(new MainNewsHome(MainNewsHome.NewsTipo.VIDEO, videos));


        return lista_noticias;
    }

    private void addSubnoticias(Noticias noticia) {
        ArrayList<SubNoticias> listaSubNoticias = new ArrayList<>();
        SubNoticias mSubNoticias;
        for (int i = 0; i < 5; i++) {
            mSubNoticias = new SubNoticias();
            mSubNoticias.setCategoria("Categoría " + i);
            mSubNoticias.setTitulo("Título " + i);

            listaSubNoticias.add(mSubNoticias);
        }
        noticia.setLista(listaSubNoticias);
    }

    /**
     * Replaces the header adapter on every load with a horizontal list of the payload's matches.
     * Tapping a match opens its detail through MainActivity, passing the id as a string and false.
     * Skipped when detached.
     */
    private void setCabeceraData(List<MatchHome> listaEncuentros) {
        if (getActivity() != null) {
            CabeceraEncuentrosAdapter adapter = new CabeceraEncuentrosAdapter(listaEncuentros, headerRecView, getActivity(), new CabeceraEncuentrosAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MatchHome item) {
                    if (MainActivity.getMain() != null)
                        MainActivity.getMain().callActivityDetalleMatch("" + item.getMatch_id(), false);
                }
            });

            headerRecView.setAdapter(adapter);
            headerRecView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            headerRecView.setHasFixedSize(true);
        }
    }

    /**
     * Replaces the feed adapter on every load, wires its callbacks, attaches the scroll listener
     * once and then offers the tutorials.
     */
    private void setNoticiasData(ArrayList<MainNewsHome> listaNoticias) {
        if (getActivity() != null) {
            NoticiasAdapter adapter = new NoticiasAdapter(listaNoticias, lista_noticias, getActivity(), new NoticiasAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MainNewsHome item) {
                    if (MainActivity.getMain() != null) {
                        // Taps are routed by item type. Galleries open with the first gallery's
                        // data and title, videos open the video screen, and news types open the
                        // detail screen. Main and compact items take their id from the
                        // featured-news object and plain news from the data object, because
                        // createListaNoticias wraps them around different sources. Ads, other
                        // sports and DEFAULT items ignore taps.
                        if (item.getTipo() == MainNewsHome.NewsTipo.GALERIA_FOTOS) {
                            MainActivity.getMain().callActivityGaleriaIntermedia(item.getData().getGal1().getData(), item.getData().getGal1().getTitle());
                        } else if (item.getTipo() == MainNewsHome.NewsTipo.VIDEO) {
                            MainActivity.getMain().callActivityVideo(item.getVideo());
                        } else if (item.getTipo() == MainNewsHome.NewsTipo.NOTICIA || item.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL || item.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL_COMPACTA) {
                            if (item.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL || item.getTipo() == MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL_COMPACTA) {
                                MainActivity.getMain().callActivityDetalleNoticia("" + item.getNewsDest().getId_noticia());
                            } else {
                                MainActivity.getMain().callActivityDetalleNoticia("" + item.getData().getId_noticia());

                            }
                        }
                    }
                }

                @Override
                public void onClickSave(boolean canContinue, int currentNoticia) {
                    if (MainActivity.getMain() != null)
                        MainActivity.getMain().updateIconSave();
                }

                @Override
                public void onShareRefresh(MainNewsHome.NewsTipo tipo) {
                    // A share action triggers a silent reload through the swipe path, except for
                    // galleries and videos.
                    if (tipo != MainNewsHome.NewsTipo.GALERIA_FOTOS && tipo != MainNewsHome.NewsTipo.VIDEO) {
                        isswipetoupdate = true;
                        fetchdata();
                    }
                }

                @Override
                public void onDismissPopUpShare() {

                }

                @Override
                public void onOpenPopUp(boolean isofpopup, PopupWindow popupWindow) {
                    // Stored so that onResume can dismiss the popup when the user returns.
                    isopenPopupWindow = isofpopup;
                    popupWindowReference = popupWindow;
                }

            }, false, true);

            lista_noticias.setAdapter(adapter);
            lista_noticias.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            lista_noticias.setHasFixedSize(true);
            // Added only once; the listener stays on the RecyclerView across later adapter
            // changes.
            if (isfirstime) {
                isfirstime = false;
                lista_noticias.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The previous total is saved before dy is added so autoscrollHeader can
                        // tell the direction of net movement.
                        mTMPTotalScrolled = mTotalScrolled;
                        mTotalScrolled += dy;
                        Log.d("Home", "scrolled: " + mTotalScrolled + "  dy: " + dy);
                        // canScrollVertically(-1) is false when the list is at its top, which lets
                        // autoscrollHeader reset the counters and fully open the header.
                        boolean canScrollVertically = recyclerView.canScrollVertically(-1);
                        if (!canScrollVertically)
                            Log.d(Tag, "canscroll:" + canScrollVertically);

                        autoscrollHeader(dy, canScrollVertically);
                    }

                });
            }
            // Tutorials are skipped when the screen is opened from a shortcut. With a favourite
            // team the team tutorial runs first and chains to the flap tutorial; without one the
            // flap tutorial starts directly. getFavTeam ran before the request, so hayEqFav is
            // already set.
            if (!isloadingfromShortcut) {
                if (hayEqFav) {
                    if (getActivity() != null) {
                        displayTutoEqFav();
                    }
                } else {

                    if (getActivity() != null) {
                        displayTutoSolapa();
                    }
                }
            }

        }
    }

    /**
     * Resizes ly_cabecera_home from the accumulated scroll offset. Forward scrolling after two
     * forward events shrinks it toward pestaña, and backward scrolling after two backward events
     * grows it back toward completo. Reaching the top of the list restores the full height and
     * resets all counters. Through tmpmovdown, the two-event rule ignores single events that
     * reverse direction.
     */
    private void autoscrollHeader(int dy, boolean canScrollVertically) {
        float currentHeight = ly_cabecera_home.getHeight();
        Log.d(Tag, "currentHeight: " + currentHeight);

        if (dy < 0) {
            movdown = true;
        } else {
            movdown = false;
        }

        ViewGroup.LayoutParams params = ly_cabecera_home.getLayoutParams();
        float current = ly_cabecera_home.getHeight();

        // Default height used when no case below overrides it: the current height minus the total
        // offset.
        int intervalo = (int) (current - mTotalScrolled);
        if (dy > 0 && mTotalScrolled > mTMPTotalScrolled) {
            if (!movdown && !tmpmovdown) {
                acumulado = 0;
                // Past sinPestaña only the tab remains: with sinPestaña 320 and pestaña 40, a
                // total of 400 sets the height to 40 and marks the header closed. A total equal to
                // sinPestaña, or zero or less, keeps the default intervalo.
                if (mTotalScrolled > sinPestaña) {
                    intervalo = pestaña;
                    zolapaAbierta = false;
                } else {
                    if (mTotalScrolled < sinPestaña) {
                        // Example: completo 360 and 100 px scrolled give a header of 260.
                        if (mTotalScrolled > 0)
                            intervalo = completo - mTotalScrolled;
                    }
                }
                params.height = intervalo;
                Log.d("Home", "intervalo: " + intervalo);
                ly_cabecera_home.setLayoutParams(params);
            }

        }
        if (dy < 0) {
            if (movdown && tmpmovdown) {

                // Reopening while the header is closed and the list is partly scrolled: negative
                // dy values accumulate, so two events of -30 with pestaña 40 give acumulado -60
                // and a height of 100. Once the height would exceed completo, it snaps to completo
                // and the header is marked open.
                if (mTotalScrolled < sinPestaña && mTotalScrolled > 0 && !zolapaAbierta) {
                    acumulado = dy + acumulado;
                    current = pestaña - acumulado;
                    if ((pestaña - acumulado) > completo) {
                        acumulado = 0;
                        intervalo = completo;
                        zolapaAbierta = true;
                    } else {
                        intervalo = (int) (current);
                    }
                } else {
                    // Still beyond sinPestaña with a closed header, the tab height is kept. At
                    // offset 0, or with the header already open, the full height is set. If
                    // neither holds, intervalo keeps its default value.
                    if (mTotalScrolled > sinPestaña && !zolapaAbierta) {
                        intervalo = pestaña;
                    } else if (mTotalScrolled == 0 || zolapaAbierta) {
                        acumulado = 0;
                        intervalo = completo;
                        zolapaAbierta = true;
                    }
                }


                params.height = intervalo;
                Log.d("Home", "intervalo: " + intervalo);
                ly_cabecera_home.setLayoutParams(params);
            }

        }
        // At the top of the list after two backward events, all scroll state is cleared so later
        // offsets start from zero with the header open.
        if (!canScrollVertically) {
            if (tmpmovdown && movdown) {
                acumulado = 0;
                mTMPTotalScrolled = 0;
                mTotalScrolled = 0;
                intervalo = completo;
                zolapaAbierta = true;
                params.height = intervalo;
                Log.e("Home", "intervaloCanscroll: " + intervalo);
                ly_cabecera_home.setLayoutParams(params);
            }
        }
        // Remembers this event's direction for the next call.
        tmpmovdown = movdown;

    }

    /**
     * Hides the loading overlay to reveal the content; the view is touched only while the fragment
     * is attached.
     */
    private void showLayout() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the overlay with the progress bar and hides the retry button.
     */
    private void showLoading() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
        }
    }

    /**
     * Ends any swipe refresh first, then shows the overlay with the retry button in place of the
     * progress bar, so the error view covers the content even after a swipe.
     */
    private void showRetry() {
        if (getActivity() != null) {
            if (isswipetoupdate) {
                isswipetoupdate = false;
                swipeLayout.setRefreshing(false);
            }
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On every resume the refresh banner is hidden and, when the last payload had a match with
     * state_id 2, a fresh one-minute timer starts, so time spent away does not count. A share
     * popup left open is dismissed. The flap touch listener is recreated here so it captures the
     * current pestaña and completo.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (countDownTimer != null)
            stopCountDownTimer();
        ly_need_refresh.setVisibility(View.GONE);
        if (isplaying)
            startCountDownTimer(tiempoDeEspera);
        if (isopenPopupWindow)
            popupWindowReference.dismiss();
        //agregar el ontouchevent a la cabecera del home
        handle_flap.setOnTouchListener(new View.OnTouchListener() {
            private float yStart = 0;
            private float lastY = 0;
            private float currentHeight;
            private float closedHeight = pestaña;
            private float openHeight = completo;
            boolean back = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the flap only works once the list is scrolled past the full header
                // height. Otherwise touches are consumed without effect, since onTouch returns
                // true in every case.
                if (mTotalScrolled > openHeight) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            yStart = event.getRawY();
                            lastY = event.getRawY();
                            currentHeight = ly_cabecera_home.getHeight();
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // The header follows the finger: its height is the height at
                            // touch-down plus the vertical distance moved, so 40 plus a 120 drag
                            // gives 160.
                            float dHeight = event.getRawY() - yStart;

                            ViewGroup.LayoutParams params = ly_cabecera_home.getLayoutParams();
                            params.height = (int) (currentHeight + dHeight);
                            ly_cabecera_home.setLayoutParams(params);
                            // Only the last move direction counts: moving down marks the header to
                            // open, moving up marks it to close, and zolapaAbierta is updated to
                            // match.
                            if (event.getRawY() > lastY) {
                                back = true;
                                zolapaAbierta = true;
                            } else {
                                back = false;
                                zolapaAbierta = false;
                            }
                            lastY = event.getRawY();

                            break;
                        }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            // On release or cancel, the height animates for 300 ms with a slight
                            // overshoot, to completo or to pestaña depending on back.
                            if (back) {
                                int h1 = ly_cabecera_home.getHeight();

                                ValueAnimator anim = ValueAnimator.ofObject(new HeightEvaluator(ly_cabecera_home), h1, (int) openHeight).setDuration(300);
                                anim.setInterpolator(new OvershootInterpolator(1.f));
                                anim.start();
                            } else {
                                int h1 = ly_cabecera_home.getHeight();
                                ValueAnimator anim = ValueAnimator.ofObject(new HeightEvaluator(ly_cabecera_home), h1, (int) closedHeight).setDuration(300);
                                anim.setInterpolator(new OvershootInterpolator(1.f));
                                anim.start();
                            }
                            break;
                        }
                    }

                }
                return true;
            }

        });

    }


    /**
     * Pull-to-refresh. Setting isswipetoupdate first makes fetchdata keep the content visible and
     * lets postexecute or showRetry stop the spinner. The timer and banner are cleared because the
     * new payload decides whether to restart them.
     */
    @Override
    public void onRefresh() {
        isswipetoupdate = true;
        if (countDownTimer != null)
            stopCountDownTimer();
        ly_need_refresh.setVisibility(View.GONE);
        getFavTeam();
        fetchdata();

    }


    /**
     * Cancelling the timer stops onFinish from running after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            stopCountDownTimer();
    }

    /**
     * Starts a countdown of the given length with one-second ticks that do nothing. When it ends,
     * the refresh banner is shown if the fragment is still attached, inviting a reload. The new
     * timer replaces the field, so callers cancel any previous one first.
     */
    private void startCountDownTimer(long milliSeconds) {

        countDownTimer = new CountDownTimer(milliSeconds, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (getActivity() != null) {
                    ly_need_refresh.setVisibility(View.VISIBLE);
                }
                stopCountDownTimer();
            }
        }.start();
        countDownTimer.start();
    }

    /**
     * Cancels the current timer. countDownTimer must already be set, which callers ensure either
     * by a null check or, for the banner click, because a timer must have run for the banner to be
     * shown.
     */
    private void stopCountDownTimer() {
        countDownTimer.cancel();

    }

}
